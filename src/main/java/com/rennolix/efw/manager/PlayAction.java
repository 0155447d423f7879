package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * Skips the demo intro and goes straight to the intro screen.
 */
final class PlayAction extends ButtonAction {
	public final void onClick() {
		ScreenManager.getInstance().showScreen("intro");
	}
}
