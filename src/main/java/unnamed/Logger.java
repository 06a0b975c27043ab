package unnamed;

import android.util.SparseBooleanArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A small Timber-style logger which dispatches to all planted trees. */
public final class Logger {
    /** Cache of DebugTree flags. */
    static final SparseBooleanArray debugTreeFlags = new SparseBooleanArray();

    /** Dispatches to all planted trees. */
    private static final LogTree broadcaster = new LogBroadcaster();
    /** List of all planted trees in the order they were planted. */
    static final List trees = new CopyOnWriteArrayList();

    /** Log a informational message with optional format args. */
    public static void info(String message, Object... args) {
        broadcaster.info(message, args);
    }

    /** Log a informational message with an exception and optional format args. */
    public static void info(Throwable t, String message, Object... args) {
        broadcaster.info(t, message, args);
    }

    /** Log a warning message with optional format args. */
    public static void warn(String message, Object... args) {
        broadcaster.warn(message, args);
    }

    /** Log a warning message with an exception and optional format args. */
    public static void warn(Throwable t, String message, Object... args) {
        broadcaster.warn(t, message, args);
    }

    /** Log a error message with an exception and optional format args. */
    public static void error(Throwable t, String message, Object... args) {
        broadcaster.error(t, message, args);
    }

    /**
     * Trees are called in the order they were planted. The list only grows, and the same tree may
     * be planted twice.
     */
    public static void plant(LogTree tree) {
        // Planting the broadcaster would make it dispatch to itself without end.
        if (tree == broadcaster) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        if (tree instanceof DebugTree) {
            // The key is the index the tree is about to take in trees, so keys rise with each
            // plant and append stays in order.
            debugTreeFlags.append(trees.size(), true);
        }
        trees.add(tree);
    }
}
