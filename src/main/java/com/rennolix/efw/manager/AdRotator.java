/*
 * Keeps the pool of current ads and hands one out at random. The constructor picks the ad mode
 * from a saved record or the app properties, then builds the request URL with query parameters
 * describing the platform, profile, screen size and app. nextAd serves ads from the pool, drops
 * ones whose lifetime has passed and starts a new fetch when the pool runs dry. requestAds starts
 * that fetch through a ResponseCallback with a MoreGamesAction listener, and AdLoader refills the
 * pool through addAd.
 */
package com.rennolix.efw.manager;

import java.util.Random;
import java.util.Vector;

import unnamed.AsyncLoader;
import unnamed.Record;
import unnamed.RecordStore;
import unnamed.Screen;

public final class AdRotator {

    int adMode;
    private Vector ads;
    private static final Random random = new Random();
    private String requestUrl = EMidlet.getInstance().getAppProperty("ad-url");
    String lastResponse;    
    boolean loading = false;

    /**
     * Created once by {@link AdRotatorHolder}
     */
    AdRotator() {
        // The store is opened only for this one read and closed again before the mode is decided.
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        Record mode = RecordStore.getInstance().read("Mode");
        RecordStore.getInstance().close();
        // A saved "Mode" record of "f" wins. Otherwise the properties' mode gives 1 for "f", 0 for
        // "d", and 2 for any other value or none.
        if (mode != null && mode.getValue().equals("f")) {
            adMode = 1;
        } else if (EMidlet.getInstance().getProperties().mode != null && EMidlet.getInstance().getProperties().mode.equals("f")) {
            adMode = 1;
        } else if (EMidlet.getInstance().getProperties().mode != null && EMidlet.getInstance().getProperties().mode.equals("d")) {
            adMode = 0;
        } else {
            adMode = 2;
        }        
        StringBuffer str = new StringBuffer(requestUrl).append("?");
        
        // Any platform other than "j2me" or "J2ME" is sent as given; null and both spellings of
        // j2me are sent as j2me.
        if (EMidlet.getInstance().getProperties().platform != null && !EMidlet.getInstance().getProperties().platform.equals("j2me") && !EMidlet.getInstance().getProperties().platform.equals("J2ME")) {
            str.append("platform=").append(EMidlet.getInstance().getProperties().platform);
        } else {
            str.append("platform=j2me");
        }
        
        String midp = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters, e.g. "MIDP-2.0" gives "2.0"; the property must be
        // present and at least three characters long.
        midp = midp.substring(midp.length() - 3, midp.length());
        str.append("&midp=").append(midp);
        
        String cldc = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        cldc = cldc.substring(cldc.length() - 3, cldc.length());
        str.append("&cldc=").append(cldc);
        str.append("&w=").append(Screen.getInstance().getWidth());
        str.append("&h=").append(Screen.getInstance().getHeight());  
        if (EMidlet.getInstance().getProperties().userAgent != null) {
            str.append("&ua=").append(EMidlet.getInstance().getProperties().userAgent);
        }        
        if (EMidlet.getInstance().getProperties().partner != null) {
            str.append("&partner=").append(EMidlet.getInstance().getProperties().partner);
        }
        if (EMidlet.getInstance().getProperties().extraFlag != null) {
            str.append("&xxx=").append(EMidlet.getInstance().getProperties().extraFlag);
        }        
        if (EMidlet.getInstance().getProperties().language != null) {
            str.append("&lang=").append(EMidlet.getInstance().getProperties().language);
        }       
        if (EMidlet.getInstance().getProperties().isOpera != null) {
            str.append("&isopera=").append(EMidlet.getInstance().getProperties().isOpera);
        }        
        // The uid is "JB" plus the game id, the same form EMidlet uses for the record store name.
        str.append("&uid=JB").append(EMidlet.getInstance().gameId);
        requestUrl = str.toString();
        ads = new Vector();
    }

    public static AdRotator getInstance() {
        return AdRotatorHolder.getInstance();
    }

    public final boolean isLoading() {
        return loading;
    }    
    
    public final int getAdMode() {
        return adMode;
    }

    private void requestAds(String url) {
        // The pool is emptied and replaced before the fetch, so ads from an earlier response never
        // mix with the new ones. nextAd will not start another request while loading is true.
        ads.removeAllElements();
        ads = null;
        ads = new Vector();
        loading = true;
        AsyncLoader loader = new ResponseCallback(this);
        loader.setListener(new MoreGamesAction(this));
        loader.loadTextAsync(url);
    }

    /**
     * When the pool is empty, this starts a request if none is running and returns null in either
     * case. The recursive call then finds the pool still empty with loading set, so it also
     * returns null.
     */
    public final AdItem nextAd() {
        int r;
        if (ads.size() == 0) {
            if(!loading){
                requestAds(requestUrl);   
                nextAd();
            }
            return null;
        } else if (ads.size() == 1) {
            r = 0;
        } else {
            // The unsigned shift clears the sign bit, so r already lies in 0..size-1, e.g. nextInt
            // -7 shifts to 2147483644, whose remainder by 3 is 1.
            r = (random.nextInt() >>> 1) % ads.size();
            if (r < 0) {
                r = Math.abs(r);
            }
        }
        long currentTime = System.currentTimeMillis();
        AdItem ad = ads.size() == 0 ? null : (AdItem) ads.elementAt(r);
        // The lifetime is in seconds and is compared against milliseconds since the last load, so
        // a lifetime of 30 expires the ad once more than 30000 ms have passed. An expired ad is
        // removed and another pick is tried. If the pool is now empty, a new request starts and
        // the recursive call returns null.
        if (currentTime - AdLoader.getInstance().lastLoadTime > ad.getLifetime() * 1000) {
            removeAd(ad);
            if (ads.size() != 0) {
                ad = nextAd();
            } else {            
                requestAds(requestUrl);      
                ad = nextAd();                
            }
        }
        return ad;
    }

    /**
     * Sends the request on its own thread.
     */
    final void submit(Request request) {
        // Each call starts a new thread, so requests run alongside the caller and each other.
        new Thread(request).start();
    }

    /**
     * Adds an ad to the rotation
     * @param ad object which will be added
     */
    final void addAd(AdItem ad) {
        ads.addElement(ad);
    }

    /**
     * Removes an ad from the rotation
     * @param ad object which will be removed
     */
    private void removeAd(AdItem ad) {
        ads.removeElement(ad);
    }

    /**
     * An ad is fresh only while the elapsed time is strictly below its lifetime. A stale ad is
     * removed from the pool as a side effect.
     */
    public final boolean isAdFresh(AdItem ad) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - AdLoader.getInstance().lastLoadTime < ad.getLifetime() * 1000) {
            return true;
        }
        removeAd(ad);
        return false;
    }
}
