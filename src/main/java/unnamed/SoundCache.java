package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Singleton of MMAPI players by resource path (.wav or .mid). Sound can be switched off; a
 * failure of the audio device is reported and the game goes on without that sound. A sound that
 * is playing is not started again until it stops or ends.
 */
public final class SoundCache implements PlayerListener {
    private static final SoundCache INSTANCE = new SoundCache();
    private Hashtable players = new Hashtable();
    /**
     * Paths started and not yet seen to stop. play skips these, so a playing sound is not
     * restarted.
     */
    private Vector started = new Vector();
    private boolean enabled = true;
    private int volume = 100;
    private String currentSound;

    public static SoundCache getInstance() {
        return INSTANCE;
    }

    private SoundCache() {
    }

    /** Creates a player for each path not held yet. */
    public final void loadAll(String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            // Paths already held are skipped, so loading the same list twice keeps the existing
            // players.
            if (!players.containsKey(paths[i])) {
                try {
                    InputStream in = getClass().getResourceAsStream(paths[i]);
                    // Any path not ending in .mid is opened as WAV.
                    Player player = Manager.createPlayer(in, paths[i].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
                    // Realizing comes first because MMAPI hands out controls such as VolumeControl
                    // only from a realized player.
                    player.realize();
                    player.addPlayerListener(this);
                    players.put(paths[i], player);
                    applyVolume(player);
                } catch (Exception e) {
                    System.out.println("Sound not loaded: " + paths[i] + " (" + e + ")");
                }
            }
        }
    }

    /** Starts the sound unless sound is off or it is already playing. */
    public final void play(String path) {
        Player player = (Player) players.get(path);
        if (!enabled || player == null) {
            return;
        }
        // Set even when the sound is already playing or start fails.
        currentSound = path;
        try {
            if (!started.contains(path)) {
                player.start();
                started.addElement(path);
            }
        } catch (Exception e) {
            System.out.println("Sound not played: " + path + " (" + e + ")");
        }
    }

    public final void stop(String path) {
        Player player = (Player) players.get(path);
        try {
            // A player is stopped only if this cache started it. Removing the mark first lets the
            // next play start it again, even if stop throws.
            if (player != null && started.removeElement(path)) {
                player.stop();
            }
        } catch (Exception e) {
            System.out.println("Sound not stopped: " + path + " (" + e + ")");
        }
    }

    public final void stopAll() {
        Enumeration paths = players.keys();
        while (paths.hasMoreElements()) {
            stop((String) paths.nextElement());
        }
    }

    /** Switching sound off stops what is playing. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public final boolean isSoundOn() {
        return enabled;
    }

    /** Volume level 0 to 100 for every player. */
    public final void setVolume(int volume) {
        // The level goes to VolumeControl as given. Players loaded later pick it up in loadAll.
        this.volume = volume;
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            applyVolume((Player) e.nextElement());
        }
    }

    public final String getCurrentSound() {
        return currentSound;
    }

    /** Closes every player. */
    public final void release() {
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            ((Player) e.nextElement()).close();
        }
        // After release nothing plays until loadAll runs again.
        players.clear();
        started.removeAllElements();
        currentSound = null;
    }

    /** A sound that stops or ends may be started again. */
    public final void playerUpdate(Player player, String event, Object data) {
        // CLOSED is included so closed players also lose their started mark.
        if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.END_OF_MEDIA)
                || event.equals(PlayerListener.CLOSED)) {
            Enumeration paths = players.keys();
            while (paths.hasMoreElements()) {
                Object path = paths.nextElement();
                // The event names the player, not its path, so the path is found by identity.
                if (players.get(path) == player) {
                    started.removeElement(path);
                }
            }
        }
    }

    private void applyVolume(Player player) {
        Control control = player.getControl("VolumeControl");
        // A player without a VolumeControl keeps its own level.
        if (control != null) {
            ((VolumeControl) control).setLevel(volume);
        }
    }
}
