package com.rennolix.efw.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.AppContext;
import unnamed.ComponentScreen;
import unnamed.Localization;
import unnamed.Scene;
import unnamed.ScreenManager;
import unnamed.Widget;

/**
 * Boots the real core.BioMidlet in MicroEmulator, in this JVM, and drives it through the host's
 * own key and pointer input.
 */
final class Game {
    static final String JAD = "target/game.jad";
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private Game() {
    }

    /** Starts the MIDlet over a record store in files under a new user.home, which it returns. */
    static String bootOverFiles() throws Exception {
        // createTempFile gives a unique name; that file is deleted and a directory is made under
        // the same name.
        File home = File.createTempFile("home", "");
        home.delete();
        home.mkdirs();
        // The file record store lives under user.home, so each call starts from an empty store.
        System.setProperty("user.home", home.getPath());
        boot(JAD, "file");
        return home.getPath();
    }

    /** Writes a copy of the JAD with the property's value replaced, and returns its path. */
    static String jad(String property, String value) throws Exception {
        File copy = File.createTempFile("game", ".jad");
        String text = new String(Files.readAllBytes(Paths.get(JAD)), "UTF-8");
        // (?m) makes ^ and $ match at each line, so only the property's own line changes. A
        // property absent from the JAD is not added, and $ or \ in the value are read as
        // replacement syntax.
        text = text.replaceAll("(?m)^" + property + ":.*$", property + ": " + value);
        Files.write(copy.toPath(), text.getBytes("UTF-8"));
        return copy.getPath();
    }

    /** A port on this machine that nothing answers on. */
    static int closedPort() throws Exception {
        // Binding port 0 takes a free port. After closing, it refuses connections unless something
        // else claims it first.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        socket.close();
        return socket.getLocalPort();
    }

    /** Starts the MIDlet over an in-memory record store and waits for the start-up load. */
    static EMidlet boot(String jad) throws InterruptedException {
        return boot(jad, "memory");
    }

