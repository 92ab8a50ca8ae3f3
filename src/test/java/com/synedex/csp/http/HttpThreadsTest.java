package com.synedex.csp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synedex.csp.http.queryinfo.EcarHttpTSPParamsConfig;
import com.synedex.ecarnet.EcarUtil;
import com.synedex.regulation.http.EcarQueryActionThread;
import com.synedex.stubs.ContactsStandIn;
import com.synedex.stubs.ServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The threads other code starts: each runs here on the test's thread, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HttpThreadsTest {
	/**
	 * The threads run via run() on the test's own thread, so callbacks fill this list before the
	 * assertions read it.
	 */
	private final List<String> replies = new ArrayList<String>();
	private Application app;

	@Before
	public void startStandIns() throws Exception {
		ServerStandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void carQueryByPlateGivesTheServersReply() throws Exception {
		ServerStandIn.addCar("鄂H2V373", "02", "05095", "2653415");
		// Only the plate is passed. The other fields in the reply come from the record added
		// above.
		new EcarQueryActionThread("鄂H2V373") {
			public void onHttpRegisterResponse(String result) {
				replies.add(result);
			}
		}.run();
		assertEquals("{\"success\":true,\"data\":{\"carCode\":\"鄂H2V373\",\"carType\":\"02\",\"vin\":\"05095\",\"engineNum\":\"2653415\"}}",
				replies.get(0));
	}

	@Test
	public void fetchPhoneGivesTheCentresNumber() {
		ServerStandIn.setCentreNumber("4000000000");
		new FetchPhoneThread() {
			public void onHttpRegisterResponse(String response) {
				replies.add(response);
			}
		}.run();
		assertEquals("4000000000", replies.get(0));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void fetchDestSendsAPhoneNumberContactsOrTheDestination() throws Exception {
		// fetchDest is addressed by the CID saved at registration, so register() must run first.
		String path = "http://" + HttpConfig.ADDRESS_PORT + "/platforms/caller_tubaNavAction!fetchDest.action?CID=" + register();
		ServerStandIn.choosePhoneNumber("13000000000", "13812345678");
		Message phone = fetch(path);
		// The codes are 6 for a phone number, 4 for a contacts list and 5 for a destination. Each
		// fetch reflects the choice made just before it.
		assertEquals(6, phone.what);
		assertEquals("13812345678", phone.obj);

		ContactsStandIn.install().add("张三", "13911112222");
		// Only part of the name is sent, so the contact must be found by a partial match in the
		// phone book.
		ServerStandIn.chooseContact("13000000000", "三");
		Message contacts = fetch(path);
		assertEquals(4, contacts.what);
		assertEquals("13911112222", ((ArrayList<Bundle>) contacts.obj).get(0).getString("phoneNumber"));

		ServerStandIn.chooseDestination("13000000000", "武汉站", "30.61", "114.42");
		Message destination = fetch(path);
		assertEquals(5, destination.what);
		assertTrue((String) destination.obj, ((String) destination.obj).contains("\"poiName\":\"武汉站\""));
	}

	@Test
	public void uploadSendsThePositionWithTheSavedRegistration() {
		String cid = register();
		// The upload thread reads these static fields, so they must be set before run().
		EcarHttpTSPParamsConfig.longitude = 114.31;
		EcarHttpTSPParamsConfig.latitude = 30.59;
		// Cleared so that only the upload's own log lines are checked for the mobile number or
		// position.
		ShadowLog.clear();
		new EcarUploadLationThread(app).run();
		assertEquals("114.31,30.59", ServerStandIn.positionOf(cid));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("13000000000") || item.msg.contains("114.31"));
		}
	}

	/** Registers 13000000000 with the platform as the app does, and gives the saved CID. */
	private String register() {
		// The callback is empty because only the CID it saves is needed.
		new EcarRegisterThread(app, "13000000000", null, null) {
			public void onHttpRegisterResponse(String response) {
			}
		}.run();
		return EcarUtil.LoadData(app, "CID");
	}

	private Message fetch(String path) {
		final List<Message> sent = new ArrayList<Message>();
		new EcarFetchDestThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the message once handleMessage
				// returns.
				sent.add(Message.obtain(msg));
			}
		}, path, app).run();
		// The handler only sees the message once the main looper runs. Without this, sent is empty
		// and get(0) throws.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return sent.get(0);
	}
}
