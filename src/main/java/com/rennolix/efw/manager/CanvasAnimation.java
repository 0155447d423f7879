package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

import unnamed.Animation;

/**
 * Animation drawn on a Graphics. On run it enables the named animation through the
 * SETANIMATIONENABLED command.
 */
final class CanvasAnimation extends Animation {
	private final String animationName;

	CanvasAnimation(ScreenConfigLoader owner, String name, Graphics g,
			int interval, int[] framesList, String animationName) {
		super(name, g, interval, framesList);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		CommandRunner cmd = new CommandRunner(this, "SETANIMATIONENABLED",
				animationName);
		cmd.execute();
	}
}
