package unnamed;

/**
 * Holds screen geometry globally: full size (default 240 by 320), content size, and canvas size.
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
     * The canvas size is stored as given; GameScreen centres with (canvas - content) / 2.
     */
    private int canvasWidth;
    private int canvasHeight;

    /**
     * Sets the size of the canvas the screen is shown on.
     *
     * @param width the canvas width, in pixels
     * @param height the canvas height, in pixels
     */
    public final void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * Returns the canvas width.
     *
     * @return the canvas width, in pixels
     */
    public final int getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * Returns the canvas height.
     *
     * @return the canvas height, in pixels
     */
    public final int getCanvasHeight() {
        return canvasHeight;
    }
}
