/*
 * Defers stopping the controller's tracker until run, reading the tracker field only then.
 */
package unnamed;

final class StopRunnable implements Runnable {
	StopRunnable(TrackingController controller) {
		this.controller = controller;
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.stop();
	}
}
