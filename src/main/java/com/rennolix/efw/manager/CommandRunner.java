/*
 * Turns a command name plus a string argument into an action on the game's screens, settings,
 * sound, levels or network. A static table, filled once in the static initializer, maps each
 * command name to an integer code, and execute switches on that code. The constructor only stores
 * the target widget, the name and the argument. Many commands take a pipe-separated argument whose
 * first token names a screen and whose second names a component on it. Some commands build further
 * CommandRunner instances and run them at once, while ROUTEACTION stores one on a widget's
 * listener to run later. The score commands pass encrypted URLs to checkLinks, which starts an
 * asynchronous text load for the URL at a given offset.
 */
package com.rennolix.efw.manager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.AppContext;
import unnamed.ActionItem;
import unnamed.Animation;
import unnamed.BillingManager;
import unnamed.CheckBox;
import unnamed.ChoiceItem;
import unnamed.ComponentScreen;
import unnamed.ImageCache;
import unnamed.Label;
import unnamed.LevelManager;
import unnamed.Localization;
import unnamed.Logger;
import unnamed.ProgressBar2;
import unnamed.Record;
import unnamed.RecordStore;
import unnamed.ScreenManager;
import unnamed.SoundCache;
import unnamed.TextEntryPad;
import unnamed.TimelineManager;
import unnamed.Widget;
import unnamed.XteaCipher;

/**
 * One instance describes a single command invocation. Nothing happens until execute is called, and
 * the same instance can be executed more than once.
 */
public final class CommandRunner {
    /**
     * The object the command acts for. CHANGELANGUAGE, SETSOUND and ADDSETTING cast or test it as
     * a ChoiceItem, and ONESHOTSCREEN passes another CommandRunner here.
     */
    private Object target;
    private String command;
    /**
     * Not final: OPENMENU replaces a null or empty value with a default screen name before handing
     * this runner to ScreenNavigator.
     */
    String argument;
    /**
     * Maps command names to Integer codes for the switch in execute. No name is registered for
     * codes 15, 16 or 18.
     */
    private static final Hashtable commandCodes = new Hashtable(); //command dispatcher


    /**
     * Stores the values without checking them. An unknown command name only fails later, in
     * execute.
     */
    public CommandRunner(Object target, String command, String argument) {
        this.target = target;
        this.command = command;
        this.argument = argument;
    }

    /**
     * Walks every screen known to ScreenManager and, on each ComponentScreen, re-applies the
     * stored raw text of choice items, action items and labels so their displayed text is built
     * again. CHANGELANGUAGE calls this after Localization.reload. The true flag matches the one
     * SETLABELTEXT passes only when Localization knows the text as a key.
     */
    public static void refreshItems() {
        Enumeration screens = ScreenManager.getInstance().getScreens();
        while (screens.hasMoreElements()) {
            Object o = screens.nextElement();
            if (o instanceof ComponentScreen) {
                ComponentScreen componentScreen = (ComponentScreen) o;
                for (int i = 0; i < componentScreen.getComponentCount(); i++) {
                    Widget c = componentScreen.getComponentAt(i);
                    if (c instanceof ChoiceItem) {
                        ((ChoiceItem) c).setItems(((ChoiceItem) c).getRawItems(), true);
                        ((ChoiceItem) c).setRawText(((ChoiceItem) c).getSourceText(), true);
                    } else if (c instanceof ActionItem) {
                        ActionItem item = (ActionItem) c;
                        // Action items with no raw text are left as they are.
                        if (item.getRawText() != null) {
                            item.setRawText(item.getRawText(), true);
                        }
                    } else if (c instanceof Label) {
                        Label label = (Label) c;
                        label.setText(label.getRawText(), true);
                    }
                }
            }
        }
    }


