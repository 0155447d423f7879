/*
 * Animation on a NumericProperty whose run step sends a SETANIMATIONENABLED command for the stored
 * animationName through a new CommandRunner.
 */
package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.NumericProperty;

final class PropertyAnimation extends Animation {
	private final String animationName;

	PropertyAnimation(ScreenConfigLoader owner, String name, NumericProperty property,
			int type, int[] values, String animationName) {
		super(name, property, type,
				values);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		new CommandRunner(this, "SETANIMATIONENABLED",
				animationName).execute();
	}

}
