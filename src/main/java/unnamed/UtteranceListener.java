/*
 * Gets progress callbacks for utterances whose ID is the absolute output path set by
 * TextToSpeechService.synthesize. On success it moves the ".tmp.wav" file to that path; on error
 * it logs and reports to the service. Either way the ID leaves pendingUtterances, and once stop
 * was requested and nothing is pending the service is finished with this listener's startId.
 */
package unnamed;

import android.content.Intent;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;

final class UtteranceListener extends UtteranceProgressListener {
    final TextToSpeechService service;
    private final Intent intent;
    final int startId;

    UtteranceListener(TextToSpeechService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final void onStart(String utteranceId) {
        // Do nothing.
    }

    @Override
    public final void onDone(String utteranceId) {
        // Move the temporary file to where the data was
        // supposed to be saved.
        File generatedFile = new File(utteranceId);
        // This name must match the one synthesize writes to: the output path plus ".tmp.wav".
        File tempFile = new File(utteranceId + ".tmp.wav");
        //noinspection ResultOfMethodCallIgnored
        tempFile.renameTo(generatedFile);

        onUtteranceFinished(utteranceId);
    }

    @Override
    public final void onError(String utteranceId) {
        Logger.warn("Error synthesizing %s", utteranceId);
        service.onSynthesisError(startId, utteranceId);
        onUtteranceFinished(utteranceId);
    }

    /**
     * This finishes the service when stop() was called while utterances were still pending; stop
     * finishes it directly only if the set is already empty.
     */
    private void onUtteranceFinished(String utteranceId) {
        service.pendingUtterances.remove(utteranceId);
        if (service.stopRequested && service.pendingUtterances.isEmpty()) {
            service.finish(startId);
        }
    }
}
