/*
 * Base service that handles start intents one at a time on a single named background thread.
 * onCreate starts the thread and binds a ServiceHandler to its looper. onStartCommand queues each
 * intent with its start id, and the handler calls onHandleIntent in arrival order. onDestroy stops
 * the looper.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class WorkerService extends Service {

	private final String threadName;
	private final boolean redeliver;
	private volatile ServiceHandler handler;
	private volatile Looper looper;

	public abstract void onHandleIntent(Intent intent, int startId);

	public WorkerService(final String threadName, final boolean redeliver) {
		this.threadName = threadName;
		this.redeliver = redeliver;
	}

	public void onCreate() {
		super.onCreate();
		final HandlerThread thread = new HandlerThread("BackgroundService[" + threadName + "]");
		thread.start();
		looper = thread.getLooper();
		handler = new ServiceHandler(this, looper);
	}

	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		final Message message = handler.obtainMessage();
		message.arg1 = startId;
		message.obj = intent;
		handler.sendMessage(message);
		// With redeliver set, the system restarts a killed service and resends the intent;
		// otherwise the service is not restarted.
		return redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	public void onDestroy() {
		looper.quit();
	}

	public IBinder onBind(final Intent intent) {
		return null;
	}
}
