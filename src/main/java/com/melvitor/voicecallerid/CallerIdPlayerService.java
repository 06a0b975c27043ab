/*
 * Plays a prepared list of audio files for a call on a thread of its own. launch packs the caller
 * number and file paths into an intent, onStartCommand posts each start to a PlaybackHandler on
 * the HandlerThread made in onCreate, and onDestroy quits that thread's looper.
 */
package com.melvitor.voicecallerid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;

import unnamed.PlaybackHandler;

public class CallerIdPlayerService extends Service {
    private Handler handler;
    private Looper looper;

    public static void launch(Context c, String incomingNumber, ArrayList filePaths) {
        Intent intent = new Intent(c, CallerIdPlayerService.class);
        if (incomingNumber != null) {
            intent.putExtra("incoming_number", incomingNumber);
        }
        intent.putStringArrayListExtra("com.melvitor.voicecallerid.EXTRA_FILES", filePaths);
        c.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread ht = new HandlerThread("CallerIdPlayerService");
        ht.start();
        this.looper = ht.getLooper();
        this.handler = new PlaybackHandler(this, this.looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Message what 0 carries the start id in arg1 and the intent as obj;
        // START_REDELIVER_INTENT makes the system resend the intent if the process dies first.
        this.handler.sendMessage(this.handler.obtainMessage(0, startId, 0, intent));
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        this.looper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
