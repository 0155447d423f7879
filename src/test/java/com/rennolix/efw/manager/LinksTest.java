/*
 * Checks the more-games entry on the links screen. While moreGamesEnabled is false, choosing it
 * leaves the same MIDlet current. Once it is enabled, firing it must print the portal link with
 * partner, version and game id, and end the MIDlet.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LinksTest {
    @Test
    public void moreGamesOpensThePortalAndEndsTheMidletUnlessItIsDisabled() throws Exception {
        EMidlet midlet = Game.boot(Game.JAD);
        Game.run("CHANGESCREENTO", "links");
        Game.waitForScreen("links");
        midlet.getProperties().moreGamesEnabled = false;
        Game.choose("moregames");
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        midlet.getProperties().moreGamesEnabled = true;
        // Standard output goes to a buffer so the printed link can be searched, and the finally
        // puts the console back even if waitForEnd fails.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Game.key(Game.FIRE);
            Game.waitForEnd(midlet);
        } finally {
            System.setOut(console);
        }
        assertTrue(log.toString().indexOf("More Games: http://portal.example/game/?partner=ABC&vj=7&vg=1.0&id=7&gameid=7") >= 0);
    }
}
