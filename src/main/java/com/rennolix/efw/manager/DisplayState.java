/*
 * Runs the app's single full-screen canvas. A background loop updates timelines or the loading bar
 * and repaints at a fixed pace, while key and pointer events are routed to the current framework
 * screen. The state field selects the mode: 0 drives framework screens through ScreenManager, and
 * 1 lets the user canvas paint while screens get input only while the game core is paused.
 * inputLocked shows a loading screen and drops input until it is cleared. A size change to a
 * different shape shows a rotate message. hideNotify and showNotify pause and resume sound and the
 * game when the canvas is obscured.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.ComponentScreen;
import unnamed.GameKeyMapper;
import unnamed.ImageCache;
import unnamed.LayoutParams;
import unnamed.ProgressBar2;
import unnamed.Scene;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.SoundCache;
import unnamed.TimelineManager;

/**
 * Main midlet canvas.
 */
final class DisplayState extends GameCanvas implements Runnable {

    /**
     * MIDlet reference
     */
    private EMidlet midlet;

    /**
     * Is thread running
     */
    private boolean running;

    /**
     * Is thread paused. If thread is paused {@link #paint} method will not be
     * invoked by {@link #run}.
     */
    public boolean paused;

    /**
     * Input lock flag. While true, input events are ignored and the loading
     * screen is painted. Defaults to <code>true</code>.
     */
    public boolean inputLocked;
    
    /**
     * Set by sizeChanged when both canvas dimensions differ from the ones Screen recorded at
     * start. While true, every input handler returns early and paint shows only a message.
     */
    private boolean unsupportedOrientation;

    /**
     * State id: 0 for framework screens, 1 for the user canvas
     */
    int state;

    /**
     * Horizontal offset used to translate graphics context.
     */
    private int offsetX;

    /**
     * Vertical offset used to translate graphics context.
     */
    private int offsetY;

    /**
     * Cached graphics context.
     *
     * @see #getGraphics()
     */
    Graphics g;

    /**
     * Background color used to paint background. Defaults to black.
     */
    int backgroundColor;

    public DisplayState(EMidlet midlet) {
        // Passing false keeps game-key events flowing to keyPressed and the other key handlers
        // instead of suppressing them.
        super(false);
        this.midlet = midlet;
        running = true;
        paused = false;
        inputLocked = true;
        unsupportedOrientation = false;
        // Full-screen mode is set before the canvas sizes below are read, because the offsets
        // depend on those sizes.
        setFullScreenMode(true);
        Screen.getInstance().setCanvasSize(getWidth(), getHeight());
        // Centers the logical screen in the canvas, e.g. a 240-wide canvas with a 176-wide Screen
        // gives offsetX 32. paint translates by these offsets, and the pointer handlers subtract
        // them.
        offsetX = (getWidth() - Screen.getInstance().getWidth()) / 2;
        offsetY = (getHeight() - Screen.getInstance().getHeight()) / 2;
        // Starts on framework screens; stopGame in EMidlet sets 0 again, and state 1 hands
        // painting to the user canvas.
        state = 0;
    }

    /**
     * Called when canvas is obscured by someOverlayUI e.g.
     * with a dialog.
     */
    protected final void hideNotify() {
        paused = true;
        // During play the pause menu is shown and the core paused, so returning to the canvas does
        // not resume mid-action. On framework screens only the current track is stopped.
        if (state == 1 && midlet.gameCore != null) {// User control
            ScreenManager.getInstance().showScreen("pausemenuscreen");
            midlet.gameCore.setPaused(true);
            midlet.pause();
        } else {
            /* Framework screens stop current screen music */
            String currentSound;
            if((currentSound = SoundCache.getInstance().getCurrentSound())!=null){
                SoundCache.getInstance().stop(currentSound);
            }
        }
        /* Stop all sounds playing */
        SoundCache.getInstance().stopAll();
    }
    
    /**
     * Called when canvas is brought back from being obscured
     *     by some overlay UI e.g. a dialog.
     */

    protected final void showNotify() {
        paused = false;
        // In play only the app's resume hook runs; the core stays paused from hideNotify until the
        // player leaves the pause menu.
        if (state == 1 && midlet.gameCore != null) {// User control
            midlet.resume();
        } else {
            /* Framework screens resume current screen music */
            String currentSound;
            if (!paused) {
                // The track recorded as current before hiding is restarted.
                if ((currentSound = SoundCache.getInstance().getCurrentSound()) != null) {
                    SoundCache.getInstance().play(currentSound);
                }
            }
        }
    }

