package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenShowsItsViewsAndTheCarNumber() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("13000000000", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
		assertNotNull((Button) activity.findViewById(R.id.btnRegister));
		assertNotNull((Button) activity.findViewById(R.id.buttonSend));
		assertNotNull((Button) activity.findViewById(R.id.button3));
		assertNotNull((TextView) activity.findViewById(R.id.textView6));
	}

	@Test
	public void callButtonStartsTheServiceForTheCentresNumber() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.buttonSend).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals("com.synedex.ecarnet.EcarNetService", started.getAction());
		assertEquals("4000000000", started.getStringExtra("ecarPhoneNumber"));
	}
}
