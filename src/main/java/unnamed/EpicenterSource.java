package unnamed;

import android.view.View;

/** Holds the view whose screen rectangle is a transition's epicenter, once it is known. */
final class EpicenterSource {
    /**
     * This is null until set, and SourceEpicenterCallback returns no epicenter until then.
     */
    View epicenter;
}
