/*
 * Plays a list of audio files one after another, repeating the list with a short gap between files
 * and a longer pause between loops until it is stopped or passes its loop limit. playTrack resets
 * the MediaPlayer and prepares a file asynchronously. onPrepared then stops, starts at once, or
 * posts a handler message whose handleMessage calls startPlayback, and onCompletion advances to
 * the next file. PlaybackHandler sets maxLoops, pauseMillis, volumeState, stateChecker and
 * stopCallback before the first playTrack, because the prepared path reads them.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

/**
 * Handles sound playback. This is basically a wrapper around the typical android
 * MediaPlayer which is then used to play the recorded audio.
 */
public final class LoopingRingtonePlayer
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, Handler.Callback {
    /**
     * The pause between consecutive files within one loop.
     */
    private static long pauseBetweenFiles = 100L;
    private final List files;
    /**
     * This count is fixed at construction and used as the modulus in onCompletion, so the list
     * must hold at least one file.
     */
    private final int fileCount;
    private final Handler handler;
    /**
     * Guards mediaPlayer and released: stop can be reached from the phone-state listener and from
     * the watcher's own thread while playTrack or startPlayback run.
     */
    private final Object lock = new Object[] {};
    int currentIndex = 0;
    /**
     * The number of times we've looped.
     */
    private int loopCount = 0;
    /**
     * isSilenced stops playback once loopCount exceeds this value. A value of 1 therefore gives
     * two full passes: loopCount is 0 on the first pass, 1 on the second, and 2 at the next wrap.
     */
    int maxLoops = Integer.MAX_VALUE;
    /**
     * The length of time to pause between plays.
     */
    long pauseMillis = 500;
    private MediaPlayer mediaPlayer;
    StopCallback stopCallback;
    FailureCallback failureCallback;
    CallStateChecker stateChecker;
    /**
     * Set once by stop and never cleared; after that, playTrack returns without touching the
     * player and isSilenced reports true.
     */
    private boolean released;
    /**
     * The time at which the next play can start.
     */
    private long nextPlayTime;
    VolumeState volumeState;

    LoopingRingtonePlayer(List files) {
        this.files = files;
        this.fileCount = files.size();

        this.mediaPlayer = new MediaPlayer();
        this.handler = new Handler(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A null volumeState leaves the system volume untouched. A true muted flag, set after an
        // earlier SecurityException, also skips the restore.
        if (volumeState != null) {
            // restore the music volume we found before playing
            if (!volumeState.muted) {
                try {
                    volumeState.audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            volumeState.originalVolume,
                            0);
                } catch (SecurityException e) {
                    Logger.warn(
                            e, "SecurityException when trying to change audio");
                    volumeState.muted = true;
                }
            }
        }
        // Example with three files: completing index 2 wraps to 0, bumps loopCount and sets the
        // next start to now plus pauseMillis. Completing index 0 or 1 only adds pauseBetweenFiles.
        currentIndex = (1+currentIndex) % fileCount;
        nextPlayTime = System.currentTimeMillis();
        if (currentIndex  == 0) {
            loopCount++;
            nextPlayTime += pauseMillis;
        } else {
            nextPlayTime += pauseBetweenFiles;
        }

        try {
            playTrack(currentIndex);
        } catch (IOException e) {
            stop();
            Logger.warn(
                    e, "Error in loading file: %s", files.get(currentIndex));
        }
    }

    final void  playTrack(int trackIndex) throws IOException {
        synchronized (lock) {
            if (released) {
                return;
            }
            mediaPlayer.reset();
            currentIndex = trackIndex;
            mediaPlayer.setDataSource((String) files.get(trackIndex));
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Returns true when released, when the checker forbids playing, or when the loop limit is
     * passed; with no checker, only the loop limit applies.
     */
    private boolean isSilenced() {
        boolean silenced = true;
        if (!released) {
            if (stateChecker != null) {
                boolean allowed;
                // Playing needs the checker's call-state approval and, if
                // "RespectVolumeSettingsPreference" is on, a normal ringer mode.
                if (stateChecker.isAllowedToPlay()
                        && !(stateChecker.preferences.prefs.getBoolean(
                                "RespectVolumeSettingsPreference", false)
                        && stateChecker.audioManager.getRingerMode()
                                != AudioManager.RINGER_MODE_NORMAL)) {
                    // With "privatepreference" on, registering a null receiver only reads the
                    // sticky headset-plug broadcast, without subscribing to later ones.
                    if (stateChecker.preferences.prefs.getBoolean(
                            "privatepreference", false)) {
                        // private mode: only play through a headset
                        Intent headsetState = stateChecker.context.registerReceiver(
                                null,
                                new IntentFilter(Intent.ACTION_HEADSET_PLUG));
                        // Without a sticky intent that reports a plugged-in headset, playing
                        // requires a wired or A2DP route with the speakerphone off.
                        if (headsetState == null
                                || headsetState.getIntExtra("state", 0) == 0) {
                            allowed = !stateChecker.audioManager.isSpeakerphoneOn()
                                    && (stateChecker.audioManager.isWiredHeadsetOn()
                                    || stateChecker.audioManager.isBluetoothA2dpOn());
                        } else {
                            allowed = true;
                        }
                    } else {
                        allowed = true;
                    }
                } else {
                    allowed = false;
                }
                if (!allowed) {
                    return silenced;
                }
            }
            silenced = loopCount > maxLoops;
        }

        return silenced;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // wait until the next play time before starting
        if (isSilenced()) {
            stop();
        } else {
            long nowMillis = System.currentTimeMillis();
            if (nowMillis >= nextPlayTime) {
                startPlayback();
            } else {
                // The delay is the remaining wait: for example, a next play at 1500 ms with now at
                // 1200 ms gives a 300 ms delay. handleMessage then calls startPlayback.
                handler.sendEmptyMessageDelayed(
                        0,
                        nextPlayTime - nowMillis);
            }
        }
    }

    private void startPlayback() {
        synchronized (lock) {
            if (!isSilenced()) {
                if (volumeState != null) {
                    if (!volumeState.muted) {
                        // Each ring-volume step below the maximum multiplies the volume by
                        // 0.1^(1/maxVoiceVolume), so the whole ring range spans a factor of ten,
                        // and the result is capped at 1. Example: maxVoiceVolume 7, maxVolume 15
                        // and volumeScale 1 give scale 1 and music volume 15 at ring 7, and scale
                        // 0.1 and ceil(1.5) = 2 at ring 0.
                        int ringVolume = volumeState.audioManager
                                .getStreamVolume(AudioManager.STREAM_RING);
                        // scale the music volume down by how far the ring
                        // volume is below its maximum
                        float scale = Math.min(
                                (float) Math.pow(
                                        (float) Math.pow(
                                                0.1,
                                                1.0 / volumeState.maxVoiceVolume),
                                        volumeState.maxVoiceVolume - ringVolume)
                                        * volumeState.volumeScale,
                                1.0F);
                        try {
                            // A SecurityException here sets muted, so onCompletion and later plays
                            // no longer touch the volume.
                            volumeState.audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    (int) Math.ceil(scale * volumeState.maxVolume),
                                    0);
                        } catch (SecurityException e) {
                            Logger.warn(
                                    e,
                                    "SecurityException when trying to change audio");
                            volumeState.muted = true;
                        }
                    }
                }
                mediaPlayer.start();
            } else {
                stop();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        startPlayback();
        return true;
    }

    /**
     * Stops playback and releases resources. Once released, the player ignores
     * further play requests.
     * */
    public void stop() {
        synchronized (lock) {
            if (released) return;
            released = true;
            // Errors from stop and release are caught, so the callback below is still reached.
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
                // for some reason, we can get an exception here, so guard it
            }
            try {
                 mediaPlayer.release();
            } catch (Throwable throwable) {
                Logger.info(throwable, "Media player failed to release");
            }
            mediaPlayer = null;
            if (stopCallback != null) {
                // this ensures that we don't get zombified when being used by
                // a service
                stopCallback.onStop();
            }
        }
    }
}
