/*
 * Turns an incoming call into a spoken announcement. onHandleIntent looks up the caller and picks
 * the first caller type enabled in settings. It builds a phrase from the display name, else the
 * number's digits one by one, else a preference text, and expands it through the speech format
 * into texts that map to cached WAV paths. If every file exists, playback starts at once;
 * otherwise startWorker is called, onReady synthesizes the missing texts, and onFinished starts
 * playback. filePaths, missingNumbers and incomingNumber carry state from onHandleIntent to those
 * callbacks.
 */
package com.melvitor.voicecallerid;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.CallerInfo;
import unnamed.CallerType;
import unnamed.SpeechFormat;
import unnamed.TextToSpeechService;

public class CallReceivedService extends TextToSpeechService {
    /**
     * Absolute paths of the cache files to play, in the order the speech format produced them;
     * cleared at the start of each announced call.
     */
    private final ArrayList filePaths = new ArrayList();
    /**
     * Texts whose cache file was missing, read by onReady; being a set, a text repeated in the
     * phrase is synthesized only once.
     */
    private final HashSet missingNumbers = new HashSet();
    private String incomingNumber = null;

    public CallReceivedService() {
        super("CallReceivedService", true);
    }

    @Override // unnamed.TextToSpeechService
    public final void onHandleIntent(Intent intent, int startId) {
        this.incomingNumber = intent.getStringExtra("incoming_number");
        CallerInfo info = CallerInfo.lookup(this, this.incomingNumber);
        CallerType type = null;
        AppPreferences prefs = AppPreferences.getInstance(this);
        // Announce the call only if one of the caller's types is enabled in the settings
        Iterator it = info.types.iterator();
        while (it.hasNext()) {
            CallerType t = (CallerType) it.next();
            // A type absent from the switch stays disabled; Blocked defaults to off while the
            // other three types default to on.
            boolean enabled = false;
            switch (t) {
                case CONTACT:
                    enabled = prefs.prefs.getBoolean("Contacts", true);
                    break;
                case STARRED:
                    enabled = prefs.prefs.getBoolean("Favorites", true);
                    break;
                case UNKNOWN:
                    enabled = prefs.prefs.getBoolean("Unknown", true);
                    break;
                case BLOCKED:
                    enabled = prefs.prefs.getBoolean("Blocked", false);
                    break;
            }
            if (enabled) {
                type = t;
                break;
            }
        }
        // With no enabled type the call is not announced and this start is stopped.
        if (type == null) {
            stopSelf(startId);
        } else {
            this.filePaths.clear();
            List phrase = null;
            if (!TextUtils.isEmpty(info.displayName)) {
                phrase = Collections.singletonList(info.displayName);
            } else if (!TextUtils.isEmpty(info.number)) {
                // Only digits survive, so +1 (555) 010-2030 becomes 15550102030 and the phrase is
                // eleven single-digit strings.
                String formattedNumber = PhoneNumberUtils.formatNumber(info.number).replaceAll("[^0-9]", "");
                phrase = new ArrayList(formattedNumber.length());
                for (char digit : formattedNumber.toCharArray()) {
                    phrase.add(String.valueOf(digit));
                }
            } else {
                EnumSet types = info.types;
                if (types.contains(CallerType.BLOCKED)) {
                    phrase = Collections.singletonList(prefs.prefs.getString("UnknownPreference", null));
                } else if (types.contains(CallerType.UNKNOWN)) {
                    phrase = Collections.singletonList(prefs.prefs.getString("UnknownPreference", null));
                } else {
                    // With no name, no number and neither of these types, the phrase is a
                    // one-element list holding null.
                    phrase = Collections.singletonList(null);
                }
            }
            List fileNames = SpeechFormat.fromPreferences(prefs).expand(phrase);
            File cacheDir = VoiceCallerIDApplication.getTtsCacheDir(this);
            boolean needsSynthesis = false;
            Iterator fileNameIterator = fileNames.iterator();
            while (fileNameIterator.hasNext()) {
                String text = (String) fileNameIterator.next();
                File f = new File(cacheDir, VoiceCallerIDApplication.fileNameFor(text));
                // One missing file is enough to force synthesis, but its path is still recorded so
                // the playback list keeps every part in order.
                if (!f.exists()) {
                    this.missingNumbers.add(text);
                    needsSynthesis = true;
                }
                this.filePaths.add(f.getAbsolutePath());
            }
            if (!needsSynthesis) {
                startPlayback();
                stopSelf(startId);
                return;
            }
            startWorker(intent, startId);
        }
    }

    @Override // unnamed.TextToSpeechService
    public final void onReady() {
        File cacheDir = VoiceCallerIDApplication.getTtsCacheDir(this);
        Iterator it = this.missingNumbers.iterator();
        while (it.hasNext()) {
            String number = (String) it.next();
            // Writes to the same file name that onHandleIntent checked, so the paths already in
            // filePaths point at the new files.
            synthesize(number, new File(cacheDir, VoiceCallerIDApplication.fileNameFor(number)));
        }
        stop();
    }

    @Override // unnamed.TextToSpeechService
    public final void onSynthesisError(int startId, String utteranceId) {
        // On a synthesis error no playback starts; the user gets the TTS error notification
        // instead.
        VoiceCallerIDApplication.showTtsErrorNotification(this);
        stopSelf(startId);
    }

    @Override // unnamed.TextToSpeechService
    public final void onFinished(int startId) {
        startPlayback();
        stopSelf(startId);
    }

    private void startPlayback() {
        // Passes the caller number and the ordered file paths, not the audio itself, to the player
        // service.
        CallerIdPlayerService.launch(this, this.incomingNumber, this.filePaths);
    }
}
