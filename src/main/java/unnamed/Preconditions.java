package unnamed;

import android.os.Looper;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments
 * and state.
 */
public final class Preconditions {
	/**
	 * Ensures that an object reference passed as a parameter is not null.
	 *
	 * @param reference
	 *            an object reference
	 * @return the non-null reference that was validated
	 * @throws NullPointerException
	 *             if {@code reference} is null
	 */
	public static Object checkNotNull(final Object reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}

	/**
	 * Ensures that an object reference passed as a parameter is not null.
	 *
	 * @param reference
	 *            an object reference
	 * @param errorMessage
	 *            the exception message to use if the check fails
	 * @return the non-null reference that was validated
	 * @throws NullPointerException
	 *             if {@code reference} is null
	 */
	public static Object checkNotNullWithMessage(final Object reference, final Object errorMessage) {
		if (reference == null) {
			// String.valueOf lets a null message become the text "null" instead of failing again.
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}

	/**
	 * Throws when called from the main looper's thread; a thread with no looper passes, since null
	 * differs from the main looper.
	 */
	public static void assertNotOnMainThread(final String errorMessage) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException(errorMessage);
		}
	}
}
