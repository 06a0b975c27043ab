/*
 * Shows the license text from the app's assets in a WebView and records the user's choice.
 * Accepting stores acceptance, returns RESULT_OK and opens the main screen. Declining or pressing
 * back returns RESULT_CANCELED.
 */
package com.melvitor.voicecallerid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melvitor.voicecallerid.donate.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;

public class EulaActivity extends BaseActivity implements View.OnClickListener {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        setupToolbar();
        ((WebView) findViewById(R.id.webview_eula)).loadUrl("file:///android_asset/eula.html");
        findViewById(R.id.button_accept).setOnClickListener(this);
        findViewById(R.id.button_decline).setOnClickListener(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        ((WebView) findViewById(R.id.webview_eula)).destroy();
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_accept:
                AppPreferences.acceptEula(this);
                setResult(RESULT_OK);
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.button_decline:
                setResult(RESULT_CANCELED);
                break;
        }
        // Finishing after either button keeps the license screen out of the back stack behind the
        // main screen.
        finish();
    }
}
