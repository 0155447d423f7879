package com.rennolix.efw.manager;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameKeyMapper;
import unnamed.Localization;
import unnamed.Record;
import unnamed.RecordStore;
import unnamed.ScreenManager;
import unnamed.XmlParseException;

/**
 * MIDlet class must be extended by application MIDlet class to add extra
 * functionality.
 */
public abstract class EMidlet extends MIDlet {

    /**
     * MIDlet instance
     */
    private static EMidlet instance;
    /**
     * Game Canvas
     */
    DisplayState gameCanvas;
    /**
     * Game core
     */
    GameLoop gameCore;

    /**
     * Holder for user created E.Canvas or E.Thread object
     */
    UiElement userCanvas;
    /**
     * Inhouse settings store
     */
    SettingsStore settings = new SettingsStore();
    /**
     * Inhouse game centered properties
     */
    private AppConfig properties;
    /**
     * Defined game id
     */
    int gameId;
    /**
     * Game name. It is used as a record name
     */
    private String gameRecName;
    String recordName;
    String appTitle;
    String gameVersion;
    String efwVersion;
    /**
     * Device name sent with a submitted score
     */
    String deviceInfo = System.getProperty("microedition.platform");

    /**
     * This method is called instead of constructor to initialize framework.
     */
    public final void startApp() {
        // The host calls startApp again to resume after pauseApp: the MIDlet is built already, so
        // only the canvas that pauseApp stopped goes on, and a paused round shows its pause menu.
        if (gameCanvas != null) {
            gameCanvas.paused = false;
            if (gameCanvas.state == 1) {
                pauseGame(true);
            }
            return;
        }
        // Set first, because AppConfig, the loader and SettingsStore all reach the MIDlet through
        // getInstance() during startup.
        instance = this;
        properties = new AppConfig(this);
        ScreenConfigLoader loader = new ScreenConfigLoader();
        try {
            // If this throws, gameRecName stays null, and later record store calls get that null
            // name.
            loader.loadGameConfig(this);
            // Record store name derived from the game id, e.g. gameId 7 gives "JB7".
            gameRecName = "JB" + gameId;
        } catch (XmlParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            e.printStackTrace();
        }
        // A fresh SettingsStore reads through to the record store, so the saved language is read
        // twice. Localization reloads only when a language was saved. This comes before the menu
        // loads, so every screen is built in that language.
        if (new SettingsStore().getSetting("lang") != null) {
            Localization.language = new SettingsStore().getSetting("lang");
            Localization.load();
            // The language's name is the text of its file's option key (/res/lang_ru.txt: lang_ru),
            // as CHANGELANGUAGE would have set it from the option button.
            String file = Localization.language;
            Localization.setLanguageName(Localization.get(file.substring(file.lastIndexOf('/') + 1, file.lastIndexOf('.'))));
            CommandRunner.refreshItems();
        }
        // The canvas is shown and its thread started before screens and levels load, so the
        // locked-input loading screen is painted while loading runs.
        gameCanvas = new DisplayState(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
        new Thread(gameCanvas).start();
        // The key mapper is initialised with the canvas, which therefore has to exist first.
        GameKeyMapper.getInstance().init(gameCanvas);
        try {
            loader.load();
            loader.loadLevels();
        } catch (XmlParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        start();
    }

    /**
     * Pauses the game core and the canvas
     */
    public final void pauseApp() {
        // Both the core and the canvas are paused before the subclass hook runs.
        gameCore.setPaused(true);
        gameCanvas.paused = true;
        pause();
    }

    /**
     * Destroys Thread and releases all resources
     */
    public final void destroyApp(boolean unconditional) {
        releaseResources();
    }
    
    /* API */
    /**
     * Return current instance of application installed
     *
     * @return instance of EMidlet
     */
    public static EMidlet getInstance() {
        return instance;
    }

    /**
     * Starts the application
     */
    public abstract void start();

    /**
     * It is called from MIDlet's pauseApp
     */
    public abstract void pause();

    /**
     * It is called when the game is resumed
     */
    public abstract void resume();

    /**
     * It is called when the resources are released
     */
    public abstract void destroy();

    public String getGameRecName() {
        return gameRecName;
    }

    /**
     * The pause menu is shown whatever the flag, and only the core's flag follows the argument.
     */
    public void pauseGame(boolean paused) {
        ScreenManager.getInstance().showScreen("pausemenuscreen");
        gameCore.setPaused(paused);
    }

    /**
     * Stops the game core and hands the display back to the framework screens.
     */
    public void stopGame() {
        if (gameCore != null) {
            gameCore.stop();
        }
        gameCanvas.state = 0;
    }

    public final boolean isGamePaused() {
        // Without a game core the game counts as paused.
        return gameCore != null ? gameCore.isPaused() : true;
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public AppConfig getProperties() {
        return properties;
    }

    public UiElement getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(UiElement userCanvas) {
        this.userCanvas = userCanvas;
    }

    /**
     * The order is pause, stop the threads, run the subclass destroy(), then flush buffered
     * settings. Nothing runs without a game core, and nulling it afterwards makes a second call do
     * nothing.
     */
    final void releaseResources() {
        /* pause thread */
        if (gameCore != null) {
            gameCore.setPaused(true);
            /* stop threads */
            gameCore.stop();
            destroy();
            /* save data kept in memory */
            SettingsStore store = settings;
            // Records are written only if settings were buffered in memory. Afterwards the buffer
            // is emptied and memory mode switched off, so later setSetting calls write straight to
            // the store.
            if (store.values.size() > 0) {
                RecordStore.getInstance().open(getInstance().getGameRecName());
                // One record per buffered key, so the array is sized to the entry count.
                Record[] records = new Record[store.values.size()];
                Enumeration keys = store.values.keys();
                int i = 0;
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    records[i] = new Record(key, (String) store.values.get(key));
                    i++;
                }
                RecordStore.getInstance().writeAll(records);
                store.values.clear();
                RecordStore.getInstance().close();
                store.useMemory = false;
            }
        }
        gameCore = null;
    }
}
