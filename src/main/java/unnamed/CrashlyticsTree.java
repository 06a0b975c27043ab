/*
 * Implements the LogTree methods by formatting the message and writing it to the Crashlytics log
 * with a priority tag. The warn and error variants that take a Throwable also send it with
 * Crashlytics.logException. The info variant that takes a Throwable writes only the message and
 * does not report the Throwable.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;

/** A {@link LogTree} which sends messages, and the exceptions of warnings and errors, to Crashlytics. */
public final class CrashlyticsTree implements LogTree {
    @Override
    public final void info(String message, Object... args) {
        log("INFO", message, args);
    }

    @Override
    public final void info(Throwable cause, String message, Object... args) {
        log("INFO", message, args);
    }

    @Override
    public final void warn(String message, Object... args) {
        log("WARN", message, args);
    }

    @Override
    public final void warn(Throwable cause, String message, Object... args) {
        log("WARN", message, args);
        Crashlytics.logException(cause);
    }

    @Override
    public final void error(Throwable cause, String message, Object... args) {
        log("ERROR", message, args);
        Crashlytics.logException(cause);
    }

    /**
     * The message is formatted before the priority is prefixed, so priority WARN, message "%d
     * left" and args {3} give the log line "[WARN] - 3 left"; a format string that does not match
     * its args throws from String.format.
     */
    private static void log(String priority, String message, Object... args) {
        final String formattedMessage = String.format(message, args);
        Crashlytics.log(String.format("[%s] - %s", priority, formattedMessage));
    }
}
