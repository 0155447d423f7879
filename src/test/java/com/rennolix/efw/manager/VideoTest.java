/*
 * Checks that when the host has no video, choosing video passes through introvideo straight back
 * to the main menu, leaving introvideo as the previous screen.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ScreenManager;

public class VideoTest {
    @Test
    public void withoutVideoInTheHostTheVideoScreenCompletesAtOnceAndRunsItsActions() throws Exception {
        Game.boot(Game.JAD);
        Game.run("CHANGESCREENTO", "mainmenuscreen");
        Game.choose("video");
        Game.waitForScreen("mainmenuscreen");
        assertEquals("introvideo", ScreenManager.getInstance().getPreviousScreenName());
    }
}
