/*
 * Handles the start message that startWorker sends to the TTS worker looper. It creates the engine
 * with an InitListener, then sets startRequested under stateLock and reads initDone. Both sides
 * take the same lock, so exactly one of this handler and the listener sees the other's flag set
 * and calls handleInit.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

final class TtsStartHandler extends Handler {
    final TextToSpeechService service;

    public TtsStartHandler(TextToSpeechService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        int startId = msg.arg1;
        // tts is assigned before startRequested is set, so an onInit that arrives earlier leaves
        // handleInit to this handler, which runs it only after the engine exists.
        service.tts = new TextToSpeech(service, new InitListener(service, intent, startId));

        // Mark the start as requested; continue only if the engine is already initialized.
        boolean init;
        synchronized (service.stateLock) {
            service.startRequested = true;
            init = service.initDone;
        }

        if(init)
            service.handleInit(intent, startId, service.initStatus);
    }
}
