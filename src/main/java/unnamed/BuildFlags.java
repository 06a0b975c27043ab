/*
 * Holds a single compile-time debug flag, fixed to false.
 */
package unnamed;

/**
 * Build flags.
 */
public final class BuildFlags {
	public static final boolean DEBUG = false;
}
