/*
 * Paint draws in order: the background colour, the background image, the fill and then the border.
 * The fill area is inset by margin on every side and shifted by the fill offset. By default the
 * bar is centred on the screen, half the screen wide and 10 pixels high, with a white fill and
 * border.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The loading bar. Types: 10 ANIMATION steps the foreground's frames, 11 BOX_FILL fills a box,
 * 12 CIRCULAR_FILL fills a pie and 13 CIRCULAR_LINE draws an arc. Colour modes: 11 plain
 * foreground, 101 FADE from background to foreground as it fills, 102 GRADIENT across the fill.
 * The background is not filled where it equals the transparent colour.
 */
public final class ProgressBar2 extends Widget {
    private int max = 100;
    private int value;
    private int type = 11;
    private int colorMode = 11;
    private int margin;
    private int fillOffsetX;
    private int fillOffsetY;
    private int transColor = -1;

    public ProgressBar2(String name) {
        super(name);
        fgColor = 0xFFFFFF;
        borderColor = 0xFFFFFF;
        width = Screen.getInstance().getWidth() / 2;
        height = 10;
        x = (Screen.getInstance().getWidth() - width) / 2;
        y = (Screen.getInstance().getHeight() - height) / 2;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setFillOffset(int x, int y) {
        fillOffsetX = x;
        fillOffsetY = y;
    }

    public final int getFillOffsetX() {
        return fillOffsetX;
    }

    public final int getFillOffsetY() {
        return fillOffsetY;
    }

    public final void setTransColor(int transColor) {
        this.transColor = transColor;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        // Clamping keeps a value below zero or above max from drawing past the ends. Every branch
        // below divides by max, so max is expected to be above zero.
        int done = Math.max(0, Math.min(value, max));
        if (bgColor != -1 && bgColor != transColor) {
            g.setColor(bgColor);
            g.fillRect(x, y, width, height);
        }
        if (background != null) {
            background.setPosition(x, y);
            background.paint(g);
        }
        int fx = x + margin + fillOffsetX;
        int fy = y + margin + fillOffsetY;
        int fw = width - 2 * margin;
        int fh = height - 2 * margin;
        // FADE passes the fill fraction done out of max to BitmapFont.blendColor along with both
        // colours.
        int color = colorMode == 101 ? BitmapFont.blendColor(fgColor, bgColor, done, max) : fgColor;
        g.setColor(color);
        if (type == 10 && foreground != null) {
            // With 5 frames and max 100, a value of 50 gives frame 50*4/100 = 2, and a full bar
            // gives the last frame.
            foreground.setFrame(done * (foreground.getFrameCount() - 1) / max);
            foreground.setPosition(x, y);
            foreground.paint(g);
        } else if (type == 12) {
            // Arcs start at the top (90 degrees) and run clockwise because the angle is negative;
            // half done gives -180.
            g.fillArc(fx, fy, fw, fh, 90, -360 * done / max);
        } else if (type == 13) {
            g.drawArc(fx, fy, fw, fh, 90, -360 * done / max);
        } else if (colorMode == 102) {
            // Draws one-pixel columns up to the filled width, each blended by its place across the
            // whole fill width fw. The gradient therefore stays fixed and progress only reveals
            // more of it; with fw 100 and done 30 of 100, columns 0..29 are drawn.
            for (int i = 0; i < fw * done / max; i++) {
                g.setColor(BitmapFont.blendColor(fgColor, bgColor, i, fw));
                g.drawLine(fx + i, fy, fx + i, fy + fh - 1);
            }
        } else {
            // With a width of 120 and a margin of 2, fw is 116; a value of 25 of 100 fills 29
            // pixels.
            g.fillRect(fx, fy, fw * done / max, fh);
        }
        // No border for the ANIMATION type. Each pass draws one pixel further in, so a borderWidth
        // of 2 gives two nested outlines.
        if (borderWidth > 0 && borderColor != -1 && type != 10) {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
            }
        }
    }
}
