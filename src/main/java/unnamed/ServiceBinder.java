package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ServiceConnection implementation for getting and holding a service's binder. The type of binding
 * result is not specified here.
 */
public final class ServiceBinder implements ServiceConnection {
	/**
	 * Never set by this class; callers own this flag.
	 */
	public boolean connected = false;
	public final BlockingQueue binderQueue = new LinkedBlockingQueue();

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		// Each connection adds one binder, so a reconnect queues another and a consumer may block
		// on take() until one arrives.
		binderQueue.add(service);
	}

	/**
	 * Nothing is removed from the queue here, so a binder from a lost connection can still be
	 * read.
	 */
	@Override
	public final void onServiceDisconnected(final ComponentName className) {
	}
}
