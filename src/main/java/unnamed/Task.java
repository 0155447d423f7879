package unnamed;

/**
 * A piece of work run once something it waits for is done, such as a finished image load.
 */
public interface Task {
    /**
     * Takes no arguments, so any data the work needs must be held by the task itself.
     */
    void execute();
}
