package com.rennolix.efw.manager;

import unnamed.ComponentScreen;
import unnamed.ScreenManager;
import unnamed.Task;

final class ScreenNavigator implements Task {

	private final CommandRunner command;

	ScreenNavigator(CommandRunner command) {
		this.command = command;
	}

	@Override
	public final void execute() {
		// The activation screen is rebuilt before showing, because showScreen looks it up by name.
		if (command.argument.equals("activationscreen")) {
			ActivationHandler.createActivationScreen();
		}

		ScreenManager.getInstance().showScreen(command.argument);

		// Input is unlocked before the listener runs, so the canvas takes input even if the
		// listener throws.
		EMidlet.getInstance().gameCanvas.inputLocked = false;

		try {
			String prev = ScreenManager.getInstance().getPreviousScreenName();

			ComponentScreen scr = (ComponentScreen) ScreenManager
					.getInstance().getScreen(prev);

			// The listener belongs to the screen being left, which is looked up by name after the
			// switch.
			if (scr.getListener() != null)
				scr.getListener().onScreenChanged();
		} catch (ClassCastException e) {
			// screens of other types have no listener
		}
	}

}
