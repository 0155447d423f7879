/*
 * Plays one round through pausing: the right soft key pauses and shows the pause menu, and the
 * menu's entries are judged by how the hero's position and the level index change. It also pauses
 * from the host side, through MIDletBridge pauseApp and startApp and the canvas's hideNotify and
 * showNotify. In those cases it expects the same canvas, both levels, and the round waiting in the
 * pause menu. A new object under Animation.get("hero") marks a level that was built again.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Animation;
import unnamed.GameLevel;
import unnamed.Label;
import unnamed.LevelManager;
import unnamed.PoseState;
import unnamed.ScreenManager;
import unnamed.Widget;

public class PauseTest {
    /**
     * Presses the right soft key and waits until the MIDlet reports paused and the pause menu is
     * current. Each pause menu choice below goes through this.
     */
    static void pause() throws InterruptedException {
        Game.key(Game.RIGHT_SOFT);
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                return EMidlet.getInstance().isGamePaused()
                        && "pausemenuscreen".equals(ScreenManager.getInstance().getCurrentScreenId());
            }
        });
    }

    @Test
    public void theRightSoftKeyPausesAndThePauseMenuResumesRestartsOrLeaves() throws Exception {
        Game.boot(Game.JAD);
        Game.startRound();
        PoseState hero = (PoseState) Animation.get("hero");
        pause();
        // The hero's y shows whether the round is running: it stays unchanged over 300 ms while
        // paused and changes after resume.
        int y = hero.getY();
        Thread.sleep(300);
        assertEquals(y, hero.getY());
        Game.choose("resume");
        Game.waitForRound();
        assertTrue(hero.getY() != y);

        // the host pausing and resuming the MIDlet keeps its one canvas and levels; the round waits in the pause menu
        DisplayState canvas = EMidlet.getInstance().gameCanvas;
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(canvas, EMidlet.getInstance().gameCanvas);
        assertEquals(2, ((Vector) Game.field(LevelManager.getInstance(), "scenes")).size());
        assertEquals("pausemenuscreen", ScreenManager.getInstance().getCurrentScreenId());
        Game.choose("resume");
        Game.waitForRound();

        EMidlet.getInstance().gameCanvas.hideNotify();
        assertTrue(EMidlet.getInstance().isGamePaused());
        EMidlet.getInstance().gameCanvas.showNotify();
        assertTrue(EMidlet.getInstance().isGamePaused());
        assertEquals("pausemenuscreen", ScreenManager.getInstance().getCurrentScreenId());

        // nextlevel moves from index 0 to 1 and builds the level again, so the hero is a new
        // object.
        Game.choose("nextlevel");
        Game.waitForRound();
        assertEquals(1, LevelManager.getInstance().getCurrentIndex());
        assertNotSame(hero, Animation.get("hero"));
        // the current level's progress is its own; on the last level there is no next one
        GameLevel.getInstance().save();
        // Saving stores the progress of the level at index 1 under LevelStatus2, here 0.
        assertEquals("0", EMidlet.getInstance().getSettings().getSetting("LevelStatus2"));
        pause();
        // On the last of the two levels, nextlevel changes nothing, so after 300 ms the index is
        // still 1.
        Game.choose("nextlevel");
        Thread.sleep(300);
        assertEquals(1, LevelManager.getInstance().getCurrentIndex());
        Game.choose("firstlevel");
        Game.waitForRound();
        assertEquals(0, LevelManager.getInstance().getCurrentIndex());
        // a tap on a pause menu button runs it once
        pause();
        Widget next = Game.widget("pausemenuscreen", "nextlevel");
        // A single run takes the index from 0 to 1, and the hero moves again afterwards.
        Game.tap(next.getX() + 5, next.getY() + 5);
        Game.waitForRound();
        assertEquals(1, LevelManager.getInstance().getCurrentIndex());
        hero = (PoseState) Animation.get("hero");
        y = hero.getY();
        Thread.sleep(300);
        assertTrue(hero.getY() != y);
        // The hero is fetched again just before each restart, so assertNotSame compares against
        // the running level's object.
        hero = (PoseState) Animation.get("hero");
        pause();
        Game.choose("restartlevel");
        Game.waitForRound();
        assertNotSame(hero, Animation.get("hero"));
        hero = (PoseState) Animation.get("hero");
        pause();
        Game.choose("restartgame");
        Game.waitForRound();
        assertNotSame(hero, Animation.get("hero"));

        pause();
        Game.choose("menu");
        Game.waitForScreen("mainmenuscreen");
        // Leaving through menu shows the main menu and leaves the canvas state at 0.
        assertEquals(0, EMidlet.getInstance().gameCanvas.state);
        // the pause menu's on_close ran when it was left
        assertEquals("welcome_back", ((Label) Game.widget("mainmenuscreen", "status")).getRawText());
    }
}
