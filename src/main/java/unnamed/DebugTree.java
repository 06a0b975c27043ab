/*
 * Formats each message with String.format over its arguments and writes it to the system log under
 * one fixed tag, at info, warn or error level. Any throwable is passed on so its stack trace is
 * logged with the message.
 */
package unnamed;

import android.util.Log;

/** A {@link LogTree} which writes to the system log. */
public final class DebugTree implements LogTree {
    private static final String TAG = "VoiceCallerID";

    @Override
    public final void info(String message, Object... args) {
        // The message is always used as a format pattern, so a literal percent sign in it must be
        // doubled.
        Log.i(TAG, String.format(message, args));
    }

    @Override
    public final void info(Throwable t, String message, Object... args) {
        Log.i(TAG, String.format(message, args), t);
    }

    @Override
    public final void warn(String message, Object... args) {
        Log.w(TAG, String.format(message, args));
    }

    @Override
    public final void warn(Throwable t, String message, Object... args) {
        Log.w(TAG, String.format(message, args), t);
    }

    @Override
    public final void error(Throwable t, String message, Object... args) {
        Log.e(TAG, String.format(message, args), t);
    }
}
