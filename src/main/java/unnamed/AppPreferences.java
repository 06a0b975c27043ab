/*
 * Keeps the app's settings in two places. EULA acceptance lives in its own private preference
 * file. Everything else goes through a single lazily built instance that wraps the default shared
 * preferences, which the first getInstance call seeds with defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melvitor.voicecallerid.donate.R;

public final class AppPreferences {

	/**
	 * Checks the current file first. If the flag is missing there, an accepted flag in either of
	 * two other files (each with its own key) also counts, and it is copied into the current file
	 * so later calls stop at the first check.
	 */
	public static boolean isEulaAccepted(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("eula.v300", Context.MODE_PRIVATE);
		boolean ret = prefs.getBoolean("eula_accepted", false);
		if (!ret) {
			final SharedPreferences oldPrefs = context.getSharedPreferences("eula.20100927", Context.MODE_PRIVATE);
			if (oldPrefs.getBoolean("eula.20100927.accepted", false)) {
				prefs.edit().putBoolean("eula_accepted", true).apply();
				ret = true;
			} else {
				final SharedPreferences older = context.getSharedPreferences("eula.v2011.08.02", Context.MODE_PRIVATE);
				if (older.getBoolean("eula.v2011.08.02.accepted", false)) {
					prefs.edit().putBoolean("eula_accepted", true).apply();
					ret = true;
				}
			}
		}
		return ret;
	}

	public static void acceptEula(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("eula.v300", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("eula_accepted", true).apply();
	}

	private static AppPreferences instance = null;
	public final SharedPreferences prefs;

	private AppPreferences(final SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static AppPreferences getInstance(final Context appContext) {
		// Only the first call does any setup. Later calls return the cached instance and ignore
		// the context they are given.
		if (instance == null) {
			// setDefaultValues() to process the first app execution when settings haven't been saved yet
			PreferenceManager.setDefaultValues(appContext, R.xml.prefs, true);

			// The application context is used here so the stored preferences object does not hold
			// on to the caller's context.
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());

			// Set default speech format if not yet set
			if (TextUtils.isEmpty(prefs.getString("speech_format", null))) {
				prefs.edit().putString("speech_format", appContext.getString(R.string.default_speech_format)).apply();
			}
			// Set default max loop count if not yet set
			if (TextUtils.isEmpty(prefs.getString("max_loop_count", null))) {
				prefs.edit().putString("max_loop_count", "5").apply();
			}
			instance = new AppPreferences(prefs);
		}
		return instance;
	}

	public final boolean isEnabled() {
		// Counts as enabled when the setting has never been stored.
		return prefs.getBoolean("EnablePreference", true);
	}

	/**
	 * Any string that is not a valid int, null included, yields Integer.MAX_VALUE. For example,
	 * "5" gives 5 and "abc" gives 2147483647.
	 */
	public static final int parseIntOrDefault(final String intString) {
		int ret;
		try {
			ret = Integer.parseInt(intString);
		} catch (final NumberFormatException e) {
			ret = Integer.MAX_VALUE;
		}
		return ret;
	}
}
