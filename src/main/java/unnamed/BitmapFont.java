package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Bitmap font: a single image plus a table mapping each character to its rectangle within that
 * image.
 */
public class BitmapFont {
    /**
     * Glyph regions (x, y, width, height) keyed by character
     */
    private Hashtable glyphs;
    
    /**
     * Font name
     */
    private String name;

    /**
     * Path of glyph resource
     */
    private String resourcePath;
    
    /**
     * Path of image resource
     */
    private String imagePath;

    /**
     * Constructor to create a BMF object
     * @param name
     * @param imagePath
     * @param resourcePath
     */
    public BitmapFont(String name, String imagePath, String resourcePath) {
        this.glyphs = new Hashtable();
        this.name = name;
        this.imagePath = imagePath;
        this.resourcePath = resourcePath;
        loadGlyphs();
    }

    /**
     * Loads the BMF metrics into a glyph table which represents
     * the location and size of each character in the image file
     */
    private void loadGlyphs() { 
        InputStream in;
        InputStreamReader reader;
        StringBuffer sb = new StringBuffer();
        int b;
        try {
            in = getClass().getResourceAsStream(resourcePath);
            reader = new InputStreamReader(in,"UTF-8");
            while ((b = reader.read()) != -1)
                sb.append((char) b);
            in.close();
            reader.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String text = sb.toString();
        // Appending a newline makes the last line end like the others, so the loop also processes
        // it.
        text = text.trim().concat("\n");
        while(text.indexOf('\n') != -1) {
            int k = text.indexOf('\n');
            String data = text.substring(0, k);
            // Each line has the form key|x|y|width|height|. The height needs a trailing '|', or
            // indexOf returns -1 and substring throws.
            int l = data.indexOf('|');
            String key = data.substring(0, l);
            data = data.substring(l + 1);
            int px = Integer.parseInt(data.substring(0, data.indexOf('|')));

            data = data.substring(data.indexOf('|') + 1);
            int py = Integer.parseInt(data.substring(0, data.indexOf('|')));

            data = data.substring(data.indexOf('|') + 1);
            int width = Integer.parseInt(data.substring(0, data.indexOf('|')));
            data = data.substring(data.indexOf('|') + 1);
            int height = Integer.parseInt(data.substring(0, data.indexOf('|')));
            text = text.substring(k + 1);

            if(key.length() > 1) {
                key = unescape(key);
            }

            int[] info = new int[]{ px, py, width, height };

            // A duplicate key replaces the earlier glyph.
            glyphs.put(key, info);
        }
    }

    /**
     * Get glyph table
     * @return glyph table
     */
    public final Hashtable getGlyphs() {
        return this.glyphs;
    }

    /**
     * Get source image path
     * @return image path
     */
    public final String getImagePath() {
        return imagePath;
    }

    /**
     * Get name
     * @return name
     */
    public final String getName() {
        return name;
    }
    
    /**
     * Replace escape sequences, indicated by a starting '\', with their characters.
     */
    private static String unescape(String s) {
        int len = s.length();
        StringBuffer sb = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char c = s.charAt(i++);
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    int val = 0;
                    for (int k = 0; k < 4; k++) {
                        char a = s.charAt(i++);
                        switch (a) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            val = (val << 4) + (a - '0');
                            break;
                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            val = (val << 4) + 10 + (a - 'a');
                            break;
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            val = (val << 4) + 10 + (a - 'A');
                            break;
                        default:
                            // A non-hex digit makes the whole key "?", which then overrides the
                            // "?" glyph.
                            return "?";
                        }
                    }
                    sb.append((char)val);
                } else {
                    if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'n') c = '\n';
                    else if (c == 'f') c = '\f';
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private BitmapFont() {}
    
    /**
     * Linear interpolation of two RGB colors: the first color gets the weight
     * strength / max, the second color the rest
     * @param stronger
     * @param weaker
     * @param strength
     * @param max
     */
    public static int blendColor(int stronger, int weaker, int strength, int max) {
        //Blend each color component separately
        return((((((((stronger >> 16) & 0xFF) * (strength) + ((weaker >> 16) & 0xFF) *
            (max - strength))) / (max)) << 16) |
            (((((stronger >> 8) & 0xFF) * (strength) + ((weaker >> 8) & 0xFF) *
                (max - strength))) / (max) << 8) |
                ((((stronger) & 0xFF) * (strength) + (weaker & 0xFF) * (max - strength))) / (max)));
    }
}
