/*
 * Holds the state that widgets share: name, position, size, colours, border, optional background
 * and foreground tile animations, a view rectangle and a listener, which subclasses read directly
 * as fields in paint. Subclasses implement paint and wrap their drawing in saveClip and
 * restoreClip. While autoSize is on, setting a background or foreground resizes the widget to the
 * larger of the two layers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    String name;
    int x;
    int y;
    int height;
    int width;
    boolean enabled;
    boolean visible;
    boolean autoSize;
    boolean selectable;
    int bgColor;
    int fgColor;
    int borderColor;
    int borderWidth;
    AnimatedTiles background;
    AnimatedTiles foreground;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    protected int viewX, viewY;
    protected int viewWidth, viewHeight;
    protected boolean viewEnabled;
    private int savedColor;
    private int savedStroke;
    com.rennolix.efw.manager.WidgetListener listener;

    /**
     * The name must be non-null and non-empty, and getName returns it. Colours start at -1, which
     * the shown paint methods take as no background fill. Width 100 and height 20 stay the size
     * until a subclass or setSize changes them.
     */
    public Widget(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        if (name.equals("")) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.visible = true;
        this.enabled = true;
        this.selectable = true;
        this.autoSize = true;
        this.borderWidth = 1;
        this.borderColor = -1;
        this.bgColor = -1;
        this.fgColor = -1;
        this.width = 100;
        this.height = 20;
    }

    public final com.rennolix.efw.manager.WidgetListener getListener() {
        return this.listener;
    }

    public final void setListener(com.rennolix.efw.manager.WidgetListener listener) {
        this.listener = listener;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final AnimatedTiles getBackground() {
        return this.background;
    }

    public void setBackground(AnimatedTiles background) {
        this.background = background;
        // The argument must be non-null while autoSize is on. The size becomes the larger of both
        // layers: a 40 by 10 background under a 30 by 20 foreground gives 40 by 20.
        if (this.autoSize) {
            this.width = this.foreground == null ? background.getWidth() : Math.max(this.foreground.getWidth(), background.getWidth());
            this.height = this.foreground == null ? background.getHeight() : Math.max(this.foreground.getHeight(), background.getHeight());
        }
    }

    public void setBgColor(int bgColor) {
    	this.bgColor = bgColor;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final void setBorderWidth(int width) {
        this.borderWidth = width;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final AnimatedTiles getForeground() {
        return this.foreground;
    }

    public void setForeground(AnimatedTiles foreground) {
        this.foreground = foreground;

        // Same sizing as setBackground, with the roles of the two layers swapped.
        if (this.autoSize) {
            this.width = this.background == null ? foreground.getWidth() : Math.max(foreground.getWidth(), this.background.getWidth());
            this.height = this.background == null ? foreground.getHeight() : Math.max(foreground.getHeight(), this.background.getHeight());
        }
    }

    public void setFgColor(int fgColor) {
    	this.fgColor = fgColor;
    }

    public final String getName() {
        return this.name;
    }

    public final void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Can be overridden; TextEntryPad lays out its keys again after calling this.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves by an offset, whereas setPosition sets absolute coordinates.
     */
    public void translate(int x, int y) {
        this.x += x;
        this.y += y;
    }

    /**
     * Stores the current clip, colour and stroke style in a single slot per widget, so a second
     * save before restoreClip overwrites the first.
     */
    final void saveClip(Graphics g) {
        this.clipX = g.getClipX();
        this.clipY = g.getClipY();
        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();
        this.savedColor = g.getColor();
        this.savedStroke = g.getStrokeStyle();
    }

    /**
     * Restores the clip, colour and stroke from the last saveClip; the paint methods call this
     * before translating back.
     */
    final void restoreClip(Graphics g) {
        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        g.setColor(this.savedColor);
        g.setStrokeStyle(this.savedStroke);
    }

    public abstract void paint(Graphics g);
}