    /**
     * Called when size of physical canvas changes, e.g. after mobile phone
     * has been rotated and its orientation changed.
     * @param w width in pixels, supplied from the <code>Canvas</code>
     * @param h height in pixels, supplied from the <code>Canvas</code>
     *
     */
    protected final void sizeChanged(int w, int h) {
        // Flagged only when both the width and the height differ from the canvas size Screen
        // holds.
        unsupportedOrientation = !(w == Screen.getInstance().getCanvasWidth())
                && !(h == Screen.getInstance().getCanvasHeight());
    }

    /**
     * Key pressed action
     *
     * @param keyCode key code
     */
    protected final void keyPressed(int keyCode) {
        // Every input handler starts with this check, so nothing reaches screens while loading or
        // while the canvas has an unexpected shape.
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        // Platform codes are mapped first, so the cases below compare mapped codes.
        keyCode = GameKeyMapper.getInstance().mapKey(keyCode);
        String screenId;
        switch (state) {
            case 0:
                screenId = ScreenManager.getInstance().getCurrentScreenId();
                // Presses go to handleKey, while repeats go to dispatchKey in keyRepeated.
                ScreenManager.getInstance().getScreen(screenId).handleKey(keyCode);
                break;
            case 1:
                switch (keyCode) {
                    /* pause menu control */
                    case -202:
                        // The mapped code -202 toggles pause. Resuming unpauses the core and runs
                        // resume; pausing stops the core, runs pause and opens the pause menu.
                        // Both branches leave the canvas paused flag false, so the loop keeps
                        // painting the menu.
                        if (midlet.gameCore.isPaused()) {
                            midlet.gameCore.setPaused(false);
                            midlet.gameCanvas.paused = false;
                            midlet.resume();
                        } else {
                            midlet.gameCore.setPaused(true);
                            midlet.pause();
                            midlet.gameCanvas.paused = false;
                            ScreenManager.getInstance().showScreen("pausemenuscreen");
                        }
                        break;
                    default:
                        if (EMidlet.getInstance().gameCanvas.inputLocked) {
                            return;
                        }
                        // Other keys reach a screen only while the core is paused, which is when
                        // the pause menu is up. During play they are not passed on from here.
                        if (midlet.gameCore != null && midlet.gameCore.isPaused()) {
                            screenId = ScreenManager.getInstance().getCurrentScreenId();
                            ScreenManager.getInstance().getScreen(screenId).handleKey(keyCode);
                        } else {
                            EMidlet.getInstance();
                        }
                        break;
                }
        }
    }

    /**
     * Key repeated action
     *
     * @param keyCode key code
     */
    protected final void keyRepeated(int keyCode) {
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        keyCode = GameKeyMapper.getInstance().mapKey(keyCode);
        String screenId;
        switch (state) {
            case 0:
                screenId = ScreenManager.getInstance().getCurrentScreenId();
                ScreenManager.getInstance().getScreen(screenId).dispatchKey(keyCode);
                break;
            case 1:
                // In play, repeats reach screens only while the core is paused, and they are
                // dropped when there is no core.
                if (midlet.gameCore != null) {
                    if (midlet.gameCore.isPaused()) {
                        screenId = ScreenManager.getInstance().getCurrentScreenId();
                        ScreenManager.getInstance().getScreen(screenId).dispatchKey(keyCode);
                    }
                }
                break;
        }
    }

    /**
     * Key released action
     *
     * @param keyCode key code
     */
    protected final void keyReleased(int keyCode) {
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        keyCode = GameKeyMapper.getInstance().mapKey(keyCode);
        String screenId;
        switch (state) {
            case 0:
                screenId = ScreenManager.getInstance().getCurrentScreenId();
                ScreenManager.getInstance().getScreen(screenId);
                break;
            case 1:
                if (midlet.gameCore != null) {
                    if (midlet.gameCore.isPaused()) {
                        screenId = ScreenManager.getInstance().getCurrentScreenId();
                        ScreenManager.getInstance().getScreen(screenId);
                    }
                }
                break;
        }
    }

