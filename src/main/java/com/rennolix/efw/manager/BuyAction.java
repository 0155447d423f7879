package com.rennolix.efw.manager;

import unnamed.ScreenManager;

/**
 * Rebuilds the activation screen before showing it, so it exists under that name.
 */
final class BuyAction extends ButtonAction {
	public final void onClick() {
		ActivationHandler.createActivationScreen();
		ScreenManager.getInstance().showScreen("activationscreen");
	}
}
