package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Gives the screen rectangle of the source's view, read the first time it is asked for and only
 * once the view is known.
 */
final class SourceEpicenterCallback extends Transition.EpicenterCallback {
    private final EpicenterSource source;
    private Rect epicenter;

    SourceEpicenterCallback(EpicenterSource source) {
        this.source = source;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        // The rectangle is cached after the first non-null read, so later moves of the view don't
        // shift it. Null is returned until the source view is set.
        if (epicenter == null && source.epicenter != null) {
            epicenter = TransitionHelper.getViewRectOnScreen(source.epicenter);
        }
        return epicenter;
    }
}
