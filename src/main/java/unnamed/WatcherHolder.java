/*
 * Creates the WatcherHandler on the given looper, so its polling runs on that looper's thread.
 */
package unnamed;

import android.os.Looper;

public final class WatcherHolder {
    final WatcherHandler handler;

    WatcherHolder(PlayerCallback callback, Looper looper) {
        handler = new WatcherHandler(callback, looper);
    }
}
