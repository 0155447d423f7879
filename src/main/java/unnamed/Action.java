package unnamed;

/**
 * An action run when a button is activated or a video ends.
 */
public interface Action {
    /**
     * Takes no arguments; an implementation carries whatever state it needs.
     */
    void execute();
}
