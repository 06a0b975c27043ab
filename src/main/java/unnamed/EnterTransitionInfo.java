package unnamed;

import android.view.View;

/** Gives the entering fragment's view once it exists. */
interface EnterTransitionInfo {
    /**
     * This is null until the view exists, and EnterPreDrawListener then skips its work.
     */
    View getView();
}
