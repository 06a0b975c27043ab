/*
 * Reacts to phone state broadcasts once the license has been accepted. While the app is disabled
 * it posts the disabled notification. Otherwise a ringing state starts CallReceivedService with
 * all of the broadcast's extras, including the incoming number.
 */
package com.melvitor.voicecallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import unnamed.AppPreferences;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        if (AppPreferences.isEulaAccepted(context)) {
            if (!prefs.isEnabled()) {
                VoiceCallerIDApplication.showDisabledNotification(context);
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra("state"))) {
                context.startService(new Intent(context, CallReceivedService.class).putExtras(intent));
            }
        }
    }
}
