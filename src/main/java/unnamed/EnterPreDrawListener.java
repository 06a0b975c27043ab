/*
 * Runs once, just before the entering view's first draw after layout, when the names and visible
 * views it reads exist. It detaches itself first. Then, if the view exists, it renames the
 * entering shared elements to match the exiting side and hands the remaining visible views to the
 * enter transition as targets. The maps and list it fills belong to the caller and are changed in
 * place.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Once the entering view is laid out, gives its shared elements the exiting names and makes its
 * other visible views the enter transition's targets. Runs once.
 */
final class EnterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final View decor;
    private final EnterTransitionInfo enterInfo;
    private final Map namedExitViews;
    private final Map namedEnteringViews;
    private final Transition enterTransition;
    private final ArrayList enteringViews;

    EnterPreDrawListener(View decor, EnterTransitionInfo enterInfo, Map namedExitViews,
                         Map namedEnteringViews, Transition enterTransition, ArrayList enteringViews) {
        this.decor = decor;
        this.enterInfo = enterInfo;
        this.namedExitViews = namedExitViews;
        this.namedEnteringViews = namedEnteringViews;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed before any work so later frames never run it again.
        decor.getViewTreeObserver().removeOnPreDrawListener(this);
        View view = enterInfo.getView();
        if (view != null) {
            // namedExitViews maps each exiting name to the entering view's own name.
            if (!namedExitViews.isEmpty()) {
                TransitionHelper.collectTransitionNames(namedEnteringViews, view);
                // Keeps only the entering views whose names appear as values of namedExitViews,
                // leaving just the shared elements. For example, an exit map {"hero"→"photo"} and
                // entering names {"photo","title"} leave only "photo", which the loop then renames
                // to "hero".
                namedEnteringViews.keySet().retainAll(namedExitViews.values());
                for (Object o : namedExitViews.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    View named = (View) namedEnteringViews.get(entry.getValue());
                    if (named != null) {
                        named.setTransitionName((String) entry.getKey());
                    }
                }
            }
            if (enterTransition != null) {
                TransitionHelper.collectVisibleTargets(enteringViews, view);
                // Shared elements are animated by their own transition, so they are taken out of
                // the enter transition's targets.
                enteringViews.removeAll(namedEnteringViews.values());
                TransitionHelper.addTargets(enterTransition, enteringViews);
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
