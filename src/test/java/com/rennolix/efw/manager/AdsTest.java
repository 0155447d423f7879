/*
 * Starts a local ad server on a free port and boots the game with a JAD copy whose ad-url points
 * at it, then checks ad handling through private fields read by reflection. The first test shows
 * the ads screen in both ad modes, waits for a text ad and an image ad, waits for the panel to
 * move on to another item, and fires the ad, after which the MIDlet is expected to end. The second
 * test feeds XML straight to AdLoader.load and checks the rotator's list and the loader's last
 * load time.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import server.AdServer;
import unnamed.Widget;

public class AdsTest {
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick any free port; the port actually bound is read back so the
        // game can be pointed at it.
        int port = AdServer.start(0).getAddress().getPort();
        Game.boot(Game.jad("ad-url", "http://127.0.0.1:" + port + "/adrequest.jsp"));
    }

    @Test
    public void theAdPanelShowsTheServersAdsInTurnAndOpensTheChosenOnesLink() throws Exception {
        EMidlet midlet = EMidlet.getInstance();
        final Widget panel = Game.widget("ads", "ad");
        // With adMode 1 the panel is expected to stay empty half a second after the screen is
        // shown.
        AdRotator.getInstance().adMode = 1;
        Game.run("CHANGESCREENTO", "ads");
        Thread.sleep(500);
        // no ads in the paid mode
        assertNull(Game.field(panel, "content"));

        AdRotator.getInstance().adMode = 0;
        // Holds once the panel shows something, the rotator holds exactly two ads and the second
        // one's value is an Image, so the image ad has been fully fetched.
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                try {
                    Vector ads = (Vector) Game.field(AdRotator.getInstance(), "ads");
                    return Game.field(panel, "content") != null && ads.size() == 2
                            && ((AdItem) ads.elementAt(1)).getValue() instanceof Image;
                } catch (Exception e) {
                    // holds() cannot throw checked exceptions, so reflection failures are turned
                    // into assertion errors.
                    throw new AssertionError(e);
                }
            }
        });
        Vector ads = (Vector) Game.field(AdRotator.getInstance(), "ads");
        // Type 0 with a String value is the text ad.
        assertEquals(0, ((AdItem) ads.elementAt(0)).getType());
        assertTrue(((AdItem) ads.elementAt(0)).getValue() instanceof String);
        assertTrue(((AdItem) ads.elementAt(0)).getLink().startsWith("http://www.examplestudio.example/"));
        // Kept so that a change can be detected by identity.
        final Object first = Game.field(panel, "content");
        // the ads live three seconds; then the panel asks again and shows the next one
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                try {
                    Object now = Game.field(panel, "content");
                    return now != null && now != first;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        AdItem shown = (AdItem) Game.field(panel, "content");
        assertTrue(shown.getLink().startsWith("http://www.examplestudio.example/"));
        // Firing the ad widget is expected to end the MIDlet, which waitForEnd checks.
        Game.choose("ad");
        Game.waitForEnd(midlet);
    }

    @Test
    public void adsAreParsedWithTheirLinksAndABadLifetimeDropsTheRest() throws Exception {
        Vector ads = (Vector) Game.field(AdRotator.getInstance(), "ads");
        // Recorded so the next step can show that a rejected document leaves the load time alone.
        long loaded = AdLoader.getInstance().lastLoadTime;
        int before = ads.size();
        // The first ad's alive_time "x" is not a number, so the whole document is dropped, even
        // the valid second ad: neither the list size nor the load time changes.
        AdLoader.getInstance().load("<ads><text_ad><alive_time>x</alive_time><text_ad_text>a</text_ad_text></text_ad>"
                + "<text_ad><alive_time>4</alive_time><text_ad_text>b</text_ad_text></text_ad></ads>");
        assertEquals(before, ads.size());
        assertEquals(loaded, AdLoader.getInstance().lastLoadTime);

        AdLoader.getInstance().load("<ads><text_ad><alive_time>4</alive_time><text_ad_text>Hello</text_ad_text>"
                + "<text_ad_link>games.example</text_ad_link></text_ad></ads>");
        AdItem ad = (AdItem) ads.lastElement();
        assertEquals("Hello", ad.getValue());
        assertEquals(4, ad.getLifetime());
        assertEquals("http://games.example", ad.getLink());
        assertTrue(AdRotator.getInstance().isAdFresh(ad));

        // an ad past its lifetime gives way: alone, it leaves nothing to show until new ads come
        ((Vector) Game.field(AdRotator.getInstance(), "ads")).removeAllElements();
        // The list was just emptied, so this expiring ad is the only one.
        AdLoader.getInstance().load("<ads><text_ad><alive_time>1</alive_time><text_ad_text>old</text_ad_text></text_ad></ads>");
        // Pushing the load time back by 2000 ages the ad past its lifetime of 1, so nextAd returns
        // null rather than the stale ad.
        AdLoader.getInstance().lastLoadTime -= 2000;
        assertNull(AdRotator.getInstance().nextAd());
    }
}
