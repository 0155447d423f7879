/*
 * Checks the share entry on the links screen: choosing it must print the social page link with
 * game id 7 and end the MIDlet. Output is captured until the MIDlet ends and then put back.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ShareTest {
    @Test
    public void shareOpensTheSocialPageWithTheGameId() throws Exception {
        EMidlet midlet = Game.boot(Game.JAD);
        Game.run("CHANGESCREENTO", "links");
        Game.waitForScreen("links");
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Game.choose("share");
            Game.waitForEnd(midlet);
        } finally {
            System.setOut(console);
        }
        assertTrue(log.toString().indexOf("Social: http://games.example/social.jsp?s=facebook&id=7") >= 0);
    }
}
