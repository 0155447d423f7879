package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Writer 2: text in a system font, drawn from its top left corner.
 */
final class TextWriterC {
    private TextWriterC() {
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor, Font font) {
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static int measureWidth(String text, Font font) {
        // Width of the text in pixels in this font.
        return font.stringWidth(text);
    }

    /**
     * The font's line height, the same for any text.
     */
    static int measureHeight(Font font) {
        return font.getHeight();
    }
}
