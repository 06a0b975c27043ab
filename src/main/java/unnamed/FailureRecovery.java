/*
 * Runs when the first track can't be loaded. It deletes every file path in the list, restarts
 * CallReceivedService with the original intent's extras when they include "incoming_number", and
 * then stops this start of the player service.
 */
package unnamed;

import android.content.Intent;

import com.melvitor.voicecallerid.CallReceivedService;
import com.melvitor.voicecallerid.CallerIdPlayerService;

import java.io.File;
import java.util.ArrayList;

public final class FailureRecovery implements FailureCallback {
    final CallerIdPlayerService service;
    final ArrayList files;
    final Intent intent;
    final int startId;

    FailureRecovery(
            CallerIdPlayerService service,
            ArrayList files,
            Intent intent,
            int startId) {
        this.service = service;
        this.files = files;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public void onFailure() {
        for (Object wavFile : files) {
            new File((String)wavFile).delete();
        }
        if (intent.hasExtra("incoming_number")) {
            service.startService(
                    new Intent(service, CallReceivedService.class)
                            .putExtras(intent));
        } else {
            Logger.error(
                    new Exception(),
                    "Couldn't restart service after play failure");
        }
        // stopSelf with this startId ends the service only if no newer start request has arrived
        // since.
        service.stopSelf(startId);
    }
}
