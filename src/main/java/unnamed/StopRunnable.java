package unnamed;

/**
 * Runnable that stops the controller's tracker when run.
 */
final class StopRunnable implements Runnable {
	private StopRunnable(TrackingController controller) {
		this.controller = controller;
	}

	StopRunnable(TrackingController controller, byte unused) {
		this(controller);
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.stop();
	}
}
