/*
 * Runs on its own thread in two passes over the names. The first pass counts every missing name
 * under one hold of ImageCache's lock. The second takes the lock once per name, so other threads
 * can reach the cache between loads.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * ImageCache's loader thread: counts every new name first, so the loading bar knows its total,
 * then loads each image and finally runs the cache's listener.
 */
final class LoadAllTask implements Runnable {
    private final ImageCache cache;
    private final String[] names;

    LoadAllTask(ImageCache cache, String[] names) {
        this.cache = cache;
        this.names = names;
    }

    public final void run() {
        Hashtable images = ImageCache.imagesOf(cache);
        synchronized (ImageCache.lock()) {
            for (int i = 0; i < names.length; i++) {
                // A name listed twice while missing is counted twice but loaded once.
                if (!images.containsKey(names[i])) {
                    ImageCache.incrementCount(cache);
                }
            }
        }
        for (int i = 0; i < names.length; i++) {
            synchronized (ImageCache.lock()) {
                try {
                    if (!images.containsKey(names[i])) {
                        images.put(names[i], Image.createImage(names[i]));
                    }
                } catch (IOException e) {
                    // A missing file is only logged; the loop moves on and the listener still
                    // runs.
                    System.out.println("File not found: " + names[i]);
                }
            }
        }
        Task listener = ImageCache.listenerOf(cache);
        if (listener != null) {
            listener.execute();
        }
    }
}
