/*
 * Drives the app's screens in Robolectric after resetting the shared phone state with Phone.reset
 * and accepting the EULA. start() builds LauncherActivity, takes the intent it starts and builds
 * MainActivity from it, keeping the controller so tests can pause, resume or destroy the screen.
 * The tests pass two TextToSpeech status codes to the current engine through Phone.play, then read
 * which fragment fills main_content, which views are visible, whether the up arrow shows and which
 * intents were started. They cover the speech check, the settings and help screens, and the backup
 * agent, whose helpers are read by reflection.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Phone.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.backup.BackupAgentHelper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitor.voicecallerid.donate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Replaced on each start() call, so lifecycle steps such as pause() and destroy() act on the
     * most recently started MainActivity.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        AppPreferences.acceptEula(app());
    }

    /** Starts the app from its launcher and follows it to MainActivity. */
    private MainActivity start() {
        // LauncherActivity only forwards here, so MainActivity is built from the exact intent the
        // launcher started, with its action and extras.
        Intent next = shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = screen.get();
        // Drains whatever MainActivity starts during setup, so a later getNextStartedActivity in a
        // test sees only intents caused by that test's own clicks.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private Fragment shown() {
        // Runs pending main-looper work so queued fragment transactions commit first; without
        // this, findFragmentById could still return the fragment shown before a menu click.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.main_content);
    }

    private boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean upArrowShown() {
        // DISPLAY_HOME_AS_UP is a single bit in the display options mask, so any other option bits
        // set alongside it do not affect the result.
        return (main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private void assertTtsSettingsOpened() {
        // This consumes the next started intent, so it must run right after the click that opens
        // the TTS settings.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theSpeechCheckShowsSuccessAndOpensSettingsWhileTheAppIsOff() throws Exception {
        start();
        // Both codes are SUCCESS here; the failure test below shows that an ERROR in either
        // position counts as a failed check.
        Phone.play(Phone.engineOf(app()), TextToSpeech.SUCCESS, TextToSpeech.SUCCESS);
        // Called only for its looper idle, so the views reflect the finished check before they are
        // read.
        shown();
        assertFalse(visible(R.id.progress_tts));
        assertTrue(visible(R.id.text_tts_success));
        assertFalse(visible(R.id.button_fix_tts));
        assertEquals("main", shown().getTag());

        // With EnablePreference false, the same successful check lands on the fragment tagged
        // settings instead of main.
        Phone.setting("EnablePreference", false);
        start();
        Phone.play(Phone.engineOf(app()), TextToSpeech.SUCCESS, TextToSpeech.SUCCESS);
        assertEquals("settings", shown().getTag());
    }

    @Test
    public void theSpeechCheckShutsItsEngineDownWhenTheScreenPausesAndStartsANewOneOnResume() throws Exception {
        start();
        TextToSpeech first = Phone.engineOf(app());
        screen.pause().resume();
        TextToSpeech second = Phone.engineOf(app());
        // After a pause and resume, Phone.engineOf returns a new engine, and the old one has
        // already been shut down.
        assertTrue(shadowOf(first).isShutdown());
        assertFalse(shadowOf(second).isShutdown());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(second).isShutdown());
    }

    @Test
    public void aFailingEngineShowsTheErrorAndTheButtonToItsSettings() throws Exception {
        // Two cases, each with exactly one ERROR: one in the first position and one in the second.
        // Either one alone must show the error view.
        for (int[] engine : new int[][]{{TextToSpeech.ERROR, TextToSpeech.SUCCESS},
                {TextToSpeech.SUCCESS, TextToSpeech.ERROR}}) {
            // Each iteration builds a fresh MainActivity, so the second case does not see views
            // left by the first.
            start();
            Phone.play(Phone.engineOf(app()), engine[0], engine[1]);
            shown();
            assertFalse(visible(R.id.progress_tts));
            assertTrue(visible(R.id.text_tts_error));
            assertFalse(visible(R.id.text_tts_success));
            main.findViewById(R.id.button_fix_tts).performClick();
            assertTtsSettingsOpened();
        }
    }

    @Test
    public void settingsShowEveryEntryOpenTtsOptionsAndBackOrUpReturn() {
        start();
        assertFalse(upArrowShown());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        PreferenceFragment settings = (PreferenceFragment) shown();
        assertTrue(upArrowShown());
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Fourteen keys that the settings screen must hold. The message of each assertTrue is the
        // key, so a failure names the missing preference.
        for (String key : new String[]{"EnablePreference", "speech_format", "Contacts", "Favorites", "Unknown",
                "Blocked", "UnknownPreference", "VolumePreference", "max_loop_count", "repetition_pause",
                "RespectVolumeSettingsPreference", "privatepreference", "CallWaitingPreference", "tts_options"}) {
            assertTrue(key, screen.findPreference(key) != null);
        }
        assertTrue(screen.findPreference("speech_format") instanceof SpeechFormatPreference);
        // A true return means the fragment handled the click itself, here by starting the TTS
        // settings activity.
        assertTrue(settings.onPreferenceTreeClick(screen, screen.findPreference("tts_options")));
        assertTtsSettingsOpened();

        main.onBackPressed();
        assertEquals("main", shown().getTag());
        assertFalse(upArrowShown());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        shown();
        // android.R.id.home is the up arrow, so this checks that up returns to main just as back
        // does.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals("main", shown().getTag());
        assertFalse(upArrowShown());
    }

    private ListView helpList() {
        start();
        shadowOf(main).clickMenuItem(R.id.action_help);
        return ((ListFragment) shown()).getListView();
    }

    @Test
    public void helpListsFourRowsThatEachStartTheirIntent() {
        ListView list = helpList();
        int[][] texts = {{R.string.title_faq, R.string.explanation_faq},
                {R.string.title_feature_request, R.string.explanation_feature_request},
                {R.string.title_support_us, R.string.explanation_support_us},
                {R.string.title_website, R.string.explanation_website}};
        assertEquals(4, list.getAdapter().getCount());
        String[] started = new String[4];
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(main.getString(texts[i][0]), ((TextView) row.findViewById(android.R.id.text1)).getText());
            assertEquals(main.getString(texts[i][1]), ((TextView) row.findViewById(android.R.id.text2)).getText());
            // Position and id are both i. The intent each row starts is read back right away,
            // before the next row is clicked.
            list.performItemClick(row, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            started[i] = intent.getAction() + " " + intent.getDataString();
            if (i == 1) {
                // Row 1 is the feature request, which is a SEND intent whose text body carries the
                // app version.
                assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 3.0.0"));
            }
        }
        // The SEND row has no data URI, so getDataString() returns null and the concatenation
        // gives the word null.
        assertArrayEquals(new String[]{
                "android.intent.action.VIEW http://www.acmeapps.example/voice-caller-id",
                "android.intent.action.SEND null",
                "android.intent.action.VIEW market://search?q=pub:%22Acme%20Apps%22",
                "android.intent.action.VIEW http://www.acmeapps.example"}, started);
    }

    @Test
    public void aHelpRowThatNoAppTakesShowsItsToast() {
        ListView list = helpList();
        // With activity checking on, starting an intent that no activity resolves fails, as on a
        // phone without a browser, mail app or market.
        shadowOf(app()).checkActivities(true);
        // Rows 0 and 3 both open web pages, so both show the browser-not-found toast.
        int[] toasts = {R.string.common_utils_web_browser_not_found, R.string.common_utils_email_not_found,
                R.string.common_utils_market_not_found, R.string.common_utils_web_browser_not_found};
        for (int i = 0; i < 4; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, which is why the caller
        // passes BackupAgentHelper.class and not the agent's own subclass.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void theManifestsBackupAgentBacksUpTheDefaultPreferences() throws Exception {
        assertEquals(VoiceCallerIDBackupAgent.class.getName(), app().getApplicationInfo().backupAgentName);
        VoiceCallerIDBackupAgent agent = Robolectric.buildBackupAgent(VoiceCallerIDBackupAgent.class).create().get();
        Object dispatcher = field(BackupAgentHelper.class, agent, "mDispatcher");
        // The dispatcher keys its helpers by name. The agent must register its shared-preferences
        // helper as prefs_backup, or get() returns null and the next line fails.
        Object helper = ((Map<?, ?>) field(dispatcher.getClass(), dispatcher, "mHelpers")).get("prefs_backup");
        // Exactly one preferences file is backed up: the default one, named by PreferenceManager.
        assertArrayEquals(new String[]{PreferenceManager.getDefaultSharedPreferencesName(app())},
                (String[]) field(helper.getClass(), helper, "mPrefGroups"));
    }
}
