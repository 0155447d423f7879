package unnamed;

/**
 * Positioned, alignable text element with visibility and colour levels.
 */
public interface NumericProperty {
    void drawText(String text, int x, int y);

    void setAlign(int alignment);

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    void setColors(int[] colorLevels);

    String getText();

    int getState();

    int getWidth();

    int getHeight();
}
