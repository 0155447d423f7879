package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * VideoPlayer's loader thread: realizes a player for each path and keeps it with its video
 * control under the path. A path the host cannot play is reported and left out.
 */
final class LoaderTask implements Runnable {
    private final VideoPlayer videoPlayer;
    private final String[] paths;

    LoaderTask(VideoPlayer videoPlayer, String[] paths) {
        this.videoPlayer = videoPlayer;
        this.paths = paths;
    }

    public final void run() {
        for (int i = 0; i < paths.length; i++) {
            synchronized (VideoPlayer.getLock()) {
                try {
                    String type = VideoPlayer.getMimeType(videoPlayer, VideoPlayer.getExtension(videoPlayer, paths[i]));
                    Player player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), type);
                    // Registered before realize, so events raised while realizing reach the
                    // VideoPlayer.
                    player.addPlayerListener(videoPlayer);
                    player.realize();
                    VideoControl control = (VideoControl) player.getControl("VideoControl");
                    VideoPlayer.getPlayers(videoPlayer).put(paths[i], player);
                    VideoPlayer.getControls(videoPlayer).put(paths[i], control);
                } catch (Exception e) {
                    // A failed path is left out of both tables.
                    System.out.println("Video not loaded: " + paths[i] + " (" + e + ")");
                }
                // Runs for failures too, so the pending count falls once per path, whether it
                // loaded or not.
                VideoPlayer.decrementPending(videoPlayer);
            }
        }
    }
}
