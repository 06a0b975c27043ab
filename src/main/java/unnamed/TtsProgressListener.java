/*
 * Receives progress for the test synthesis started by TestingTtsFragment and reports the outcome
 * through setTtsResult.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

// make sure the synthesized file exists
final class TtsProgressListener extends UtteranceProgressListener {
        final TestingTtsFragment fragment;

        TtsProgressListener(TestingTtsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            // TTS only counts as working if it wrote a non-trivial file
            if (!fragment.testFile.exists() || fragment.testFile.length() < 4) {
                onError(utteranceId);
            } else {
                // The test file is removed once its size has been checked.
                fragment.testFile.delete();
                fragment.setTtsResult(true);
            }
            // The engine is shut down after either outcome, since the test is over.
            fragment.tts.shutdown();
        }

        @Override
        public void onError(String utteranceId) {
            fragment.setTtsResult(false);
        }
    }
