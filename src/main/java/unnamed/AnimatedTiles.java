package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layer drawing one cell of a grid-cut cached image, chosen through a frame sequence that defaults
 * to every cell in row-major order.
 */
public final class AnimatedTiles extends Layer implements NumericProperty {

    private String imageName;
    private int tileCount;
    private int[] tileX;
    private int[] tileY;
    private int tileWidth;
    private int tileHeight;
    private int[] frameIndices;
    private int currentFrame;
    /** Whether a custom frame sequence is in use. */
    private boolean customFrames;
    private int sheetWidth;
    private int sheetHeight;

    /**
     * Creates a new layer with dimensions matching the specified cached image.
     *
     * @param name the name of the cached image to use
     */
    public AnimatedTiles(String name) {
        // The named image must already be in ImageCache; get returns null for a missing name and
        // this line would then throw.
        super(ImageCache.getInstance().get(name).getWidth(), ImageCache.getInstance().get(name).getHeight());

        sheetWidth = ImageCache.getInstance().get(name).getWidth();
        sheetHeight = ImageCache.getInstance().get(name).getHeight();

        layout(name, sheetWidth, sheetHeight, false);
    }
    
    /**
     * The scale argument is ignored, and the sheet size is taken as one frame, giving a single
     * tile.
     */
    public AnimatedTiles(String name, int frameWidth, int frameHeight, boolean scale) {
        super(frameWidth, frameHeight);
        sheetWidth = frameWidth;
        sheetHeight = frameHeight;
        layout(name, sheetWidth, sheetHeight, false);
    }

    /**
     * Creates a new layer that divides the given image into a grid of cells.
     *
     * @param name the name of the cached image to use
     * @param tileWidth the width in pixels of a single cell in the grid
     * @param tileHeight the height in pixels of a single cell in the grid
     * @param imageWidth the width in pixels of the image
     * @param imageHeight the height in pixels of the image
     * @param scale has no effect
     * @throws IllegalArgumentException if either tile dimension is not positive
     * or not a factor of the matching image dimension
     */
    public AnimatedTiles(String name, int tileWidth, int tileHeight, int imageWidth, int imageHeight, boolean scale) {
        super(tileWidth, tileHeight);
        sheetWidth = imageWidth;
        sheetHeight = imageHeight;
        // Requiring exact division keeps every cell inside the image; for example a 64-wide image
        // with 16-wide tiles gives 4 columns.
        if (tileWidth <= 0 || tileHeight <= 0
                || (imageWidth % tileWidth) != 0
                || (imageHeight % tileHeight) != 0) {
            throw new IllegalArgumentException();
        }
        layout(name, tileWidth, tileHeight, false);
    }

    /**
     * Returns the name of the image of this animated tile.
     *
     * @return the current image name
     */
    public final String getImageName() {
        return imageName;
    }

    /**
     * Changes the frame shown by this animated tile.
     *
     * @param frame the number of the frame to show
     * @throws IndexOutOfBoundsException if the frame is out of range
     */
    public final void setFrame(int frame) {
        // Bounds come from the sequence length, not the tile count.
        if (frame < 0 || frame >= frameIndices.length) {
            throw new IndexOutOfBoundsException();
        }
        currentFrame = frame;
    }

    /**
     * Returns the number of animation frames.
     *
     * @return the number of frames
     */
    public final int getFrameCount() {
        return frameIndices.length;
    }

