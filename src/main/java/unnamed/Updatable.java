/*
 * Declares a single no-argument update() hook for implementers to define.
 */
package unnamed;

public interface Updatable {
    void update();
}
