/*
 * Lifecycle hooks for the game: start() builds the game screen, gives it a frame time and height
 * of 65 and installs it as the user canvas. pause(), resume() and destroy() each reload and set
 * the "space" music. destroy() also saves the level, releases the screen and closes the level.
 */
package core;

import com.rennolix.efw.manager.EMidlet;

import unnamed.AppContext;
import unnamed.GameLevel;

public class BioMidlet extends EMidlet {

    public GameScreen myCanvas;
    /**
     * GameScreen stores this as the "lastlevel" setting when a round ends in game over.
     */
    public static int lastLevelValue = 1;

    public BioMidlet() {
    }

    public void start() {
        myCanvas = new GameScreen();
        myCanvas.setFrameTime(65);
        myCanvas.setHeight(65);
        this.setUserCanvas(myCanvas);
    }

    public void pause() {
        AppContext.getInstance().setMusic(AppContext.getInstance().loadMusic("space"));
    }

    public void resume() {
        AppContext.getInstance().setMusic(AppContext.getInstance().loadMusic("space"));
    }

    public void destroy() {
        AppContext.getInstance().setMusic(AppContext.getInstance().loadMusic("space"));
        // Save runs before myCanvas.release() and close(), so level state is written while the
        // level is still open.
        GameLevel.getInstance().save();
        myCanvas.release();
        GameLevel.getInstance().close();
        myCanvas = null;
    }
}
