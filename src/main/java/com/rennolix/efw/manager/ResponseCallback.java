/*
 * Receives the ad rotator's text answer. A non-empty answer is stored as lastResponse and passed
 * to AdLoader, and the owner's loading flag ends false on both paths. Image answers are ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class ResponseCallback extends AsyncLoader {
	private final AdRotator owner;

	ResponseCallback(AdRotator owner) {
		this.owner = owner;
	}

	public final void onTextLoaded(String text) {
		// Null and empty answers both leave lastResponse holding its previous value.
		if (text == null || text.equals("")) {
			owner.loading = false;
			return;
		}

		owner.lastResponse = text;
		AdLoader.getInstance().load(owner.lastResponse);
		owner.loading = false;
	}

	public final void onImageLoaded(Image image) {

	}
}
