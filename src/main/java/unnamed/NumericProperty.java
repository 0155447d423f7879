package unnamed;

/**
 * Positioned, alignable text element with visibility and colour levels.
 */
public interface NumericProperty {
    void setTileSize(String text, int x, int y);

    void setFrame(int alignment);

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    void setFrameSequence(int[] colorLevels);

    String getImageName();

    int getFrameCount();

    int getWidth();

    int getHeight();

    int getX();

    int getY();
}