    /**
     * Pointer pressed action
     */
    protected final void pointerPressed(int x, int y) {
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        switch (state) {
            case 0:
                String screenId = ScreenManager.getInstance().getCurrentScreenId();
                Scene screen = ScreenManager.getInstance().getScreen(screenId);
                // Coordinates are shifted into Screen space by the centering offsets, e.g. a tap
                // at x=40 with offsetX 32 reaches the screen as 8.
                screen.pointerPressed(x - offsetX, y - offsetY);
                break;
            case 1:
                /* user pause control*/
                if (midlet.gameCore != null) {
                    // During play, touches are left to the game; only a paused game's screen
                    // receives them.
                    if (midlet.gameCore.isPaused()) {
                        screenId = ScreenManager.getInstance().getCurrentScreenId();
                        screen = ScreenManager.getInstance().getScreen(screenId);
                        screen.pointerPressed(x - offsetX, y - offsetY);
                    }
                }
                break;
        }
    }

    /**
     * Pointer dragged action
     *
     * @param x coordinate of the x-axis
     * @param y coordinate of the y-axis
     */
    protected final void pointerDragged(int x, int y) {
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        switch (state) {
            case 0:
                String screenId = ScreenManager.getInstance().getCurrentScreenId();
                Scene screen =
                        ScreenManager.getInstance().getScreen(screenId);
                // The same offset shift as pointerPressed keeps press, drag and release in one
                // coordinate space.
                screen.pointerDragged(x - offsetX, y - offsetY);
                break;
            case 1:
                /* user pause control*/
                if (midlet.gameCore != null) {
                    if (midlet.gameCore.isPaused()) {
                        screenId =
                                ScreenManager.getInstance().getCurrentScreenId();
                        screen =
                                ScreenManager.getInstance().getScreen(screenId);
                        screen.pointerDragged(x - offsetX, y - offsetY);
                    }
                }
                break;
        }
    }

    /**
     * Pointer released action
     *
     * @param x coordinate of the x-axis
     * @param y coordinate of the y-axis
     */
    protected final void pointerReleased(int x, int y) {
        if (inputLocked || unsupportedOrientation) {
            return;
        }
        switch (state) {
            case 0:
                String screenId = ScreenManager.getInstance().getCurrentScreenId();
                Scene screen = ScreenManager.getInstance().getScreen(screenId);
                // The same offset shift as pointerPressed, so a release lines up with its press.
                screen.pointerReleased(x - offsetX, y - offsetY);
                break;
            case 1:
                /* user pause control*/
                if (midlet.gameCore != null) {
                    if (midlet.gameCore.isPaused()) {
                        screenId = ScreenManager.getInstance().getCurrentScreenId();
                        screen = ScreenManager.getInstance().getScreen(screenId);
                        screen.pointerReleased(x - offsetX, y - offsetY);
                    }
                }
                break;
        }
    }

