/*
 * Holds one rotating ad: a type, a value that is text or an image, a click link and a lifetime in
 * seconds. AdLoader fills these fields while parsing, and the AsyncLoader callbacks replace the
 * value once text or an image arrives.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

public final class AdItem extends AsyncLoader {

    private int type;
    private Object value;
    private String link;
    private int lifetime;

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }


    public final int getLifetime() {
        return lifetime;
    }

    public final void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public final Object getValue() {
        return value;
    }

    /**
     * The type follows the value's class, so any non-String, including null, counts as an image ad
     * and overrides an earlier setType.
     */
    public final void setValue(Object value) {
        this.value = value;
        // 0 - text ad, 1 - image ad
        if (value instanceof String) {
            type = 0;
        } else {
            type = 1;
        }
    }

    public final void onTextLoaded(String value) {
        this.value = value;
    }

    public final void onImageLoaded(Image i) {
        this.value = i;
    }

}
