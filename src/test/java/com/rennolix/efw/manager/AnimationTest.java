package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Widget;

public class AnimationTest {
    @Test
    public void aTrackMovesItsWidgetUntilDisabledAndAFinishedTrackEnablesItAgain() throws Exception {
        Game.boot(Game.JAD);
        Game.waitForScreen("demointro");
        Game.choose("play");
        Game.waitForScreen("intro");
        Widget title = Game.widget("intro", "title");
        int x = title.getX();
        Thread.sleep(300);
        assertTrue(x != title.getX());

        Game.choose("freeze");
        x = title.getX();
        Thread.sleep(300);
        assertEquals(x, title.getX());

        // the pulse track ends every 2 s and its action enables the slide again
        Thread.sleep(2200);
        assertTrue(x != title.getX());
    }
}