    /**
     * Main and top level game screen paint method.
     *
     * @param g graphics context for drawing
     * @see javax.microedition.lcdui.game.GameCanvas#paint
     */
    public final void paint(Graphics g) {
        // Caches the canvas's own graphics once; all drawing below uses the g argument.
        if (this.g == null) {
            this.g = getGraphics();
        }
        // The whole canvas is cleared first, including the border outside the centered screen
        // area.
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Drawn in untranslated canvas coordinates, centered 30 pixels above and below the middle,
        // and nothing else is painted in this mode.
        if (unsupportedOrientation) {
            g.setColor(0x00ffffff);
            g.drawString("Landscape view is not supported.", getWidth() / 2, (getHeight() / 2) - 30, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Please switch back to Portrait view", getWidth() / 2, (getHeight() / 2) + 30, Graphics.HCENTER | Graphics.BASELINE);
            return;
        }
        switch (state) {
            case 0:
                // The translate and clip confine framework screens to the centered logical area.
                g.translate(offsetX, offsetY);
                g.setClip(0, 0, Screen.getInstance().getWidth(), Screen.getInstance().getHeight());
                // While loading, a loading screen holding a 0..100 bar is built on first use and
                // registered. run can then find it by id and update the bar on each frame.
                if (inputLocked) {ComponentScreen loadingScreen = (ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen");
                    if (loadingScreen == null) {
                        loadingScreen = new ComponentScreen("loadingscreen");
                        LayoutParams layout = new LayoutParams();
                        layout.setType(2);
                        loadingScreen.setLayout(layout);

                        ProgressBar2 progressBar = new ProgressBar2("loading_bar");
                        progressBar.setMax(100);
                        loadingScreen.addComponent(progressBar);

                        ScreenManager.getInstance().addScreen(loadingScreen, false);
                    }
                    loadingScreen.paint(g);
                    return;
                }
                // Nothing beyond the background is drawn when no screen is current or the id is
                // unknown.
                String screenId = ScreenManager.getInstance().getCurrentScreenId();
                if (screenId != null) {
                    final Scene screen = ScreenManager.getInstance().getScreen(screenId);
                    if (screen != null) {
                        screen.paint(g);
                    }
                }
                break;

            case 1:
                // A NullPointerException anywhere in this block, such as a missing user canvas,
                // core or screen, ends the frame silently with only the background drawn.
                try {
                    // The user canvas paints in raw canvas coordinates, and the pause screen is
                    // drawn over it.
                    midlet.userCanvas.paint(g);
                    if (midlet.gameCore.isPaused()) {
                        // The menu is shifted and clipped to the content area only when the user
                        // canvas is visible; otherwise it draws from the canvas origin.
                        if (midlet.userCanvas.visible) {
                            g.translate(offsetX, offsetY);
                            g.setClip(0, 0, Screen.getInstance().getContentWidth(), Screen.getInstance().getContentHeight());
                        }
                        screenId = ScreenManager.getInstance().getCurrentScreenId();
                        // Falls back to the pause menu when no screen is current.
                        if (screenId == null) {
                            screenId = "pausemenuscreen";
                        }
                        ScreenManager.getInstance().getScreen(screenId).paint(g);
                    }
                } catch (NullPointerException e) {
                }
                break;
        }
    }

    /**
     * Thread which semi-periodically invokes {@link #paint}.
     *
     * @see #paused
     */
    public final void run() {
        // Each pass measures its own work time and sleeps for the rest of the target period, but
        // always sleeps at least 1 ms.
        long beforeFrameTime,
                afterFrameTime;
        int timeDiff;
        long sleepTime;
        while (running) {
            beforeFrameTime = System.currentTimeMillis();
            // A paused canvas skips updates and repaint but keeps looping and sleeping, so it
            // picks up again as soon as the flag clears.
            if (!paused) {
                ComponentScreen loadingScreen;
                ProgressBar2 bar;
                switch (state) {
                    case 0:
                        if (!unsupportedOrientation) {
                            if (inputLocked) {
                                loadingScreen = (ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen");
                                if (loadingScreen != null) {
                                    bar = (ProgressBar2)loadingScreen.getComponent("loading_bar");
                                    if (bar != null) {
                                        // Progress is loaded images as a percent of the expected
                                        // count, e.g. 30 of 120 gives 25. When the expected count
                                        // is 0, the value is 0.
                                        int max = ImageCache.getInstance().getImageCount();
                                        int current = max > 0 ? ImageCache.getInstance().size() * 100 / max : max;
                                        bar.setValue(current);
                                    }
                                }
                            } else {
                                // Timelines advance a fixed 50 ms per pass, matching the state-0
                                // frame period, rather than by measured time.
                                int currentTime = TimelineManager.getInstance().getElapsed() + 50;
                                TimelineManager.getInstance().update(currentTime);
                            }
                        }
                        break;

                    case 1:
                        // In play, framework timelines advance only while the game is paused.
                        if (midlet.gameCore != null && midlet.gameCore.isPaused()) {
                            int currentTime = TimelineManager.getInstance().getElapsed() + 50;
                            TimelineManager.getInstance().update(currentTime);
                        }
                        break;
                }
                repaint();
            }
            try {
                switch (state) {
                    case 0:
                        afterFrameTime = System.currentTimeMillis();
                        timeDiff = (int) (afterFrameTime - beforeFrameTime);
                        // For example, 12 ms of work gives a 38 ms sleep, and 60 ms of work still
                        // gives a 1 ms sleep.
                        sleepTime = 50 - timeDiff;
                        if (sleepTime < 1) {
                            sleepTime = 1;
                        }
                        Thread.sleep(sleepTime);
                        break;
                    case 1:
                        afterFrameTime = System.currentTimeMillis();
                        timeDiff = (int) (afterFrameTime - beforeFrameTime);
                        // In play, the period comes from the user canvas's frameTime instead of
                        // the fixed 50 ms.
                        sleepTime = midlet.userCanvas.frameTime - timeDiff;
                        if (sleepTime < 1) {
                            sleepTime = 1;
                        }
                        Thread.sleep(sleepTime);
                        break;
                }
            } catch (InterruptedException e) {
                // An interrupt only prints the trace, and the loop carries on.
                e.printStackTrace();
            }
        }
    }
}
