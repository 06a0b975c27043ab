package unnamed;

/**
 * Runnable that asks the controller's tracker to refresh when run.
 */
final class RefreshRunnable implements Runnable {
	private RefreshRunnable(TrackingController controller) {
		this.controller = controller;
	}

	RefreshRunnable(TrackingController controller, byte unused) {
		this(controller);
	}

	final TrackingController controller;

	public final void run() {
		controller.tracker.refresh();
	}
}
