package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable elements. They start at 50x50 and visible. Subclasses supply update and paint.
 */
public abstract class UiElement {
	int width;

	int height;

	boolean visible;

	public UiElement() {
		width = 50;
		height = 50;
		visible = true;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public void onLayout(int orientation) {

	}

	public abstract void update();

	public abstract void paint(Graphics g);
}
