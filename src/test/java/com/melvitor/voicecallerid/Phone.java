package com.melvitor.voicecallerid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;

/** Plays the phone around the app in tests: its providers, its TTS engine, its clock. */
final class Phone {
    /**
     * Static helpers only.
     */
    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the app's static state, which outlives a test in Robolectric's sandbox. */
    static void reset() throws Exception {
        set(AppPreferences.class, "instance", null);
        set(VoiceCallerIDApplication.class, "cacheDirReady", false);
        // The provider rows are static as well, so they are cleared along with the app's state.
        Rows.rows.clear();
    }

    /**
     * Sets a static field by reflection; it throws if the class has no such field.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void setting(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        // Booleans are stored as booleans. Anything else must be a String, or the cast throws.
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, (String) value);
        }
        // commit() writes synchronously, so the app reads the new value at once.
        e.commit();
    }

    /** Lets the main looper and the clock run until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // There are at most 1000 rounds: 1000 × 10 ms is 10 s of real sleep for worker threads,
        // and 1000 × 20 ms is 20 s of looper time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more so that a timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the service the way the system would on the given intent. */
    static <T extends Service> T start(Class<T> type, Intent intent) {
        // Flags 0 and start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    static Intent nextService() {
        return shadowOf(app()).getNextStartedService();
    }

    /** The engine that the given context created, once it has. */
    static TextToSpeech engineOf(Context owner) throws InterruptedException {
        await(() -> engine(owner) != null);
        return engine(owner);
    }

    /** The engine that the given context created, or null. */
    static TextToSpeech engine(Context owner) {
        // Only the latest engine is checked, so an owner's older engine is no longer found once
        // another engine is created.
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return last != null && shadowOf(last).getContext() == owner ? last : null;
    }

    /** The engine finishes its start with initStatus, then each file it writes with fileResult. */
    static void play(TextToSpeech engine, int initStatus, int fileResult) {
        // The file result is set before onInit, since init may lead straight into synthesis.
        shadowOf(engine).simulateSynthesizeToFileResult(fileResult);
        shadowOf(engine).getOnInitListener().onInit(initStatus);
    }

    static File cached(String text) {
        // This uses the same directory and file name as the app, so tests can seed and check its
        // cache.
        return new File(new File(app().getFilesDir(), "ttscache"), VoiceCallerIDApplication.fileNameFor(text));
    }

    /** Rows that the providers return for queries on URIs starting with the given one. */
    static void provide(String uri, Object[]... rows) {
        // Rows are kept per URI prefix, and a later call for the same URI replaces the earlier
        // rows.
        Rows.rows.put(uri, rows);
        // The provider registers for the whole authority, so every URI under it reaches the same
        // static table.
        ShadowContentResolver.registerProviderInternal(Uri.parse(uri).getAuthority(), new Rows());
    }

    static final class Rows extends ContentProvider {
        static final Map<String, Object[][]> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection, so each row must list its values in that
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<String, Object[][]> entry : rows.entrySet()) {
                // Every matching prefix adds its rows, in the order the prefixes were provided.
                if (uri.toString().startsWith(entry.getKey())) {
                    for (Object[] row : entry.getValue()) {
                        cursor.addRow(row);
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
