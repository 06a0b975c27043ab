package unnamed;

/**
 * Runnable that starts the controller's tracker when run, reading the field at run time.
 */
final class StartRunnable implements Runnable {
	private StartRunnable(TrackingController controller) {
		this.controller = controller;
	}

	StartRunnable(TrackingController controller, byte unused) {
		this(controller);
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.start();
	}
}
