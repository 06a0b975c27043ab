/*
 * Drives the caller ID flow from start to end under Robolectric. A ringing broadcast leads to the
 * call service, which synthesizes phrases through a simulated TTS engine into cached files and
 * starts the player service with their paths. The player plays them, and a MediaPlayer shadow
 * records each file along with the music volume halfway through it. The helpers ring, announce,
 * filesFor and play move one call through each stage, and setUp clears the app's static state
 * before every test. A final test checks SpeechFormat parsing on its own.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Phone.app;
import static com.melvitor.voicecallerid.Phone.await;
import static com.melvitor.voicecallerid.Phone.cached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.SpeechFormat;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    /**
     * With no contact row provided this number is unknown, so it is spoken as its seven digits.
     */
    private static final String NUMBER = "5551234";
    /** What the player started, with the music volume at that moment. */
    private final List<String> played = Collections.synchronizedList(new ArrayList<>());
    /**
     * Uptime of the last counted playback event; -1 means none has been counted yet.
     */
    private volatile long lastPlay = -1;
    /**
     * Runs after each counted playback; tests replace it to change the call state while playback
     * is under way.
     */
    private Runnable onPlay = () -> { };
    private AudioManager audio;
    private TelephonyManager telephony;
    private TelephonyManager playerTelephony;

    @Before
    public void setUp() throws Exception {
        // Comes first, so the preferences singleton and the cache flag can't carry over from an
        // earlier test in the same sandbox.
        Phone.reset();
        AppPreferences.acceptEula(app());
        Phone.setting("repetition_pause", "0");
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A maximum of 7 with ring at 3 and music at 5 are the values that the first test's
        // expected volumes depend on.
        shadowOf(audio).setStreamMaxVolume(7);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each file is reported as 100 ms long. The event at 50 ms falls in mid playback,
            // while the music volume set by the app is still in force.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100, 0);
            info.scheduleEventAtOffset(50, (player, shadow) -> {
                // The shadow may run one playback's event twice at the same instant: count it once.
                if (SystemClock.uptimeMillis() != lastPlay) {
                    lastPlay = SystemClock.uptimeMillis();
                    // Entries look like "Alice@2": the file's text from name() and the music
                    // stream volume at that instant.
                    played.add(name(shadow.getDataSource()) + "@" + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                    onPlay.run();
                }
            });
            return info;
        });
    }

    /**
     * Maps a data source back to the text it was cached from, but only for the two texts that
     * playCached writes; any other source, such as a digit file, is shown as its own string.
     */
    private static String name(DataSource source) {
        for (String text : new String[]{"Call from", "Alice"}) {
            if (source.equals(DataSource.toDataSource(cached(text).getAbsolutePath()))) {
                return text;
            }
        }
        return source.toString();
    }

    /** The phone rings: the broadcast reaches the app, which may start the call service. */
    private Intent ring(String number) {
        // The shadow's call state is set to ringing as well, so reading TelephonyManager agrees
        // with the broadcast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // A null number leaves the extra out, which stands for a call with no number.
        if (number != null) {
            broadcast.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app().sendBroadcast(broadcast);
        // Idles the main looper so the receiver runs before the started service is read; the
        // result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return Phone.nextService();
    }

    /** Runs the call service, with an engine that ends each file with fileResult, until it stops. */
    private static CallReceivedService announce(Intent intent, int fileResult) throws Exception {
        assertEquals(CallReceivedService.class.getName(), intent.getComponent().getClassName());
        CallReceivedService service = Phone.start(CallReceivedService.class, intent);
        // Waits until the service has either stopped itself, having nothing to announce, or
        // created its TTS engine.
        await(() -> shadowOf(service).isStoppedBySelf() || Phone.engine(service) != null);
        if (!shadowOf(service).isStoppedBySelf()) {
            // Initialisation succeeds, and every synthesizeToFile call then ends with fileResult;
            // ERROR here is what the engine error test uses.
            Phone.play(Phone.engine(service), TextToSpeech.SUCCESS, fileResult);
            // Once synthesis has ended, the service hands the files to the player.
            await(() -> shadowOf(app()).peekNextStartedService() != null);
        }
        return service;
    }

    /** The files that the call's announcement hands to the player, or null when it plays nothing. */
    private List<String> filesFor(String number) throws Exception {
        announce(ring(number), TextToSpeech.SUCCESS);
        Intent player = Phone.nextService();
        // A null intent means the call service stopped without starting the player.
        return player == null ? null : player.getStringArrayListExtra("com.melvitor.voicecallerid.EXTRA_FILES");
    }

    /**
     * Expected lists use the same cached() paths as the app's cache, so they follow its file
     * naming.
     */
    private static List<String> paths(String... texts) {
        List<String> paths = new ArrayList<>();
        for (String text : texts) {
            paths.add(cached(text).getAbsolutePath());
        }
        return paths;
    }

    /** Runs the player service until it stops, its own TelephonyManager reporting the same call state. */
    private void play(Intent intent) throws Exception {
        assertEquals(CallerIdPlayerService.class.getName(), intent.getComponent().getClassName());
        ServiceController<CallerIdPlayerService> controller =
                Robolectric.buildService(CallerIdPlayerService.class, intent).create();
        // The service gets its own TelephonyManager shadow, so the test's call state is copied
        // onto it; otherwise the player could see a different state from the one the test set.
        playerTelephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(playerTelephony).setCallState(telephony.getCallState());
        // Flags 0 and start id 1.
        controller.startCommand(0, 1);
        await(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    /** Plays "Call from", "Alice" for a ringing call, as CallReceivedService hands them on. */
    private void playCached() throws Exception {
        for (String text : new String[]{"Call from", "Alice"}) {
            // Each file is written with its text as content, so both exist on disk before the
            // player starts.
            cached(text).getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(cached(text))) {
                w.write(text);
            }
        }
        // The ringing state set here is what play() copies onto the player's own TelephonyManager.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        CallerIdPlayerService.launch(app(), NUMBER, new ArrayList<>(paths("Call from", "Alice")));
        play(Phone.nextService());
    }

    @Test
    public void aRingingContactIsSynthesizedThenSpokenInOrderForEachLoopAndTheServiceStops() throws Exception {
        // The second value, 1, marks Alice as starred, as the type test shows by turning Favorites
        // off.
        Phone.provide("content://com.android.contacts/phone_lookup/" + NUMBER, new Object[]{"Alice", 1});
        // A loop count of 1 gives two rounds of the pair in the expected list below, so the count
        // adds to the first play.
        Phone.setting("max_loop_count", "1");

        announce(ring(NUMBER), TextToSpeech.SUCCESS);
        Intent player = Phone.nextService();
        assertEquals(paths("Call from", "Alice"), player.getStringArrayListExtra("com.melvitor.voicecallerid.EXTRA_FILES"));
        // The synthesized name file stays in the cache after synthesis.
        assertTrue(cached("Alice").exists());

        play(player);
        // The ring volume (3 of 7) scales the music volume to 2 while a file plays; it comes back after.
        assertEquals(Arrays.asList("Call from@2", "Alice@2", "Call from@2", "Alice@2"), played);
        // Music returns to its setUp volume of 5 once playback ends.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void thePhraseFollowsTheCallerAndItsTypeSwitches() throws Exception {
        // Unknown numbers are spoken digit by digit.
        assertEquals(paths("Call from", "5", "5", "5", "1", "2", "3", "4"), filesFor(NUMBER));
        // No number: only with Blocked on, and then the UnknownPreference text.
        assertNull(filesFor(null));
        // Turning Blocked on lets a call with no number be announced.
        Phone.setting("Blocked", true);
        assertEquals(paths("Call from", "Unknown caller"), filesFor(null));
        // A contact whose type is switched off is not announced; a starred one still is.
        Phone.provide("content://com.android.contacts/phone_lookup/" + NUMBER, new Object[]{"Alice", 0});
        // With Contacts off, the unstarred contact (second value 0) is not announced.
        Phone.setting("Contacts", false);
        assertNull(filesFor(NUMBER));
        Phone.provide("content://com.android.contacts/phone_lookup/" + NUMBER, new Object[]{"Alice", 1});
        // Starred again (1), Alice is still announced with Contacts off, until Favorites is turned
        // off as well.
        assertEquals(paths("Call from", "Alice"), filesFor(NUMBER));
        Phone.setting("Favorites", false);
        assertNull(filesFor(NUMBER));
    }

    @Test
    public void aDisabledAppOnlyNotifiesAndAnEngineErrorNotifies() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.setting("EnablePreference", false);
        // When the app is off, no service starts, so ring() returns null and the app only posts a
        // notification.
        assertNull(ring(NUMBER));
        // The "off" notice and the engine error notice are told apart by their notification ids.
        assertEquals("Voice Caller ID is off",
                shadowOf(shadowOf(manager).getNotification(19803)).getContentTitle().toString());

        Phone.setting("EnablePreference", true);
        // ERROR as the file result makes synthesis fail after a successful start.
        announce(ring(NUMBER), TextToSpeech.ERROR);
        assertEquals("Text to speech error",
                shadowOf(shadowOf(manager).getNotification(19802)).getContentTitle().toString());
    }

    @Test
    public void playbackStopsWhenThePhoneStopsRinging() throws Exception {
        // With a loop count this high, only the change in call state can end playback early.
        Phone.setting("max_loop_count", "100");
        onPlay = () -> {
            // Both TelephonyManagers are set to idle, because the player reads its own.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            shadowOf(playerTelephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        };
        playCached();
        // Only one file was counted, so the player stopped before reaching "Alice".
        assertEquals(1, played.size());
    }

    @Test
    public void ringerModePrivateModeAndCallWaitingDecideWhetherItSpeaks() throws Exception {
        // A count of 0 plays one round, so each run that speaks adds 2 entries.
        Phone.setting("max_loop_count", "0");
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        playCached();
        // By default a silent ringer mode doesn't stop it: 2 entries.
        assertEquals(2, played.size());
        Phone.setting("RespectVolumeSettingsPreference", true);
        playCached();
        // With volume settings respected, silent mode keeps it quiet, so the count stays at 2.
        assertEquals(2, played.size());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        Phone.setting("privatepreference", true);
        // A sticky headset broadcast with state 0 reports no headset, so private mode stays quiet.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        playCached();
        assertEquals(2, played.size());
        audio.setBluetoothA2dpOn(true);
        playCached();
        // Bluetooth A2DP counts as a private output, so the pair plays and the count reaches 4.
        assertEquals(4, played.size());
        Phone.setting("privatepreference", false);

        audio.setMode(AudioManager.MODE_IN_CALL);
        playCached();
        // During a call it stays quiet unless CallWaitingPreference is on.
        assertEquals(4, played.size());
        Phone.setting("CallWaitingPreference", true);
        playCached();
        // Only checked to be greater than 4.
        assertTrue(played.size() > 4);
    }

    @Test
    public void aFirstFileThatCannotLoadIsDeletedAndTheCallServiceRestarted() throws Exception {
        // Loading the first file throws, so the player can't start the set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(cached("Call from").getAbsolutePath()),
                new IOException("unreadable"));
        playCached();
        // Both cached files are deleted, not just the one that failed.
        assertFalse(cached("Call from").exists());
        assertFalse(cached("Alice").exists());
        Intent restart = Phone.nextService();
        assertEquals(CallReceivedService.class.getName(), restart.getComponent().getClassName());
        // The restart carries the same number, so the call can be synthesized again; nothing was
        // played.
        assertEquals(NUMBER, restart.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        assertTrue(played.isEmpty());
    }

    @Test
    public void theSpeechFormatSpeaksItsTextAroundTheFactsAtEachMark() {
        List<String> facts = Arrays.asList("5", "1");
        // "g##n" speaks text, then each fact, then text: g, 5, 1, n.
        assertEquals(Arrays.asList("g", "5", "1", "n"), SpeechFormat.parse("g##n").expand(facts));
        // Text around a mark is trimmed, and an empty side adds nothing.
        assertEquals(Arrays.asList("5", "1", "is calling"), SpeechFormat.parse(" ## is calling ").expand(facts));
        // "a###b" takes the first "##" as the mark, leaving "#b" as text.
        assertEquals(Arrays.asList("a", "5", "1", "#b"), SpeechFormat.parse("a###b").expand(facts));
        // "####" holds two marks, so the facts are spoken twice.
        assertEquals(Arrays.asList("5", "1", "5", "1"), SpeechFormat.parse("####").expand(facts));
        // A single "#" is not a mark and is kept as text.
        assertEquals(Collections.singletonList("#g"), SpeechFormat.parse("#g").expand(facts));
        assertEquals(Collections.emptyList(), SpeechFormat.parse("").expand(facts));
        // With no facts the mark adds nothing, so only the text is left.
        assertEquals(Collections.singletonList("Call from"), SpeechFormat.parse("Call from ##").expand(Collections.emptyList()));
    }
}
