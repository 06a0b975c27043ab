package unnamed;

import com.melvitor.voicecallerid.CallerIdPlayerService;

/**
 * Stops the player when the stream watcher asks for it.
 */
public final class PlayerStopCallback implements PlayerCallback {
    final CallerIdPlayerService service;
    final LoopingRingtonePlayer player;

    PlayerStopCallback(
            CallerIdPlayerService service, LoopingRingtonePlayer player) {
        this.service = service;
        this.player = player;
    }

    /**
     * Called from the watcher thread, and stop() is idempotent, so repeated requests are harmless.
     */
    @Override
    public void onStopRequested() {
        player.stop();
    }
}
