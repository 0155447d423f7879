package com.rennolix.efw.manager;

import org.microemu.app.Headless;

import unnamed.Scene;
import unnamed.ScreenManager;

/**
 * Boots the real core.BioMidlet in MicroEmulator, in this JVM, and drives it as its host does.
 */
final class Game {
    static final String JAD = "game.jad";

    private Game() {
    }

    /** Starts the MIDlet with the JAD's properties and waits for the start-up load to finish. */
    static EMidlet boot(final String jad) throws InterruptedException {
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice",
                    "240", "320", "core.BioMidlet", "--propertiesjad", jad});
            }
        });
        host.setDaemon(true);
        host.start();
        waitFor(new Condition() {
            public boolean holds() {
                return EMidlet.getInstance() != null && EMidlet.getInstance().gameCanvas != null
                        && !EMidlet.getInstance().gameCanvas.inputLocked;
            }
        });
        return EMidlet.getInstance();
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for the condition; fails the test when it never holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    static void waitForScreen(final String id) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return id.equals(ScreenManager.getInstance().getCurrentScreenId());
            }
        });
    }

    /** Presses and releases a key on the game canvas, as the device does. */
    static void key(int keyCode) {
        DisplayState canvas = EMidlet.getInstance().gameCanvas;
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    static Scene screen(String id) {
        return ScreenManager.getInstance().getScreen(id);
    }
}
