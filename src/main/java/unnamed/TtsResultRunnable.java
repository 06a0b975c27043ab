/*
 * Updates the TTS test screen on the UI thread. It hides the progress indicator and shows either
 * the success text or the error text with the fix button, sending an analytics event.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.melvitor.voicecallerid.MainActivity;
import com.melvitor.voicecallerid.donate.R;

final class TtsResultRunnable implements Runnable {
    final TestingTtsFragment fragment;
    final boolean success;

    TtsResultRunnable(TestingTtsFragment fragment, boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public void run() {
        // A fragment that isn't visible, for example one already detached, is left alone, so
        // getView below is only used while the fragment is shown.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.getView().findViewById(R.id.progress_tts)
                .setVisibility(View.GONE);
        if (success) {
            fragment.getView().findViewById(R.id.text_tts_success)
                    .setVisibility(View.VISIBLE);
            // On success with the app not yet enabled, the main activity switches to the settings
            // fragment; the success event is sent only in this branch.
            if (!AppPreferences.getInstance(fragment.getActivity()).isEnabled()) {
                // switch over to the settings panel
                ((MainActivity) fragment.getActivity()).showFragment(
                        "settings",
                        true);
                if (fragment.tracker != null) {
                    fragment.tracker.send(new HitBuilders.EventBuilder(
                            "tts", "init")
                            .setLabel("success")
                            .setValue(1)
                            .build());
                }
            }
        } else {
            fragment.getView().findViewById(R.id.text_tts_error)
                    .setVisibility(View.VISIBLE);
            fragment.getView().findViewById(R.id.button_fix_tts)
                    .setVisibility(View.VISIBLE);
            // Failures are reported with value -1, successes with 1.
            if (fragment.tracker != null) {
                fragment.tracker.send(new HitBuilders.EventBuilder(
                        "tts", "init")
                        .setLabel("error")
                        .setValue(-1)
                        .build());
            }
        }
    }
}
