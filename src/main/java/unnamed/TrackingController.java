package unnamed;

/**
 * Holds the tracker that StartRunnable, StopRunnable and RefreshRunnable drive.
 */
final class TrackingController {
    /**
     * The field is final and set once, so every runnable drives the same tracker.
     */
    final Lifecycle tracker;

    TrackingController(Lifecycle tracker) {
        this.tracker = tracker;
    }

    /** What the controller's tracker can be asked to do. */
    interface Lifecycle {
        void start();

        void stop();

        void refresh();
    }
}