    /**
     * Precondition: command must be one of the names in commandCodes. Otherwise get returns null
     * and the unboxing below throws NullPointerException.
     */
    public final void execute() {
        switch (((Integer) commandCodes.get(command)).intValue()) {
//            Start game
            case 0:
                // START resets the loading bar and locks input before loading. The screen
                // "loadingscreen" must hold a ProgressBar2 named "loading_bar".
                final ProgressBar2 progressBar = (ProgressBar2) ((ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                progressBar.setValue(0);
                EMidlet.getInstance().gameCanvas.inputLocked = true;


                // A new SettingsStore replaces the previous one. All saved records are copied into
                // its values map, and a later record with the same key overwrites an earlier one.
                EMidlet.getInstance().settings = new SettingsStore();
                SettingsStore store = EMidlet.getInstance().settings;


                // The record store is opened only long enough to read every record and is closed
                // before any level work starts.
                RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                final Record[] recs = RecordStore.getInstance().getRecords();
                for (int i = 0; i < recs.length; i++) {
                    final Record rec = recs[i];
                    store.values.put(rec.getKey(), rec.getValue());
                }
                RecordStore.getInstance().close();
                // From here on settings live in memory. REMOVESETTING checks this flag to decide
                // whether to edit the map or the record store.
                store.useMemory = true;

                // The listener is registered before goTo so that the image loading started by
                // level 0 reports to GameStarter. START passes true to goTo, whereas
                // SETCURRENTLEVEL and RESTARTLEVEL pass false.
                ImageCache.getInstance().setListener(new GameStarter(this));
                LevelManager.getInstance().goTo(0, true);
                break;
                 //            Continue
            case 1:
                // RESUME resumes the midlet and then unpauses the game core.
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameCore.setPaused(false);
                break;
//            Open menu
            case 2:
                // A null or empty argument defaults to the main menu. The field itself is changed,
                // so ScreenNavigator, which receives this runner, sees the default.
                if (argument == null || argument.equals("")) {
                    argument = "mainmenuscreen";
                }
                // Input is locked while the game core pauses and the caches and timeline are
                // reset. It is unlocked again before stopGame runs.
                EMidlet.getInstance().gameCanvas.inputLocked = true;
                EMidlet.getInstance().gameCore.setPaused(true);

                // Cached images are dropped before the menu images are loaded again at the end of
                // this case.
                ImageCache.getInstance().clear();
                ProgressBar2 loadingBar = (ProgressBar2) ((ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                loadingBar.setValue(0);
                EMidlet.getInstance().gameCanvas.inputLocked = true;
                TimelineManager.getInstance().clearTracks();
                TimelineManager.getInstance().resume();

                EMidlet.getInstance().gameCanvas.inputLocked = false;
                // After the game is stopped, a 50 ms sleep gives it time to finish. An
                // interruption is only printed, and the case carries on.
                EMidlet.getInstance().stopGame();
                try {
                    Thread.sleep(50l);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }

                // Running sounds are stopped before the configured sound set is loaded again. The
                // ScreenNavigator listener is set before loadAll so that it receives that load's
                // image events.
                SoundCache.getInstance().stopAll();
                SoundCache.getInstance().loadAll(ScreenConfigLoader.getSounds());
                ImageCache.getInstance().setListener(new ScreenNavigator(this));
                ImageCache.getInstance().loadAll(ScreenConfigLoader.getMenuImages());
                break;
//            Quit the application
            case 3:
                // Sound is stopped first, then the midlet is destroyed and reports itself
                // destroyed to the platform.
                SoundCache.getInstance().stopAll();
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
//            Set Level
            case 4:
                // SETCURRENTLEVEL pauses the game and sets ActivationHandler as the image listener
                // before the level change starts loading. Input is left unlocked when the case
                // ends.
                final ProgressBar2 progressBar2 = (ProgressBar2) ((ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                progressBar2.setValue(0);
                EMidlet.getInstance().gameCanvas.inputLocked = true;

                EMidlet.getInstance().gameCanvas.inputLocked = false;

                EMidlet.getInstance().gameCore.setPaused(true);
                ImageCache.getInstance().setListener(new ActivationHandler(this));
                // The argument must be non-null and either "next" or a decimal index. For example,
                // "3" calls goTo(3, false), and "x" throws NumberFormatException.
                if (argument.equals("next")) {
                    LevelManager.getInstance().next();
                } else {
                    LevelManager.getInstance().goTo(Integer.parseInt(argument), false);
                }
                break;
//            Restart current level
            case 5:
                // RESTARTLEVEL follows the same steps as SETCURRENTLEVEL, but uses
                // ActivationCancelHandler and reloads the level at LevelManager's current index.
                final ProgressBar2 progressBar3 = (ProgressBar2) ((ComponentScreen) ScreenManager.getInstance().getScreen("loadingscreen")).getComponent("loading_bar");
                progressBar3.setValue(0);
                EMidlet.getInstance().gameCanvas.inputLocked = true;

                EMidlet.getInstance().gameCanvas.inputLocked = false;

                EMidlet.getInstance().gameCore.setPaused(true);
                ImageCache.getInstance().setListener(new ActivationCancelHandler(this));
                LevelManager.getInstance().goTo(LevelManager.getInstance().getCurrentIndex(), false);
                break;
            // RESTARTGAME stops the game, waits 50 ms and then runs START synchronously with the
            // same target and a null argument.
            case 6:
                EMidlet.getInstance().stopGame();
                try {
                    Thread.sleep(50l);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                new CommandRunner(target, "START", null).execute();
                break;
//            More Games
            case 7:
                // When more-games is disabled, the command returns without leaving the
                // application.
                final AppConfig config = EMidlet.getInstance().getProperties();
                if (!config.moreGamesEnabled) {
                    return;
                }

                try {
                    // The base URL depends on whether producer is "rennolix". gameId is appended to
                    // the query three times, under vj, id and gameid.
                    final StringBuffer buffer = new StringBuffer(EMidlet.getInstance().getProperties().producer.equals("rennolix") ? "http://games.example/?linksource=moregames" : "http://portal.example/game/?partner=ABC").append("&vj=").append(EMidlet.getInstance().gameId).append("&vg=").append(EMidlet.getInstance().gameVersion).append("&id=").append(EMidlet.getInstance().gameId).append("&gameid=").append(EMidlet.getInstance().gameId).append("&p=").append(EMidlet.getInstance().getProperties().payUrl).append("&u=").append(EMidlet.getInstance().getProperties().url).append("&producer=").append(EMidlet.getInstance().getProperties().producer);
                    // The address is opened through the MIDlet platform request and logged after
                    // the request returns.
                    EMidlet.getInstance().platformRequest(buffer.toString());
                    Logger.log("More Games: " + buffer.toString());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                // The application exits even when platformRequest threw
                // ConnectionNotFoundException, because these calls come after the catch.
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            // OPENURL opens the argument as a platform request and exits only when that request
            // did not throw. On ConnectionNotFoundException the application keeps running.
            case 8:
                try {
                    EMidlet.getInstance().platformRequest(argument);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // The activation screen is built just before it is shown. Any other screen name is
            // shown as it stands, and a null argument throws NullPointerException on equals.
            case 9:
                if (argument.equals("activationscreen")) {
                    ActivationHandler.createActivationScreen();
                }

                ScreenManager.getInstance().showScreen(argument);
                break;
            case 10:
                // SETLABELTEXT expects "screen|label|text". For "menu|title|welcome", the label
                // gets "welcome" with the key flag true only when Localization.get("welcome") is
                // not "???". A missing screen or label is ignored.
                final String[] tokens = AppConfig.split(argument, "|");
                final ComponentScreen screen = (ComponentScreen) ScreenManager.getInstance().getScreen(tokens[0]);
                if (screen != null) {
                    final Label comp = (Label) screen.getComponent(tokens[1]);
                    if (comp != null) {
                        comp.setText(tokens[2], !Localization.get(tokens[2]).equals("???"));
                    }
                }
                break;
            case 11:
                // SETANIMATIONENABLED expects "track|state". Only the exact string "true" enables
                // the track; any other value disables it, and an unknown track is ignored.
                final String[] animationArgs = AppConfig.split(argument, "|");
                final Animation anim = TimelineManager.getInstance().getTrack(animationArgs[0]);
                if (anim != null) {
                    boolean state = animationArgs[1].equals("true");
                    anim.setEnabled(state);
                }
                break;
            case 12:
                // SETANIMATIONTIME passes the argument, parsed as an int, to the timeline's
                // update. Non-numeric text throws NumberFormatException.
                TimelineManager.getInstance().update(Integer.parseInt(argument));
                break;
            case 13:
                //Submit Score
                String[] servers = AppConfig.split(EMidlet.getInstance().getAppProperty("score-servers"), " ");

                // SUBMITSCORE accepts two forms. With three tokens, "inputScreen|pad|label", the
                // status label is on the input screen. With four tokens,
                // "inputScreen|pad|resultScreen|label", it is on a separate screen. Any other
                // token count does nothing.
                String[] submitArgs = AppConfig.split(argument, "|");
                if (submitArgs.length == 3) {
                    ComponentScreen inputScreen = (ComponentScreen) ScreenManager.getInstance().getScreen(submitArgs[0]);
                    if (inputScreen != null) {
                        TextEntryPad pad = (TextEntryPad) inputScreen.getComponent(submitArgs[1]);
                        // A name that is empty after trimming sends nothing. Otherwise the
                        // untrimmed text is used in the payload.
                        if (pad != null && !pad.getText().trim().equals("")) {
                            // The colon-separated payload holds gameId, 10, name, total best
                            // score, 0, deviceInfo, 1, 1, 0. With gameId 42, name "ann" and best
                            // 1500, it starts "42:10:ann:1500:0:". A colon inside the name adds a
                            // field.
                            String s = EMidlet.getInstance().gameId + ":" + "10" +
                                    ":" + pad.getText() + ":" + LevelManager.getInstance().getTotalBestScore() + ":" + "0" +
                                    ":" + EMidlet.getInstance().deviceInfo + ":" + "1" +
                                    ":" + "1" + ":" + "0";

                            // The name and score are saved locally as "HighScore" = "name:score"
                            // before any request. GETTOPSCORES reads this record back.
                            RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                            Record rec = new Record("HighScore", pad.getText() + ":" + LevelManager.getInstance().getTotalBestScore());
                            RecordStore.getInstance().write(rec);
                            RecordStore.getInstance().close();
                            // Each score-servers entry is used as a URL prefix, with the page name
                            // appended directly. The payload is encrypted again for each server,
                            // giving the same text each time.
                            String[] urls = new String[servers.length];
                            for (int i = 0; i < servers.length; i++) {
                                urls[i] = servers[i] + "submit_new.jsp?en=" + encodeArgument(s);
                            }
                            // Requests start at offset 0 with type 13, and the chosen label is
                            // handed to the callback. With no servers, checkLinks returns at once.
                            checkLinks(urls, 0, (Label) inputScreen.getComponent(submitArgs[2]), 13);

                        }
                    }
                }
                if (submitArgs.length == 4) {
                    ComponentScreen inputScreen = (ComponentScreen) ScreenManager.getInstance().getScreen(submitArgs[0]);
                    ComponentScreen resultScreen = (ComponentScreen) ScreenManager.getInstance().getScreen(submitArgs[2]);
                    if (inputScreen != null && resultScreen != null) {
                        TextEntryPad pad = (TextEntryPad) inputScreen.getComponent(submitArgs[1]);
                        if (pad != null && !pad.getText().trim().equals("")) {

                            // Same payload and local save as the three-token form. Only the screen
                            // that holds the status label differs.
                            String s = EMidlet.getInstance().gameId + ":" + "10" +
                                    ":" + pad.getText() + ":" + LevelManager.getInstance().getTotalBestScore() + ":" + "0" +
                                    ":" + EMidlet.getInstance().deviceInfo + ":" + "1" +
                                    ":" + "1" + ":" + "0";

                            RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                            Record rec = new Record("HighScore", pad.getText() + ":" + LevelManager.getInstance().getTotalBestScore());
                            RecordStore.getInstance().write(rec);
                            RecordStore.getInstance().close();
                            String[] urls = new String[servers.length];
                            for (int i = 0; i < servers.length; i++) {
                                urls[i] = servers[i] + "submit_new.jsp?en=" + encodeArgument(s);
                            }
                            checkLinks(urls, 0, (Label) resultScreen.getComponent(submitArgs[3]), 13);

                        }
                    }
                }
                break;
            case 14:
                //Get top scores
                servers = AppConfig.split(EMidlet.getInstance().getAppProperty("score-servers"), " ");

                // GETTOPSCORES expects "screen|label". If the screen is missing, nothing is read
                // or sent.
                String[] topScoresArgs = AppConfig.split(argument, "|");
                ComponentScreen inputScreen = (ComponentScreen) ScreenManager.getInstance().getScreen(topScoresArgs[0]);
                if (inputScreen != null) {
                    RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                    String[] vals = null;
                    // The record store is closed right after the single read. With no saved
                    // record, the defaults are name "noname" and score "0".
                    Record rec = RecordStore.getInstance().read("HighScore");
                    RecordStore.getInstance().close();
                    if (rec != null) {
                        // vals[0] is the name and vals[1] the score. A name containing a colon
                        // shifts the score to a later field.
                        vals = AppConfig.split(rec.getValue(), ":");
                    } else {
                        vals = new String[]{"noname", "0"};
                    }

                    // Here the order is gameId:10:score:name, the reverse of the stored record.
                    // For example, "ann:1500" becomes "42:10:1500:ann".
                    String s = EMidlet.getInstance().gameId + ":" + "10" +
                            ":" + vals[1] + ":" + vals[0];
                    String[] urls = new String[servers.length];
                    for (int i = 0; i < servers.length; i++) {
                        urls[i] = servers[i] + "topScore.jsp?high=" + encodeArgument(s);
                    }


                    // Type 14 tells the callback these are top-score requests. The label is looked
                    // up on the same screen.
                    checkLinks(urls, 0, (Label) inputScreen.getComponent(topScoresArgs[1]), 14);

                }
                break;
            case 17:
                {
                    // The argument lists pairs of writer type and language code, and the choice
                    // index selects a pair. For "hex|en|string|xx" with index 1, tokens 2 and 3
                    // give writer type 2 and language "xx". An unknown writer name leaves the
                    // writer type unchanged.
                    String[] languages = AppConfig.split(argument, "|");
                    if (target instanceof ChoiceItem) {
                        int index = ((ChoiceItem) target).getIndex();
                        String lang = languages[index * 2];
                        if (lang.equals("hex")) {
                            AppContext.getInstance().setWriterType(0);
                        } else if (lang.equals("wex")) {
                            AppContext.getInstance().setWriterType(1);
                        } else if (lang.equals("string")) {
                            AppContext.getInstance().setWriterType(2);
                        }

                        Localization.language = languages[index * 2 + 1];
                        // The display text of the selected item becomes the language name.
                        // GETSELECTEDLANGUAGE later matches against it.
                        Localization.setLanguageName(((ChoiceItem) target).getItems()[index]);
                    }

                    // The language is stored through a new SettingsStore even when target is not a
                    // ChoiceItem. In that case the current language is saved again.
                    SettingsStore store2 = new SettingsStore();
                    store2.setSetting(new Record("lang", Localization.language));

                    // Strings are reloaded before refreshItems so that the re-applied texts
                    // resolve in the new language.
                    Localization.reload();
                    refreshItems();
                }
                break;
            case 19:
                // SETSOUND uses an explicit "true" or any other non-empty argument directly.
                // Otherwise, target must be a ChoiceItem, and sound is on when the selected raw
                // item contains "on" (case-sensitive), as in "sound_on".
                if (argument != null && !argument.equals("")) {
                    SoundCache.getInstance().setEnabled(argument.equals("true"));
                } else {
                    ChoiceItem item = (ChoiceItem) target;
                    boolean sound = item.getRawItems()[item.getIndex()].indexOf("on") >= 0;
                    SoundCache.getInstance().setEnabled(sound);
                }
                break;
            case 20:
                // The clip is played only while sound is on.
                if (SoundCache.getInstance().isSoundOn()) {
                    SoundCache.getInstance().play(argument);
                }
                break;
            case 21:
                // GETSOUNDSTATE expects "screen|choice". While sound is on, it selects the first
                // item whose lowercased text contains "on". While sound is off, the index is left
                // unchanged.
                final String[] soundArgs = AppConfig.split(argument, "|");
                final ComponentScreen scr = (ComponentScreen) ScreenManager.getInstance().getScreen(soundArgs[0]);
                if (scr != null) {
                    ChoiceItem item2 = (ChoiceItem) scr.getComponent(soundArgs[1]);
                    if (item2 != null) {
                        for (int i = 0; i < item2.getItems().length; i++) {
                            if (SoundCache.getInstance().isSoundOn()) {
                                if (item2.getItems()[i].toLowerCase().indexOf("on") != -1) {
                                    item2.setIndex(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 22:
                // SETSCORETEXT writes the localized "bestScore" text followed directly by the
                // total best score, with no separator, to the named label.
                final String[] bestScoreArgs = AppConfig.split(argument, "|");
                final ComponentScreen scr2 = (ComponentScreen) ScreenManager.getInstance().getScreen(bestScoreArgs[0]);
                if (scr2 != null) {
                    final Label l = (Label) scr2.getComponent(bestScoreArgs[1]);
                    String text = Localization.get("bestScore") + LevelManager.getInstance().getTotalBestScore();
                    if (l != null) {
                        l.setText(text, false);
                    }
                }
                break;
            case 23:
                // SETVOLUME maps the choice index to a volume: index 0 gives 50, index 1 gives
                // 100, and any other index gives 33.
                final String[] volumeArgs = AppConfig.split(argument, "|");
                final ComponentScreen scr3 = (ComponentScreen) ScreenManager.getInstance().getScreen(volumeArgs[0]);
                if (scr3 != null) {
                    final ChoiceItem item3 = (ChoiceItem) scr3.getComponent(volumeArgs[1]);
                    if (item3 != null) {
                        if (item3.getIndex() == 0) {
                            SoundCache.getInstance().setVolume(50);
                        } else if (item3.getIndex() == 1) {
                            SoundCache.getInstance().setVolume(100);
                        } else {
                            SoundCache.getInstance().setVolume(33);
                        }
                    }
                }
                break;
            //ADDSETTING
            case 24:
                // ADDSETTING stores a ChoiceItem target as its name mapped to its selected index
                // as text, for example "difficulty" to "2". Any other target requires "key|value".
                if (target instanceof ChoiceItem) {
                    final ChoiceItem item = (ChoiceItem) target;
                    EMidlet.getInstance().settings.setSetting(new Record(item.getName(), String.valueOf(item.getIndex())));
                } else {
                    final String[] keyValue = AppConfig.split(argument, "|");
                    EMidlet.getInstance().settings.setSetting(new Record(keyValue[0], keyValue[1]));
                }
                break;
            //REMOVESETTING
            case 25:
                //Removes a setting from the loaded settings or from the record store
                final SettingsStore settingsStore = EMidlet.getInstance().settings;
                final String key = argument;
                // After START, useMemory is true, so only the in-memory map loses the key.
                // Otherwise the key is removed from the record store directly.
                if (settingsStore.useMemory) {
                    settingsStore.values.remove(key);
                } else {
                    RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
                    RecordStore.getInstance().remove(key);
                    RecordStore.getInstance().close();
                }
                break;
            //GETSETTINGTO
            case 26:
                // GETSETTINGTO expects "screen|choice" and reads the setting named after the
                // choice item. A missing or non-numeric setting makes parseInt throw
                // NumberFormatException.
                final String[] settingArgs = AppConfig.split(argument, "|");
                final ComponentScreen scrr = (ComponentScreen) ScreenManager.getInstance().getScreen(settingArgs[0]);
                if (scrr != null) {
                    final ChoiceItem ch = (ChoiceItem) scrr.getComponent(settingArgs[1]);
                    if (ch != null) {
                        final String str = ch.getName();
                        final int ind = Integer.parseInt(EMidlet.getInstance().settings.getSetting(str));
                        ch.setIndex(ind);
                    }
                }
                break;
            //Set INGAME SCORE TEXT
            case 27:
                // GETCURRENTSCORE writes the total score as a bare number, without a localized
                // prefix.
                final String[] currentScoreArgs = AppConfig.split(argument, "|");
                final ComponentScreen scr5 = (ComponentScreen) ScreenManager.getInstance().getScreen(currentScoreArgs[0]);
                if (scr5 != null) {
                    final Label l2 = (Label) scr5.getComponent(currentScoreArgs[1]);
                    String text = String.valueOf(LevelManager.getInstance().getTotalScore());
                    if (l2 != null) {
                        l2.setText(text, false);
                    }
                }
                break;
            //INGAME-ROUTE ITEM
            case 28:
                // ROUTEACTION expects six tokens: "screen|item|event|command|label|argument". The
                // label becomes the item's raw text, and the event name picks the listener slot.
                // An unrecognized event name uses slot 0.
                final String[] tokens2 = AppConfig.split(argument, "|");
                final ComponentScreen inGameScr = (ComponentScreen) ScreenManager.getInstance().getScreen(tokens2[0]);
                if (inGameScr != null) {
                    final ActionItem actionItem = (ActionItem) inGameScr.getComponent(tokens2[1]);
                    if (actionItem != null) {
                        //Set label
                        final String label = tokens2[4];
                        actionItem.setRawText(label, true);
                        //get condition
                        int type = 0;
                        if (tokens2[2].equals("action_performed"))
                            type = 1;
                        else if (tokens2[2].equals("on_selected"))
                            type = 2;
                        else if (tokens2[2].equals("on_deselected"))
                            type = 3;
                        else if (tokens2[2].equals("on_value_change"))
                            type = 4;
                        else if (tokens2[2].equals("on_shown"))
                            type = 5;
                        else if (tokens2[2].equals("on_close"))
                            type = 6;

                        final String cmdName = tokens2[3];
                        // This local shadows the argument field inside this block. It is the
                        // routed command's argument, not this command's.
                        final String argument = tokens2[5];
                        final CommandRunner runner = new CommandRunner(actionItem, cmdName, argument);
                        // The runner is stored, not run. It executes later, with the action item
                        // as its target, when the listener fires that event.
                        actionItem.getListener().set(type, runner);
                    }
                }
                break;
            //SETSELECTED
            case 29:
                // SETSELECTED expects "screen|component". It first clears the focus ring on every
                // CheckBox of the screen, so at most the named one keeps it.
                String[] line = AppConfig.split(argument, "|");
                final ComponentScreen screen22 = (ComponentScreen) ScreenManager.getInstance().getScreen(line[0]);
                if (screen22 == null) {
                    break;
                }
                final int len = screen22.getComponentCount();

                for (int i = 0; i < len; i++) {
                    final Widget comp = screen22.getComponentAt(i);
                    if (comp != null && comp instanceof CheckBox) {
                        ((CheckBox) comp).setFocusRing(false);
                    }
                }
                // If the named component is missing or is not a CheckBox, the rings stay cleared
                // and focus is not moved.
                final Widget checked = screen22.getComponent(line[1]);
                if (checked == null) {
                    break;
                }
                if (checked instanceof CheckBox) {
                    final CheckBox box = (CheckBox) checked;
                    box.setFocusRing(true);

                    // The loop moves the screen's focus index to the position of the checked box.
                    // The comparison uses equals.
                    for (int i = 0; i < len; i++) {
                        final Widget comp = screen22.getComponentAt(i);
                        if (comp != null) {
                            if (comp.equals(checked)) {
                                screen22.setFocusIndex(i);
                            }
                        }
                    }
                    // If the box did not keep its focus ring after setFocusRing(true), focus is
                    // moved on to the next component.
                    if (!box.isFocusRing()) {
                        screen22.moveFocusForward();
                    }
                }
                break;
            case 30:
                // BUY does nothing unless both the purchase message and the phone number are
                // configured. PurchaseHandler receives the billing result.
                final AppConfig config2 = EMidlet.getInstance().getProperties();
                if (config2.buyMessage == null || config2.buyPhone == null) {
                    return;
                }
                final BillingManager billingManager = new BillingManager();
                billingManager.setListener(new PurchaseHandler(this));
                billingManager.purchase(config2.buyMessage, config2.buyPhone, config2.tryCount);
                break;
            case 31:
                //Social Sharing
                try {
                    // SHARE appends the argument as it stands, followed by gameId. The application
                    // exits only when the platform request did not throw.
                    final StringBuffer buffer = new StringBuffer("http://games.example/social.jsp?s=").append(argument).append("&id=").append(EMidlet.getInstance().gameId);
                    EMidlet.getInstance().platformRequest(buffer.toString());
                    Logger.log("Social: " + buffer);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                // RESETALLLEVELS delegates entirely to LevelManager.reset.
                LevelManager.getInstance().reset();
                break;
            case 33:
                {
                    throw new RuntimeException("Not Implemented Yet.");
                }
            case 34:
                {
                    // ONESHOTSCREEN expects "flagKey|screen". The first run only sets the flag to
                    // "true". Once the flag is "true", it switches to the named screen through a
                    // nested CHANGESCREENTO.
                    final String[] tokens4 = AppConfig.split(argument, "|");
                    final SettingsStore set = new SettingsStore();
                    final String s = set.getSetting(tokens4[0]);
                    if ("true".equals(s)) {
                        new CommandRunner(this, "CHANGESCREENTO", tokens4[1]).execute();
                    } else {
                        set.setSetting(new Record(tokens4[0], "true"));
                    }
                }
                // falls through to GETSELECTEDLANGUAGE
            case 35:
                {
                    // GETSELECTEDLANGUAGE expects "screen|choice" and selects the first item whose
                    // text equals the language name stored by CHANGELANGUAGE. When ONESHOTSCREEN
                    // falls through, its tokens are read again with this meaning.
                    final String[] tokens4 = AppConfig.split(argument, "|");
                    final ComponentScreen scr4 = (ComponentScreen) ScreenManager.getInstance().getScreen(tokens4[0]);
                    if (scr4 != null) {
                        final ChoiceItem item3 = (ChoiceItem) scr4.getComponent(tokens4[1]);
                        if (item3 != null) {
                            String selectedLang = Localization.getLanguageName();
                            for (int i = 0; i < item3.getItems().length; i++) {
                                String value = item3.getItems()[i];
                                if (value.equals(selectedLang)) {
                                    item3.setIndex(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        //Set a score data to screen
        case 36:
            // GETSCORE writes the localized "yourscore" text followed by the total score to the
            // named label. A missing screen or label is ignored.
            final String[] scoreArgs = AppConfig.split(argument, "|");
            final ComponentScreen scr6 = (ComponentScreen) ScreenManager.getInstance().getScreen(scoreArgs[0]);
            if (scr6 != null) {
                final Label l3 = (Label) scr6.getComponent(scoreArgs[1]);
                String text = Localization.get("yourscore") + LevelManager.getInstance().getTotalScore();
                if (l3 != null) {
                    l3.setText(text, false);
                }
            }
            break;
        }
    }

    /**
     * A null or empty input is replaced by "NA". The text's bytes, in the platform default
     * encoding, are encrypted with XteaCipher under a fixed key, and each signed output byte is
     * written in decimal, joined by colons. For example, bytes 12, -5, 7 become "12:-5:7".
     */
    private static String encodeArgument(String s) {
        if (s == null || s.equals("")) {
            s = "NA";
        }
        XteaCipher tc = new XteaCipher("SECRET_KEY_PLACEHOLDER".getBytes());
        byte[] d = tc.encrypt(s.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < d.length; i++) {
            sb.append(d[i]);
            if (i != d.length - 1) {
                sb.append(":");
            }

        }
        return sb.toString();
    }


    /**
     * Creates a TextResponseCallback holding this runner, the full URL list, the offset, the label
     * and the type, then starts loading the URL at that offset. Once offset reaches the end of the
     * list, it does nothing.
     */
    private void checkLinks(final String[] _urls, int offset, final Label _lbl, final int _type) {
        if (offset >= _urls.length) {
            return;
        }
        TextResponseCallback cb = new TextResponseCallback(this, _urls, offset, _lbl, _type);
        cb.loadTextAsync(_urls[offset]);
        Logger.log("Link Checker: " + _urls[offset]);
    }

    /**
     * Package-level entry to checkLinks, so code outside this class can resume the URL list at
     * another offset using the runner that started it.
     */
    static void checkLinksFrom(CommandRunner runner, String[] _urls, int offset, Label _lbl, int _type) {
        runner.checkLinks(_urls, offset, _lbl, _type);
    }


    static {
        // Runs once, when the class loads. Each name's code must match a case label in execute.
        commandCodes.put("START", new Integer(0));
        commandCodes.put("RESUME", new Integer(1));
        commandCodes.put("OPENMENU", new Integer(2));
        commandCodes.put("EXIT", new Integer(3));
        commandCodes.put("SETCURRENTLEVEL", new Integer(4));
        commandCodes.put("RESTARTLEVEL", new Integer(5));
        commandCodes.put("RESTARTGAME", new Integer(6));
        commandCodes.put("MOREGAMES", new Integer(7));
        commandCodes.put("OPENURL", new Integer(8));
        commandCodes.put("CHANGESCREENTO", new Integer(9));
        commandCodes.put("SETLABELTEXT", new Integer(10));
        commandCodes.put("SETANIMATIONENABLED", new Integer(11));
        commandCodes.put("SETANIMATIONTIME", new Integer(12));
        commandCodes.put("SUBMITSCORE", new Integer(13));
        commandCodes.put("GETTOPSCORES", new Integer(14));
        commandCodes.put("CHANGELANGUAGE", new Integer(17));
        commandCodes.put("SETSOUND", new Integer(19));
        commandCodes.put("PLAYSOUND", new Integer(20));
        commandCodes.put("GETSOUNDSTATE", new Integer(21));
        commandCodes.put("SETSCORETEXT", new Integer(22));
        commandCodes.put("SETVOLUME", new Integer(23));
        commandCodes.put("ADDSETTING", new Integer(24));
        commandCodes.put("REMOVESETTING", new Integer(25));
        commandCodes.put("GETSETTINGTO", new Integer(26));
        commandCodes.put("GETCURRENTSCORE", new Integer(27));
        commandCodes.put("ROUTEACTION", new Integer(28));
        commandCodes.put("SETSELECTED", new Integer(29));
        commandCodes.put("BUY", new Integer(30));
        commandCodes.put("SHARE", new Integer(31));
        commandCodes.put("RESETALLLEVELS", new Integer(32));
        commandCodes.put("SETIMAGE", new Integer(33));
        commandCodes.put("ONESHOTSCREEN", new Integer(34));
        commandCodes.put("GETSELECTEDLANGUAGE", new Integer(35));
        commandCodes.put("GETSCORE", new Integer(36));
    }
}