    /**
     * Draws the current animation frame at this layer's position if it is
     * visible.
     *
     * @param g the graphics context
     * @throws NullPointerException if g is null
     */
    public final void paint(Graphics g) {
        if (g == null) {
            throw new NullPointerException();
        }

        if (visible == true) {
            // Draws from the cached image at the cell origin looked up through the sequence, with
            // no transform.
            g.drawRegion(ImageCache.getInstance().get(imageName), tileX[frameIndices[currentFrame]],
                    tileY[frameIndices[currentFrame]], tileWidth, tileHeight,
                    0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Sets the sequence of tiles to be used for each animation frame.
     *
     * @param sequence the animation sequence, or null to use each tile in
     * row-major order (reset)
     * @throws ArrayIndexOutOfBoundsException if any index in the sequence is
     * outside of the range of valid indices
     * @throws IllegalArgumentException if the sequence length is zero.
     */
    public final void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            currentFrame = 0;
            customFrames = false;
            // revert to default: accessing every tile in row-major order
            frameIndices = new int[tileCount];
            for (int i = 0; i < tileCount; i++) {
                frameIndices[i] = i;
            }
        } else if (sequence.length <= 0) {
            throw new IllegalArgumentException();
        } else {
            for (int i = 0; i < sequence.length; i++) {
                // Every entry is validated before anything changes, so an invalid sequence leaves
                // the old one in place.
                if (sequence[i] < 0 || sequence[i] >= tileCount) {
                    throw new ArrayIndexOutOfBoundsException();
                }
            }
            customFrames = true;
            frameIndices = new int[sequence.length];
            System.arraycopy(sequence, 0, frameIndices, 0, sequence.length);
            currentFrame = 0;
        }
    }

    /**
     * Sets the image and the size of the cells in the grid.
     *
     * @param imageName the name of the new cached image
     * @param tileWidth the width in pixels of a single cell in the grid
     * @param tileHeight the height in pixels of a single cell in the grid
     * @throws IllegalArgumentException if either tile dimension is not positive
     * or not a factor of the matching image dimension
     */
    public final void setTileSize(String imageName, int tileWidth, int tileHeight) {
        if (tileWidth <= 0 || tileHeight <= 0
                || (ImageCache.getInstance().get(imageName).getWidth() % tileWidth) != 0
                || (ImageCache.getInstance().get(imageName).getHeight() % tileHeight) != 0) {
            throw new IllegalArgumentException();
        }

        // Example: a 64 by 32 image with 16 by 16 tiles gives 4 * 2 = 8 tiles.
        int newTileCount = (ImageCache.getInstance().get(imageName).getWidth() / tileWidth) * ((ImageCache.getInstance().get(imageName).getHeight() / tileHeight));
        boolean maintainCurrentFrame = true; // if existing tiles are still accessible with the new tile size
        // With fewer tiles, custom sequence entries could point past the end, so both the sequence
        // and the current frame are reset.
        if (newTileCount < tileCount) {
            maintainCurrentFrame = false;
            customFrames = false;
        }

        if (this.tileWidth != tileWidth || this.tileHeight != tileHeight) {
            setWidth(tileWidth);
            setHeight(tileHeight);
        }

        sheetWidth = ImageCache.getInstance().get(imageName).getWidth();
        sheetHeight = ImageCache.getInstance().get(imageName).getHeight();
        layout(imageName, tileWidth, tileHeight, maintainCurrentFrame);
    }

    /**
     * (Re)builds the tile grid from cells of size tileWidth x tileHeight.
     *
     * @param imageName the name of the image to use for the tiles
     * @param tileWidth the width of a single tile in pixels
     * @param tileHeight the height of a single tile in pixels
     * @param maintainCurrentFrame true to keep the current frame index, false
     * to reset it to 0
     */
    private void layout(String imageName, int tileWidth, int tileHeight, boolean maintainCurrentFrame) {

        // The grid is cut from the stored sheet size, which setTileSize takes from the new image.
        int xCells = (sheetWidth / tileWidth);
        int yCells = (sheetHeight / tileHeight);

        this.imageName = imageName;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        tileCount = xCells * yCells;
        tileX = new int[tileCount];
        tileY = new int[tileCount];

        if (maintainCurrentFrame == false) {
            currentFrame = 0;
        }
        // A custom sequence is kept as is; only the default sequence is rebuilt to match the new
        // tile count.
        if (customFrames == false) {
            frameIndices = new int[tileCount];
        }

        // store the position of every cell in the grid. these will be used
        // for drawing the cell at the right location
        int k = 0;
        for (int row = 0; row < sheetHeight; row += tileHeight) {
            for (int col = 0; col < sheetWidth; col += tileWidth) {
                tileX[k] = col;
                tileY[k] = row;

                // default animation frame sequence is just to access every
                // cell in row-major order
                if (customFrames == false) {
                    frameIndices[k] = k;
                }

                k++;
            }
        }
    }
}
