/*
 * Defers a refresh of the controller's tracker until run, reading the tracker field only then.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
	RefreshRunnable(TrackingController controller) {
		this.controller = controller;
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.refresh();
	}
}
