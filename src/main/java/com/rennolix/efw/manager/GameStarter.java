package com.rennolix.efw.manager;

import unnamed.Task;
import unnamed.TimelineManager;

final class GameStarter implements Task {

	GameStarter(CommandRunner commandRunner) {

	}

	public final void execute() {
		// The timeline is paused before the new loop thread starts ticking it.
		TimelineManager.getInstance().pause();

		EMidlet.getInstance().gameCore = new GameLoop(EMidlet.getInstance());
		EMidlet.getInstance().gameCanvas.state = 1;

		new Thread(EMidlet.getInstance().gameCore).start();

		try {
			// The short sleep lets the loop thread start before input is unlocked.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		EMidlet.getInstance().gameCanvas.inputLocked = false;
	}

}
