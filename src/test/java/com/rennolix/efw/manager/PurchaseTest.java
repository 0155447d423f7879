/*
 * Follows buying from the demo intro. Before setAccepting is called the purchase fails: the
 * activated screen shows the delivery failure, startgame returns to activation, the activated
 * screen is dropped, and the ad mode stays 0. After setAccepting(true), the same path shows
 * success, sets ad mode 1, stores f under Mode, and starts the intro with the activation screen
 * gone. A restart then keeps ad mode 1 and opens on the main menu.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

import unnamed.BillingManager;
import unnamed.RecordStore;
import unnamed.ScreenManager;

public class PurchaseTest {
    @Test
    public void aDeclinedPurchaseShowsTheFailureAndOnlyATestsAcceptTurnsOnThePaidMode() throws Exception {
        String home = Game.bootOverFiles();
        Game.waitForScreen("demointro");
        Game.choose("buy");
        Game.waitForScreen("activationscreen");
        Game.choose("continue");
        Game.waitForScreen("activatedscreen");
        assertEquals("Message delivery failed. Please try again later.", Game.text(Game.widget("activatedscreen", "activatedlabel")));
        Game.choose("startgame");
        Game.waitForScreen("activationscreen");
        assertEquals(null, Game.screen("activatedscreen"));
        assertEquals(0, AdRotator.getInstance().getAdMode());

        BillingManager.setAccepting(true);
        Game.choose("continue");
        Game.waitForScreen("activatedscreen");
        assertEquals("Congratulations!", Game.text(Game.widget("activatedscreen", "activatedlabel")));
        assertEquals(1, AdRotator.getInstance().getAdMode());
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        assertEquals("f", RecordStore.getInstance().read("Mode").getValue());
        RecordStore.getInstance().close();
        Game.choose("startgame");
        Game.waitForScreen("intro");
        assertEquals(null, ScreenManager.getInstance().getScreen("activationscreen"));

        Hashtable facts = Game.restart(home, "Mode");
        assertEquals("1", facts.get("admode"));
        assertEquals("mainmenuscreen", facts.get("screen"));
    }
}
