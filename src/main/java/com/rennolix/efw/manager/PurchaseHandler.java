/*
 * Reacts to the purchase outcome. Both paths build the activated screen with the outcome flag and
 * then switch to it with a CHANGESCREENTO command. Acceptance first stores Mode "f" in the game's
 * record store and sets the ad rotator's mode to 1.
 */
package com.rennolix.efw.manager;

import unnamed.PurchaseListener;
import unnamed.Record;
import unnamed.RecordStore;

final class PurchaseHandler implements PurchaseListener {

	PurchaseHandler(CommandRunner cmdrunner) {

	}

	public final void onDeclined() {
		ActivationHandler.createActivatedScreen(false);
		CommandRunner cmdrunner = new CommandRunner(this,
				"CHANGESCREENTO",
				"activatedscreen");
		cmdrunner.execute();
	}

	public final void onAccepted() {
		// store the full version mode
		RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
		RecordStore.getInstance().write(new Record("Mode", "f"));
		RecordStore.getInstance().close();
		AdRotator.getInstance().adMode = 1;
		// The screen is built before the command runs, so a screen named "activatedscreen" exists
		// when the switch happens.
		ActivationHandler.createActivatedScreen(true);
		CommandRunner cmdrunner = new CommandRunner(this,
				"CHANGESCREENTO",
				"activatedscreen");
		cmdrunner.execute();

	}
}
