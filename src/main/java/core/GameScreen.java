/*
 * Runs one round of the game: onLayout(0) resets the level, the timers and every sprite, then
 * places them. Each update() ticks the hero, reads the keypad, tests the hero against the bonus,
 * the anti-bonus and every enemy, and lifts all enemies to the highest enemy stage. A win, or a
 * game over after a delay, scores the round, saves progress, releases the round and opens a menu.
 * The static timer flags are shared across instances and are reset only by onLayout(0).
 */
package core;

import com.rennolix.efw.manager.CommandRunner;
import com.rennolix.efw.manager.UiElement;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.Screen;
import unnamed.EnemySprite;
import unnamed.LevelManager;
import unnamed.AppContext;
import unnamed.Record;
import unnamed.Animation;
import unnamed.AntiBonusSprite;
import unnamed.GameLevel;
import unnamed.BonusSprite;
import unnamed.PoseState;
import unnamed.GameKeyMapper;
import unnamed.LookupTables;

/**
 * Game screen: onLayout(int) builds a round, update() advances one frame, paint(Graphics) paints,
 * and release() drops every reference so update() returns early afterwards.
 */
public final class GameScreen extends UiElement {

    /**
     * Frames during which keypad input is ignored after a round starts. onLayout sets it to 5, and
     * update decrements it once per frame, so frames one to five skip input and the sixth frame
     * applies it.
     */
    private int cooldown;
    private TiledLayer background;
    /**
     * Holds the enemy sprites that update iterates each frame. It is passed with the layer manager
     * to spawnClone, which may grow it.
     */
    private Vector sprites;
    private LayerManager layers;

    private PoseState hero;
    private EnemySprite enemy;
    private AntiBonusSprite antiBonus;
    private BonusSprite bonus;
    /**
     * Game-over delay in frames. The zero test runs before the decrement, so from 10 the menu
     * opens on the eleventh frame in which the hero reports game over.
     */
    private byte gameOverTimer;
    /**
     * Counts frames while timerRunning is true and is forced back to 0 on every frame while it is
     * false; paint shows it when showTimer is set.
     */
    public static int timer = 0;
    public static boolean timerRunning = false;
    public static boolean showTimer = false;
    /**
     * Read once when the instance is built, so a later change to the content size in Screen does
     * not reach w and h.
     */
    private int w = Screen.getInstance().getContentWidth();
    private int h = Screen.getInstance().getContentHeight();

    /**
     * Only transition 0 rebuilds the round; any other value leaves the current state untouched.
     */
    public final void onLayout(int transition) {
        if (transition == 0) {
            GameLevel.getInstance().update();
            GameLevel.getInstance().reset();
            cooldown = 5;
            gameOverTimer = 10;
            timer = 0;
            timerRunning = false;
            showTimer = false;

            layers = new LayerManager();
            sprites = new Vector();

            background = GameLevel.getInstance().createLayer();
            hero = (PoseState) Animation.get("hero");
            bonus = (BonusSprite) Animation.get("bonus");
            antiBonus = (AntiBonusSprite) Animation.get("antibonus");

            // LayerManager draws the earliest appended layer on top, so the hero covers the
            // anti-bonus, the bonus and the enemies, and the background, appended last, sits
            // underneath everything.
            layers.append(hero);
            layers.append(antiBonus);
            layers.append(bonus);

            // Only this first enemy is placed at setup; any further enemies come from spawnClone
            // during update.
            enemy = (EnemySprite) Animation.get("enemy");
            sprites.addElement(enemy);

            layers.append(enemy);
            layers.append(background);

            hero.setPose(0);
            hero.setCaught(false);
            hero.setHit(false);
            hero.setPosition(50, 100);
            hero.setFrameSequence(LookupTables.heroFrames);

            enemy.setStage(0);
            enemy.setPosition(40, 31);
            enemy.setLevelUpPending(false);
            enemy.setSpawnPending(false);
            enemy.activate();

            bonus.setPosition(w / 2, h / 2);
            bonus.setFrameSequence(LookupTables.bonusFrames);
            bonus.setVisible(true);

            antiBonus.setStage(0);
            antiBonus.setEnabled(false);
            antiBonus.activate();
        }
    }

