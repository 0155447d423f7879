/*
 * Manages MMAPI video players keyed by file path, each paired with its VideoControl, and shows
 * them on a shared Canvas. load adds the paths to a pending count and passes them, with this
 * instance, to a LoaderTask on a new thread. The static accessors give outside code the private
 * tables, the MIME map and the counter. show needs setCanvas first and stops every started player
 * before it sizes, places and starts the chosen one. As a PlayerListener it forwards end of media
 * to the set Action.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class VideoPlayer implements PlayerListener {
    private static final VideoPlayer INSTANCE = new VideoPlayer();
    private static final Object LOCK = new Object();
    private Hashtable players;
    private Hashtable controls;
    /**
     * Maps file extensions to MIME types; only 3gp and mp4 are known, and any other extension
     * gives null from getMimeType.
     */
    private Hashtable mimeTypes;
    /**
     * Counts paths given to load that have not yet been counted down through decrementPending.
     */
    private int pendingCount;
    private int originX;
    private int originY;
    private int spare1;
    private int spare2;
    /**
     * Remembered so that each later show applies the same full-screen setting.
     */
    private boolean fullScreen;
    private Action listener;
    private Canvas canvas;

    public static VideoPlayer getInstance() {
        return INSTANCE;
    }

    private VideoPlayer() {
        players = new Hashtable();
        controls = new Hashtable();
        pendingCount = 0;
        originX = 0;
        originY = 0;
        spare1 = 0;
        spare2 = 0;
        fullScreen = false;
        mimeTypes = new Hashtable();
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("mp4", "video/mpeg4");
    }

    public final void setListener(Action listener) {
        this.listener = listener;
    }

    public final void load(String[] paths) {
        // The count rises before the thread starts, so it already covers these paths when load
        // returns.
        pendingCount += paths.length;
        (new Thread(new LoaderTask(this, paths))).start();
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Closes every player and forgets the canvas, so show throws IllegalStateException until
     * setCanvas is called again; the listener and the MIME map are kept.
     */
    public final void reset() {
        Enumeration enumeration = players.elements();

        while(enumeration.hasMoreElements()) {
            ((Player)enumeration.nextElement()).close();
        }

        players.clear();
        controls.clear();
        pendingCount = 0;
        canvas = null;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Enumeration items = players.keys();

        while(items.hasMoreElements()) {
            String key = (String)items.nextElement();
            Player player = (Player)players.get(key);
            // Only started players are switched
            if(player.getState() == Player.STARTED) {
                try {
                    ((VideoControl)controls.get(key)).setDisplayFullScreen(fullScreen);
                } catch (MediaException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public final void setLocation(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Source width of a loaded video, or 0 for a path that has no control.
     */
    public final int getVideoWidth(String path) {
        if(!controls.containsKey(path)) {
            return 0;
        } else {
            VideoControl control = (VideoControl)controls.get(path);
            return control.getSourceWidth();
        }
    }

    public final int getVideoHeight(String path) {
        if(!controls.containsKey(path)) {
            return 0;
        } else {
            VideoControl control = (VideoControl)controls.get(path);
            return control.getSourceHeight();
        }
    }

    public final void show(String path) {
        // Every started player is stopped, rewound to the start and hidden first, even when the
        // path turns out to be unknown.
        Enumeration keys = players.keys();

        while(keys.hasMoreElements()) {
            String element = (String)keys.nextElement();
            Player player = (Player)players.get(element);
            VideoControl control = (VideoControl)controls.get(element);
            if(player.getState() == Player.STARTED) {
                try {
                    player.stop();
                    player.setMediaTime(0L);
                } catch (MediaException exception) {
                    exception.printStackTrace();
                }
                control.setVisible(false);
            }
        }

        if (canvas == null) {
            throw new IllegalStateException("Videos are not initialized yet.");
        } else if (!players.containsKey(path)) {
            return;
        } else {
            VideoControl videoController = (VideoControl) controls.get(path);

            try {
                // A repeat call on an already initialised control throws, and ignoring that lets a
                // video be shown again.
                videoController.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
            } catch (Exception ex) {
            }

            try {
                videoController.setDisplayFullScreen(fullScreen);
            } catch (MediaException me) {
                me.printStackTrace();
            }

            // The video shows at its native source size, with its top-left corner at the point
            // given to setLocation.
            videoController.setDisplayLocation(originX, originY);

            try {
                videoController.setDisplaySize(videoController.getSourceWidth(), videoController.getSourceHeight());
            } catch (MediaException me) {
                me.printStackTrace();
            }

            videoController.setVisible(true);
            Player player = (Player) players.get(path);
            try {
                player.start();
            } catch (MediaException me) {
                me.printStackTrace();
                return;
            }
        }
    }

    /**
     * Stops and rewinds the video so the next show starts from the beginning; an unknown path is
     * ignored.
     */
    public final void hide(String path) {
        if(!players.containsKey(path)) {
            return;
        } else {
            Player player = (Player)players.get(path);

            try {
                player.stop();
                player.setMediaTime(0L);
            } catch (MediaException me) {
                me.printStackTrace();
            }

            VideoControl control = (VideoControl)controls.get(path);
            control.setVisible(false);
        }
    }

    /**
     * The event names match the PlayerListener constants END_OF_MEDIA, DEVICE_UNAVAILABLE and
     * DEVICE_AVAILABLE. A player that loses its device is stopped and is started again when the
     * device returns, and end of media runs the listener only if one is set.
     */
    public final void playerUpdate(Player target, String event, Object eventData) {
        try {
            if(event.equals("endOfMedia")) {
                if(listener == null) {
                    return;
                }

                listener.execute();
            } else if(event.equals("deviceUnavailable")) {
                target.stop();
            } else if(event.equals("deviceAvailable")) {
                target.start();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    static Object getLock() {
        return LOCK;
    }

    /**
     * Example: "/v/intro.3gp" gives "3gp", and "a.b.mp4" gives "mp4".
     */
    static String getExtension(VideoPlayer player, String path) {
        // Returns the text after the last dot; a path without a dot is returned whole.
        return path.substring(path.lastIndexOf('.') + 1, path.length());
    }

    static String getMimeType(VideoPlayer player, String extension) {
        return (String)player.mimeTypes.get(extension);
    }

    static VideoPlayer getManager() {
        return INSTANCE;
    }

    static Hashtable getPlayers(VideoPlayer player) {
        return player.players;
    }

    static Hashtable getControls(VideoPlayer player) {
        return player.controls;
    }

    /**
     * The post-decrement returns the count before it drops: with 2 pending it returns 2 and leaves
     * 1.
     */
    static int decrementPending(VideoPlayer player) {
        return player.pendingCount--;
    }
}
