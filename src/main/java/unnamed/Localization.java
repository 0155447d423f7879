package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts by key from a language file of "key=value" lines (UTF-8). The file is the one named by
 * language, or the default one while no language is set; it is read on first use.
 */
public final class Localization {
    public static String language;
    public static String defaultPath;
    private static String languageName;
    private static Hashtable texts;

    private Localization() {
    }

    public static void load() {
        Hashtable table = new Hashtable();
        // A set language path takes precedence over the default.
        String path = language != null ? language : defaultPath;
        try {
            InputStream in = Localization.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                // End of file also flushes the line, so a last line without a newline is kept.
                if (c == '\n' || c == -1) {
                    String entry = line.toString();
                    int split = entry.indexOf('=');
                    // Splits at the first '=', so values may contain '='. A line with no '=' or an
                    // empty key is skipped.
                    if (split > 0) {
                        String text = entry.substring(split + 1);
                        // Keys are trimmed; values are kept as written except for a trailing \r
                        // from CRLF files.
                        table.put(entry.substring(0, split).trim(), text.endsWith("\r") ? text.substring(0, text.length() - 1) : text);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (Exception e) {
            System.out.println("Language file not read: " + path);
        }
        // A failed read still stores what was parsed so far, so get does not retry.
        texts = table;
    }

    public static void reload() {
        texts = null;
        load();
    }

    /** Returns the text for the key, or "???" when the language has no such key. */
    public static String get(String key) {
        if (texts == null) {
            load();
        }
        String text = key == null ? null : (String) texts.get(key);
        return text == null ? "???" : text;
    }

    public static String getLanguageName() {
        return languageName;
    }

    public static void setLanguageName(String name) {
        languageName = name;
    }
}
