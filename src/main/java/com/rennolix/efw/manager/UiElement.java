package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * Base for drawable elements. They start with a frame time of 50 ms, a height of 50 and visible.
 * Subclasses supply update and paint.
 */
public abstract class UiElement {
	int frameTime;

	int height;

	boolean visible;

	public UiElement() {
		frameTime = 50;
		height = 50;
		visible = true;
	}

	public final void setFrameTime(int frameTime) {
		this.frameTime = frameTime;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public void onLayout(int orientation) {

	}

	public abstract void update();

	public abstract void paint(Graphics g);
}
