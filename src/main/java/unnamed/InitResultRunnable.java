/*
 * Reports the TTS initialization result on the caller's handler, where
 * TextToSpeechService.handleInit posts it: ERROR becomes a synthesis error and SUCCESS becomes
 * onReady.
 */
package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

final class InitResultRunnable implements Runnable {
    final TextToSpeechService service;
    final int status;
    final Intent intent;
    final int startId;

    InitResultRunnable(TextToSpeechService service, int status, Intent intent, int startId) {
        this.service = service;
        this.status = status;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final void run() {
        // Any other status matches neither case, so neither callback runs.
        switch (status) {
            case TextToSpeech.ERROR:
                // The utterance ID is null because no utterance is involved; UtteranceListener
                // passes the real ID for per-utterance errors.
                service.onSynthesisError(startId, null);
                break;
            case TextToSpeech.SUCCESS:
                service.onReady();
                break;
        }
    }
}
