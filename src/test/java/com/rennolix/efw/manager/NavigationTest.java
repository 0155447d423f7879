package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActionItem;
import unnamed.Label;
import unnamed.ScreenManager;
import unnamed.TextEntryPad;
import unnamed.Widget;

public class NavigationTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.boot(Game.JAD);
        Game.waitForScreen("demointro");
    }

    @Test
    public void keysMoveTheFocusAndFireOpensAScreenThatRunsItsOnShown() throws Exception {
        Game.key(Game.DOWN);
        ActionItem play = (ActionItem) Game.widget("demointro", "play");
        assertTrue(play.isFocusRing());
        assertFalse(((ActionItem) Game.widget("demointro", "buy")).isFocusRing());
        Game.key(Game.FIRE);
        Game.waitForScreen("intro");
        // intro's on_shown ran ONESHOTSCREEN: the first run only stores its key
        assertEquals("true", EMidlet.getInstance().getSettings().getSetting("introseen"));
        Thread.sleep(200);
        Widget start = Game.widget("intro", "start");
        Game.tap(start.getX() + 5, start.getY() + 5);
        Game.waitForScreen("mainmenuscreen");
    }

    @Test
    public void focusEventsRunTheirCommandsAndFocusWrapsPastALabel() throws Exception {
        ScreenManager.getInstance().showScreen("mainmenuscreen");
        Thread.sleep(200);
        Label status = (Label) Game.widget("mainmenuscreen", "status");
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "play")).isFocusRing());
        Game.key(Game.DOWN);
        assertEquals("menu_hint", status.getRawText());
        Game.key(Game.UP);
        assertEquals("hint_play", status.getRawText());
        // the status label above play refuses the focus, so up wraps round to exit
        Game.key(Game.UP);
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "exit")).isFocusRing());
        Game.key(Game.DOWN);
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "play")).isFocusRing());
    }

    @Test
    public void verticalCenterLayoutStacksButtonsWithEvenGaps() throws Exception {
        ScreenManager.getInstance().showScreen("mainmenuscreen");
        Thread.sleep(200);
        // nine 22 px buttons in a 250 px band from y 40 leave 52 px: gaps of 6, centred in x
        assertEquals(40, Game.widget("mainmenuscreen", "play").getX());
        assertEquals(40, Game.widget("mainmenuscreen", "play").getY());
        assertEquals(68, Game.widget("mainmenuscreen", "options").getY());
        assertEquals(40 + 8 * 28, Game.widget("mainmenuscreen", "exit").getY());
    }

    @Test
    public void aSelectedTextBoxTakesLettersAndASelectedLongLabelScrolls() throws Exception {
        Game.run("CHANGESCREENTO", "submitscreen");
        Thread.sleep(200);
        TextEntryPad name = (TextEntryPad) Game.widget("submitscreen", "name");
        assertTrue(name.isFocusRing());
        Game.key(Game.FIRE);
        assertTrue(name.isSelected());
        Game.key(Game.FIRE);
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        assertEquals("AB", name.getText());

        Game.run("CHANGESCREENTO", "help");
        Thread.sleep(200);
        Label help = (Label) Game.widget("help", "helptext");
        assertTrue(help.isFocusRing());
        Game.key(Game.FIRE);
        assertTrue(help.isSelected());
        // each step down scrolls a line while lines are left; then the label lets go
        for (int i = 0; i < 20 && help.isSelected(); i++) {
            Game.key(Game.DOWN);
        }
        assertFalse(help.isSelected());
    }
}
