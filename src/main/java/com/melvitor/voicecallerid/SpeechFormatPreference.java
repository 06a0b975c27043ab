package com.melvitor.voicecallerid;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import unnamed.SavedStateCreator;

/**
 * The settings entry for the speech format, in which "##" marks where the caller is spoken.
 */
public class SpeechFormatPreference extends EditTextPreference {
    public SpeechFormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parcelable requires a public static CREATOR field, which the platform looks up by reflection
     * when it unparcels a saved state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        public SavedState(Parcel source) {
            super(source);
        }
    }
}
