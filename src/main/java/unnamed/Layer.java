package unnamed;

/**
 * Base of the framework's drawables: a position, a size and a visibility flag. MIDP's game.Layer
 * cannot be subclassed outside its own package, so AnimatedTiles extends this one.
 */
public abstract class Layer {
    /**
     * Package-private, so subclasses here such as ProgressBar2 set them directly.
     */
    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    public Layer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Moves the layer only; size and visibility are unchanged.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
