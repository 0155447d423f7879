package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that DisplayState paints and hands key and pointer events to.
 */
public interface Scene {
    /**
     * Draws the scene into the Graphics that DisplayState passes in.
     */
    void paint(Graphics g);

    void handleKey(int keyCode);

    void dispatchKey(int keyCode);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);
}
