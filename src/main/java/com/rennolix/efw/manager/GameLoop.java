package com.rennolix.efw.manager;

import unnamed.TimelineManager;

/**
 * Drives the timeline and updates the user canvas at roughly one frame per the user canvas's frame
 * time (in ms) until stop() is called.
 */
final class GameLoop implements Runnable {
	private volatile boolean running;

	private EMidlet midlet;

	private volatile boolean paused;

	public GameLoop(final EMidlet midlet) {
		this.midlet = midlet;
		this.running = true;
		this.paused = false;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void stop() {
		this.running = false;
	}

	public final void run() {
		long sleepTime;

		long beginTime;

		int deltaTime;

		while (this.running) {
			beginTime = System.currentTimeMillis();

			if (!paused) {
				// The step passed on is the timeline's elapsed time plus one frame interval.
				deltaTime = TimelineManager.getInstance().getElapsed()
						+ midlet.userCanvas.frameTime;
				TimelineManager.getInstance().update(deltaTime);
				midlet.userCanvas.update();
			}

			// With a 50 ms interval and a 20 ms frame, the loop sleeps 30 ms. An overrunning frame
			// still sleeps 1 ms, so other threads get a turn.
			sleepTime = beginTime + midlet.userCanvas.frameTime
					- System.currentTimeMillis();

			try {
				Thread.sleep(Math.max(1, sleepTime));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
