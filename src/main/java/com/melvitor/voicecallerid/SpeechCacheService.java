/*
 * Pre-synthesizes likely speech into the shared WAV cache so a call can be announced without
 * waiting for text-to-speech. onHandleIntent only calls startWorker, and the work happens in
 * onReady. onReady queues the ten digits, the speech format's expansion of an empty phrase, recent
 * call-log names and names of contacted, recent or starred contacts, then calls stop. Errors are
 * logged and notified, and finishing stops the service.
 */
package com.melvitor.voicecallerid;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.SpeechFormat;
import unnamed.TextToSpeechService;

public class SpeechCacheService extends TextToSpeechService {
    private static final String[] CALL_NAME_PROJECTION = {"name"};
    private static final String[] CONTACT_NAME_PROJECTION = {"display_name"};
    /**
     * Set in onCreate, before any intent is handled, and used for every file written.
     */
    private File cacheDir;

    public SpeechCacheService() {
        super("SpeechCacheService", false);
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.cacheDir = VoiceCallerIDApplication.getTtsCacheDir(this);
    }

    @Override // unnamed.TextToSpeechService
    public final void onHandleIntent(Intent intent, int startId) {
        startWorker(intent, startId);
    }

    private void cacheSpeech(String text) {
        // File names come from fileNameFor, so a text cached here is found by CallReceivedService
        // under the same name.
        synthesize(text, new File(this.cacheDir, VoiceCallerIDApplication.fileNameFor(text)));
    }

    @Override // unnamed.TextToSpeechService
    public final void onReady() {
        for (int i = 0; i <= 9; i++) {
            cacheSpeech(String.valueOf(i));
        }
        List<String> names = (List<String>) SpeechFormat.fromPreferences(AppPreferences.getInstance(this)).expand(Collections.emptyList());
        Iterator<String> it = names.iterator();
        while (it.hasNext()) {
            cacheSpeech(it.next());
        }
        Cursor cursor = null;
        try {
            // The limit rides in the sort-order argument, so at most the 15 newest calls with a
            // stored name are cached.
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_NAME_PROJECTION, "name IS NOT NULL AND name <> ''", null, "date desc limit 15");
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    cacheSpeech(name);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // 7776000000 ms is 90 days. A contact qualifies if ever contacted, starred or
            // contacted within the last 90 days, and it must have a phone number; up to 30 are
            // taken, most recently contacted first.
            cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, CONTACT_NAME_PROJECTION, "((times_contacted > 0) OR (starred = 1) OR (last_time_contacted > ?)) AND (has_phone_number = 1)", new String[]{String.valueOf(System.currentTimeMillis() - 7776000000L)}, "last_time_contacted desc limit 30");
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    cacheSpeech(name);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        stop();
    }

    @Override // unnamed.TextToSpeechService
    public final void onSynthesisError(int startId, String utteranceId) {
        Logger.error(new Exception(), "TTS Error on file: %s", utteranceId);
        VoiceCallerIDApplication.showTtsErrorNotification(this);
        stopSelf(startId);
    }

    @Override // unnamed.TextToSpeechService
    public final void onFinished(int startId) {
        stopSelf(startId);
    }
}
