package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

/**
 * Records the init result under stateLock. It calls handleInit only if the start message was
 * already handled; otherwise TtsStartHandler calls it.
 */
final class InitListener implements TextToSpeech.OnInitListener {
    final TextToSpeechService service;
    final Intent intent;
    final int startId;

    InitListener(TextToSpeechService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final void onInit(int errorCode) {
        boolean init;
        synchronized (service.stateLock) {
            service.initDone = true;
            service.initStatus = errorCode;
            init = service.startRequested;
        }

        if (init) {
            service.handleInit(intent, startId, errorCode);
        }
    }
}
