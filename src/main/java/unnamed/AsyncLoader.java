package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Base class for callers of HTTP loads. Subclasses receive results through onTextLoaded or
 * onImageLoaded.
 */
public abstract class AsyncLoader {
    /**
     * Listener of this loader
     */
    private Updatable listener;
    
    /**
     * Set updatable listener
     */
    public final void setListener(Updatable l) {
        listener = l;
    }
    
    /**
     * Called with the loaded text
     * @param text
     */
    public abstract void onTextLoaded(String text);

    /**
     * Called with the loaded image
     * @param image
     */
    public abstract void onImageLoaded(Image image);

    /**
     * Load text resource on a new thread
     * @param url
     */
    public final void loadTextAsync(String url) {
        // Each call starts its own thread. Concurrent calls are neither queued nor limited.
        Thread thread = new Thread(new HttpTextLoader(this, url));
        thread.start();
    }

    /**
     * Load image resource on a new thread
     * @param url
     */
    public final void loadImageAsync(String url) {
        Thread thread = new Thread(new HttpImageLoader(this, url));
        thread.start();
    }
    
    /**
     * Static accessor that lets loader runnables in the same package reach the listener.
     */
    static Updatable getListener(AsyncLoader loader) {
        return loader.listener;
    }
}
