package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * This class provides a method of local storage for images that may be used
 * multiple times during the application's lifecycle.
 */
public final class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Prevents direct instantiation.
     */
    private ImageCache() {
    }
    /**
     * LOCK guards load and size; clear, put and get do not take it.
     */
    private static final Object LOCK = new Object();
    private Hashtable images = new Hashtable();
    private int imageCount = 0;

    private Task listener;

    /**
     * Returns the current image listener, or null if none is set.
     *
     * @return the image listener, or null
     */
    public final Task getListener() {
        return listener;
    }

    /**
     * Sets the image listener.
     *
     * @param l the new listener
     */
    public final void setListener(Task l) {
        listener = l;
    }

    /**
     * Starts a new thread to load all images in the specified array.  Images are
     * stored internally using their respective names in the array as keys.
     *
     * @param images an array containing the names of images to be loaded
     * @see ImageCache#load(java.lang.String)
     */
    public final void loadAll(String[] images) {
        // Loading runs on a new thread, so images are not guaranteed to be present when this
        // method returns.
        Thread loader = new Thread(new LoadAllTask(this, images));
        loader.start();
    }

    /**
     * Loads the given image and stores it in the internal hashtable using the
     * specified string as the key to later access the image.  If an image already
     * exists in the hashtable with the same name (key), this method does nothing.
     *
     * @param name the name of the image
     */
    public final void load(String name) {
        try {
            synchronized (LOCK) {
                if (!images.containsKey(name)) {
                    // The count is raised only once the image is stored.
                    images.put(name, Image.createImage(name));
                    imageCount++;
                }
            }
        } catch (IOException ioe) {
            // A missing file is only logged; the name stays absent and later get calls return
            // null.
            System.out.println("File not found: " + name);
        }
    }

    /**
     * Removes all images from the cache.  References to all previous images are
     * discarded.  The image count returns to zero.
     */
    public final void clear() {
        images.clear();
        imageCount = 0;
    }

    /**
     * Inserts into the image cache with the given key, replacing any previous
     * image with the same key.
     *
     * @param name a string that will be mapped to the image
     * @param img the image to store into the cache
     */
    final void put(String name, Image img) {
        // Replacing an existing key does not raise the count, so the count tracks distinct names.
        if (!images.containsKey(name)) {
            imageCount++;
        }
        images.put(name, img);
    }

    /**
     * Retrieves the specified image from the image cache.  <b>NOTE:</b> Since
     * this method returns a reference to the actual image used internally by the
     * hashtable, changes to the image may affect future callers to this method.
     *
     * @param name the image to retrieve from the hashtable
     * @return the image with the given name, or null if it does not exist in the
     * cache
     */
    public final Image get(String name) {
        return (Image) images.get(name);
    }

    /**
     * Returns the number of images stored in this cache.
     *
     * @return the current number of images in the cache
     */
    public final int size() {
        synchronized (LOCK) {
            return images.size();
        }
    }

    /**
     * Returns the number of images counted as loaded into this cache.
     *
     * @return the number of images loaded into the cache
     * @see #load(java.lang.String)
     */
    public final int getImageCount() {
        return imageCount;
    }

    static Object lock() {
        return LOCK;
    }

    static Hashtable imagesOf(ImageCache o) {
        return o.images;
    }

    static int incrementCount(ImageCache ic) {
        // Post-increment: returns the count before it was raised.
        return ic.imageCount++;
    }

    static Task listenerOf(ImageCache o) {
        return o.listener;
    }
}
