package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentState;

/** Supports restoring the state of a fragment from a parcel. */
public final class FragmentStateCreator implements Parcelable.Creator {
    /**
     * Rebuilds a FragmentState from a parcel; newArray returns a typed array of the requested
     * size.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FragmentState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentState[size];
    }
}
