package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text glyph by glyph from a bitmap font image, placing each glyph to follow the current
 * transform reported by AppContext.
 */
final class TextRenderer {
    /**
     * Singleton instance
     */
    private static final TextRenderer s_instance = new TextRenderer();

    /**
     * Get class instance
     * @return singleton instance
     */
    public static TextRenderer getInstance() {
        return s_instance;
    }

    /**
     * paint and transform text
     * @param g
     * @param text
     * @param xPos
     * @param yPos
     * @param anchor not used
     * @param font
     */
    final void drawText(Graphics g, String text, int xPos, int yPos, int anchor, BitmapFont font) {
        // Running advance along the text direction. Only one of the two offsets grows, depending
        // on the transform.
        int xOffset = 0;
        int yOffset = 0;

        // Get the characters from the string to display.
        String[] chars = splitChars(text);
        for (int i = 0; i < chars.length; ++i) {
            int[] info;
            // A character with no glyph falls back to the "?" glyph. The font must therefore
            // define "?", or info stays null and the next index fails.
            info = (int[])font.getGlyphs().get(chars[i]);
            if(info == null)
                info = (int[])font.getGlyphs().get("?");

            int textX = xPos;
            int textY = yPos;
            // The glyph width (info[2]) is the advance for every transform, because drawRegion
            // rotates each region in place.
            switch (AppContext.getInstance().getOrientation()) {
            case Sprite.TRANS_NONE:
                textX += xOffset;
                xOffset += info[2]; 
                break;
            case Sprite.TRANS_ROT90:
                textY += yOffset;
                yOffset += info[2];
                break;
            case Sprite.TRANS_ROT180:
                xOffset += info[2];
                // Glyphs are laid out from the far end, because a 180 degree turn reverses reading
                // order. For example, with a text width of 30 and glyph widths 10, 10, 10, the
                // glyphs are drawn at x offsets 20, 10 and 0.
                textX = xPos + ( AppContext.getInstance().getTextWidth(text) - xOffset);
                break;
            case Sprite.TRANS_ROT270:
                yOffset += info[2]; 
                // Same as the 180 degree case, counting back from the text height along the y
                // axis.
                textY = yPos + ( AppContext.getInstance().getTextHeight(text) - yOffset);
                break;
            }

            // The font image is loaded into the shared cache on first use, then reused on every
            // later glyph and call.
            if(ImageCache.getInstance().get(font.getImagePath()) == null) {
                ImageCache.getInstance().load(font.getImagePath());
            }

            g.drawRegion(
                    ImageCache.getInstance().get(font.getImagePath()),
                    info[0], info[1], info[2], info[3], 
                    AppContext.getInstance().getOrientation(),
                    textX, textY,
                    0);
        } 
    }

    
    /**
     * Returns a set of substrings of the specified string containing
     * each character in the original string.
     * The original string is immutable and therefore a change to the
     * characters in the returned array will not be reflected in the
     * original string
     * @param s
     * @return one single-character string per character
     */
    private static String[] splitChars(String s) {
        // An empty string gives an empty array, so callers draw or measure nothing.
        String[] chars = new String[s.length()];
        for (int i = 0; i < s.length(); i++)
            chars[i] = s.substring(i, i + 1);
        return chars;
    }

    /**
     * This method computes the width or height of the text regions
     * @param text
     * @param font
     * @param isWidth
     * @return width or height
     */
    private int measure(String text, BitmapFont font, boolean isWidth) {
        // Width is the sum of glyph widths and height is the tallest glyph. For the 90 and 270
        // degree transforms the two axes swap.
        String[] chars = splitChars(text);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < chars.length; ++i) {
            int[] info = (int[])font.getGlyphs().get(chars[i]);
            if(info == null) 
                info = (int[])font.getGlyphs().get("?");

            // Mirrored transforms add nothing, so both measures return 0 for them.
            switch(AppContext.getInstance().getOrientation()) {
                case Sprite.TRANS_NONE:
                case Sprite.TRANS_ROT180:
                    if (isWidth)
                        maxW += info[2];
                    else if (info[3] > maxH)
                        maxH = info[3];
                    break;

                case Sprite.TRANS_ROT90:
                case Sprite.TRANS_ROT270:
                    // When rotated, the width is the tallest glyph and the height accumulates
                    // glyph widths.
                    if (isWidth && info[3] > maxW)
                        maxW = info[3]; 
                    else
                        maxH += info[2];
                    break;

                case Sprite.TRANS_MIRROR:
                case Sprite.TRANS_MIRROR_ROT180:
                    break;

                case Sprite.TRANS_MIRROR_ROT90:
                case Sprite.TRANS_MIRROR_ROT270:
                    break;

                }
        }

        if (isWidth)
            return maxW;
        else
            return maxH;
        }

    /**
     * This function obtains the width of a text region
     * @param s
     * @return width
     */
    final int measureWidth(String s, BitmapFont font) {  
        return measure(s, font, true);
    }

    /**
     * This function obtains the height of a text region
     * @param s
     * @return height
     */
    final int measureHeight(String s, BitmapFont font) {  
        return measure(s, font, false);
    }
}
