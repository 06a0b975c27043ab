/*
 * Rebuilds ha objects from a Parcel and allocates typed ha arrays, as Android's Parcelable.Creator
 * contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for com.google.android.gms.internal.ha.
 */
public final class ParcelableFactory implements Parcelable.Creator {

	public Object createFromParcel(final Parcel in) {
		return new com.google.android.gms.internal.ha(in);
	}

	public Object[] newArray(final int size) {
		return new com.google.android.gms.internal.ha[size];
	}
}
