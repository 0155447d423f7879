/*
 * Holds one process-wide text setup and routes all text drawing and measuring through the chosen
 * writer. Type 0 uses TextRenderer and type 1 uses GlyphDrawer, both with the current registered
 * bitmap font, and type 2 uses TextWriterC with a small plain monospace system font. Any other
 * writer value draws nothing and measures 0. Registering the first bitmap font makes it current
 * and switches to type 0. saveState and restoreState let a caller change the writer for a while
 * and then return to the earlier setup.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private int writerType;
    private int orientation;
    private Hashtable fonts;
    private String currentFontName;
    private Font defaultFont;
    private Hashtable savedState;

    private AppContext() {
        // Starts on the system-font writer, so text can be drawn before any bitmap font is
        // registered.
        writerType = 2;
        orientation = 0;
        fonts = new Hashtable();
        savedState = new Hashtable();
        defaultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public final void drawText(Graphics g, String text, int x, int y) {
        switch(writerType) {
            case 0:
                TextRenderer.getInstance().drawText(g, text, x, y, 0, (BitmapFont) fonts.get(currentFontName));
                break;
            case 1:
                GlyphDrawer.drawGlyph(g, text, x, y, 0, (BitmapFont)fonts.get(currentFontName));
                break;
            case 2:
                TextWriterC.drawText(g, text, x, y, 0, defaultFont);
        }
    }

    public final int getTextWidth(String text) {
        int width = 0;
        switch(writerType) {
            case 0:
                width = TextRenderer.getInstance().measureWidth(text, (BitmapFont)fonts.get(currentFontName));
                break;
            case 1:
                width = GlyphDrawer.glyphWidth(text, (BitmapFont)fonts.get(currentFontName));
                break;
            case 2:
                width = TextWriterC.measureWidth(text, defaultFont);
        }

        return width;
    }

    /**
     * Writer 2 takes its height from the font alone, so the string has no effect there.
     */
    public final int getTextHeight(String text) {
        int height = 0;
        switch(writerType) {
            case 0:
                height = TextRenderer.getInstance().measureHeight(text, (BitmapFont)fonts.get(currentFontName));
                break;
            case 1:
                height = GlyphDrawer.glyphHeight(text, (BitmapFont)fonts.get(currentFontName));
                break;
            case 2:
                height = TextWriterC.measureHeight(defaultFont);
        }

        return height;
    }

    public final void setWriterType(int type) {
        writerType = type;
    }

    public final int getWriterType() {
        return writerType;
    }

    public final void setCurrentFont(BitmapFont font) {
        currentFontName = font.getName();
    }

    public final BitmapFont getCurrentFont() {
        return (BitmapFont)fonts.get(currentFontName);
    }

    public final BitmapFont findFont(String name) {
        return (BitmapFont)fonts.get(name);
    }

    /**
     * Fonts are keyed by name; a repeated name is not stored again and its image is not loaded
     * again.
     */
    public final void registerFont(BitmapFont font) {
        if(!fonts.containsKey(font.getName())) {
            ImageCache.getInstance().load(font.getImagePath());
            fonts.put(font.getName(), font);
        }

        // This check runs on every call, so while exactly one font is known, even a repeat
        // registration makes it current and sets writer 0 again; fonts registered later change
        // neither.
        if(fonts.size() == 1) {
            setCurrentFont(font);
            writerType = 0;
        }

    }

    /** The resource path of the named music, as the level's sound list holds it. */
    public final String loadMusic(String name) {
        return "/res/" + name + ".wav";
    }

    /** Plays the music unless it is playing already, so a call every frame does not restart it. */
    public final void setMusic(String music) {
        SoundCache.getInstance().play(music);
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int mode) {
        orientation = mode;
    }

    /**
     * The snapshot lives in one table and each call overwrites the earlier entries rather than
     * stacking them, so nested save and restore pairs both return to the innermost snapshot.
     */
    public final void saveState() {
        savedState.put("writerType", new Integer(writerType));
        savedState.put("orientation", new Integer(orientation));
        if (currentFontName != null)
        {
            savedState.put("currentFontName", currentFontName);
        }
    }

    public final void restoreState() {
        // Restore writer type
        Object value;
        // With no saved writer type it falls back to the constructor default of 2.
        if((value = savedState.get("writerType")) != null) {
            writerType = Integer.parseInt(value.toString());
        } else {
            writerType = 2;
        }

        // Restore orientation
        value = savedState.get("orientation");
        orientation = Integer.parseInt(value.toString());
        // Restore current font
        value = savedState.get("currentFontName");
        if (value != null)
        {
            currentFontName = value.toString();
        } else {
            currentFontName = null;
        }
    }
}
