package unnamed;

/** Told when the player can't load the first file of a set. */
interface FailureCallback {
    /**
     * It carries no cause or file, so the implementer decides how to recover.
     */
    void onFailure();
}
