/*
 * On each alarm, reschedules the next one and, only while the device is plugged in, starts the
 * speech cache refresh.
 */
package com.melvitor.voicecallerid;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;

public class PeriodicService extends IntentService {
    public PeriodicService() {
        super("PeriodicService");
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        PeriodicReceiver.schedulePeriodic(this);
        // Registering a null receiver just returns the last sticky battery broadcast; a plugged
        // value above zero means a power source is connected, and a missing extra reads as -1.
        Intent batteryStatus = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryStatus != null && batteryStatus.getIntExtra("plugged", -1) > 0) {
            startService(new Intent(this, SpeechCacheService.class));
        }
    }
}
