package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bar filled one segment at a time, either flat or as a horizontal gradient.
 */
final class ProgressBar extends Widget {
    /**
     * Segments
     */
    private int segments;
    
    /**
     * Current segment
     */
    private int currentSegment = 0;
    
    /**
     * Gradient end
     */
    private int gradientEnd;

    /**
     * Constructor
     * @param name
     */
    ProgressBar(String name) {
        super(name);
        // gradientEnd is copied from the fgColor inherited at construction.
        gradientEnd = fgColor;
    }

    /**
     * Paint widget
     * @param graphics
     */
    public final void paint(Graphics graphics) {
        if (!visible) {
            return;
        }
        
        // Draw background
        if(bgColor == 0) {
            graphics.setColor(240, 240, 240);
            graphics.fillRect(x, y, width, height);
        }
        else if (bgColor != 0 && bgColor != 0xFFFFFFFF) {
            graphics.setColor(bgColor);
            graphics.fillRect(x, y, width, height);
        }
        
        //Draw progress
        if (gradientEnd == 0) {
            if(fgColor == 0) {
                graphics.setColor(240, 240, 240);
                // Both segment bounds scale currentSegment by height / segments, so segments must
                // not be 0.
                graphics.fillRect(x, y + currentSegment*height/segments, width, (currentSegment + 1)*height/segments - currentSegment*height/segments);
            }
            else if (fgColor != 0xFFFFFFFF) {
                graphics.setColor(fgColor);
                graphics.fillRect(x, y + currentSegment*height/segments, width, (currentSegment + 1)*height/segments - currentSegment*height/segments);
            }
        } else {
            // One vertical line per column. The blend weight runs from 1/width at the left edge to
            // width/width, pure fgColor, at the right.
            for (int i = width-1; i >= 0; i--) {
                graphics.setColor(BitmapFont.blendColor(fgColor, gradientEnd, width-i, width));
                graphics.drawLine(x + width -1 -i, y + currentSegment*height/segments,
                    x + width -1 -i, y + (currentSegment + 1)*height/segments);
            }
        }
        
        //Draw border
        if (borderWidth != 0 && borderColor != 0xFFFFFFFF) {
            graphics.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++) {
                // Draws borderWidth concentric rounded rectangles, each one inset by one pixel.
                graphics.drawRoundRect(i + x, i + y, width - 2 * i - 1, height - 2 * i - 1, 4, 4);
            }
        }
    }

    /**
     * Get number of segments
     * @return number of segments
     */
    public final int getSegments() {
        return segments;
    }

    /**
     * Set number of segments
     * @param n
     */
    final void setSegments(int n) {
        segments = n;
    }

    /**
     * Get current segment
     * @return current segment number
     */
    public final int getCurrentSegment() {
        return currentSegment;
    }

    /**
     * Set done segments
     * @param n
     */
    final void setCurrentSegment(int n) {
        this.currentSegment = n;
    }
    
    /**
     * Set gradient end to a fixed light gray; the argument is ignored
     * @param color
     */
    public final void setGradientEnd (int color) {
        // Any call sets a non-zero end, which switches paint to the gradient branch.
        gradientEnd = 0xC8C8C8;
    }
}
