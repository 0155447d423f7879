/*
 * Produces new Images from existing ones: a black image at a chosen alpha sized like a cached
 * image, a nearest-neighbour resize, and a rotation about the image centre. Each method reads
 * pixels or draws through MIDP Image and Graphics calls, then returns a fresh image from
 * createRGBImage with alpha processing on. The rotation takes its sine and cosine from FixedMath
 * and relies on the two constants below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility class for image resizing and rotating.
 */
public final class ImageUtil {

    /**
     * Fixed-point factor that turns a FixedMath degree count into the angle handed to sinFixed and
     * cosFixed in rotateImage.
     */
    private static final int ONE_DEGREE_IN_RADIANS = FixedMath.divide(205887, FixedMath.toFixed(180));
    /**
     * Multiplying a sine or cosine by this and taking toInt gives the 256-scaled integers that the
     * >> 8 shifts in rotateImage expect.
     */
    private static final int IFIX8 = FixedMath.toFixed(256);

    private ImageUtil() {
    }

    /**
     * Creates an image with the same size as the given image, filled with
     * black at the specified alpha value.
     * @param filename image filename
     * @param alpha alpha value in the range 0-255
     * @return new image
     */
    public static Image createAlphaImage(String filename, int alpha) {
        // Only the low 8 bits of alpha survive the shift and mask; for example alpha 128 gives
        // 0x80000000.
        int mask = (alpha << 24) & 0xff000000;
        // The cached image supplies only the size; its pixels are never read.
        int width = ImageCache.getInstance().get(filename).getWidth();
        int height = ImageCache.getInstance().get(filename).getHeight();
        int size = width * height;
        int[] image_buf = new int[size];
        int rgb;
        // The new array is all zeros, so each pixel ends up black with the alpha from the mask.
        for (int u = 0; u < image_buf.length; u++) {
            rgb = image_buf[u];
            rgb = mask | (rgb & 0x00ffffff);
            image_buf[u] = rgb;
        }
        return Image.createRGBImage(image_buf, ImageCache.getInstance().get(filename).getWidth(),
                ImageCache.getInstance().get(filename).getHeight(), true);
    }

    /**
     * Scales an image to the given dimensions.
     * @param src source image
     * @param width width
     * @param height height
     * @param halftone halftone flag
     * @return scaled image
     */
    public static Image scaleImage(Image src, int width, int height, boolean halftone) {
        Image img = null;
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int destW = srcW;
        img = src;


        // Horizontal pass: each destination column is drawn through a one-pixel clip, with the
        // source shifted so that the chosen source column lands on it, which gives a
        // nearest-neighbour sample.
        if (srcW != width) {
            img = Image.createImage(width, srcH);
            Graphics g2 = img.getGraphics();
            // Example: scaling srcW 100 to width 50 gives xInc 131072, and xCycle starts at 65536,
            // which is half a step; column 0 then shows source column 1 and column 1 shows source
            // column 3.
            final int xInc = (srcW << 16) / width; // 16.16 fixed-point source increment
            int xCycle = xInc >> 1;         // 16.16 fixed-point cycle count
            for (int x = 0; x < width; ++x) {
                g2.setClip(x, 0, 1, srcH);
                g2.drawImage(src, -(xCycle >> 16) + x, 0, Graphics.LEFT | Graphics.TOP);
                xCycle += xInc;
            }
            destW = width;
        }

        // The vertical pass works the same way on rows of the horizontally scaled image; destW
        // keeps the width right when only the height changes.
        if (srcH != height) {
            Image src2 = img;
            img = Image.createImage(destW, height);
            Graphics g2 = img.getGraphics();
            final int yInc = (srcH << 16) / height;  // 16.16 fixed-point source increment
            int yCycle = yInc >> 1;
            for (int y = 0; y < height; ++y) {
                g2.setClip(0, y, width, 1);
                g2.drawImage(src2, 0, -(yCycle >> 16) + y, Graphics.LEFT | Graphics.TOP);
                yCycle += yInc;
            }
        }

        // img now has exactly width by height pixels, so the buffer fits it; when neither size
        // changed, img is src itself.
        int[] rgb = new int[width * height];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            if (((rgb[i] & 0x00FFFFFF) >> 24) > 250) {
                rgb[i] = 0x00000000;
            }
        }
        return Image.createRGBImage(rgb, img.getWidth(), img.getHeight(), true);
    }

    /**
     * Rotates an image.
     * @param image         image
     * @param angle         rotation angle in degrees
     * @return              the rotated image
     */
    public static Image rotateImage(Image image, int angle) {
        int w, h, i, j, x, y, cx, tx, ty;
        int fix_sin, fix_cos;
        w = image.getWidth();
        h = image.getHeight();
        int size = w * h;
        int[] img_in = new int[size];
        image.getRGB(img_in, 0, w, 0, 0, w, h);
        int[] img_out = new int[size];
        // The angle is converted from degrees to fixed point and then to the FixedMath angle unit
        // before the sine and cosine are taken.
        angle = FixedMath.toFixed(angle);
        angle = FixedMath.multiply(angle, ONE_DEGREE_IN_RADIANS);
        fix_sin = FixedMath.toInt(FixedMath.multiply(IFIX8, FixedMath.sinFixed(angle)));
        fix_cos = FixedMath.toInt(FixedMath.multiply(IFIX8, FixedMath.cosFixed(angle)));

        i = 0;
        j = 0;
        // cx is the offset of the current output row from the centre row; it grows by one for each
        // row.
        cx = -(h >> 1);
        tx = 0;
        ty = 0;
        for (i = 0; i < h; i++) {
            // x and y are the 256-scaled source coordinates of the first pixel in the row, found
            // by rotating its offset from the centre and adding the centre back. With fix_sin 0
            // and fix_cos 256, x starts at 0 and y at i*256, so every pixel maps to itself.
            x = (cx * fix_sin) - ((w >> 1) * fix_cos) + ((w >> 1) << 8);
            y = (cx * fix_cos) + ((w >> 1) * fix_sin) + ((h >> 1) << 8);
            for (j = 0; j < w; j++) {
                tx = x >> 8;
                ty = y >> 8;
                // Samples that fall outside the source are clamped to the nearest edge, so areas
                // the rotation leaves uncovered repeat border pixels instead of indexing past the
                // array.
                if (tx < 0) {
                    tx = 0;
                }
                if (ty < 0) {
                    ty = 0;
                }
                if (tx > w - 1) {
                    tx = w - 1;
                }
                if (ty > h - 1) {
                    ty = h - 1;
                }
                img_out[j + (i * w)] = img_in[tx + (ty * w)];
                // Moving one pixel right in the output steps the source point along the rotated
                // axis.
                x += fix_cos;
                y -= fix_sin;
            }
            cx++;
        }
        return Image.createRGBImage(img_out, w, h, true);
    }
}
