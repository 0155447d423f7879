package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Singleton holding every screen by id and the one that is current. Regular screens (added with
 * true) are the ones listed by getScreens; the loading and pause screens are kept aside.
 */
public final class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();
    private Hashtable screens = new Hashtable();
    private Hashtable regular = new Hashtable();
    private String currentScreenId;
    private String previousScreenId;

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    private ScreenManager() {
    }

    /** A screen added under an existing id replaces the old one. */
    public final void addScreen(Scene scene, boolean regularScreen) {
        // The id comes from getScreenId for a ComponentScreen and from getTitle otherwise; any
        // other Scene type fails the cast.
        String id = scene instanceof ComponentScreen ? ((ComponentScreen) scene).getScreenId()
                : ((VideoScreen) scene).getTitle();
        screens.put(id, scene);
        if (regularScreen) {
            regular.put(id, scene);
        } else {
            // Adding an id again as non-regular takes it off the getScreens list.
            regular.remove(id);
        }
    }

    public final Scene getScreen(String id) {
        return id == null ? null : (Scene) screens.get(id);
    }

    public final Enumeration getScreens() {
        return regular.elements();
    }

    /** Makes the screen current, remembers the one left and runs the new screen's on_shown. */
    public final void showScreen(String id) {
        // Showing the current screen again keeps the previous id, so going back never returns to
        // the same screen. A null id throws here.
        if (!id.equals(currentScreenId)) {
            previousScreenId = currentScreenId;
        }
        currentScreenId = id;
        Scene scene = getScreen(id);
        if (scene instanceof ComponentScreen && ((ComponentScreen) scene).getListener() != null) {
            ((ComponentScreen) scene).getListener().run(5);
        }
    }

    public final void hide(String id) {
        screens.remove(id);
        regular.remove(id);
        if (id.equals(currentScreenId)) {
            // Hiding the current screen falls back to the previous id, which may itself be hidden
            // already or null.
            currentScreenId = previousScreenId;
        }
    }

    public final String getCurrentScreenId() {
        return currentScreenId;
    }

    public final String getPreviousScreenName() {
        return previousScreenId;
    }
}
