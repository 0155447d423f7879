/*
 * Parses an ad XML response into AdItem objects and hands each one to AdRotator. load walks the
 * children of the outer element, sending each text_ad element to parseTextAd and every other
 * element to parseImageAd. Each helper reads child tags until it reaches its closing tag, then
 * adds the finished ad to the pool. After a complete parse, lastLoadTime is stamped, and AdRotator
 * measures every ad's lifetime from that moment.
 */
package com.rennolix.efw.manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

import unnamed.XmlParseException;
import unnamed.XmlParser;

final class AdLoader {

    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }
    /**
     * Time when the ads were last loaded
     */
    public long lastLoadTime;

    private static void parseTextAd(XmlParser parser) throws IOException, XmlParseException {
        AdItem ad = new AdItem();
        ad.setType(0);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            String value = parser.getText();

            if (name.equals("alive_time")) {
                ad.setLifetime(Integer.parseInt(value));
            } else if (name.equals("text_ad_text")) {
                ad.setValue(value);
            } else if (name.equals("text_ad_link")) {
                if (value.indexOf("://") == -1) {
                    ad.setLink("http://"+value);
                }else{
                    ad.setLink(value);
                }
            }
        }
        AdRotator.getInstance().addAd(ad);
    }

    private static void parseImageAd(XmlParser parser) throws IOException, XmlParseException {
        AdItem ad = new AdItem();
        ad.setType(1);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name = parser.getName();
            String value = parser.getText();

            if (name.equals("alive_time")) {
                ad.setLifetime(Integer.parseInt(value));
            } else if (name.equals("image_ad_src")) {
                // The image loads in the background and onImageLoaded stores it as the value.
                // setValue is not called here, so the type stays 1 from setType.
                ad.loadImageAsync(value);
            } else if (name.equals("image_ad_link")) {
                if (value.indexOf("://") == -1) {
                    ad.setLink("http://"+value);
                }else{
                    ad.setLink(value);
                }
            }
        }
        AdRotator.getInstance().addAd(ad);
    }

    public final void load(String xml) {
        try {
            XmlParser parser = new XmlParser();
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(new InputStreamReader(xmlStream));
            // Advances once before the loop, so the loop reads child element names.
            parser.next();
            while (parser.next() != XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("text_ad")) {
                    parseTextAd(parser);
                } else {
                    parseImageAd(parser);
                }
            }
            // Stamped only when the whole parse succeeds. On any exception the trace is printed
            // and the time keeps its old value, while ads parsed before the failure stay in the
            // pool.
            lastLoadTime = System.currentTimeMillis();
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
