/*
 * Animation on a Graphics target whose run step sends a SETANIMATIONENABLED command for the stored
 * animationName through a new CommandRunner.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;

final class CanvasAnimation extends Animation {
	private final String animationName;

	CanvasAnimation(ScreenConfigLoader owner, String name, Graphics g,
			int type, int[] values, String animationName) {
		super(name, g, type, values);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		new CommandRunner(this, "SETANIMATIONENABLED",
				animationName).execute();
	}
}
