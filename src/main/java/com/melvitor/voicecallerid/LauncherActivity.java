/*
 * Entry screen that forwards to the license screen until it has been accepted, then to the main
 * screen, and finishes itself so it never stays in the back stack.
 */
package com.melvitor.voicecallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppPreferences;

public class LauncherActivity extends Activity {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppPreferences.isEulaAccepted(this)) {
            startActivity(new Intent(this, EulaActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
