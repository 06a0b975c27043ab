/*
 * Serves as the player's stop callback; it asks the service to stop for this startId, which
 * Android honors only if no newer start has arrived.
 */
package unnamed;

import com.melvitor.voicecallerid.CallerIdPlayerService;

/**
 * Immediately stops the service.
 */
public final class ServiceStopper implements StopCallback {
    final CallerIdPlayerService service;
    final int startId;

    ServiceStopper(CallerIdPlayerService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public void onStop() {
        service.stopSelf(startId);
    }
}
