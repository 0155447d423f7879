/*
 * A widget that draws one image from ImageCache, looking it up again on each paint so it shows
 * whatever the cache holds by then. The first constructor sizes the widget to the image only if
 * the cache already has it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Widget that shows one cached image. Alignment places the image across the widget's width:
 * 0 left, 1 centre, 2 right.
 */
public final class ImageView extends Widget {
    private String imageId;
    private int alignment;

    public ImageView(String id, String imageId) {
        super(id);
        this.imageId = imageId;
        Image image = ImageCache.getInstance().get(imageId);
        if (image != null) {
            setSize(image.getWidth(), image.getHeight());
        }
    }

    public ImageView(String id, String path, int width, int height) {
        super(id);
        this.imageId = path;
        setSize(width, height);
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final void paint(Graphics g) {
        Image image = ImageCache.getInstance().get(imageId);
        if (!visible || image == null) {
            return;
        }
        // For a widget 100 wide and an image 60 wide, centring gives 20 and right alignment gives
        // 40; the image is always drawn at the widget's top.
        int left = alignment == 1 ? (width - image.getWidth()) / 2 : alignment == 2 ? width - image.getWidth() : 0;
        g.drawImage(image, x + left, y, Graphics.TOP | Graphics.LEFT);
    }
}
