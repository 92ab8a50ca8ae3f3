package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synedex.stubs.ServerStandIn;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		ServerStandIn.start();
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void mainScreenShowsItsViewsAndTheCarNumber() {
		// The mobile field opens filled in.
		assertEquals("13000000000", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
		assertNotNull((Button) activity.findViewById(R.id.btnRegister));
		assertNotNull((Button) activity.findViewById(R.id.buttonSend));
		assertNotNull((Button) activity.findViewById(R.id.button3));
		assertNotNull((TextView) activity.findViewById(R.id.textView6));
	}

	@Test
	public void callButtonStartsTheServiceForTheCentresNumber() {
		activity.findViewById(R.id.buttonSend).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals("com.synedex.ecarnet.EcarNetService", started.getAction());
		// The service is started by action name, with the centre's number as an extra.
		assertEquals("4000000000", started.getStringExtra("ecarPhoneNumber"));
	}

	@Test
	public void registerSavesTheCidAndToastsSuccess() throws Exception {
		register(activity, "13000000000");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13000000000", EcarUtil.LoadData(activity, "mobile"));
		assertFalse(EcarUtil.LoadData(activity, "CID").isEmpty());
	}

	@Test
	public void registerOfARefusedMobileToastsFailure() throws Exception {
		register(activity, "12345");
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		// A refused mobile leaves no CID at all: null, not "".
		assertNull(EcarUtil.LoadData(activity, "CID"));
	}

	@Test
	public void registerWithAnEmptyFieldSendsNothing() throws Exception {
		((EditText) activity.findViewById(R.id.editText)).setText(" ");
		activity.findViewById(R.id.btnRegister).performClick();
		Thread.sleep(300);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(ServerStandIn.lines().isEmpty());
	}

	@Test
	public void violationQuerySendsTheCarsFieldsIntact() throws Exception {
		ServerStandIn.addCar("鄂H2V373", "02", "05095", "2653415");
		ServerStandIn.addViolation("鄂H2V373", "闯红灯");
		activity.findViewById(R.id.button3).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return !ServerStandIn.lines().isEmpty();
			}
		});
		String line = ServerStandIn.lines().get(0);
		assertTrue(line, line.contains("{car.carCode=鄂H2V373, car.carType=02, car.engineNum=2653415, car.vin=05095}"));
		assertTrue(line, line.endsWith("-> {\"success\":true,\"data\":[\"闯红灯\"]}"));
	}

	/** Types the mobile, taps btnRegister and waits for the toast. */
	static void register(MainActivity activity, String mobile) throws Exception {
		// Reset so the wait is not ended by a toast from earlier in the test.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.editText)).setText(mobile);
		activity.findViewById(R.id.btnRegister).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}
}
