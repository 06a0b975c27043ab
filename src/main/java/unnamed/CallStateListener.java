package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens for changes in call state and stops playback as soon as the phone is
 * no longer ringing.
 */
public final class CallStateListener extends PhoneStateListener {
    final TelephonyManager telephonyManager;
    private final LoopingRingtonePlayer player;
    boolean listening = false;

    public CallStateListener(Context context, LoopingRingtonePlayer player) {
        this.player = player;
        this.telephonyManager = SystemServices.getTelephonyManager(context);
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // Any state other than ringing ends playback, including when the call is answered.
        if (state != TelephonyManager.CALL_STATE_RINGING) {
            player.stop();
            // once we stop playing, stop listening
            if (listening) {
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                listening = false;
            }
        }

    }
}
