/*
 * Adapts a Task to Runnable so its execute call can run later.
 */
package unnamed;

final class TaskRunnable implements Runnable {
	TaskRunnable(final Task task) {
		this.task = task;
	}

	final Task task;

	public final void run() {
		task.execute();
	}
}
