/*
 * Cleans up once, just before the entering view's next draw. It detaches itself and strips the
 * given targets from the enter, exit and shared element transitions, skipping any of those that is
 * null. It gives the views in renamedViews their names back. It also lifts the overall
 * transition's exclusion of the one-phase shared elements and of the hidden entering view. Each
 * list and map belongs to the caller and is read as it stands when that frame comes.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Once the overall transition has captured its start, takes the temporary targets off each
 * transition, gives renamed views back their names and keeps the overall transition off the
 * views that only one side shows. Runs once.
 */
final class HandoffPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final View enteringView;
    private final Transition enterViewsTransition;
    private final View hiddenEnteringView;
    private final ArrayList visibleEnteringViews;
    private final Transition exitingViewsTransition;
    private final ArrayList hiddenExitingViews;
    private final Transition sharedElementTransition;
    private final ArrayList twoWaySharedElements;
    private final Map renamedViews;
    private final ArrayList onePhaseSharedElements;
    private final Transition overallTransition;

    HandoffPreDrawListener(View enteringView, Transition enterViewsTransition,
                           View hiddenEnteringView, ArrayList visibleEnteringViews,
                           Transition exitingViewsTransition, ArrayList hiddenExitingViews,
                           Transition sharedElementTransition, ArrayList twoWaySharedElements,
                           Map renamedViews, ArrayList onePhaseSharedElements,
                           Transition overallTransition) {
        this.enteringView = enteringView;
        this.enterViewsTransition = enterViewsTransition;
        this.hiddenEnteringView = hiddenEnteringView;
        this.visibleEnteringViews = visibleEnteringViews;
        this.exitingViewsTransition = exitingViewsTransition;
        this.hiddenExitingViews = hiddenExitingViews;
        this.sharedElementTransition = sharedElementTransition;
        this.twoWaySharedElements = twoWaySharedElements;
        this.renamedViews = renamedViews;
        this.onePhaseSharedElements = onePhaseSharedElements;
        this.overallTransition = overallTransition;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first, so the cleanup runs for a single frame even though onPreDraw returns
        // true.
        enteringView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (enterViewsTransition != null) {
            TransitionHelper.removeTargets(enterViewsTransition, visibleEnteringViews);
        }
        if (exitingViewsTransition != null) {
            TransitionHelper.removeTargets(exitingViewsTransition, hiddenExitingViews);
        }
        if (sharedElementTransition != null) {
            TransitionHelper.removeTargets(sharedElementTransition, twoWaySharedElements);
        }
        // Each key is the name to restore and each value is its view, so a view renamed to match
        // the other side gets its own name back.
        for (Object o : renamedViews.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ((View) entry.getValue()).setTransitionName((String) entry.getKey());
        }
        for (int i = 0, size = onePhaseSharedElements.size(); i < size; i++) {
            // excludeTarget with false takes the view off the overall transition's excluded list,
            // so the transition may act on it again.
            overallTransition.excludeTarget((View) onePhaseSharedElements.get(i), false);
        }
        // The hidden entering view has its exclusion lifted in the same way as the one-phase
        // shared elements.
        overallTransition.excludeTarget(hiddenEnteringView, false);
        // Returning true lets the frame draw with the restored names and targets.
        return true;
    }
}
