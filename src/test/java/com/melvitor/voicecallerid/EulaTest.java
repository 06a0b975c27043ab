/*
 * Checks the agreement gate. LauncherActivity finishes at once and starts either the agreement
 * screen or the main screen, depending on whether acceptance is stored. Accepting stores it,
 * returns RESULT_OK and opens the main screen. Declining or going back returns 0, opens nothing
 * and leaves the gate in place. Acceptance kept in either of two older preference stores counts
 * too.
 */
package com.melvitor.voicecallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvitor.voicecallerid.donate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EulaTest {
    /**
     * Runs the launcher through its whole startup. It must finish itself, and the result is the
     * class name of the activity it started.
     */
    private static String launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    private static EulaActivity openEula() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EulaActivity.class);
        // Built directly with an explicit intent, without going through the launcher.
        return Robolectric.buildActivity(EulaActivity.class, intent).setup().get();
    }

    @Test
    public void acceptingTheAgreementOpensMainNowAndOnLaterLaunches() {
        assertEquals(EulaActivity.class.getName(), launch());
        EulaActivity eula = openEula();
        eula.findViewById(R.id.button_accept).performClick();
        // Accepting sets RESULT_OK and also starts MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertEquals(MainActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
        // A later launch goes straight to MainActivity, so the acceptance was stored.
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void declineAndBackCloseWithResultZeroAndAcceptNothing() {
        EulaActivity eula = openEula();
        eula.findViewById(R.id.button_decline).performClick();
        assertEquals(0, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());
        // Declining starts nothing.
        assertEquals(null, shadowOf(eula).getNextStartedActivity());

        EulaActivity back = openEula();
        back.onBackPressed();
        assertEquals(0, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
        // After going back, the launcher still routes to EulaActivity, so nothing was accepted.
        assertEquals(EulaActivity.class.getName(), launch());
    }

    @Test
    public void acceptanceKeptInEitherOlderStoreCounts() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("eula.20100927", Context.MODE_PRIVATE).edit()
                .putBoolean("eula.20100927.accepted", true).commit();
        // Only the older store holds acceptance here, and the launcher still lets the user
        // through.
        assertEquals(MainActivity.class.getName(), launch());
        // eula.v300 is cleared along with the first older store, so only the store written next
        // can explain the second result.
        c.getSharedPreferences("eula.v300", Context.MODE_PRIVATE).edit().clear().commit();
        c.getSharedPreferences("eula.20100927", Context.MODE_PRIVATE).edit().clear().commit();
        c.getSharedPreferences("eula.v2011.08.02", Context.MODE_PRIVATE).edit()
                .putBoolean("eula.v2011.08.02.accepted", true).commit();
        assertEquals(MainActivity.class.getName(), launch());
    }
}
