/*
 * Paints a text line into a box that defaults to 150 by 150 at the origin, using AppContext to
 * measure and draw the text. paint follows the Widget order: translate, save the clip, fill and
 * draw the background, draw the text and foreground, draw the border, restore the clip, then
 * translate back.
 */
package unnamed;

import com.rennolix.efw.manager.AppConfig;
import javax.microedition.lcdui.Graphics;

/**
 * Label that paints its text in one line placed by its alignment (0 left, 1 centre, 2 right), or
 * wrapped word by word from the left edge when it is wider than the box.
 */
public final class TextLabel extends Widget {
	private String text;
	private int textX;
	private int textY;
	private int alignment = 1;

	public TextLabel(String name) {
		super(name);
		this.width = 150;
		this.height = 150;
		this.x = 0;
		this.y = 0;
	}

	public final void setText(String str) {
		this.text = str;
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}
		g.translate(this.x, y);
		saveClip(g);
		g.setClip(0, 0, this.width, this.height);
		if (this.bgColor != -1) {
			g.setColor(this.bgColor);
			g.fillRect(0, 0, this.width - 1, this.height - 1);
		}
		if (this.background != null) {
			this.background.paint(g);
		}
		g.setColor(this.fgColor);
		int lineCount;
		if (AppContext.getInstance().getTextWidth(text) <= this.width) {
			// alignment 0, 1 or 2 adds none, half or all of the spare width; a box 150 wide with
			// text 50 wide and alignment 1 gives textX 50.
			this.textX = (this.width - AppContext.getInstance().getTextWidth(
					text)) * alignment / 2;
			this.textY = (this.height - AppContext.getInstance().getTextHeight(
					text)) / 2;
			AppContext.getInstance().getTextWidth(text);
			AppContext.getInstance().getTextHeight(text);
			AppContext.getInstance().drawText(g, text, this.textX, this.textY);
		} else {
			// Too wide for one line: wrap word by word
			String[] lines = AppConfig.split(text, " ");
			// lineCount is the text width divided by the box width, rounded up, and serves only to
			// centre the block vertically; text 320 wide in a 150 box counts as 3 lines.
			if (AppContext.getInstance().getTextWidth(text) % this.width == 0) {
				lineCount = AppContext.getInstance().getTextWidth(text)
						/ this.width;
			} else {
				lineCount = AppContext.getInstance().getTextWidth(text)
						/ this.width + 1;
			}
			int rowX = 0;
			this.textX = rowX;
			this.textY = (this.height - lineCount
					* AppContext.getInstance().getTextHeight(text)) / 2;
			int rowY = this.textY;
			AppContext.getInstance().getTextHeight(text);
			for (int row = 0; row < lines.length; row++) {
				AppContext.getInstance().drawText(g, lines[row], rowX, rowY);
				// Each word moves the pen right by its width plus one space; when the next word
				// plus a space would pass the right edge, the pen drops one line height and
				// returns to the left.
				rowX += AppContext.getInstance().getTextWidth(lines[row] + " ");
				if (row + 2 <= lines.length) {
					if (rowX
							+ AppContext.getInstance().getTextWidth(
									lines[row + 1] + " ") > this.width) {
						rowY += AppContext.getInstance().getTextHeight(" ");
						rowX = 0;
					}
				}
			}
		}

		if (this.foreground != null) {
			this.foreground.paint(g);
		}
		g.setColor(this.borderColor);
		// lineCount is reused as the ring index; each border ring is inset one pixel further.
		for (lineCount = 0; lineCount < this.borderWidth; lineCount++) {
			g.drawRect(lineCount, lineCount, (this.width - (lineCount << 1))
					- 1, (this.height - (lineCount << 1)) - 1);
		}
		restoreClip(g);
		g.translate(-this.x, -y);
	}
}
