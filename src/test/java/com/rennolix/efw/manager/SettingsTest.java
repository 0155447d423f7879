/*
 * Covers settings in two ways. Through screens, option commands add, forget and restore a setting,
 * and a round keeps settings in memory until leaving the MIDlet writes them, which a restart
 * confirms. Directly, RecordStore replaces records by key, and SettingsStore's useMemory switches
 * between the record store and a separate in-memory set.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

import unnamed.ChoiceItem;
import unnamed.Record;
import unnamed.RecordStore;

public class SettingsTest {
    @Test
    public void optionSettingsAreAddedRemovedReadBackAndSurviveARestart() throws Exception {
        String home = Game.bootOverFiles();
        Game.run("CHANGESCREENTO", "options");
        Game.waitForScreen("options");
        ChoiceItem difficulty = (ChoiceItem) Game.widget("options", "difficulty");
        Game.choose("difficulty");
        // The first choice stores index 1, and forget removes it. Choosing again moves to 2; index
        // 0 is then set by hand, and restore brings the choice back to 2 from the setting.
        assertEquals("1", EMidlet.getInstance().getSettings().getSetting("difficulty"));
        Game.choose("forget");
        assertNull(EMidlet.getInstance().getSettings().getSetting("difficulty"));
        Game.choose("difficulty");
        difficulty.setIndex(0);
        Game.choose("restore");
        assertEquals(2, difficulty.getIndex());

        // a round keeps settings in memory; leaving the MIDlet writes them
        Game.run("START", null);
        Game.waitForRound();
        Game.run("ADDSETTING", "lastplayed|today");
        // The record store has no lastplayed yet, because during a round the setting is held in
        // memory.
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        assertNull(RecordStore.getInstance().read("lastplayed"));
        RecordStore.getInstance().close();
        Game.loseRound();
        Game.choose("back");
        // back leaves the end screen for the main menu, and exit ends the MIDlet, which is when
        // the settings are written.
        Game.choose("exit");
        Hashtable facts = Game.restart(home, "lastplayed");
        assertEquals("today", facts.get("setting"));
    }

    @Test
    public void recordsRoundTripAndTheStoreWorksInMemoryOnlyAfterStart() throws Exception {
        // The store needs a started MIDlet; the boot is skipped when one is already running from
        // the other test.
        if (EMidlet.getInstance() == null) {
            Game.boot(Game.JAD);
        }
        RecordStore store = RecordStore.getInstance();
        store.open("test");
        store.write(new Record("key", "first"));
        // Writing the same key twice keeps one record with the later value, and the empty value
        // still counts as a record, so two remain.
        store.write(new Record("key", "second value"));
        store.write(new Record("other", ""));
        assertEquals("second value", store.read("key").getValue());
        assertEquals(2, store.getRecords().length);
        store.remove("key");
        assertNull(store.read("key"));
        store.close();

        // While useMemory is false the store reads and writes the record store; while it is true
        // it uses an in-memory set. Neither side sees the other's entries.
        SettingsStore settings = new SettingsStore();
        settings.setSetting(new Record("direct", "1"));
        settings.useMemory = true;
        settings.setSetting(new Record("buffered", "2"));
        assertEquals("2", settings.getSetting("buffered"));
        assertNull(settings.getSetting("direct"));
        settings.useMemory = false;
        assertEquals("1", settings.getSetting("direct"));
        assertNull(settings.getSetting("buffered"));
    }
}
