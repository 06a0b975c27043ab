package unnamed;

/**
 * Source of time values.
 */
public interface Clock {

	/**
	 * @return the current time in milliseconds.
	 */
	long getNowMillis();

	/**
	 * @return the start time in milliseconds.
	 */
	long getStartMillis();
}
