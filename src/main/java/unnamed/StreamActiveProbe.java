package unnamed;

import android.media.AudioManager;

import java.lang.reflect.Method;

final class StreamActiveProbe {
    /**
     * AudioSystem's isStreamActive, looked up by reflection because the class
     * is hidden from the public android library. Used to tell whether the ring
     * stream is currently playing.
     */
    private static Method isStreamActiveMethod = null;
    private static boolean methodSearched = false;
    boolean wasActive;
    boolean wentQuiet;

    /**
     * The lookup runs only once per process, and any failure leaves the method null for good.
     */
    static boolean isStreamActive() {
        if (!methodSearched) {
            try {
                methodSearched = true;
                Class<?> audioSystemClass =
                        Class.forName("android.media.AudioSystem");
                Logger.info("AudioSystem class found: %s", audioSystemClass != null);
                Method[] methods = audioSystemClass.getMethods();
                isStreamActiveMethod = null;
                for (Method method : methods) {
                    // Takes the first public method whose name contains isStreamActive and that
                    // has two parameters.
                    if (method.getName().contains("isStreamActive") &&
                            method.getParameterTypes().length == 2) {
                        isStreamActiveMethod = method;
                        break;
                    }

                }
            } catch (Throwable throwable) {
                methodSearched = true;
                isStreamActiveMethod = null;
            }
        }

        if (isStreamActiveMethod != null) {
            try {
                // The second argument is passed as 0.
                return (Boolean)isStreamActiveMethod.invoke(
                        null,
                        AudioManager.STREAM_RING,
                        0);
            } catch (Throwable e) {
                // we ignore this because we can't do anything if it fails
                return true;
            }

        } else {
            return true;
        }
    }
}
