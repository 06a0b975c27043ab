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
        AlarmManager manager = (AlarmManager) c.getSystemService("alarm");
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, new Intent("com.melvitor.voicecallerid.ACTION_PERIODIC_RECEIVER"), 134217728);
        manager.cancel(pi);
        manager.setInexactRepeating(2, SystemClock.elapsedRealtime() + 43200000, 43200000, pi);
    }
}
