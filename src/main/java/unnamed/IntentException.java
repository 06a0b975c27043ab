package unnamed;

import android.content.Intent;

/**
 * An exception that contains an Intent.
 */
public class IntentException extends Exception {
	/**
	 * Held as given; null is accepted and not checked.
	 */
	private final Intent intent;

	/**
	 * Create an IntentException instance with the given message and intent.
	 * 
	 * @param message
	 *            the exception message.
	 * @param intent
	 *            the intent to hold.
	 */
	public IntentException(final String message, final Intent intent) {
		super(message);
		this.intent = intent;
	}
}
