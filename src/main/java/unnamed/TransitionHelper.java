/*
 * Wraps framework transition calls for callers that pass transitions as plain Objects, casting
 * each one to Transition. Target lists are built from the view tree, and so are maps of views by
 * transition name. Enter, exit and shared-element transitions are merged into one transition.
 * Epicenters come from on-screen view bounds. Enter setup and handoff are deferred to pre-draw
 * listeners. excludeTarget, setEpicenter, addTargets and removeTargets call straight through on
 * the cast, so they need a non-null transition; cloneTransition and retainTargets return null for
 * null.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

final class TransitionHelper {

    public static String getTransitionName(View view) {
        return view.getTransitionName();
    }

    public static Object cloneTransition(Object transition) {
        Object clone = null;
        if (transition != null) {
            clone = ((Transition) transition).clone();
        }
        return clone;
    }

    /**
     * Appends the visible leaf and transition-group views under the container to names, changing
     * that list in place. It then drops any view that is a value in namedViews and makes the
     * remaining views the transition's targets, returning the same object. If no views remain, it
     * returns null.
     */
    public static Object retainTargets(Object transition, View container,
                                       ArrayList names, Map namedViews) {
        Object retainedTransition = null;
        if (transition != null) {
            // Target the visible views, leaving out the named views
            collectVisibleTargets(names, container);
            if (namedViews != null) {
                // Views use identity equality, so removeAll drops every entry that is one of the
                // named views.
                names.removeAll(namedViews.values());
            }
            // An empty target list would not restrict the transition, because a Transition with no
            // targets animates every view in the scene.
            if (names.isEmpty()) {
                transition = null;
            } else {
                addTargets((Transition) transition, names);
            }
            retainedTransition = transition;
        }
        return retainedTransition;
    }

    /**
     * The flag is passed as Transition.excludeTarget's boolean: true adds the view to the
     * exclusion list and false removes it.
     */
    public static void excludeTarget(Object transition, View viewToExclude,
                                     boolean excludeParent) {
        ((Transition) transition).excludeTarget(viewToExclude, excludeParent);
    }

    /**
     * If the transition is null, TransitionManager uses its default transition.
     */
    public static void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    /**
     * The rectangle is computed once here from the view's current screen position and size, not
     * when the transition runs.
     */
    public static void setEpicenter(Object transitionObj, View view) {
        Transition transition = (Transition) transitionObj;
        final Rect epicenter = getViewRectOnScreen(view);
        transition.setEpicenterCallback(new EpicenterRectCallback(epicenter));
    }

    /**
     * Does nothing when both transitions are null. Otherwise nonExistentView gives the enter
     * transition a target, so it animates only its targets rather than every view. The
     * shared-element targets are added, and an EnterPreDrawListener is registered on the decor to
     * run before its next draw.
     */
    public static void configureEnterTransition(Object enterTransitionObj, Object sharedElementEnterTransition,
                                                View decor, EnterTransitionInfo enterInfo, View nonExistentView,
                                                EpicenterSource epicenter, Map namedExitViews, ArrayList nonExistentViews,
                                                Map namedEnteringViews,
                                                ArrayList sharedElementTargets) {
        if (enterTransitionObj != null || sharedElementEnterTransition != null) {
            Transition enterTransition = (Transition) enterTransitionObj;
            if (enterTransition != null) {
                enterTransition.addTarget(nonExistentView);
            }
            if (sharedElementEnterTransition != null) {
                addTargets((Transition) sharedElementEnterTransition, sharedElementTargets);
            }

            decor.getViewTreeObserver().addOnPreDrawListener(
                    new EnterPreDrawListener(decor, enterInfo, namedExitViews,
                            namedEnteringViews,
                            enterTransition, nonExistentViews));

            if (enterTransition != null) {
                enterTransition.setEpicenterCallback(new SourceEpicenterCallback(epicenter));
            }
        }
    }

    /**
     * Either runs everything in parallel or plays exit and then enter. When enter or exit is null,
     * or allowOverlap is true, the non-null transitions share one set: enter null, exit E and
     * shared S give {E, S}. Otherwise a sequential [exit, enter] set is built. If a shared-element
     * transition exists, that set is paired with it in parallel.
     */
    public static Object mergeTransitions(Object enterTransitionObj, Object exitTransitionObj,
                                          Object sharedElementTransitionObj, boolean allowOverlap) {
        Transition transition;

        Transition enterTransition = (Transition) enterTransitionObj;
        Transition exitTransition = (Transition) exitTransitionObj;
        Transition sharedElementTransition = (Transition) sharedElementTransitionObj;

        // With all three transitions null, this branch returns an empty TransitionSet, not null.
        if (enterTransition == null || exitTransition == null || allowOverlap) {
            // Run all of the transitions together
            TransitionSet transitionSet = new TransitionSet();
            if (enterTransition != null) {
                transitionSet.addTransition(enterTransition);
            }
            if (exitTransition != null) {
                transitionSet.addTransition(exitTransition);
            }
            if (sharedElementTransition != null) {
                transitionSet.addTransition(sharedElementTransition);
            }
            transition = transitionSet;
        } else {
            // Run the exit transition before the enter transition
            Transition staggered = null;
            if (exitTransition != null && enterTransition != null) {
                staggered = new TransitionSet()
                        .addTransition(exitTransition)
                        .addTransition(enterTransition)
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            } else if (exitTransition != null) {
                staggered = exitTransition;
            } else if (enterTransition != null) {
                staggered = enterTransition;
            }

            // The shared-element transition runs alongside the whole exit-then-enter sequence, not
            // after it.
            if (sharedElementTransition != null) {
                TransitionSet transitionSet = new TransitionSet();
                if (staggered != null) {
                    transitionSet.addTransition(staggered);
                }
                transitionSet.addTransition(sharedElementTransition);
                transition = transitionSet;
            } else {
                transition = staggered;
            }
        }

        return transition;
    }

    /**
     * A 100x50 view at screen position (20, 300) gives the rectangle left 20, top 300, right 120,
     * bottom 350.
     */
    static Rect getViewRectOnScreen(View view) {
        Rect screenRect = new Rect();
        int[] screenPos = new int[2];
        view.getLocationOnScreen(screenPos);
        screenRect.set(screenPos[0], screenPos[1],
                screenPos[0] + view.getWidth(),
                screenPos[1] + view.getHeight());
        return screenRect;
    }

    /**
     * Depth-first, skipping invisible views together with their subtrees. A visible transition
     * group is added whole, without its children, and other visible groups are searched for
     * children; a visible group with no children adds nothing.
     */
    static void collectVisibleTargets(ArrayList views, View v) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                if (vg.isTransitionGroup()) {
                    views.add(vg);
                } else {
                    final int count = vg.getChildCount();
                    for (int i = 0; i < count; i++) {
                        collectVisibleTargets(views, vg.getChildAt(i));
                    }
                }
            } else {
                views.add(v);
            }
        }
    }

    /**
     * Unlike collectVisibleTargets, a named ViewGroup is added and its children are still visited;
     * a later view with the same name overwrites an earlier one in the map.
     */
    public static void collectTransitionNames(Map namedViews, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = view.getTransitionName();
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                final int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    collectTransitionNames(namedViews, viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Only a non-null overall transition registers a HandoffPreDrawListener on the entering view,
     * which gets all the transitions, view lists and renamedViews; the handoff waits for that
     * view's next draw.
     */
    public static void scheduleHandoff(View enteringView,
                                       View hiddenEnteringView, Object enterViewsTransitionObj, ArrayList visibleEnteringViews,
                                       Object exitingViewsTransitionObj, ArrayList hiddenExitingViews,
                                       Object sharedElementTransitionObj, ArrayList twoWaySharedElements,
                                       final Object overallTransitionObj, final ArrayList onePhaseSharedElements,
                                       final Map renamedViews) {

        Transition enterViewsTransition = (Transition) enterViewsTransitionObj;
        Transition exitingViewsTransition = (Transition) exitingViewsTransitionObj;
        Transition sharedElementTransition = (Transition) sharedElementTransitionObj;
        final Transition overallTransition = (Transition) overallTransitionObj;

        if (overallTransition != null) {
            enteringView.getViewTreeObserver().addOnPreDrawListener(new HandoffPreDrawListener(enteringView,
                    enterViewsTransition, hiddenEnteringView, visibleEnteringViews,
                    exitingViewsTransition, hiddenExitingViews,
                    sharedElementTransition, twoWaySharedElements, renamedViews,
                    onePhaseSharedElements, overallTransition));
        }

    }

    public static void removeTargets(Object transitionObj, ArrayList views) {
        Transition transition = (Transition) transitionObj;
        final int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            transition.removeTarget((View) views.get(i));
        }
    }

    /**
     * Each element is cast to View, so a list holding anything else throws ClassCastException.
     */
    public static void addTargets(Object transitionObj, ArrayList views) {
        Transition transition = (Transition) transitionObj;
        final int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            transition.addTarget((View) views.get(i));
        }
    }
}
