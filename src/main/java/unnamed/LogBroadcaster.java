/*
 * Forwards each LogTree call to every tree in Logger.trees, in planting order, with the same
 * Throwable, message and args. Logger keeps one instance as its broadcaster and refuses to plant
 * it, so it never appears in the list it walks.
 */
package unnamed;

import java.util.List;

final class LogBroadcaster implements LogTree {
    @Override
    public final void info(String message, Object... args) {
        // The size is read once, and planting only appends to the CopyOnWriteArrayList, so a tree
        // planted while this loop runs lies past the captured size and misses this message.
        List trees = Logger.trees;
        for (int i = 0, size = trees.size(); i < size; i++) {
            ((LogTree) trees.get(i)).info(message, args);
        }
    }

    @Override
    public final void info(Throwable t, String message, Object... args) {
        List trees = Logger.trees;
        for (int i = 0, size = trees.size(); i < size; i++) {
            ((LogTree) trees.get(i)).info(t, message, args);
        }
    }

    @Override
    public final void warn(String message, Object... args) {
        List trees = Logger.trees;
        for (int i = 0, size = trees.size(); i < size; i++) {
            ((LogTree) trees.get(i)).warn(message, args);
        }
    }

    @Override
    public final void warn(Throwable t, String message, Object... args) {
        List trees = Logger.trees;
        for (int i = 0, size = trees.size(); i < size; i++) {
            ((LogTree) trees.get(i)).warn(t, message, args);
        }
    }

    @Override
    public final void error(Throwable t, String message, Object... args) {
        List trees = Logger.trees;
        for (int i = 0, size = trees.size(); i < size; i++) {
            ((LogTree) trees.get(i)).error(t, message, args);
        }
    }
}
