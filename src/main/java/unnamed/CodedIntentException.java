package unnamed;

import android.content.Intent;

/**
 * Subclass of IntentException which holds an additional error code.
 */
public final class CodedIntentException extends IntentException {
	private final int code;

	/**
	 * The code is stored alongside the message and intent given to the superclass.
	 */
	CodedIntentException(final int code, final String message, final Intent intent) {
		super(message, intent);
		this.code = code;
	}
}
