package unnamed;

/** A logging interface for the trees planted in {@link Logger}. */
public interface LogTree {
    /** Log an info message with optional format args. */
    void info(String message, Object... args);

    /** Log an info exception with optional format args. */
    void info(Throwable t, String message, Object... args);

    /** Log a warning message with optional format args. */
    void warn(String message, Object... args);

    /** Log a warning exception with optional format args. */
    void warn(Throwable t, String message, Object... args);

    /** Log an error exception with optional format args. */
    void error(Throwable t, String message, Object... args);
}
