package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;
import unnamed.Label;

/**
 * Handles the answer for the URL at index, falling through the URLs until one answers. Types 13
 * and 14 choose how the text is shown.
 */
final class TextResponseCallback extends AsyncLoader {
	private final CommandRunner owner;

	private final String[] urls;

	private final int index;

	private final Label label;

	private final int requestType;

	TextResponseCallback(CommandRunner owner, String[] urls, int index,
			Label label, int requestType) {
		this.owner = owner;
		this.urls = urls;
		this.index = index;
		this.label = label;
		this.requestType = requestType;

	}

	public final void onTextLoaded(String text) {
		if (text == null && index + 1 < urls.length) {
			// no answer, try the next link
			CommandRunner.checkLinksFrom(owner, urls, index + 1, label, requestType);

		} else {
			// when the last link does not answer either, the error text is shown
			text = text == null ? "" : text;
			if (requestType == 13) {
				if (label != null)
					label.setText(text);
				if (label != null && (text == null || text.equals(""))) {

					label.setText("An Error Occured. \n Please check your connection");
				}

			}
			if (requestType == 14) {
				int i = text.indexOf("1.");
				if (i == -1) {
					if (label != null) {
						label.setText("An Error Occured. \n Please check your connection");
					}
					return;
				}
				String s = text.substring(i);
				String[] items = AppConfig.split(s.substring(0,
						s.length() - 2), "@");

				StringBuffer buffer = new StringBuffer(items[0]);

				for (int j = 1; j < items.length; j++) {
					buffer.append(" \n ").append(items[j]);
				}
				if (label != null)
					label.setText(buffer.toString());

			}

		}
	}

	@Override
	public final void onImageLoaded(Image image) {

	}
}
