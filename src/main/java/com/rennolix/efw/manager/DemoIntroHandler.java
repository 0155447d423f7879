/*
 * Task that loads the screen definitions from the given XML parser and then chooses the first
 * screen to show. That screen is either a demo intro built here, with buy, play and quit items, or
 * the loaded "intro" screen. Buy leads to the activation screen, play shows "intro", and quit runs
 * QuitAction.
 */
package com.rennolix.efw.manager;

import java.io.IOException;

import unnamed.ActionItem;
import unnamed.ComponentScreen;
import unnamed.ImageView;
import unnamed.LayoutParams;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Task;
import unnamed.XmlParseException;
import unnamed.XmlParser;

final class DemoIntroHandler implements Task {
	private final XmlParser parser;

	private final ScreenConfigLoader owner;

	DemoIntroHandler(ScreenConfigLoader owner, XmlParser parser) {
		this.owner = owner;
		this.parser = parser;
	}

	@Override
	public final void execute() {
		try {
			// Loading runs first so that "intro" is registered before it is shown; any exception
			// it throws skips everything after it.
			ScreenConfigLoader.loadScreens(owner, parser);
			// The custom intro appears only in ad mode 0 (demo) while showDemoScreen is false; every
			// other case goes to "intro".
			if (AdRotator.getInstance().adMode == 0 && !EMidlet.getInstance().getProperties().showDemoScreen) {
				ComponentScreen demoIntro = new ComponentScreen("demointro");
				demoIntro.setWriterType(2);

				LayoutParams layout = new LayoutParams();
				layout.setType(2);
				// The layout area starts halfway down the screen and is a third of its height; on
				// 240 by 320 the bounds are (0, 160, 240, 106), using integer division.
				layout.setBounds(0, Screen.getInstance().getHeight() / 2, Screen
						.getInstance().getWidth(), Screen.getInstance()
						.getHeight() / 3);
				demoIntro.setLayout(layout);

				ImageView logo = new ImageView("logo",
						"/res/rennolix.png");
				logo.setAlignment(0);
				logo.setSize(Screen.getInstance().getWidth(), logo.getHeight());
				logo.setSelectable(false);
				// The logo sits at a third of the screen height, for example y = 106 on a 320
				// pixel screen, above the layout area that starts at 160.
				logo.setPosition(0, Screen.getInstance().getHeight() / 3);
				demoIntro.addComponent(logo);

				ActionItem buyGame = new ActionItem("buy");
				// The width is widened by half with integer arithmetic, so 60 becomes 90 and 61
				// becomes 91.
				buyGame.setSize(buyGame.getWidth() * 3 / 2, buyGame.getHeight());
				buyGame.setText(EMidlet.getInstance().getProperties().buyGameLabel);
				buyGame.setFocusedFgColor(8388608);
				buyGame.setAction(new BuyAction());
				demoIntro.addComponent(buyGame);

				ActionItem playGame = new ActionItem("play");
				playGame.setSize(playGame.getWidth() * 3 / 2, playGame.getHeight());
				playGame.setText(EMidlet.getInstance().getProperties().buyPlayLabel);
				playGame.setFocusedFgColor(8388608);
				playGame.setAction(new PlayAction());
				demoIntro.addComponent(playGame);

				ActionItem quitGame = new ActionItem("quit");
				quitGame.setSize(quitGame.getWidth() * 3 / 2, quitGame.getHeight());
				quitGame.setText(EMidlet.getInstance().getProperties().buyQuit);
				quitGame.setFocusedFgColor(8388608);

				quitGame.setAction(new QuitAction());

				demoIntro.addComponent(quitGame);
				// Registered before showScreen so that "demointro" can be found by name.
				ScreenManager.getInstance().addScreen(demoIntro, true);
				ScreenManager.getInstance().showScreen("demointro");
			} else {
				ScreenManager.getInstance().showScreen("intro");
			}
			// Input is unlocked only on success. After an XmlParseException or IOException it
			// stays locked.
			EMidlet.getInstance().gameCanvas.inputLocked = false;
		} catch (XmlParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
