/*
 * On update, records the current time as AdLoader's last load time and then submits a type 0
 * request, with a 6000 ms timeout and the tag "More Games", to the ad rotator.
 */
package com.rennolix.efw.manager;

import unnamed.Updatable;

final class MoreGamesAction implements Updatable {
	MoreGamesAction(AdRotator rotator) {

	}

	public final void update() {
		AdLoader.getInstance().lastLoadTime = System.currentTimeMillis();
		Request request = new Request();
		request.setType(0);
		request.setTimeout(6000);
		request.setTag("More Games");

		request.setUrl("http://www.examplestudio.example");
		AdRotator.getInstance().submit(request);
	}

}
