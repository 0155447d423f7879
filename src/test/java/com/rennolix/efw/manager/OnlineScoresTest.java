/*
 * Checks online scores with a server list in the descriptor whose first address is a closed port
 * and whose second is a local ScoreServer, so every request must go on to the second server. A
 * submit stores name:score under HighScore, the top list shows the entry, and after the server
 * stops, listing shows the error text.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import server.ScoreServer;
import unnamed.RecordStore;
import unnamed.Widget;

public class OnlineScoresTest {
    @Test
    public void scoresAreSubmittedAndListedByTheNextServerWhenOneDoesNotAnswer() throws Exception {
        // the first server listed does not answer, the second one does
        HttpServer server = ScoreServer.start(0);
        // Port 0 asks for any free port, and getAddress reads the chosen one back for the
        // descriptor's server list.
        Game.boot(Game.jad("score-servers", "http://127.0.0.1:" + Game.closedPort() + "/ http://127.0.0.1:"
                + server.getAddress().getPort() + "/"));
        Game.run("CHANGESCREENTO", "submitscreen");
        Game.waitForScreen("submitscreen");
        Game.choose("send");
        Game.waitForText(Game.widget("submitscreen", "result"), "Thank you PLAYER, your score 0 is number 1.");
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        assertEquals("PLAYER:0", RecordStore.getInstance().read("HighScore").getValue());
        RecordStore.getInstance().close();

        Game.run("CHANGESCREENTO", "scores");
        Game.waitForScreen("scores");
        Widget list = Game.widget("scores", "toplist");
        Game.choose("top");
        Game.waitForText(list, "1. PLAYER 0");

        server.stop(0);
        Game.choose("top");
        Game.waitForText(list, "An Error Occured.");
    }
}
