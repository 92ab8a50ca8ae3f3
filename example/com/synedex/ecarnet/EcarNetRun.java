/*
 * The start: runs EcarNet in its host here, Robolectric, with the stand-ins of stubs/, doing the
 * phone's and the user's part and printing what a person would see. Not a test.
 *   mvn -q test -Dtest=EcarNetRun [-Decarnet.input=FILE]
 * Its input is example/ecarnet.properties, or the file named with -Decarnet.input.
 */
package com.synedex.ecarnet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synedex.stubs.ContactsStandIn;
import com.synedex.stubs.ServerStandIn;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EcarNetRun {
	private final Properties input = new Properties();
	private Application app;
	private int shownBroadcasts;

	@Test
	public void run() throws Exception {
		String file = System.getProperty("ecarnet.input", "example/ecarnet.properties");
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			input.load(reader);
		}
		System.out.println("== input: " + file);
		app = RuntimeEnvironment.getApplication();
		startStandIns();
		playThePhone();

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		EditText field = (EditText) activity.findViewById(R.id.editText);
		TextView result = (TextView) activity.findViewById(R.id.textView6);
		System.out.println("== main screen, field: " + field.getText());
		String typed = input.getProperty("field", "");
		field.setText(typed);
		System.out.println("== typed \"" + typed + "\", tapped btnRegister");
		activity.findViewById(R.id.btnRegister).performClick();
		if (typed.trim().isEmpty()) {
			System.out.println("   the app sent nothing");
		} else {
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}

		System.out.println("== tapped buttonSend");
		activity.findViewById(R.id.buttonSend).performClick();
		Intent service = Shadows.shadowOf(activity).getNextStartedService();
		Robolectric.buildService(EcarNetService.class, service).create().startCommand(0, 1);
		Intent dial = Shadows.shadowOf(app).getNextStartedActivity();
		if (dial == null) {
			printBroadcasts();
		} else {
			String number = dial.getData().getSchemeSpecificPart();
			System.out.println("   dialled " + number + "; the call ends");
			app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
			waitFor(() -> broadcasts().size() > shownBroadcasts);
			System.out.println("   result line: " + result.getText());
			printBroadcasts();
		}

		System.out.println("== tapped button3");
		int before = ServerStandIn.lines().size();
		activity.findViewById(R.id.button3).performClick();
		waitFor(() -> ServerStandIn.lines().size() > before);
		System.out.println("   regulation server: " + ServerStandIn.lines().get(before));
	}

	private void startStandIns() throws Exception {
		ServerStandIn.start();
		String caller = input.getProperty("field", "").trim();
		String destination = input.getProperty("agent.destination");
		if (destination != null) {
			String[] d = destination.split(",");
			ServerStandIn.chooseDestination(caller, d[0], d[1], d[2]);
		} else if (input.getProperty("agent.phone") != null) {
			ServerStandIn.choosePhoneNumber(caller, input.getProperty("agent.phone"));
		} else if (input.getProperty("agent.contact") != null) {
			ServerStandIn.chooseContact(caller, input.getProperty("agent.contact"));
		} else if (input.getProperty("agent.message") != null) {
			ServerStandIn.chooseMessage(caller, input.getProperty("agent.message"));
		}
		ServerStandIn.setCentreNumber(input.getProperty("centre.number"));
		for (String car : list("cars")) {
			String[] c = car.split(",");
			ServerStandIn.addCar(c[0], c[1], c[2], c[3]);
		}
		for (String violation : list("violations")) {
			String[] v = violation.split(":", 2);
			ServerStandIn.addViolation(v[0], v[1]);
		}
		ContactsStandIn phoneBook = ContactsStandIn.install();
		for (String contact : list("contacts")) {
			String[] c = contact.split(":");
			phoneBook.add(c[0], c[1]);
		}
	}

	private void playThePhone() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setSubscriberId(input.getProperty("phone.imsi"));
		Shadows.shadowOf(telephony).setLine1Number(input.getProperty("phone.number"));
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String[] gps = input.getProperty("phone.gps").split(",");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(gps[0]));
		fix.setLongitude(Double.parseDouble(gps[1]));
		Shadows.shadowOf(location).simulateLocation(fix);
		if (!"on".equals(input.getProperty("phone.network"))) {
			Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		System.out.println("== phone: imsi " + input.getProperty("phone.imsi") + ", number " + input.getProperty("phone.number")
				+ ", GPS " + input.getProperty("phone.gps") + ", network " + input.getProperty("phone.network"));
	}

	/** What the service told the screen: its broadcasts of EcarSentHttpMessage. */
	private List<Intent> broadcasts() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
			if (EcarSentMsgTypConfig.SENT_MSG_TO_TIMA_BY_BROADCAST.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	private void printBroadcasts() {
		List<Intent> sent = broadcasts();
		for (; shownBroadcasts < sent.size(); shownBroadcasts++) {
			Intent intent = sent.get(shownBroadcasts);
			System.out.println("   broadcast msgType " + intent.getIntExtra("msgType", -1)
					+ ", msgObject " + intent.getExtras().get("msgObject"));
		}
	}

	private String[] list(String key) {
		String value = input.getProperty(key, "").trim();
		return value.isEmpty() ? new String[0] : value.split(";");
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 70000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
