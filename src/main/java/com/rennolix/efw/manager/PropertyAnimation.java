package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.NumericProperty;

/**
 * Animation of a numeric property. On run it enables the named animation through
 * SETANIMATIONENABLED.
 */
final class PropertyAnimation extends Animation {
	private final String animationName;

	PropertyAnimation(ScreenConfigLoader owner, String name, NumericProperty property,
			int interval, int[] framesList, String animationName) {
		super(name, property, interval,
				framesList);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		CommandRunner cmd = new CommandRunner(this, "SETANIMATIONENABLED",
				animationName);
		cmd.execute();
	}

}
