/*
 * Action that calls onFinished(0) on the VideoScreen it wraps.
 */
package unnamed;

final class ScreenAction implements Action {

    private final VideoScreen screen;

    ScreenAction(VideoScreen s) {
        screen = s;
    }

    public final void execute() {
        screen.onFinished(0);
    }
}
