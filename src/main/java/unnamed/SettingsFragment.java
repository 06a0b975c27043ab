/*
 * Shows the preference screen from R.xml.prefs. It reports the screen view when attached and each
 * preference click with its key as the label. A "tts_options" click goes to
 * VoiceCallerIDApplication.openTtsSettings instead of the default handling.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvitor.voicecallerid.VoiceCallerIDApplication;
import com.melvitor.voicecallerid.donate.R;

/**
 * Settings screen. Preference clicks are reported to analytics and the
 * "tts_options" entry opens the TTS settings.
 */
public final class SettingsFragment extends PreferenceFragment {
    private Tracker tracker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tracker stays null if no activity is passed, and clicks are then not reported.
        if (activity != null) {
            tracker = VoiceCallerIDApplication.getTracker(activity);
            tracker.setScreenName("Settings");

            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public final boolean onPreferenceTreeClick(
            PreferenceScreen preferenceScreen,
            Preference preference) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder("preferences", "click")
                    .setLabel(preference.getKey())
                    .build());
        }
        // Returning true marks the click as handled, so the framework does nothing further with
        // it; other keys keep the default behavior.
        if ("tts_options".equals(preference.getKey())) {
            VoiceCallerIDApplication.openTtsSettings(getActivity());
            return true;
        } else {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
