/*
 * Shows the screen registered as "intro" and builds nothing.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.ScreenManager;

final class PlayAction implements Action {
	public final void execute() {
		ScreenManager.getInstance().showScreen("intro");
	}
}
