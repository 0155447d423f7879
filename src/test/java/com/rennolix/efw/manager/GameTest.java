/*
 * Boots the game and starts one round through the menus once for the whole class, then tests play
 * and sprite rules. The first test wins the round by steering the hero onto bonuses, checks that
 * the score is saved as BestScore1, then starts again, loses, and checks that lastlevel is set
 * while the best score stays. The other tests build sprites on blank images and call them
 * directly: the score for each anti-bonus stage in GameScreen's private computeScore, an enemy's
 * wall bounce and clone spawning, and how long the hero's invincibility lasts.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Animation;
import unnamed.AntiBonusSprite;
import unnamed.BonusSprite;
import unnamed.EnemySprite;
import unnamed.LevelManager;
import unnamed.LookupTables;
import unnamed.PoseState;
import unnamed.ScreenManager;

public class GameTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.boot(Game.JAD);
        Game.startRound();
    }

    /** Lets the hero fall to the floor, then steers it onto the bonus, placed just beside it there, until the round is won. */
    static void winRound() throws Exception {
        final PoseState hero = (PoseState) Animation.get("hero");
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                // The floor is reached when the hero's bottom edge meets the 320-pixel height of
                // the emulated screen.
                return hero.getY() == 320 - hero.getHeight();
            }
        });
        while (!"youwinscreen".equals(ScreenManager.getInstance().getCurrentScreenId())) {
            BonusSprite bonus = (BonusSprite) Animation.get("bonus");
            // Each caught bonus changes the speed factor, so a change in this value marks a catch.
            final int caught = PoseState.getSpeedFactor();
            // On the left half of the 240-pixel-wide screen the hero walks right, otherwise left,
            // so there is room for the bonus in front of it.
            boolean right = hero.getX() < 120;
            // The bonus sits 4 pixels past the hero's leading edge and 2 pixels below its top, so
            // one short walk reaches it.
            bonus.setPosition(right ? hero.getX() + hero.getWidth() + 4 : hero.getX() - bonus.getWidth() - 4, hero.getY() + 2);
            Game.display().keyPressed(right ? Game.RIGHT : Game.LEFT);
            Game.waitFor(new Game.Condition() {
                public boolean holds() {
                    return PoseState.getSpeedFactor() != caught || PoseState.isWon();
                }
            });
            Game.display().keyReleased(right ? Game.RIGHT : Game.LEFT);
            // Gives the game time to switch to the win screen before the loop checks again.
            Thread.sleep(200);
        }
    }

    @Test
    public void aRoundIsWonAndLostByInputAndTheBestScoreIsSaved() throws Exception {
        winRound();
        Game.waitForScreen("youwinscreen");
        // Scene 0's score is the one the round just won.
        int won = LevelManager.getInstance().getScene(0).getScore();
        assertTrue(won > 0);
        assertEquals(String.valueOf(won), EMidlet.getInstance().getSettings().getSetting("BestScore1"));

        Game.choose("again");
        Game.waitForRound();
        Game.loseRound();
        // Losing records level 1 as the last level, and BestScore1 still holds the won score.
        assertEquals("1", EMidlet.getInstance().getSettings().getSetting("lastlevel"));
        assertEquals(String.valueOf(won), EMidlet.getInstance().getSettings().getSetting("BestScore1"));
    }

    @Test
    public void scoreThresholdsFollowTheAntiBonusStage() throws Exception {
        // Built directly and given its anti-bonus and enemy by reflection, so computeScore runs
        // without a round.
        Object screen = new core.GameScreen();
        Image image = Image.createImage(24, 24);
        AntiBonusSprite antiBonus = new AntiBonusSprite(image, 12, 12);
        EnemySprite enemy = new EnemySprite("enemy", image, 12, 12);
        set(screen, "antiBonus", antiBonus);
        set(screen, "enemy", enemy);
        Method computeScore = screen.getClass().getDeclaredMethod("computeScore");
        computeScore.setAccessible(true);
        int factor = PoseState.getSpeedFactor();
        int[] stages = {0, 3, 4, 7, 8, 9};
        int[] scores = {10, 20, 60, 60, 90, 90};
        for (int i = 0; i < stages.length; i++) {
            antiBonus.setStage(stages[i]);
            // The expected score is base times (factor + 2 + stage × 10), with a base of 10 at
            // stage 0, 20 at 3, 60 at 4 and 7, and 90 at 8 and 9; at stage 4 that gives 60 ×
            // (factor + 42).
            assertEquals(scores[i] * (factor + 2 + stages[i] * 10), ((Integer) computeScore.invoke(screen)).intValue());
        }
    }

    @Test
    public void enemiesBounceOffTheWallsAndSpawnAClonePerStage() throws Exception {
        Image image = Image.createImage(32, 32);
        EnemySprite enemy = new EnemySprite("enemy", image, 16, 16);
        enemy.setPosition(212, 100);
        enemy.moveHorizontal();
        // From x 212 one step of 2 moves the enemy right to 214, and the next step turns it back
        // to 212 at the wall.
        assertEquals(214, enemy.getX());
        enemy.moveHorizontal();
        assertEquals(212, enemy.getX());

        Vector enemies = new Vector();
        LayerManager layers = new LayerManager();
        enemy.activate();
        enemy.nextFrame();
        enemy.spawnClone(enemies, layers);
        // Without the pending flags no clone is made.
        assertEquals(0, enemies.size());
        enemy.setSpawnPending(true);
        enemy.setLevelUpPending(true);
        enemy.spawnClone(enemies, layers);
        // With both flags set, spawning raises the enemy to stage 1 and adds one clone at x 40,
        // placed as the top layer at index 0.
        assertEquals(1, enemy.getStage());
        assertEquals(40, ((EnemySprite) enemies.elementAt(0)).getX());
        assertEquals(layers.getLayerAt(0), enemies.elementAt(0));
        // the clone flies with the enemy frames, and the spawning enemy's own animation goes on
        assertEquals(LookupTables.enemyFrames.length, ((EnemySprite) enemies.elementAt(0)).getFrameSequenceLength());
        assertEquals(1, enemy.getFrame());
    }

    @Test
    public void aCaughtBonusMakesTheHeroInvincibleForAWhile() throws Exception {
        PoseState hero = new PoseState(Image.createImage(64, 64), 16, 16);
        assertFalse(hero.isInvincible());
        hero.setCaught(true);
        // Catching a bonus makes the hero invincible at once.
        assertTrue(hero.isInvincible());
        for (int i = 0; i < 20; i++) {
            hero.tickPhysics();
        }
        // Twenty physics ticks are enough for the invincibility to wear off.
        assertFalse(hero.isInvincible());
        hero.setHit(true);
        // A hit once invincibility has worn off ends the game.
        assertTrue(hero.isGameOver());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // Unlike Game.field, looks only at fields declared by the object's own class, not those of
        // its superclasses.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
