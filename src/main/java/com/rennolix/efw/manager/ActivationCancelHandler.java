package com.rennolix.efw.manager;

import unnamed.Task;

/**
 * Cancelling activation resumes the paused game loop and unlocks input, exactly as a successful
 * activation does.
 */
final class ActivationCancelHandler implements Task {
	ActivationCancelHandler(CommandRunner commandRunner) {

	}

	@Override
	public final void execute() {
		EMidlet.getInstance().gameCore.setPaused(false);
		EMidlet.getInstance().gameCanvas.state = 1;
		EMidlet.getInstance().gameCanvas.inputLocked = false;
	}
}
