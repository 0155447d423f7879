/*
 * Animation on a Widget whose run step sends a SETANIMATIONENABLED command for the stored
 * animationName through a new CommandRunner.
 */
package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Widget;

final class WidgetAnimation extends Animation {
	private final String animationName;

	WidgetAnimation(ScreenConfigLoader owner, String name, Widget widget,
			int type, int[] values, String animationName) {
		super(name, widget, type, values);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		new CommandRunner(this, "SETANIMATIONENABLED",
				animationName).execute();
	}
}
