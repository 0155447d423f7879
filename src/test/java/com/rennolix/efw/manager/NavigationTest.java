/*
 * Drives navigation on one booted MIDlet that every test here shares: key focus and fire, focus
 * events that set a status label, focus wrapping, pointer presses, the vertical centre layout,
 * text entry, label scrolling, and two private ScreenConfigLoader steps reached by reflection. The
 * boot happens once in @BeforeClass, so screen state carries over between tests. The first test
 * expects the demo intro, and the others show their screen first so they do not depend on which
 * test ran before.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActionItem;
import unnamed.Label;
import unnamed.LevelManager;
import unnamed.ScreenManager;
import unnamed.TextEntryPad;
import unnamed.Widget;
import unnamed.XmlParser;

public class NavigationTest {
    /**
     * Boots once for the whole class and waits for the demo intro, the screen the first test
     * starts from.
     */
    @BeforeClass
    public static void start() throws Exception {
        Game.boot(Game.JAD);
        Game.waitForScreen("demointro");
    }

    @Test
    public void keysMoveTheFocusAndFireOpensAScreenThatRunsItsOnShown() throws Exception {
        // On the demo intro, one DOWN moves the focus ring to play and leaves buy without it.
        Game.key(Game.DOWN);
        ActionItem play = (ActionItem) Game.widget("demointro", "play");
        assertTrue(play.isFocusRing());
        assertFalse(((ActionItem) Game.widget("demointro", "buy")).isFocusRing());
        Game.key(Game.FIRE);
        Game.waitForScreen("intro");
        // intro's on_shown ran ONESHOTSCREEN: the first run only stores its key
        assertEquals("true", EMidlet.getInstance().getSettings().getSetting("introseen"));
        // The 200 ms waits give a newly shown screen time before its widgets are read, keyed or
        // touched.
        Thread.sleep(200);
        Widget start = Game.widget("intro", "start");
        // Tapping 5 px inside the widget's top-left corner lands on it, whatever its size.
        Game.tap(start.getX() + 5, start.getY() + 5);
        Game.waitForScreen("mainmenuscreen");
    }

    @Test
    public void focusEventsRunTheirCommandsAndFocusWrapsPastALabel() throws Exception {
        ScreenManager.getInstance().showScreen("mainmenuscreen");
        Thread.sleep(200);
        Label status = (Label) Game.widget("mainmenuscreen", "status");
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "play")).isFocusRing());
        // Focus events set the status label's raw text: moving off play gives menu_hint, and
        // coming back gives hint_play.
        Game.key(Game.DOWN);
        assertEquals("menu_hint", status.getRawText());
        Game.key(Game.UP);
        assertEquals("hint_play", status.getRawText());
        // the status label above play refuses the focus, so up wraps round to exit
        Game.key(Game.UP);
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "exit")).isFocusRing());
        Game.key(Game.DOWN);
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "play")).isFocusRing());

        // a pressed button takes the focus, so keys go on from there
        Widget scores = Game.widget("mainmenuscreen", "scores");
        // Pressing on scores gives it the focus. The release at (5, 315) is left of x 40 and below
        // the last button, which ends at 264 + 22 = 286, so it misses every button. DOWN then goes
        // on from scores to submit, not to options.
        Game.display().pointerPressed(scores.getX() + 5, scores.getY() + 5);
        Game.display().pointerReleased(5, 315);
        Game.key(Game.DOWN);
        assertTrue(((ActionItem) Game.widget("mainmenuscreen", "submit")).isFocusRing());
        assertFalse(((ActionItem) Game.widget("mainmenuscreen", "options")).isFocusRing());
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
        // The name box has the focus on arrival and the first FIRE selects it. The test then
        // expects FIRE, RIGHT, FIRE to enter A, move on, and enter B.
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
        // The help label takes the focus, and once FIRE selects it, it handles DOWN itself.
        Label help = (Label) Game.widget("help", "helptext");
        assertTrue(help.isFocusRing());
        Game.key(Game.FIRE);
        assertTrue(help.isSelected());
        // each step down scrolls a line while lines are left; then the label lets go
        for (int i = 0; i < 20 && help.isSelected(); i++) {
            Game.key(Game.DOWN);
        }
        assertFalse(help.isSelected());

        // a line down and up by key, then the automatic scroll round to the start, puts the text back
        Label label = new Label("long", "help_text");
        // The wordY array is cloned so that later changes to the label's own array cannot alter
        // the copy kept for the final comparison.
        label.setSize(60, 40);
        label.setScrollOffset(2);
        int[] start = ((int[]) Game.field(label, "wordY")).clone();
        label.handleKey(222);
        label.handleKey(221);
        // scrollStep is private, so it is reached by reflection. The first call is made outside
        // the loop so the scroll moves before pixelOffset is tested; if the offset were still 0,
        // the loop would stop at once.
        Method step = Label.class.getDeclaredMethod("scrollStep", boolean.class);
        step.setAccessible(true);
        step.invoke(label, Boolean.TRUE);
        // Up to 1000 steps are allowed for the automatic scroll to come round to offset 0. After
        // that, wordY must match the copy taken at the start.
        for (int i = 0; i < 1000 && ((Integer) Game.field(label, "pixelOffset")).intValue() != 0; i++) {
            step.invoke(label, Boolean.TRUE);
        }
        assertArrayEquals(start, (int[]) Game.field(label, "wordY"));
    }

    @Test
    public void anImageViewNamesItsImageUnderAnyAttributeAndLevelsNeedNoPauseImages() throws Exception {
        ScreenConfigLoader loader = new ScreenConfigLoader();
        XmlParser parser = new XmlParser();
        parser.setInput(new StringReader("<imageview name=\"pic\" src=\"/res/vk.png\"><properties><x>5</x></properties>"
                + "<imageview_properties></imageview_properties></imageview>"));
        // The parser is advanced once before the private loadImageView is given it. The image path
        // is given here under src and must end up in the view's imageId field.
        parser.next();
        Method read = ScreenConfigLoader.class.getDeclaredMethod("loadImageView", XmlParser.class);
        read.setAccessible(true);
        assertEquals("/res/vk.png", Game.field(read.invoke(loader, parser), "imageId"));

        // gameXmlPath is set by reflection so loadLevels reads /res/game.xml. The scenes vector
        // may already hold levels from the boot, so only its growth by two is checked.
        java.lang.reflect.Field path = ScreenConfigLoader.class.getDeclaredField("gameXmlPath");
        path.setAccessible(true);
        path.set(loader, "/res/game.xml");
        Vector levels = (Vector) Game.field(LevelManager.getInstance(), "scenes");
        int before = levels.size();
        loader.loadLevels();
        assertEquals(before + 2, levels.size());
    }
}
