package unnamed;

/** Told by the ring stream watcher when playback should stop. */
interface PlayerCallback {
    /**
     * The request carries no reason, so every cause of stopping is handled alike.
     */
    void onStopRequested();
}