    public final void release() {

        layers = null;
        background = null;
        sprites = null;
        hero = null;
        enemy = null;
        bonus = null;
        antiBonus = null;
    }

    /**
     * The base score follows the anti-bonus stage: 10 for stage 0, 20 for 1 to 3, 60 for 4 to 7
     * and 90 from 8 on.
     */
    private int computeScore() {
        int score = 0;

        if (antiBonus.getStage() == 0) {
            score = 10;
        }
        if (antiBonus.getStage() >= 1 && antiBonus.getStage() <= 3) {
            score = 20;
        }
        if (antiBonus.getStage() >= 4 && antiBonus.getStage() <= 7) {
            score = 60;
        }
        if (antiBonus.getStage() >= 8) {
            score = 90;
        }

        // Example: with anti-bonus stage 0, enemy stage 2 and a speed factor of 3, the score is 10
        // * (3 + (3 << 1) + 0) = 10 * 9 = 90.
        return Math.abs(score * (PoseState.getSpeedFactor() + ((enemy.getStage() + 1) << 1)
                + antiBonus.getStage() * 10));
    }

    public final void paint(Graphics g) {

        // Shifts the origin by half the difference between canvas and content size, centring the
        // content area.
        g.translate((Screen.getInstance().getCanvasWidth() - Screen.getInstance().getContentWidth()) / 2,
                (Screen.getInstance().getCanvasHeight() - Screen.getInstance().getContentHeight()) / 2);

        // The music is set again on every paint call, not once per round.
        AppContext.getInstance().setMusic(AppContext.getInstance().loadMusic("space"));

        // Nothing is drawn when the level manager is in any state other than 0; only the
        // translation is applied.
        if (LevelManager.getInstance().getState() == 0) {

            layers.paint(g, 0, 0);

            g.setColor(0xFF9933);
            if (showTimer == true) {
                g.setColor(0xFFCC00);
                // The string is anchored by its bottom centre at (w / 2, h), so it sits on the
                // lower edge of the content area.
                g.drawString("time = " + timer + " /100", w / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    /**
     * Returns early once release() has cleared the fields, so no frame runs against a torn-down
     * round.
     */
    public final void update() {

        if (hero == null) {
            return;
        }
        if (enemy == null) {
            return;
        }
        if (LevelManager.getInstance().getState() == 0) {

            // While the anti-bonus timer runs, this counts frames; otherwise it holds the counter
            // at 0.
            if (timerRunning == true) {
                timer += 1;
            } else {
                timer = 0;
            }

            GameLevel.getInstance().beginFrame();
            GameLevel.getInstance().endFrame();

            hero.tickAnimation();
            hero.tickPhysics();
            bonus.tickAnimation();
            antiBonus.tickAnimation();

            // handle input (keypad)
            if (LevelManager.getInstance().getState() == 0) {
                // The key states are a bit mask, so several directions can be set at once.
                int gks = GameKeyMapper.getInstance().getCanvas().getKeyStates();

                if (cooldown == 0) {

                    // Later tests override earlier ones, so the priority is down, then up, then
                    // left, then right. For example, holding right and down gives pose 4.
                    if ((gks & GameCanvas.RIGHT_PRESSED) != 0) {
                        hero.pose = 1;
                    } else {
                        hero.pose = 0;
                    }
                    if ((gks & GameCanvas.LEFT_PRESSED) != 0) {
                        hero.pose = 2;
                    }
                    if ((gks & GameCanvas.UP_PRESSED) != 0) {
                        hero.pose = 3;
                    }
                    if ((gks & GameCanvas.DOWN_PRESSED) != 0) {
                        hero.pose = 4;
                    }

                    // Input and gravity are applied only once the cooldown has reached 0.
                    hero.applyInput();
                    hero.applyGravity();
                }
                if (cooldown > 0) {
                    cooldown--;
                }
            }

            hero.updatePosition();
            hero.tickCollision();
            bonus.tickFrame();

            // This test repeats on every frame in which the hero and the bonus overlap. A hit arms
            // the enemy to spawn and to level up, and enables the anti-bonus.
            if (hero.collidesWith(bonus, true)) {
                hero.setCaught(true);
                bonus.setCollected(true);
                enemy.setSpawnPending(true);
                enemy.setLevelUpPending(true);
                antiBonus.setEnabled(true);
            }
            // This call runs every frame; it receives both the enemy list and the layer manager,
            // so a new enemy can be tracked and drawn.
            enemy.spawnClone(sprites, layers);

            antiBonus.moveHorizontal();
            antiBonus.moveVertical();

            // The anti-bonus test sits inside this loop, so it can run once per enemy each frame.
            // Setting timerRunning stops it from firing again after the first hit.
            for (int i = 0; i < sprites.size(); i++) {
                Sprite sprite = (Sprite) sprites.elementAt(i);
                if (sprite instanceof EnemySprite) {
                    ((EnemySprite) sprites.elementAt(i)).advanceFrame();
                    // Enemy contact registers as a hit only while the hero is not invincible.
                    if (hero.isInvincible() == false) {
                        if (hero.collidesWith((EnemySprite) sprites.elementAt(i), false)) {
                            hero.setHit(true);
                        }
                    }
                    if (timerRunning == false) {
                        if (hero.collidesWith(antiBonus, true)) {
                            antiBonus.setCollected(true);
                            antiBonus.setCaught(true);
                            hero.setTimerStarted(true);
                            timerRunning = true;
                            showTimer = true;
                        }
                    }

                    (((EnemySprite) sprites.elementAt(i))).updateAnimationState();
                    // alternate enemies move horizontally or vertically
                    if (i % 2 == 0) {
                        (((EnemySprite) sprites.elementAt(i))).moveHorizontal();
                    } else {
                        (((EnemySprite) sprites.elementAt(i))).moveVertical();
                    }
                }
            }
            // bring every enemy up to the highest stage reached
            int maxStage = 0;
            // Example: enemies at stages 1, 3 and 2 give a maxStage of 3, and the second loop sets
            // every enemy to stage 3.
            for (int i = 0; i < sprites.size(); i++) {
                if (sprites.elementAt(i) instanceof EnemySprite) {

                    int stage = ((EnemySprite) sprites.elementAt(i)).getStage();
                    if (stage > maxStage) {
                        maxStage = stage;
                    }
                }
            }
            for (int i = 0; i < sprites.size(); i++) {
                if (sprites.elementAt(i) instanceof EnemySprite) {
                    (((EnemySprite) sprites.elementAt(i))).setStage(maxStage);
                }
            }
            // Win

            if (PoseState.isWon()) {
                // The score must be computed before release(), because computeScore reads
                // antiBonus and enemy, which release() sets to null.
                LevelManager.getInstance().getScene(0).setScore(computeScore());
                LevelManager.getInstance().getScene(0).saveProgress();
                CommandRunner command = new CommandRunner(this, "OPENMENU", "youwinscreen");
                // release() nulls hero, which makes the game-over block below skip for the rest of
                // this frame.
                release();
                command.execute();
            }


            // GameOver
            if (hero != null) {
                // Once the hero reports game over, the music is reset every frame until the menu
                // opens.
                if (hero.isGameOver()) {
                    AppContext.getInstance().setMusic(AppContext.getInstance().loadMusic("space"));
                    if (gameOverTimer == 0) {
                        LevelManager.getInstance().getScene(0).setScore(computeScore());
                        LevelManager.getInstance().getScene(0).saveProgress();
                        // The game-over path also records the last level as a string setting.
                        BioMidlet.getInstance().getSettings().setSetting(new Record("lastlevel", Integer.toString(BioMidlet.lastLevelValue)));
                        CommandRunner command = new CommandRunner(this, "OPENMENU", "gameoverscreen");
                        release();
                        command.execute();
                    }
                    if (gameOverTimer > 0) {
                        gameOverTimer--;
                    }
                }
            }
        }
    }
}
