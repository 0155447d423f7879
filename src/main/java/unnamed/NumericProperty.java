package unnamed;

/**
 * An animated image that timeline tracks drive: its tiles, frame, position and visibility.
 */
public interface NumericProperty {
    void setTileSize(String imageName, int tileWidth, int tileHeight);

    void setFrame(int frame);

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    void setFrameSequence(int[] sequence);

    String getImageName();

    int getFrameCount();

    int getWidth();

    int getHeight();

    int getX();

    int getY();
}
