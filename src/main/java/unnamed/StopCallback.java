package unnamed;

/** Told once when the player stops and releases itself. */
interface StopCallback {
    /**
     * This runs after the player has released itself, so the player must not be used from here.
     */
    void onStop();
}
