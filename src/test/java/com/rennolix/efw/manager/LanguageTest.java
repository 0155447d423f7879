/*
 * Checks that switching the language on the options screen changes texts on other screens at once
 * and stores the language file path under lang in the game's record store. It then checks that a
 * restart reads the same language back. Game.bootOverFiles returns a home, which Game.restart uses
 * to start again and report what the new run saw.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

import unnamed.ChoiceItem;
import unnamed.RecordStore;

public class LanguageTest {
    @Test
    public void changingTheLanguageRefreshesEveryTextAndIsAppliedAtTheNextStart() throws Exception {
        String home = Game.bootOverFiles();
        Game.run("CHANGESCREENTO", "options");
        Game.waitForScreen("options");
        Game.choose("language");
        assertEquals("Играть", Game.text(Game.widget("mainmenuscreen", "play")));
        assertEquals("Язык Русский", Game.text(Game.widget("options", "language")));
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        assertEquals("/res/lang_ru.txt", RecordStore.getInstance().read("lang").getValue());
        RecordStore.getInstance().close();

        // The index is set to 0 by hand without choosing it. Showing the options screen again is
        // expected to put back index 1, the entry for the current language.
        ChoiceItem language = (ChoiceItem) Game.widget("options", "language");
        language.setIndex(0);
        Game.run("CHANGESCREENTO", "options");
        assertEquals(1, language.getIndex());

        Hashtable facts = Game.restart(home, "lang");
        assertEquals("/res/lang_ru.txt", facts.get("language"));
        assertEquals("Играть", facts.get("text"));
        assertEquals("Язык Русский", facts.get("options"));
    }
}
