package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Singleton of MMAPI players by resource path (.wav or .mid). Sound can be switched off; a
 * failure of the audio device is reported and the game goes on without that sound.
 */
public final class SoundCache {
    private static final SoundCache INSTANCE = new SoundCache();
    private Hashtable players = new Hashtable();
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
            if (!players.containsKey(paths[i])) {
                try {
                    InputStream in = getClass().getResourceAsStream(paths[i]);
                    Player player = Manager.createPlayer(in, paths[i].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
                    player.realize();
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
        currentSound = path;
        try {
            if (player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (Exception e) {
            System.out.println("Sound not played: " + path + " (" + e + ")");
        }
    }

    public final void stop(String path) {
        Player player = (Player) players.get(path);
        try {
            if (player != null && player.getState() == Player.STARTED) {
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
        players.clear();
        currentSound = null;
    }

    private void applyVolume(Player player) {
        Control control = player.getControl("VolumeControl");
        if (control != null) {
            ((VolumeControl) control).setLevel(volume);
        }
    }
}
