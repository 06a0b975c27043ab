/*
 * Stand-in for a parcelable class of the Google Play services library, which no registry here
 * serves: it reads nothing from the parcel.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

public class ha {
    public ha(Parcel in) {
    }
}
