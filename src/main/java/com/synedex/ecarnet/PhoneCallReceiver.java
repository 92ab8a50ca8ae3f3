/*
 * Turns system call events into app-internal broadcasts on the telpstateresult action, keyed by
 * the extra msyTpye. It sends 21 when the phone returns to idle, and 20 with the dialled number
 * under telnumber when an outgoing call starts. The off-hook and ringing states send nothing.
 */
package com.synedex.ecarnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver {
    private static final String TAG = PhoneCallReceiver.class.getSimpleName();

    public void onReceive(Context content, Intent intent) {

        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            String phoneState;
            phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Off-hook is skipped outright, and of the remaining states only idle produces a
            // broadcast.
            if (!phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {

                    Intent intent1 = new Intent(
                            "cn.ecar.ecaronline.telpstateresult");
                    // Setting the package delivers the broadcast only to receivers inside this
                    // app.
                    intent1.setPackage(content.getPackageName());
                    intent1.putExtra("msyTpye", 21);

                    content.sendBroadcast(intent1);
                    Log.i("EcarNetService", "msyTpye=21");

                    
                } else if (TelephonyManager.EXTRA_STATE_RINGING
                        .equals(phoneState)) {
                    // incoming call: nothing is broadcast
                }

            }

        } else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // Read from the standard outgoing-number extra and forwarded as given, which is null
            // if the extra is absent.
            String outgoing_number = intent
                    .getStringExtra("android.intent.extra.PHONE_NUMBER");

            Intent intent1 = new Intent("cn.ecar.ecaronline.telpstateresult");
            intent1.setPackage(content.getPackageName());
            intent1.putExtra("telnumber", outgoing_number);
            intent1.putExtra("msyTpye", 20);
            content.sendBroadcast(intent1);
            Log.i("EcarNetService", "msyTpye=20");

        }
    }

}
