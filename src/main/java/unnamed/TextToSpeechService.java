package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A service triggered by an intent which attempts to perform text to speech
 * synthesis and then terminates itself.
 */
public abstract class TextToSpeechService extends WorkerService {
    /** Name used for the worker thread. */
    private final String name;

    /** Lock guarding the TTS engine. */
    private Object lock = new Object[0];
    /**
     * Guarded by lock. It is created on the worker thread by TtsStartHandler and set to null in
     * releaseTts, so every use checks for null.
     */
    TextToSpeech tts;
    private Looper ttsLooper;
    private Handler callerHandler;
    private UtteranceListener utteranceListener;

    /** Lock for tracking the state of these fields. */
    Object stateLock = new Object[0];
    /**
     * Start handshake: the init callback and the start handler each set their own flag under
     * stateLock and read the other's. Whichever runs second calls handleInit, so it runs exactly
     * once.
     */
    boolean initDone = false;
    boolean startRequested = false;
    /**
     * Integer.MIN_VALUE means that no init status has been recorded yet.
     */
    int initStatus = Integer.MIN_VALUE;

    boolean stopRequested = false;

    final HashSet pendingUtterances = new HashSet();

    /* The name is used to name the worker thread. */
    public TextToSpeechService(String name, boolean redeliver) {
        super(name, redeliver);
        this.name = name;
    }

    public final void startWorker(Intent intent, int startId) {
        // Bound to the calling thread's Looper, so onReady and onSynthesisError run on the thread
        // that called startWorker.
        callerHandler = new Handler();

        /* Don't run the TTS request on the calling thread. */
        HandlerThread thread = new HandlerThread("TTSService: " + name);
        thread.start();
        ttsLooper = thread.getLooper();
        TtsStartHandler handler = new TtsStartHandler(this, ttsLooper);

        // arg1 carries startId and obj carries the intent; TtsStartHandler reads them back in the
        // same way.
        Message msg = handler.obtainMessage(0, startId, 0, intent);
        handler.sendMessage(msg);
    }

    final void handleInit(Intent intent, int startId, int errorCode) {
        /* Listen for finished utterances only if the start was successful. */
        synchronized (lock) {
            // The engine may already have been released by finish or onDestroy before the init
            // callback arrives.
            if (tts == null) {
                Logger.info("handleTtsInit called after TTS destruction");
                return;
            }

            // Created for every status, since stop reads its start id.
            utteranceListener = new UtteranceListener(this, intent, startId);
            switch (errorCode) {
                case TextToSpeech.ERROR:
                    Logger.warn("TTS Initialization Error");
                    break;
                case TextToSpeech.SUCCESS:
                    tts.setOnUtteranceProgressListener(utteranceListener);
                    break;
            }
        }

        // Posted outside the lock. Status codes other than ERROR and SUCCESS post a runnable that
        // does nothing.
        callerHandler.post(new InitResultRunnable(this, errorCode, intent, startId));
    }

    public final void synthesize(String utteranceId, File outputFile) {
        synchronized (lock) {
            if (outputFile.exists()) {
                // Utterance has already been synthesized.
                return;
            }

            // A duplicate request is ignored because the set rejects its output path, the ID that
            // UtteranceListener removes.
            if ((tts == null) || !pendingUtterances.add(outputFile.getAbsolutePath())) {
                // TTS is dead or utterance is already being spoken.
                return;
            }

            // If the utterance doesn't exist yet on disk, synthesize it
            // to the output file.

            // The output file path serves as the utterance ID.
            HashMap params = new HashMap(1);
            // The engine's callbacks receive the absolute output path as their ID, and
            // UtteranceListener derives the file names from it.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, outputFile.getAbsolutePath());

            // Synthesize the text to a temporary file first.
            File tempFile = new File(outputFile.getAbsolutePath() + ".tmp.wav");
            //noinspection deprecation
            tts.synthesizeToFile(utteranceId, params, tempFile.getAbsolutePath());
        }
    }

    /**
     * Stops synthesizing utterances. The service terminates once all of the
     * pending utterances have finished.
     */
    public final void stop() {
        // Finishes now if nothing is pending; otherwise the last utterance to finish calls finish.
        stopRequested = true;

        if (pendingUtterances.isEmpty()) {
            finish(utteranceListener.startId);
        }
    }

    final void finish(int startId) {
        releaseTts();
        onFinished(startId);
    }

    @Override
    public void onDestroy() {
        releaseTts();
        super.onDestroy();
    }

    /**
     * Safe to call more than once: it runs from both finish and onDestroy, and it sets each field
     * to null after releasing it.
     */
    private void releaseTts() {
        synchronized (lock) {
            if (tts != null) {
                tts.shutdown();
                tts = null;
            }
        }

        if (ttsLooper != null) {
            // Quitting the looper ends the worker HandlerThread.
            ttsLooper.quit();
            ttsLooper = null;
        }
    }

    /** Called once the TTS engine has been initialized for this service. */
    public abstract void onReady();

    /** Called once a TTS job is finished. */
    public abstract void onFinished(int startId);

    /** Called if the TTS engine fails to initialize or to synthesize an utterance. */
    public abstract void onSynthesisError(int startId, String utteranceId);
}
