package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Screen;
import unnamed.Widget;

/**
 * Frame around the activation screen. It is added first, so it paints last, over the other
 * widgets; it only draws the border and leaves the inside to them. It is left out of the layout.
 */
final class ActivationBackground extends Widget {
    ActivationBackground() {
        super("background");
        setSelectable(false);
        setSize(Screen.getInstance().getWidth(), Screen.getInstance().getHeight());
    }

    public final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        // drawRect covers width + 1 pixels, so this outlines 1 to width - 2, leaving a one-pixel
        // gap on each side.
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
    }
}
