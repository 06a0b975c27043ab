/*
 * Stand-in for the support library's FragmentState, whose served version keeps its parcel
 * constructor package-private: it reads nothing from the parcel.
 */
package android.support.v4.app;

import android.os.Parcel;

public final class FragmentState {
    public FragmentState(Parcel in) {
    }
}
