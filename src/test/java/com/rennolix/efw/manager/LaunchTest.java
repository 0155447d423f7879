package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ComponentScreen;
import unnamed.ScreenManager;

public class LaunchTest {
    @Test
    public void startShowsTheDemoIntroAfterLoadingTheMenu() throws Exception {
        EMidlet midlet = Game.boot(Game.JAD);
        ComponentScreen loading = (ComponentScreen) Game.screen("loadingscreen");
        assertNotNull(loading.getComponent("loading_bar"));
        Game.waitForScreen("demointro");
        assertEquals(0, ((ComponentScreen) Game.screen("demointro")).getComponentCount() - 4);
        assertNotNull(Game.screen("mainmenuscreen"));
        assertEquals("7", String.valueOf(midlet.gameId));
        assertEquals("JB7", midlet.getGameRecName());
        assertTrue(!midlet.gameCanvas.inputLocked);
        assertEquals("demointro", ScreenManager.getInstance().getCurrentScreenId());
    }
}
