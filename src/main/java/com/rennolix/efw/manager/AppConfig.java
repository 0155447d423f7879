/*
 * Reads the midlet's application properties once, in the constructor, into package-visible fields
 * that the screens and handlers read later. Purchase texts fall back to English defaults when a
 * property is missing. Other properties stay null when missing. buy-phone is turned from a
 * '|'-separated byte list into text through an XTEA decrypt, and buy-trycount is parsed as an int.
 * split is a public helper that other classes also use to cut strings.
 */
package com.rennolix.efw.manager;

import unnamed.XteaCipher;

public class AppConfig {
	String appName;

	String producer, mode;

	String payUrl, url, platform, userAgent, extraFlag, language, isOpera, partner;

	String buyPhone, buyMessage, buyDescription, buyPrice,
			buySuccess, buySuccess2, buySuccess3, buyFail, buyOk, buyContinue,
			buyQuit, buyGameLabel, buyPlayLabel;

	/**
	 * Parsed from buy-trycount, and 1 when that property is absent.
	 */
	int tryCount;

	boolean showDemoScreen, moreGamesEnabled;

	public AppConfig(EMidlet midlet) {

		this.appName = midlet.getAppProperty("MIDlet-Name");

		this.mode = midlet.getAppProperty("mode");
		payUrl = midlet.getAppProperty("p");
		url = midlet.getAppProperty("u");
		platform = midlet.getAppProperty("platform");
		userAgent = midlet.getAppProperty("ua");
		extraFlag = midlet.getAppProperty("xxx");
		language = midlet.getAppProperty("lang");
		isOpera = midlet.getAppProperty("isopera");
		partner = midlet.getAppProperty("partner");

		buyPhone = midlet.getAppProperty("buy-phone");

		// Decoded only when present; a malformed list throws out of the constructor.
		if (buyPhone != null) {
			buyPhone = decodeBuyPhone(buyPhone);
		}

		buyMessage = midlet.getAppProperty("buy-message");

		// The flag is true unless the property is exactly "false". A missing value or "FALSE" both
		// give true, because equals is case-sensitive.
		showDemoScreen = !("false".equals(midlet
				.getAppProperty("buy-showdemoscreen")));

		moreGamesEnabled = !("false".equals(midlet
				.getAppProperty("moregamesenabled")));

		buyGameLabel = midlet.getAppProperty("buy-buygame");
		if (buyGameLabel == null) {
			buyGameLabel = "Buy Game";
		}
		buyPlayLabel = midlet.getAppProperty("buy-playdemo");
		if (buyPlayLabel == null) {
			buyPlayLabel = "Play Game";
		}

		buyDescription = midlet.getAppProperty("buy-desc");
		if (buyDescription == null) {
			buyDescription = "Press continue for instant activation.";
		}

		buyPrice = midlet.getAppProperty("buy-price");
		if (buyPrice == null) {
			buyPrice = " ";
		}

		buySuccess = midlet.getAppProperty("buy-success");
		if (buySuccess == null) {
			buySuccess = "Congratulations!";
		}
		buySuccess2 = midlet.getAppProperty("buy-success2");
		if (buySuccess2 == null) {
			buySuccess2 = "Full version is activated.";
		}

		buySuccess3 = midlet.getAppProperty("buy-success3");
		if (buySuccess3 == null) {
			buySuccess3 = "Have Fun!";
		}

		buyFail = midlet.getAppProperty("buy-fail");
		if (buyFail == null) {
			buyFail = "Message delivery failed. Please try again later.";
		}

		buyOk = midlet.getAppProperty("buy-ok");
		if (buyOk == null) {
			buyOk = "OK";
		}

		buyContinue = midlet.getAppProperty("buy-continue");
		if (buyContinue == null) {
			buyContinue = "Continue";
		}

		String trystr = midlet.getAppProperty("buy-trycount");
		if (trystr == null) {
			trystr = "1";
		}

		// A non-numeric value such as "two" throws NumberFormatException and aborts construction.
		tryCount = Integer.parseInt(trystr);

		buyQuit = midlet.getAppProperty("buy-quit");
		if (buyQuit == null) {
			buyQuit = "Quit";
		}

		// The lower-case key is tried first, then the capitalised one, then a fixed default name.
		this.producer = midlet.getAppProperty("producer");

		if (this.producer == null) {
			this.producer = midlet.getAppProperty("Producer");

			if (this.producer == null) {
				this.producer = "examplestudio";
			}
		}

	}

	// buy-phone holds the encrypted number as '|'-separated byte values
	private static String decodeBuyPhone(String buyPhone) {
		// Each piece must parse as a byte in -128..127, or Byte.parseByte throws.
		String[] sarr = split(buyPhone, "|");

		byte[] barr = new byte[sarr.length];

		for (int i = 0; i < barr.length; i++) {
			barr[i] = Byte.parseByte(sarr[i]);
		}

		// The key bytes and the decrypted text both go through the platform's default charset.
		XteaCipher encr = new XteaCipher("CIPHER_KEY_PLACEHOLDER".getBytes());

		byte[] data = encr.decrypt(barr);
		return new String(data);
	}

	private AppConfig() {

	}

	/**
	 * For example, "12|-5|7" with "|" gives ["12", "-5", "7"]. Each found piece grows the array by
	 * one copy. A trailing separator adds no empty piece ("a|" gives ["a"]), a leading one does
	 * ("|a" gives ["", "a"]), and "" gives [""].
	 */
	public static String[] split(String s, String separator) {
		String[] arrtemp = new String[0];

		boolean done = false;
		do {
			int sIdx = s.indexOf(separator);
			String ss = s;

			if (sIdx >= 0) {
				ss = s.substring(0, sIdx);
			}

			String[] temparr = arrtemp;
			arrtemp = new String[1 + temparr.length];

			System.arraycopy(temparr, 0, arrtemp, 0, temparr.length);

			arrtemp[arrtemp.length - 1] = ss;

			// When no separator is left, sIdx is -1 and this keeps the whole string, but the check
			// below then ends the loop.
			s = s.substring(sIdx + separator.length(), s.length());

			if (s.length() <= 0 || sIdx < 0) {
				done = true;

			}

		} while (!done);

		return arrtemp;
	}
}
