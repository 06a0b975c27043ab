/*
 * Hosts the app's screens as fragments in one container and keeps the toolbar's up button in step
 * with the fragment back stack. On creation it also starts SpeechCacheService and reschedules the
 * periodic alarm. Settings and help are pushed by tag through showFragment, which will not stack
 * the same tag twice in a row. Back and up pop that stack.
 */
package com.melvitor.voicecallerid;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melvitor.voicecallerid.donate.R;

import unnamed.BaseActivity;
import unnamed.HelpFragment;
import unnamed.SettingsFragment;
import unnamed.TestingTtsFragment;

public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();
        getFragmentManager().addOnBackStackChangedListener(this);
        updateNavigationUp();
        // On recreation the fragment manager restores the existing fragments, so adding the
        // testing fragment again would duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.main_content, new TestingTtsFragment(), "main").commit();
        }
        // Runs on every creation, so the speech cache is refreshed and the alarm is replaced, not
        // added, each time this screen is created.
        startService(new Intent(this, SpeechCacheService.class));
        PeriodicReceiver.schedulePeriodic(getApplicationContext());
    }

    @Override
    public final boolean navigateUp() {
        return onNavigateUp();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // popBackStackImmediate returns false only when the stack is empty, and that is the one
        // case that leaves the activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    @Override // android.app.Activity
    public boolean onNavigateUp() {
        getFragmentManager().popBackStack();
        return true;
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_help:
                showFragment("help", false);
                break;
            case R.id.action_settings:
                showFragment("settings", false);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public final void showFragment(String tag, boolean allowStateLoss) {
        int entries = getFragmentManager().getBackStackEntryCount();
        // Tapping Settings twice pushes only one settings entry, because the top entry's name
        // already equals the tag; an unknown tag creates no fragment and changes nothing.
        if (entries == 0 || !tag.equals(getFragmentManager().getBackStackEntryAt(entries - 1).getName())) {
            Fragment frag = null;
            switch (tag) {
                case "settings":
                    frag = new SettingsFragment();
                    break;
                case "help":
                    frag = new HelpFragment();
                    break;
            }
            if (frag != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction().addToBackStack(tag).replace(R.id.main_content, frag, tag);
                // allowStateLoss lets callers commit after state has been saved, but the
                // transaction is then lost if the activity is recreated.
                if (allowStateLoss) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            }
        }
    }

    @Override // android.app.FragmentManager.OnBackStackChangedListener
    public void onBackStackChanged() {
        updateNavigationUp();
    }

    private void updateNavigationUp() {
        // Up is shown only while at least one fragment sits above the base screen.
        getDelegate().getHomeHelper().setHomeVisible(getFragmentManager().getBackStackEntryCount() > 0);
    }
}
