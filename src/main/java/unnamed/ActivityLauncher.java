package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Activity starting with Toast notification on failure.
 * 
 */
public final class ActivityLauncher {
	/**
	 * Start the specified Activity and allow for failure by posting a Toast with a specified message.
	 * 
	 * @param context
	 *            the starting context.
	 * @param intent
	 *            the intent.
	 * @param errorMessage
	 *            an optional error message to show if startActivity fails
	 * @return true if the startActivity worked, false if the Activity was not found.
	 */
	public static boolean startActivitySafely(final Context context, final Intent intent, final String errorMessage) {
		boolean ret = true;
		// Only ActivityNotFoundException is caught; other failures, such as a SecurityException,
		// still propagate.
		try {
			context.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			if (!TextUtils.isEmpty(errorMessage)) {
				// Null and empty messages show no Toast.
				Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
			}
			ret = false;
		}
		return ret;
	}
}
