/*
 * Builds a fresh activation screen and then shows it by name; the build comes first so
 * "activationscreen" is registered when showScreen looks it up.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.ScreenManager;

final class BuyAction implements Action {
	public final void execute() {
		ActivationHandler.createActivationScreen();
		ScreenManager.getInstance().showScreen("activationscreen");
	}
}
