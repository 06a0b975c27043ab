/*
 * A snapshot taken before playback: the music volume to restore, the music and ring maximums used
 * by LoopingRingtonePlayer's scaling, and the user's scale factor. muted turns true after a
 * SecurityException and stops further volume changes.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeState {
    boolean muted = false;
    final int originalVolume;
    final float volumeScale;
    final AudioManager audioManager;
    final int maxVolume;
    final int maxVoiceVolume;

    public VolumeState(Context context, float volumeScale) {
        this.audioManager = SystemServices.getAudioManager(context);
        this.originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.maxVolume =
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.maxVoiceVolume =
                audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        this.volumeScale = volumeScale;
    }
}
