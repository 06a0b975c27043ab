/*
 * Decides whether caller-ID audio may play now from the call state, the audio mode and a stored
 * preference; LoopingRingtonePlayer also reads the package-private audioManager, context and
 * preferences fields directly.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * Determins whether our app is allowed to play at this point in time . Checks
 * sound, call status, etc.
 */
public final class CallStateChecker {
    final AudioManager audioManager;
    final Context context;
    final AppPreferences preferences;
    private final TelephonyManager telephonyManager;

    public CallStateChecker(Context context) {
        this.context = context.getApplicationContext();
        this.preferences =
                AppPreferences.getInstance(this.context);
        this.telephonyManager = SystemServices.getTelephonyManager(this.context);
        this.audioManager = SystemServices.getAudioManager(this.context);
    }

    final boolean isAllowedToPlay() {
        try {
            // Any state but ringing blocks playback; if the call state can't be read, the warning
            // is logged and the decision falls to the checks below.
            if (telephonyManager.getCallState() !=
                    TelephonyManager.CALL_STATE_RINGING) {
                return false;
            }
        } catch (Throwable throwable) {
            Logger.warn(throwable, "Unable to get call state");
        }
        // While ringing, "CallWaitingPreference" allows play even when the audio mode is in-call
        // or in-communication.
        return preferences.prefs.getBoolean(
                "CallWaitingPreference", false) || ! isSilentMode();
    }

    public final boolean isSilentMode() {
        switch (audioManager.getMode()) {
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_IN_COMMUNICATION:
                return true;
            default:
                return false;
        }
    }
}
