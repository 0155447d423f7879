/*
 * Loses one round at once and checks the end screen's score, total and best. It then checks that
 * the scores screen shows the same best, and that reset sets it to 0 both on screen and in the
 * BestScore1 setting.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoresTest {
    @Test
    public void theEndScreenShowsTheRoundsScoresAndAResetZeroesThem() throws Exception {
        Game.boot(Game.JAD);
        Game.startRound();
        Game.loseRound();
        // no catch: stage 0 scores 10 times (speed factor 1 + enemy stage 0 term 2)
        assertEquals("Score: 30", Game.text(Game.widget("gameoverscreen", "score")));
        // With one round played, the total and the best both equal that round's 10 * (1 + 2) = 30.
        assertEquals("30", Game.text(Game.widget("gameoverscreen", "total")));
        assertEquals("Best: 30", Game.text(Game.widget("gameoverscreen", "best")));

        Game.choose("back");
        Game.waitForScreen("mainmenuscreen");
        Game.choose("scores");
        Game.waitForScreen("scores");
        assertEquals("Best: 30", Game.text(Game.widget("scores", "best")));
        Game.choose("reset");
        assertEquals("Best: 0", Game.text(Game.widget("scores", "best")));
        assertEquals("0", EMidlet.getInstance().getSettings().getSetting("BestScore1"));
    }
}
