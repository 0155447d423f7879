package unnamed;

/**
 * Holds screen geometry globally: full size (default 240 by 320), content size, and offsets.
 */
public final class Screen {

    private static final Screen INSTANCE = new Screen();

    public static Screen getInstance() {
        return INSTANCE;
    }

    /**
     * Prevents external instantiation.
     */
    private Screen() {
    }
    
    private int width = 240;
    private int height = 320;

    /**
     * Updates the dimensions of the screen.
     *
     * @param w the new width of the screen, in pixels
     * @param h the new height of the screen, in pixels
     */
    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Returns the screen's width in pixels.
     *
     * @return the screen's width in pixels
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Returns the screen's height in pixels.
     *
     * @return the screen's height in pixels
     */
    public final int getHeight() {
        return height;
    }
    
    /**
     * Content size has no default and is 0 until setContentSize is called, so anything sized from
     * it before then reads 0.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Sets the dimensions of the screen's content area.
     *
     * @param w the new width of the content, in pixels
     * @param h the new height of the content, in pixels
     */
    public final void setContentSize(int w, int h) {
        contentWidth = w;
        contentHeight = h;
    }

    /**
     * Returns the width of the content area.
     *
     * @return the width of the content area, in pixels
     */
    public final int getContentWidth() {
        return contentWidth;
    }

    /**
     * Returns the height of the content area.
     *
     * @return the height of the content area, in pixels
     */
    public final int getContentHeight() {
        return contentHeight;
    }
    
    /**
     * Offsets are stored as given; GameScreen centres with (offset - content) / 2.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Sets the screen's horizontal and vertical offsets.
     *
     * @param x the new horizontal value, in pixels
     * @param y the new vertical value, in pixels
     */
    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Returns the screen's horizontal offset.
     *
     * @return the horizontal offset, in pixels
     */
    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * Returns the screen's vertical offset.
     *
     * @return the vertical offset, in pixels
     */
    public final int getOffsetY() {
        return offsetY;
    }
}
