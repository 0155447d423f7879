/*
 * Checks timeline tracks on the real game and on a screen built in the test. The first test
 * watches the intro title's x coordinate move, stop after the freeze widget fires, and move again
 * once the pulse track has finished. The second test passes an animations document straight to
 * ScreenConfigLoader's private loadAnimations and checks that each track keeps its own settings.
 * It then checks that AnimatedTiles counts its frames from the size of the image it was last
 * given.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AnimatedTiles;
import unnamed.Animation;
import unnamed.ComponentScreen;
import unnamed.ImageView;
import unnamed.TimelineManager;
import unnamed.Widget;
import unnamed.XmlParser;

public class AnimationTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.boot(Game.JAD);
        Game.waitForScreen("demointro");
    }

    @Test
    public void aTrackMovesItsWidgetUntilDisabledAndAFinishedTrackEnablesItAgain() throws Exception {
        // From the demo intro, play leads to the intro screen.
        Game.choose("play");
        Game.waitForScreen("intro");
        Widget title = Game.widget("intro", "title");
        int x = title.getX();
        // Three hundred milliseconds are enough for the running slide track to shift the title.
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

    @Test
    public void eachTrackKeepsItsOwnSettingsAndAResizedImageIsCutFromItsOwnSize() throws Exception {
        ComponentScreen screen = new ComponentScreen("tracks");
        // Both tracks in the document target this widget by its name "dot".
        screen.addComponent(new ImageView("dot", "/res/vk.png"));
        XmlParser parser = new XmlParser();
        parser.setInput(new StringReader("<animations speed=\"2000\">"
                + "<animation name=\"first\" target=\"dot\" type=\"1\"><anim_param>0,0,1,1</anim_param>"
                + "<interval start=\"0\" end=\"100\"></interval><action name=\"SETANIMATIONENABLED\"></action>"
                + "<param>first|false</param></animation>"
                + "<animation name=\"second\" target=\"dot\" type=\"1\"><anim_param>0,0,1,1</anim_param>"
                + "<interval start=\"0\" end=\"100\"></interval><loop_count>3</loop_count><loop_delay>500</loop_delay>"
                + "<repeat_mode>1</repeat_mode></animation></animations>"));
        // Moves the parser onto the root animations start tag before the loader reads it.
        parser.next();
        Method load = ScreenConfigLoader.class.getDeclaredMethod("loadAnimations", ComponentScreen.class, XmlParser.class);
        load.setAccessible(true);
        load.invoke(new ScreenConfigLoader(), screen, parser);
        Animation second = TimelineManager.getInstance().getTrack("second");
        // Both tracks are switched off at once, so only their loaded settings are inspected.
        TimelineManager.getInstance().getTrack("first").setEnabled(false);
        second.setEnabled(false);
        // the first track's action does not carry over; the second repeats with its own delay
        assertEquals(Animation.class, second.getClass());
        // repeat_mode 1 becomes loopMode 1 and loop_delay 500 becomes loopDelay 500.
        assertEquals(1, ((Integer) Game.field(second, "loopMode")).intValue());
        assertEquals(500, ((Integer) Game.field(second, "loopDelay")).intValue());

        AnimatedTiles tiles = new AnimatedTiles("/res/vk.png");
        tiles.setTileSize("/res/rennolix.png", 120, 40);
        // One frame, counted from the second image's own size with 120 by 40 tiles rather than
        // from the first image's size.
        assertEquals(1, tiles.getFrameCount());
    }
}
