/*
 * Looks up a phone number in the device contacts and wraps the result as a value holding the
 * number, the contact's display name and a set of CallerType flags. Equality and hashing cover all
 * three fields, with nulls allowed. lookup is the only way to build an instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.EnumSet;

public final class CallerInfo {
	/**
	 * The column order matters: lookup reads the name from index 0 and the starred flag from index
	 * 1.
	 */
	private static final String[] PROJECTION = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.STARRED };

	public final String number;
	public final String displayName;
	public final EnumSet types;

	private static CallerInfo of(final String number, final String displayName, final EnumSet types) {
		return new CallerInfo(number, displayName, types);
	}

	private CallerInfo(final String number, final String displayName, final EnumSet types) {
		this.number = number;
		this.displayName = displayName;
		this.types = types;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final CallerInfo that = (CallerInfo) o;
		if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) {
			return false;
		}
		if (types != null ? !types.equals(that.types) : that.types != null) {
			return false;
		}
		if (number != null ? !number.equals(that.number) : that.number != null) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Uses the same three fields as equals, so equal values always hash the same.
		int result = number != null ? number.hashCode() : 0;
		result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
		result = 31 * result + (types != null ? types.hashCode() : 0);
		return result;
	}

	public static CallerInfo lookup(final Context context, final String phoneNumber) {
		CallerInfo ret;
		// A null or empty number is treated as a withheld caller, with no number or name kept.
		if (TextUtils.isEmpty(phoneNumber)) {
			ret = of(null, null, EnumSet.of(CallerType.BLOCKED));
		} else {
			final ContentResolver cr = context.getContentResolver();
			// Uri.encode escapes characters such as '+' or '#' so the whole number stays one path
			// segment of the filter URI.
			final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = null;
			try {
				cursor = cr.query(uri, PROJECTION, // projection
						null, // selection
						null, // selectionArgs,
						null // sortOrder
						);
				// If several contacts match, only the first row is used. A null cursor or no rows
				// falls through to UNKNOWN, which keeps the number but has no name.
				if (cursor != null && cursor.moveToFirst()) {
					final String name = cursor.getString(0);
					// A starred contact gets both CONTACT and STARRED in its type set.
					final boolean isStarred = cursor.getInt(1) == 1; // ContactsContract.PhoneLookup.STARRED
					final EnumSet types = EnumSet.of(CallerType.CONTACT);
					if (isStarred) {
						types.add(CallerType.STARRED);
					}
					ret = of(phoneNumber, name, types);
				} else {
					ret = of(phoneNumber, null, EnumSet.of(CallerType.UNKNOWN));
				}
			} finally {
				// The cursor is closed even when the query or a column read throws.
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return ret;
	}
}
