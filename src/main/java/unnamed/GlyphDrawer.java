package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 
 * The class for drawing glyphs
 *
 */

final class GlyphDrawer {
	private static final GlyphDrawer instance = new GlyphDrawer();
	
	/**
	 * Draws a glyph using the specified graphics, token, x- and y-offsets and
	 * bitmap font
	 * @param g The graphics
	 * @param token The glyph token
	 * @param xOffset The x-coordinate of the upper left corner
	 * @param yOffset The y-coordinate of the upper left corner
	 * @param margin not used
	 * @param font the font used to draw the token
	 */
	static void drawGlyph(Graphics g, String token, int xOffset,
			int yOffset, int margin, BitmapFont font) {
		// Selecting the glyph to draw.
		int[] glyph = (int[]) font.getGlyphs().get(token);
		// Unknown tokens fall back to the "?" glyph, so the font must define it.
		if (glyph == null) {
			glyph = (int[]) font.getGlyphs().get("?");
		}
		
		// The font image is loaded into the cache on first use.
		if (ImageCache.getInstance().get(font.getImagePath()) == null) {
			ImageCache.getInstance().load(font.getImagePath());
		}
		
		// Drawing the image region.
		g.drawRegion(ImageCache.getInstance().get(font.getImagePath()),
				glyph[0],
				glyph[1],
				glyph[2],
				glyph[3],
				AppContext.getInstance().getOrientation(),
				xOffset,
				yOffset,
				0);
	}
	
	/**
	 * Gets the glyph width for a particular glyph token. 
	 * @param token the glyph token
	 * @param font the font used for drawing the token
	 * @return the glyph width of the token according to the specified
	 * bitmap font
	 */
	static int glyphWidth(String token, BitmapFont font) {
		int[] glyph = (int[]) font.getGlyphs().get(token);
		if (glyph == null) {
			glyph = (int[]) font.getGlyphs().get("?");
		}
		// The quarter turns swap the glyph's width and height on screen.
		switch (AppContext.getInstance().getOrientation()) {
			case Sprite.TRANS_NONE:
			case Sprite.TRANS_ROT180:
				return glyph[2];
			case Sprite.TRANS_ROT90:
			case Sprite.TRANS_ROT270:
				return glyph[3];
		}
		// We should never reach this point (it would be an error).
		return -1;
	}
	/**
	 * Gets the glyph height for a particular glyph token. 
	 * @param token the glyph token
	 * @param font the font used for drawing the token
	 * @return the glyph height of the token according to the specified
	 * bitmap font
	 */
	static int glyphHeight(String token, BitmapFont font) {
		int[] glyph = (int[]) font.getGlyphs().get(token);
		if (glyph == null) {
			glyph = (int[]) font.getGlyphs().get("?");
		}
		// Same axis swap as glyphWidth, with height and width exchanged.
		switch (AppContext.getInstance().getOrientation()) {
			case Sprite.TRANS_NONE:
			case Sprite.TRANS_ROT180:
				return glyph[3];
			case Sprite.TRANS_ROT90:
			case Sprite.TRANS_ROT270:
				return glyph[2];
		}
		// We should never reach this point (it would be an error).
		return -1;
	}
}
