package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * STAND-IN, compile time only: the MMAPI video control, which MicroEmulator does not have. Only
 * the members the game calls; no class file of it is built, so on the host the game finds no
 * video control and completes its video screens at once.
 */
public interface VideoControl extends Control {
    /**
     * Unlike MMAPI's, this extends Control, not GUIControl.
     */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