    /** Starts the MIDlet over the given record store ("memory", or "file" under user.home). */
    static EMidlet boot(final String jad, final String rms) throws InterruptedException {
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "--resizableDevice",
                    "240", "320", "core.BioMidlet", "--propertiesjad", jad});
            }
        });
        // A daemon thread, so the emulator does not keep the JVM alive after the tests.
        host.setDaemon(true);
        host.start();
        // Ready once the canvas exists, input is unlocked and some screen is current.
        waitFor(new Condition() {
            public boolean holds() {
                return EMidlet.getInstance() != null && EMidlet.getInstance().gameCanvas != null
                        && !EMidlet.getInstance().gameCanvas.inputLocked
                        && ScreenManager.getInstance().getCurrentScreenId() != null;
            }
        });
        return EMidlet.getInstance();
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to fifteen seconds for the condition; fails the test when it never holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        // 300 tries 50 ms apart give the fifteen seconds.
        for (int i = 0; i < 300; i++) {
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
                return id.equals(ScreenManager.getInstance().getCurrentScreenId())
                        && !EMidlet.getInstance().gameCanvas.inputLocked;
            }
        });
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then lets the host deliver it. The press may end the MIDlet. */
    static void key(int keyCode) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        // Gives the host's event thread time to handle the key before the caller checks the
        // result.
        Thread.sleep(150);
    }

    /** Presses and releases the pointer on a point of the screen. */
    static void tap(int x, int y) throws InterruptedException {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        Thread.sleep(150);
    }

    static Scene screen(String id) {
        return ScreenManager.getInstance().getScreen(id);
    }

    static Widget widget(String screenId, String name) {
        return ((ComponentScreen) screen(screenId)).getComponent(name);
    }

    /** Presses fire on the named widget of the current screen, moving the focus there by keys. */
    static void choose(String name) throws InterruptedException {
        ComponentScreen current = (ComponentScreen) screen(ScreenManager.getInstance().getCurrentScreenId());
        // Every widget passed here must be a CheckBox, or the cast fails.
        unnamed.CheckBox target = (unnamed.CheckBox) current.getComponent(name);
        // At most twice the component count of down presses, allowing for focus that wraps or
        // skips widgets.
        for (int i = 0; i < 2 * current.getComponentCount() && !target.isFocusRing(); i++) {
            key(DOWN);
        }
        if (!target.isFocusRing()) {
            throw new AssertionError("cannot focus " + name);
        }
        key(FIRE);
    }

    /** The text a label or button shows. */
    static String text(Widget widget) throws Exception {
        return (String) field(widget, "text");
    }

    /** A field of an object that the game keeps to itself. */
    static Object field(Object target, String name) throws Exception {
        Class type = target.getClass();
        // Walks up the superclasses. A name that no class declares ends in NullPointerException
        // once Object's superclass, null, is reached.
        while (true) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /** Waits until the label or button shows text that starts so. */
    static void waitForText(final Widget widget, final String start) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                try {
                    return text(widget) != null && text(widget).startsWith(start);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** Waits until the host has ended the MIDlet. */
    static void waitForEnd(final EMidlet midlet) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                // The host replaces the current MIDlet when this one ends.
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }

    /** Goes from the demo intro to the main menu and starts a round there. */
    static void startRound() throws InterruptedException {
        waitForScreen("demointro");
        choose("play");
        waitForScreen("intro");
        choose("start");
        waitForScreen("mainmenuscreen");
        choose("play");
        waitForRound();
    }

    static void waitForRound() throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return EMidlet.getInstance().gameCanvas.state == 1 && !EMidlet.getInstance().gameCanvas.inputLocked
                        && !EMidlet.getInstance().isGamePaused();
            }
        });
        // The extra 200 ms lets the round's first frames run.
        Thread.sleep(200);
    }

    /** Puts the hero just below the first enemy and flies it up into it, which ends the round. */
    static void loseRound() throws InterruptedException {
        unnamed.PoseState hero = (unnamed.PoseState) unnamed.Animation.get("hero");
        unnamed.EnemySprite enemy = (unnamed.EnemySprite) unnamed.Animation.get("enemy");
        // From 24 pixels below, flying up meets the enemy.
        hero.setPosition(enemy.getX(), enemy.getY() + 24);
        // The key stays held until game over and is released only after it.
        display().keyPressed(UP);
        waitForScreen("gameoverscreen");
        display().keyReleased(UP);
    }

    /** Runs a command as a widget's action would. */
    static void run(String command, String argument) {
        // The command runs with no source widget.
        new CommandRunner(null, command, argument).execute();
    }

    /**
     * Starts the MIDlet again in a new JVM over the same file record store (user.home) and returns
     * what that start shows: the current screen, the language file, the ad mode and the options.
     */
    static Hashtable restart(String home, String settingKey) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child runs this class's main on the same classpath and user.home, so it sees the
        // same file store.
        Process child = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                Game.class.getName(), JAD, settingKey).redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream(), "UTF-8"));
        Hashtable facts = new Hashtable();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("fact ")) {
                int split = line.indexOf('=');
                // Only "fact key=value" lines count; 5 is the length of "fact ". All other output
                // is ignored.
                facts.put(line.substring(5, split), line.substring(split + 1));
            }
        }
        child.waitFor();
        return facts;
    }

    /** The restarted MIDlet: boots over the file record store and prints what it shows. */
    public static void main(String[] args) throws Exception {
        boot(args[0], "file");
        // A short pause for the start-up screen to settle.
        Thread.sleep(300);
        System.out.println("fact screen=" + ScreenManager.getInstance().getCurrentScreenId());
        System.out.println("fact language=" + Localization.language);
        System.out.println("fact writer=" + AppContext.getInstance().getWriterType());
        System.out.println("fact admode=" + AdRotator.getInstance().getAdMode());
        System.out.println("fact setting=" + EMidlet.getInstance().getSettings().getSetting(args[1]));
        System.out.println("fact text=" + text(widget("mainmenuscreen", "play")));
        run("CHANGESCREENTO", "options");
        waitForScreen("options");
        System.out.println("fact options=" + text(widget("options", "language")));
        // Ends the child JVM once the facts are printed, so the parent's read loop finishes.
        System.exit(0);
    }
}
