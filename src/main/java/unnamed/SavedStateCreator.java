/*
 * A Parcelable.Creator that rebuilds SpeechFormatPreference.SavedState from a parcel and allocates
 * typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvitor.voicecallerid.SpeechFormatPreference;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SpeechFormatPreference.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SpeechFormatPreference.SavedState[size];
    }
}
