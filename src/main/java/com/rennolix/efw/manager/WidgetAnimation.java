package com.rennolix.efw.manager;

import unnamed.Animation;
import unnamed.Widget;

/**
 * Animation of a widget. On run it enables the named animation through the SETANIMATIONENABLED
 * command.
 */
final class WidgetAnimation extends Animation {
	private final String animationName;

	WidgetAnimation(ScreenConfigLoader owner, String name, Widget widget,
			int interval, int[] framesList, String animationName) {
		super(name, widget, interval, framesList);
		this.animationName = animationName;
	}

	public final void runAnimation() {
		CommandRunner cmd = new CommandRunner(this, "SETANIMATIONENABLED",
				animationName);
		cmd.execute();
	}
}
