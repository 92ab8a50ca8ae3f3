package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.synedex.stubs.ContactsStandIn;
import com.synedex.stubs.ServerStandIn;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EcarNetServiceTest {
	private MainActivity activity;
	private TextView result;
	private EcarNetService service;

	@Before
	public void openMainScreen() throws Exception {
		ServerStandIn.start();
		activity = Robolectric.setupActivity(MainActivity.class);
		result = (TextView) activity.findViewById(R.id.textView6);
		// Registration saves this subscriber id. Changing it later makes the saved registration
		// belong to another SIM.
		sim().setSubscriberId("460001234567890");
	}

	@Test
	public void withoutNetworkTheServiceBroadcastsNoNetwork() throws Exception {
		// A null active network is what the service treats as no network.
		Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		call();
		assertEquals(EcarSentMsgTypConfig.SENT_MSG_SHOW_NO_NETWORK_DIALOG, lastMsgType());
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
		// Without a network nothing is dialled.
		assertNull(Shadows.shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aNumberNotRegisteredOrAnotherSimIsToldToRegister() throws Exception {
		call();
		assertEquals(EcarSentMsgTypConfig.SENT_MSG_NOT_REGISTER, lastMsgType());
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
		MainActivityTest.register(activity, "13000000000");
		sim().setSubscriberId("460009999999999");
		call();
		assertEquals(EcarSentMsgTypConfig.SENT_MSG_NOT_REGISTER, lastMsgType());
		assertNull(Shadows.shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aRegisteredPhoneUploadsItsPositionAndDialsTheCentre() throws Exception {
		MainActivityTest.register(activity, "13000000000");
		call();
		Intent dial = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		final String cid = EcarUtil.LoadData(activity, "CID");
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ServerStandIn.positionOf(cid) != null;
			}
		});
	}

	@Test
	public void destinationChosenByTheAgentReachesTheScreenAfterTheCall() throws Exception {
		ServerStandIn.chooseDestination("13000000000", "武汉站", "30.61", "114.42");
		// The screen lists longitude before latitude.
		assertEquals("地址：武汉站，经纬：114.42，纬度：30.61", resultAfterTheCall());
	}

	@Test
	public void phoneNumberChosenByTheAgentReachesTheScreen() throws Exception {
		ServerStandIn.choosePhoneNumber("13000000000", "13812345678");
		assertEquals("电话号码：13812345678", resultAfterTheCall());
	}

	@Test
	public void contactNameChosenByTheAgentShowsTheMatchingContacts() throws Exception {
		ContactsStandIn phoneBook = ContactsStandIn.install();
		phoneBook.add("张三", "13911112222");
		phoneBook.add("李四", "13955556666");
		ServerStandIn.chooseContact("13000000000", "张");
		assertEquals("姓名：张三,电话：13911112222", resultAfterTheCall());
	}

	@Test
	public void platformMessageShowsAsAnError() throws Exception {
		ServerStandIn.chooseMessage("13000000000", "坐席未找到目的地");
		assertEquals("错误信息：坐席未找到目的地", resultAfterTheCall());
	}

	@Test
	public void replyWithNoChoiceShowsATimeout() throws Exception {
		// A reply with no choice shows as a timeout.
		assertEquals("错误信息：连接超时", resultAfterTheCall());
	}

	@Test
	public void idleWithoutTheOutgoingCallStopsTheServiceWithoutFetching() throws Exception {
		MainActivityTest.register(activity, "13000000000");
		call();
		// An idle state without an outgoing call first must stop the service without any fetchDest
		// request.
		activity.sendBroadcast(idle());
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(service).isStoppedBySelf();
			}
		});
		for (String line : ServerStandIn.lines()) {
			assertFalse(line, line.contains("fetchDest"));
		}
	}

	private String resultAfterTheCall() throws Exception {
		MainActivityTest.register(activity, "13000000000");
		call();
		// The outgoing call to the centre must come before idle. Only that order leads the service
		// to fetch what the agent chose.
		activity.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "4000000000"));
		activity.sendBroadcast(idle());
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return result.getText().length() > 0;
			}
		});
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
		return result.getText().toString();
	}

	/** Taps buttonSend and starts the service it asks for, as the phone would. */
	private void call() {
		activity.findViewById(R.id.buttonSend).performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedService();
		// Starts the service as the system would, with flags 0 and start id 1.
		service = Robolectric.buildService(EcarNetService.class, intent).create().startCommand(0, 1).get();
	}

	private static Intent idle() {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
	}

	private org.robolectric.shadows.ShadowTelephonyManager sim() {
		return Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private int lastMsgType() {
		List<Intent> sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
		// Reads the newest broadcast. A broadcast without msgType reads as -1.
		return sent.get(sent.size() - 1).getIntExtra("msgType", -1);
	}
}
