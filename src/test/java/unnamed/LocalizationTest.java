/*
 * Checks that Localization.get returns texts that reload read from the chosen language file, and
 * "???" for a key that file lacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest {
    @Test
    public void textsComeFromTheLanguageFileAndAnUnknownKeyIsQuestionMarks() {
        Localization.defaultPath = "/res/lang_en.txt";
        Localization.reload();
        assertEquals("Play", Localization.get("play"));
        assertEquals("Best: ", Localization.get("bestScore"));
        assertEquals("???", Localization.get("no such key"));
        // Only language changes here, yet the Russian text follows the reload.
        Localization.language = "/res/lang_ru.txt";
        Localization.reload();
        assertEquals("Играть", Localization.get("play"));
    }
}
