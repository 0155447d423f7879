package unnamed;

import com.rennolix.efw.manager.EMidlet;

/**
 * LevelManager.goTo's image listener: once the level's images are in, it builds the round on the
 * user canvas, marks the level ready and hands on to the listener it replaced.
 */
final class SceneTransition implements Task {
    private final LevelManager levels;
    private final Task next;

    SceneTransition(LevelManager levels, boolean isBack, int sceneIndex, Task next) {
        this.levels = levels;
        this.next = next;
    }

    public final void execute() {
        EMidlet.getInstance().getUserCanvas().onLayout(0);
        // The level is marked ready only after onLayout has built the round.
        levels.state = 0;
        // The replaced listener is put back before it runs, so image loads it starts report to it
        // and not here.
        ImageCache.getInstance().setListener(next);
        if (next != null) {
            next.execute();
        }
    }
}
