/*
 * Drives a repeating alarm whose broadcast starts PeriodicService about twice a day.
 */
package com.melvitor.voicecallerid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PeriodicReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, PeriodicService.class));
    }

    static void schedulePeriodic(Context c) {
        AlarmManager manager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, new Intent("com.melvitor.voicecallerid.ACTION_PERIODIC_RECEIVER"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling the matching pending intent first means repeated calls leave a single alarm.
        // The first broadcast comes half a day from now, then roughly every half day, and it wakes
        // the device.
        manager.cancel(pi);
        manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, pi);
    }
}
