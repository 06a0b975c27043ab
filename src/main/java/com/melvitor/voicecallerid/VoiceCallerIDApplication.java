/*
 * Process-wide setup and static helpers shared by the services and activities. onCreate starts
 * crash reporting and routes Logger output to it. The helpers supply a lazily created analytics
 * tracker, a settings shortcut, the cache directory and file naming for synthesized speech, and
 * the error and disabled notifications.
 */
package com.melvitor.voicecallerid;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melvitor.voicecallerid.donate.R;

import java.io.File;

import unnamed.CrashlyticsTree;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.StackBuilder;
import unnamed.SystemServices;

public class VoiceCallerIDApplication extends Application {
    private static Tracker tracker = null;
    /**
     * An empty array used only as the monitor guarding tracker creation.
     */
    private static final Object trackerLock = new Object[0];
    /**
     * Per-process flag, so the directory is created and its permissions set only on the first
     * call.
     */
    private static boolean cacheDirReady = false;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
        Logger.plant(new CrashlyticsTree());
    }

    public static Tracker getTracker(Context context) {
        // The lock makes concurrent first calls create a single tracker; later calls return that
        // same one.
        synchronized (trackerLock) {
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker("UA-XXXXXXXX-X");
            }
            return tracker;
        }
    }

    public static void openTtsSettings(Context context) {
        try {
            context.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    public static String fileNameFor(String text) {
        // Equal texts always get the same name, which is how the cache and the announcer find each
        // other's files. For example "0" hashes to 48 and becomes 48.wav, and a negative hash
        // keeps its minus sign.
        return String.valueOf(text.hashCode()) + ".wav";
    }

    public static void showTtsErrorNotification(Context c) {
        StackBuilder sb = StackBuilder.create(c).addParentStack(MainActivity.class);
        sb.addNextIntent(new Intent(c, MainActivity.class));
        NotificationManager manager = SystemServices.getNotificationManager(c);
        NotificationBuilder builder = new NotificationBuilder(c).setAutoCancel().setContentTitle(c.getText(R.string.notification_title_tts_error)).setContentText(c.getText(R.string.notification_text_tts_error));
        builder.largeIcon = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_launcher);
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.contentIntent = sb.getPendingIntent(0);
        // A fixed id means a new error notification replaces any earlier one instead of stacking;
        // tapping it opens MainActivity with its parent stack.
        manager.notify(19802, builder.build());
    }

    public static void showDisabledNotification(Context c) {
        StackBuilder sb = StackBuilder.create(c).addParentStack(MainActivity.class);
        sb.addNextIntent(new Intent(c, MainActivity.class));
        NotificationManager manager = SystemServices.getNotificationManager(c);
        NotificationBuilder builder = new NotificationBuilder(c).setAutoCancel().setContentTitle(c.getText(R.string.notification_title_disabled)).setContentText(c.getText(R.string.notification_text_disabled));
        builder.largeIcon = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_launcher);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning);
        // Request code 1 differs from the error notification's 0, so the two pending intents stay
        // separate.
        builder.contentIntent = sb.getPendingIntent(1);
        manager.notify(19803, builder.build());
    }

    public static File getTtsCacheDir(Context c) {
        File ret = new File(c.getFilesDir(), "ttscache");
        if (!cacheDirReady) {
            ret.mkdirs();
            // Read, write and execute are granted to everyone, not just the owner.
            ret.setReadable(true, false);
            ret.setWritable(true, false);
            ret.setExecutable(true, false);
            cacheDirReady = true;
        }
        return ret;
    }
}
