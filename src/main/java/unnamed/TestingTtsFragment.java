/*
 * Checks that text-to-speech works by synthesizing a short phrase to a test file, then shows
 * either success or an error with a fix button. onResume creates an engine whose onInit starts
 * synthesis. TtsProgressListener checks the file and calls setTtsResult, which posts a
 * TtsResultRunnable to the UI thread. The outcome is kept in ttsSucceeded and saved with the
 * instance state, so a passed test is not repeated after recreation or on resume.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvitor.voicecallerid.VoiceCallerIDApplication;
import com.melvitor.voicecallerid.donate.R;

import java.io.File;
import java.util.HashMap;

public final class TestingTtsFragment
        extends Fragment
        implements TextToSpeech.OnInitListener, View.OnClickListener {
    Tracker tracker;
    TextToSpeech tts;
    File testFile;
    private Context context;
    private boolean ttsSucceeded = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            context = activity.getApplicationContext();
        }

        // The tracker is fetched once and reused on later attaches.
        if (tracker == null) {
            tracker = VoiceCallerIDApplication.getTracker(context);
        }
        tracker.setScreenName("TestingTts");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        state.putBoolean("tts_succeeded", ttsSucceeded);
        super.onSaveInstanceState(state);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_testing_tts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button_fix_tts).setOnClickListener(this);
        // The assignment inside the condition restores ttsSucceeded; only a saved success skips
        // straight to showing the result.
        if (savedInstanceState != null &&
                (ttsSucceeded = savedInstanceState.getBoolean("tts_succeeded"))) {
            setTtsResult(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Until a test passes, each resume starts a new engine and a new test, and onPause shuts
        // down the previous engine.
        if (!ttsSucceeded) {
            // test TTS again every time we resume until it has succeeded
            tts = new TextToSpeech(context, this);
        } else {
            setTtsResult(true);
        }
    }

    @Override
    public final void onPause() {
        // onResume creates a new engine while the test has not succeeded, so this one is released.
        if (tts != null) {
            tts.shutdown();
        }
        super.onPause();
    }

    /**
     * May be called from TTS callback threads, so the view update is posted to the UI thread;
     * without an attached activity, only the flag changes.
     */
    final void setTtsResult(boolean success) {
        this.ttsSucceeded = success;
        if (!ttsSucceeded) {
            Logger.warn("MainActivity TTS Failure");

        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    new TtsResultRunnable(this, success));
        }
    }

    @Override
    public void onInit(int status) {
        // Statuses other than ERROR and SUCCESS are ignored, leaving the screen unchanged.
        switch (status) {
            case TextToSpeech.ERROR:
                setTtsResult(false);
                break;
            case TextToSpeech.SUCCESS:

                testFile = new File(
                        VoiceCallerIDApplication.getTtsCacheDir(context),
                        "test.wav");

                tts.setOnUtteranceProgressListener(
                        new TtsProgressListener(this));
                HashMap<String, String> ttsParams =
                        new HashMap<String, String>();
                // With this parameter-map call, the utterance id is what makes the engine report
                // progress to the listener; the listener does not check its value.
                ttsParams.put(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        "test.wav");
                tts.synthesizeToFile(
                        "this is a decently long string",
                        ttsParams,
                        testFile.getAbsolutePath());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the fix button, which is shown after a failure, is handled.
            case R.id.button_fix_tts:
                VoiceCallerIDApplication.openTtsSettings(getActivity());
                break;
        }
    }
}
