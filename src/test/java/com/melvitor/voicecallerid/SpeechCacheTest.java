/*
 * Tests the speech cache. Setup fakes a call log holding Alice and Bob and a contacts table
 * holding Carol. runCache starts SpeechCacheService on a given intent, completes its engine with
 * two SUCCESS codes, waits until the service stops itself and checks that the engine was shut
 * down. The tests cover the 12-hour wakeup alarm and cache run that MainActivity sets up, the
 * PeriodicReceiver and PeriodicService path that reruns the cache only while charging, and the
 * notification posted on an engine error.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Phone.app;
import static com.melvitor.voicecallerid.Phone.await;
import static com.melvitor.voicecallerid.Phone.cached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SpeechCacheTest {
    /**
     * The ten digits, the format words and the three names from setUp; the directory count below
     * requires that the cache holds these files and no others.
     */
    private static final String[] WORDS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "Call from",
            "Alice", "Bob", "Carol"};

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        AppPreferences.acceptEula(app());
        Phone.provide("content://call_log/calls", new Object[]{"Alice"}, new Object[]{"Bob"});
        Phone.provide("content://com.android.contacts/contacts", new Object[]{"Carol"});
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Runs the cache service on the intent the app started it with, with a working engine. */
    private static SpeechCacheService runCache(Intent intent) throws Exception {
        // Fails early if the app started some other component than the cache service.
        assertEquals(SpeechCacheService.class.getName(), intent.getComponent().getClassName());
        SpeechCacheService service = Phone.start(SpeechCacheService.class, intent);
        TextToSpeech engine = Phone.engineOf(service);
        Phone.play(engine, TextToSpeech.SUCCESS, TextToSpeech.SUCCESS);
        // The service finishes off the test thread, so await polls until it has stopped itself.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(engine).isShutdown());
        return service;
    }

    @Test
    public void mainActivityCachesDigitsFormatWordsAndNamesThenStopsAndSetsTheAlarm() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 43200000 ms is 12 × 60 × 60 × 1000, that is, twelve hours.
        assertEquals(43200000L, alarm.getIntervalMs());

        runCache(Phone.nextService());
        for (String word : WORDS) {
            assertTrue(word, cached(word).exists());
        }
        // All cached files share one parent directory, so its file count must equal WORDS.length,
        // which is 14.
        assertEquals(WORDS.length, cached("0").getParentFile().list().length);

        // A second run, with every file already written, also ends.
        runCache(new Intent(app(), SpeechCacheService.class));
    }

    private static void fireAlarm(int plugged) throws Exception {
        // Sent as a sticky broadcast so that a later read of the battery state gets this value; a
        // plugged value of 0 means running on battery.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Schedules the alarm first, so peekNextScheduledAlarm has one to fire.
        PeriodicReceiver.schedulePeriodic(app());
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        PeriodicService service = Phone.start(PeriodicService.class, Phone.nextService());
        await(() -> shadowOf(service).isStoppedBySelf());
        // After the periodic service runs, the alarm is scheduled again with the same 12-hour
        // interval.
        assertEquals(43200000L, alarms().peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void theAlarmRerunsTheCacheOnlyWhilePluggedInAndSetsItselfAgain() throws Exception {
        fireAlarm(0);
        // Unplugged, the periodic service starts no cache run.
        assertNull(Phone.nextService());

        fireAlarm(BatteryManager.BATTERY_PLUGGED_AC);
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        runCache(Phone.nextService());
        assertTrue(cached("Carol").exists());
    }

    @Test
    public void anEngineErrorNotifiesAndStops() throws Exception {
        SpeechCacheService service = Phone.start(SpeechCacheService.class, new Intent(app(), SpeechCacheService.class));
        Phone.play(Phone.engineOf(service), TextToSpeech.ERROR, TextToSpeech.SUCCESS);
        await(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Text to speech error",
                shadowOf(shadowOf(manager).getNotification(19802)).getContentTitle().toString());
    }
}
