/*
 * Runs on its own looper and handles one message per service start; the message's obj is the start
 * intent and arg1 its startId. From the intent's file list it builds a LoopingRingtonePlayer
 * configured from preferences, and wires callbacks that stop the service or recover from a load
 * failure. It then starts a phone-state listener and a ring-stream watcher, either of which can
 * stop the player, and finally begins with the first file.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;

import com.melvitor.voicecallerid.CallerIdPlayerService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles actual playback of saved audio files to the speaker.
 */
public final class PlaybackHandler extends Handler {
    final CallerIdPlayerService service;

    public PlaybackHandler(CallerIdPlayerService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent = (Intent)message.obj;
        int startId = message.arg1;
        ArrayList<String> files =
                intent.getStringArrayListExtra(
                        "com.melvitor.voicecallerid.EXTRA_FILES");

        // An empty list ends here, since LoopingRingtonePlayer needs at least one file.
        if (files.isEmpty()) {
            Logger.warn("Empty file list, not speaking");
        } else {
            AppPreferences preferences = AppPreferences.getInstance(service);
            CallStateChecker stateChecker = new CallStateChecker(service);
            VolumeState volumeState = new VolumeState(
                    service.getApplicationContext(),
                    Float.valueOf(
                            preferences.prefs
                                    .getString("VolumePreference", null)));
            LoopingRingtonePlayer player =
                    new LoopingRingtonePlayer(files);
            // In an in-call or in-communication audio mode the list plays at most twice (maxLoops
            // 1); otherwise the "max_loop_count" preference sets the limit.
            player.maxLoops = stateChecker.isSilentMode()
                    ? 1
                    : AppPreferences.parseIntOrDefault(
                            preferences.prefs
                                    .getString("max_loop_count", null));
            player.pauseMillis = Integer.valueOf(
                    preferences.prefs
                            .getString("repetition_pause", null)).intValue();
            player.volumeState = volumeState;
            player.stateChecker = stateChecker;
            // Both callbacks carry the startId, so stopping only ends this start request.
            player.stopCallback = new ServiceStopper(service, startId);
            player.failureCallback =
                    new FailureRecovery(service, files, intent, startId);

            CallStateListener callStateListener =
                    new CallStateListener(service, player);
            callStateListener.telephonyManager.listen(
                    callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            callStateListener.listening = true;

            // start the watcher that stops playback once the ring stream has
            // been active and then gone quiet
            PlayerStopCallback stopCallback =
                    new PlayerStopCallback(service, player);
            // The watcher gets its own thread and quits that looper once it asks the player to
            // stop.
            HandlerThread thread = new HandlerThread("RingtoneWatcher");
            thread.start();
            WatcherHolder holder =
                    new WatcherHolder(stopCallback, thread.getLooper());
            // poll up to 600 times, 100 ms apart
            WatcherHandler watcherHandler = holder.handler;
            // Message arg1 is the number of polls left; 600 polls spaced 100 ms apart cover about
            // a minute.
            watcherHandler.sendMessage(
                    watcherHandler.obtainMessage(0, 600, 0, null));
            player.currentIndex =0;
            try {
                // This runs after all the wiring, so onPrepared sees the configured limits,
                // checker and callbacks.
                player.playTrack(0);
            } catch (IOException e) {
                if (player.failureCallback != null) {
                    player.failureCallback.onFailure();
                } else {
                    Logger.error(e, "Couldn't start playing");
                }
            }
        }
    }
}
