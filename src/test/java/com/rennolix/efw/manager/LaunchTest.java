/*
 * Boots the MIDlet and checks the state right after start: the loading screen with its bar and the
 * main menu are both loaded, the record store name is JB7, the demo intro is current and input is
 * not locked.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.ComponentScreen;
import unnamed.ScreenManager;

public class LaunchTest {
    @Test
    public void startLoadsTheMenuBehindTheLoadingBarAndShowsTheDemoIntro() throws Exception {
        EMidlet midlet = Game.boot(Game.JAD);
        assertNotNull(((ComponentScreen) Game.screen("loadingscreen")).getComponent("loading_bar"));
        assertNotNull(Game.screen("mainmenuscreen"));
        assertEquals("JB7", midlet.getGameRecName());
        assertEquals("demointro", ScreenManager.getInstance().getCurrentScreenId());
        assertFalse(midlet.gameCanvas.inputLocked);
    }
}
