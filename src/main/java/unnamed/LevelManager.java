/*
 * Keeps the game's scenes as an ordered list of LevelSession objects, one of which is current, and
 * switches between them. goTo releases the image and sound caches and sets state to 1 to mark
 * loading. It then puts a SceneTransition in front of the image cache's previous listener and asks
 * the new scene to load its assets. Score totals and reset walk every scene in list order.
 */
package unnamed;

import java.util.Vector;

public final class LevelManager {
    private static final LevelManager INSTANCE = new LevelManager();
    private Vector scenes;
    private int currentIndex;
    /**
     * 0 while the current level is ready, 1 while it loads
     */
    int state;

    public static LevelManager getInstance() {
        return INSTANCE;
    }

    private LevelManager() {
        this.scenes = new Vector();
    }

    public final int getTotalScore() {
        int totalScore = 0;

        for(int sceneIndex = 0; sceneIndex < this.scenes.size(); ++sceneIndex) {
            totalScore += ((LevelSession)this.scenes.elementAt(sceneIndex)).getScore();
        }

        return totalScore;
    }

    /**
     * Sums each scene's loadBestScore result, so every call asks each scene again rather than
     * using a cached total.
     */
    public final int getTotalBestScore() {
        int totalBestScore = 0;

        for(int sceneIndex = 0; sceneIndex < this.scenes.size(); ++sceneIndex) {
            totalBestScore += ((LevelSession)this.scenes.elementAt(sceneIndex)).loadBestScore();
        }

        return totalBestScore;
    }

    public final int getState() {
        return this.state;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Moves on unless the last scene is current; returns the current index plus one after any move.
     */
    public final int next() {
        // Example with three scenes: from index 0 it moves to 1 and returns 2; from index 2 it
        // stays and returns 3.
        if(this.currentIndex + 1 < this.scenes.size()) {
            this.goTo(this.currentIndex + 1, false);
        }

        return this.currentIndex + 1;
    }

    public final LevelSession getScene(int index) {
        return (LevelSession)this.scenes.elementAt(index);
    }

    /**
     * The caches are cleared only when scenes exist. The target index must be a valid position in
     * the list, and the previous image-cache listener is handed to the transition rather than
     * dropped.
     */
    public final void goTo(int sceneIndex, boolean isBack) {
        if(!this.scenes.isEmpty()) {
            this.scenes.elementAt(this.currentIndex);
            ImageCache.getInstance().clear();
            SoundCache.getInstance().release();
        }

        this.currentIndex = sceneIndex;
        this.state = 1;
        Task previousListener = ImageCache.getInstance().getListener();
        SceneTransition transition = new SceneTransition(this, isBack, sceneIndex, previousListener);
        ImageCache.getInstance().setListener(transition);
        ((LevelSession)this.scenes.elementAt(this.currentIndex)).loadAssets();
    }

    public final void addScene(LevelSession sceneInfo) {
        this.scenes.addElement(sceneInfo);
    }

    public final void reset() {
        int i;
        LevelSession scene;
        // Every scene's score, best score and level status go to 0 before any scene saves, so all
        // the saves record the cleared values.
        for(i = 0; i < this.scenes.size(); ++i) {
            scene = (LevelSession)this.scenes.elementAt(i);
            scene.setScore(0);
            scene.resetBestScore(0);
            scene.resetLevelStatus(0);
        }

        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for(i = 0; i < this.scenes.size(); ++i) {
            LevelSession currentScene = (LevelSession)this.scenes.elementAt(i);
            currentScene.saveProgress();
        }

        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
