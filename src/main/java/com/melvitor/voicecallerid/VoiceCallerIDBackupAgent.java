/*
 * Registers the app's default shared preferences file, named after the package plus _preferences,
 * with the system backup service so settings are backed up and restored.
 */
package com.melvitor.voicecallerid;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class VoiceCallerIDBackupAgent extends BackupAgentHelper {
    @Override // android.app.backup.BackupAgent
    public void onCreate() {
        super.onCreate();
        addHelper("prefs_backup", new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences"));
    }
}
