/*
 * Runs on the WorkerService background looper and unpacks each message into the intent (obj) and
 * start id (arg1) that onStartCommand stored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
	public ServiceHandler(final WorkerService service, final Looper looper) {
		super(looper);
		this.service = service;
	}

	final WorkerService service;

	public final void handleMessage(final Message message) {
		service.onHandleIntent((Intent) message.obj, message.arg1);
	}
}
