package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text widget that draws a bubble with a pointing arrow beside itself, placed by where it sits on
 * the screen.
 */
public final class SpeechBubble extends ActionItem {

    private int bubbleX;
    private int bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * Whether the bubble is drawn above this widget (i.e. if this widget is
     * in the lower half of the screen).
     */
    private boolean below;
    /** The location of the bubble's arrow. */
    private int arrowX;

    public SpeechBubble(String s) {
        super(s);
    }

    public final void setSize(int w, int h) {
        super.setSize(w, h);
        layoutBubble();
    }

    public final void setText(String s) {
        super.setText(s);
        layoutBubble();
    }

    public final void paint(Graphics g) {
        saveClip(g);
        g.translate(x, y);

        if (background != null) {
            background.paint(g);
        }
        if (foreground != null) {
            foreground.paint(g);
        }

        // Only the bubble and text depend on visibility; background and foreground are painted
        // regardless.
        if (visible == true) {
            g.setColor(0xFF0000);
            g.drawRect(0, 0, width - 1, height - 1);
            // draw the bubble
            // use small font for the speech bubble
            AppContext.getInstance().saveState();
            AppContext.getInstance().setWriterType(2);

            // fill black first, then white
            g.setColor(0x000000);
            g.fillRoundRect(bubbleX, bubbleY,
                    bubbleWidth, bubbleHeight, 8, 8);
            g.setColor(0xFFFFFF);
            g.drawRoundRect(bubbleX, bubbleY,
                    bubbleWidth, bubbleHeight, 8, 8);

            // fill the arrow which points to the widget, above or below it
            g.setColor(0x000000);
            // The arrow runs 8 or 9 pixels from the widget's edge toward the bubble, which sits 8
            // pixels away.
            g.fillTriangle(arrowX, (below == true) ? -9 : height + 8,
                    arrowX + 8, (below == true) ? -9 : height + 8,
                    arrowX + 4, (below == true) ? 0 : height);

            g.setColor(0xFFFFFF);
            // outline the arrow
            g.drawLine(arrowX + 4, (below == true) ? 0 : height,
                    arrowX, (below == true) ? -8 : height + 8);
            g.drawLine(arrowX + 4, (below == true) ? 0 : height,
                    arrowX + 8, (below == true) ? -8 : height + 8);

            // draw the text
            g.setColor(0xFFFFFF);
            AppContext.getInstance().drawText(g, text, bubbleX + 5, bubbleY + 1);
            AppContext.getInstance().restoreState();
        }

        g.translate(-x, -y);
        restoreClip(g);
    }

    /**
     * Recomputes bubble geometry; it must run after any change of size or text, and position is
     * read from x and y at that time.
     */
    private void layoutBubble() {
        if (text == null) {
            return;
        }

        AppContext.getInstance().saveState();
        AppContext.getInstance().setWriterType(2);
        // Adds 10 pixels, leaving room for the 5-pixel text inset on each side.
        bubbleWidth = AppContext.getInstance().getTextWidth(text) + 10;
        bubbleHeight = AppContext.getInstance().getTextHeight(text);

        // protrude the triangle to the left or right, depending on where we are
        // relative to the center of the screen
        if (x < Screen.getInstance().getWidth() / 2) {
            bubbleX = 0;
            arrowX = 8;
        } else {
            bubbleX = width - bubbleWidth;
            arrowX = 0;
        }

        // show the bubble above or below this widget, as needed
        if (y < Screen.getInstance().getHeight() / 2) {
            bubbleY = height + 8;
            below = false;
        } else {
            bubbleY = -bubbleHeight - 8;
            below = true;
        }

        AppContext.getInstance().restoreState();
    }
}
