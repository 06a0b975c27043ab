package unnamed;

/** A unit of work that TaskRunnable runs. */
interface Task {
    /**
     * It takes no input and returns nothing, so any state lives in the implementer's fields.
     */
    void execute();
}
