package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.synedex.stubs.ServerStandIn;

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

	@Before
	public void registerTheCar() throws Exception {
		ServerStandIn.start();
		activity = Robolectric.setupActivity(MainActivity.class);
		result = (TextView) activity.findViewById(R.id.textView6);
		MainActivityTest.register(activity, "13000000000");
	}

	@Test
	public void destinationChosenByTheAgentReachesTheScreenAfterTheCall() throws Exception {
		ServerStandIn.chooseDestination("13000000000", "武汉站", "30.61", "114.42");
		call();
		hangUp("4000000000");
		assertEquals("地址：武汉站，经纬：114.42，纬度：30.61", result.getText().toString());
	}

	/** Taps buttonSend and starts the service it asks for, as the phone would. */
	private void call() {
		activity.findViewById(R.id.buttonSend).performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedService();
		Robolectric.buildService(EcarNetService.class, intent).create().startCommand(0, 1);
	}

	/** The phone's broadcasts for an outgoing call to the number, then the idle state on hang-up. */
	private void hangUp(String number) throws Exception {
		activity.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return result.getText().length() > 0;
			}
		});
	}
}
