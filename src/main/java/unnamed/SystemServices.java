package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * Helper class holding a collection of properly typed system services.
 */
public final class SystemServices {
	/**
	 * Get the Audio manager.
	 * 
	 * @param context
	 *            the calling context.
	 * @return an Audio manager.
	 */
	public static AudioManager getAudioManager(final Context context) {
		// Each cast relies on the platform returning that manager type for the given service name.
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Get Telephony manager.
	 * 
	 * @param context
	 *            the calling context.
	 * @return a Telephony manager.
	 */
	public static TelephonyManager getTelephonyManager(final Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Get Notification manager.
	 * 
	 * @param context
	 *            the calling context.
	 * @return a Notification manager.
	 */
	public static NotificationManager getNotificationManager(final Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
