/*
 * Checks that a setting added during a round exists only in memory until exit, and that choosing
 * exit writes it to the record store, ends the MIDlet and leaves it reporting paused.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RecordStore;

public class ExitTest {
    @Test
    public void exitWritesTheSettingsHeldInMemoryAndEndsTheMidlet() throws Exception {
        EMidlet midlet = Game.boot(Game.JAD);
        Game.run("START", null);
        Game.waitForRound();
        Game.run("ADDSETTING", "lastplayed|today");
        Game.key(Game.RIGHT_SOFT);
        Game.choose("menu");
        Game.waitForScreen("mainmenuscreen");
        RecordStore.getInstance().open(midlet.getGameRecName());
        // Nothing is stored under lastplayed yet, although the running game already holds it.
        assertNull(RecordStore.getInstance().read("lastplayed"));
        RecordStore.getInstance().close();
        Game.choose("exit");
        Game.waitForEnd(midlet);
        RecordStore.getInstance().open(midlet.getGameRecName());
        // After exit the record store holds the value given to ADDSETTING.
        assertEquals("today", RecordStore.getInstance().read("lastplayed").getValue());
        RecordStore.getInstance().close();
        assertTrue(midlet.isGamePaused());
    }
}
