package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

/** Supports restoring the state of a fragment manager from a parcel. */
public final class FragmentManagerStateCreator implements Parcelable.Creator {
    /**
     * Rebuilds a FragmentManagerState from a parcel; newArray returns a typed array of the
     * requested size.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FragmentManagerState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
