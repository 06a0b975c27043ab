package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each poll runs on the watcher looper, and arg1 counts the polls left, so 600 polls at 100 ms
 * cover about a minute.
 */
final class WatcherHandler extends Handler {
    private final PlayerCallback callback;
    private final StreamActiveProbe probe;

    public WatcherHandler(PlayerCallback callback, Looper looper) {
        super(looper);
        this.callback = callback;
        this.probe = new StreamActiveProbe();
    }

    @Override
    public void handleMessage(Message msg) {
        // poll the ring stream: once it has been seen active and then goes
        // quiet again, ask for playback to stop and end the watcher thread.
        // arg1 is the number of polls left.

        if (msg.arg1 > 0) {
            boolean stopped = false;
            // The first phase waits for the ring stream to become active, and the second phase
            // waits for it to go quiet.
            if (!probe.wasActive) {
                probe.wasActive = StreamActiveProbe.isStreamActive();
            } else if (!probe.wentQuiet) {
                probe.wentQuiet = ! StreamActiveProbe.isStreamActive();
                stopped = probe.wentQuiet;
            } else {
                stopped = true;
            }
            if (stopped) {
                callback.onStopRequested();
                // Clears pending polls before quitting so none runs after the stop.
                removeMessages(0);
                getLooper().quit();
            } else {
                Message nextMessage = obtainMessage(0, msg.arg1 - 1, 0, null);
                sendMessageDelayed(nextMessage, 100L);
            }
        }
    }
}
