/*
 * Hands every transition that asks the same rectangle it was built with; the rectangle is never
 * recomputed.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/** Gives a fixed rectangle as the epicenter. */
final class EpicenterRectCallback extends Transition.EpicenterCallback {
    private final Rect epicenter;

    EpicenterRectCallback(Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
}
