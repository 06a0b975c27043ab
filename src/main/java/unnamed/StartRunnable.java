/*
 * Defers starting the controller's tracker until run, reading the tracker field only then.
 */
package unnamed;

final class StartRunnable implements Runnable {
	StartRunnable(TrackingController controller) {
		this.controller = controller;
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.start();
	}
}
