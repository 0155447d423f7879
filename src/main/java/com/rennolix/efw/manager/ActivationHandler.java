/*
 * Builds the purchase offer screen and the purchase result screen, registers each with the screen
 * manager under a fixed name, and as a Task resumes the paused game loop. Every visible text is
 * read from the AppConfig held by the midlet, so that config must exist before either builder
 * runs. The offer screen gets ContinueAction and QuitAction items; the result screen gets an
 * ActivationScreenAction that receives the outcome flag. Callers build a screen first and then
 * show it by that name.
 */
package com.rennolix.efw.manager;

import unnamed.ActionItem;
import unnamed.AppContext;
import unnamed.ComponentScreen;
import unnamed.ImageView;
import unnamed.LayoutParams;
import unnamed.Screen;
import unnamed.ScreenManager;
import unnamed.Task;
import unnamed.TextLabel;

/**
 * Resumes the game loop after activation. It sets the canvas to state 1 and unlocks input, so the
 * canvas takes input again.
 */
class ActivationHandler implements Task {
	/**
	 * The command runner argument is not kept; execute reaches everything it changes through the
	 * midlet singleton.
	 */
	ActivationHandler(CommandRunner commandRunner) {

	}

	@Override
	public final void execute() {
		EMidlet.getInstance().gameCore.setPaused(false);
		EMidlet.getInstance().gameCanvas.state = 1;
		EMidlet.getInstance().gameCanvas.inputLocked = false;
	}

	private ActivationHandler() {

	}

	/**
	 * Each call makes a new screen under the same name "activationscreen". Components are added as
	 * background, logo, name, continue, description, price, then quit, and only the quit item gets
	 * an explicit position.
	 */
	public static ComponentScreen createActivationScreen() {
		ComponentScreen scr = new ComponentScreen("activationscreen");
		scr.setWriterType(2);

		ActivationBackground background = new ActivationBackground();
		scr.addComponent(background);

		LayoutParams layout = new LayoutParams();
		layout.setType(2);
		scr.setLayout(layout);

		ImageView logo = new ImageView("logo", "/res/rennolix.png");
		logo.setAlignment(0);
		// The logo is stretched to the full screen width but keeps its own image height.
		logo.setSize(Screen.getInstance().getWidth(), logo.getHeight());
		scr.addComponent(logo);

		TextLabel lblname = new TextLabel("name");
		lblname.setText(EMidlet.getInstance().getProperties().appName);
		// The name label's height is measured from the app name's own text, so one line of that
		// text fits across the full width.
		lblname.setSize(Screen.getInstance().getWidth(), AppContext
				.getInstance().getTextHeight(EMidlet.getInstance().getProperties().appName));
		lblname.setFgColor(0);
		lblname.setBgColor(16777215);
		lblname.setAlignment(0);
		scr.addComponent(lblname);

		ActionItem continuebtn = new ActionItem("continue");
		continuebtn.setText(EMidlet.getInstance().getProperties().buyContinue);
		continuebtn.setFgColor(-1);
		continuebtn.setFocusedFgColor(8388608);
		continuebtn.setFocusedBgColor(16777215);
		continuebtn.setAlignment(0);

		continuebtn.setAction(new ContinueAction());
		scr.addComponent(continuebtn);

		TextLabel lbldesc = new TextLabel("desc1");
		lbldesc.setText(EMidlet.getInstance().getProperties().buyDescription);
		// The description box is 20 pixels narrower than the screen and a quarter of its height,
		// for example 220 by 80 on a 240 by 320 screen.
		lbldesc.setSize(Screen.getInstance().getWidth() - 20,
				Screen.getInstance().getHeight() / 4);
		lbldesc.setFgColor(0);
		lbldesc.setBgColor(16777215);
		lbldesc.setAlignment(0);
		scr.addComponent(lbldesc);

		TextLabel lblprice = new TextLabel("price");
		lblprice.setText(EMidlet.getInstance().getProperties().buyPrice);
		lblprice.setSize(Screen.getInstance().getWidth(), 40);
		lblprice.setFgColor(0);
		lblprice.setBgColor(16777215);
		lblprice.setAlignment(0);
		scr.addComponent(lblprice);

		ActionItem actioncancel = new ActionItem("quit");
		actioncancel.setSelectable(false);
		actioncancel.setText(EMidlet.getInstance().getProperties().buyQuit);
		actioncancel.setFgColor(-1);
		actioncancel.setFocusedFgColor(8388608);
		// The position below uses the item's size as it stands after setText; on a 240 by 320
		// screen a 50 by 20 item lands at (190, 300).
		actioncancel.setFocusedBgColor(16777215);
		// placed in the bottom right corner
		actioncancel.setPosition(
				Screen.getInstance().getWidth() - actioncancel.getWidth(),
				Screen.getInstance().getHeight() - actioncancel.getHeight());

		actioncancel.setAction(new QuitAction());
		scr.addComponent(actioncancel);

		// Registered before returning, so a following showScreen("activationscreen") finds this
		// new instance.
		ScreenManager.getInstance().addScreen(scr, true);
		return scr;
	}

	/**
	 * The ok flag picks the success or failure text and decides whether two extra labels appear,
	 * one added before the OK item and one after it.
	 */
	public static ComponentScreen createActivatedScreen(boolean ok) {
		ComponentScreen scr = new ComponentScreen("activatedscreen");
		scr.setWriterType(2);

		LayoutParams layout = new LayoutParams();
		layout.setType(2);
		scr.setLayout(layout);

		ImageView logo = new ImageView("logo", "/res/rennolix.png");
		logo.setAlignment(0);

		scr.addComponent(logo);

		TextLabel activatedText = new TextLabel("activatedlabel");
		activatedText.setText(ok ? EMidlet.getInstance().getProperties().buySuccess
						: EMidlet.getInstance().getProperties().buyFail);
		// The failure text gets a 100 pixel high box and the success text a 30 pixel one, both 20
		// pixels narrower than the screen.
		activatedText.setSize(Screen.getInstance().getWidth() - 20,
				ok ? 30 : 100);
		activatedText.setFgColor(0);
		activatedText.setBgColor(16777215);
		activatedText.setAlignment(0);
		scr.addComponent(activatedText);

		if (ok) {
			activatedText = new TextLabel("activatedlabel2");
			activatedText
					.setText(EMidlet.getInstance().getProperties().buySuccess2);
			activatedText.setSize(Screen.getInstance().getWidth() - 20, 60);
			activatedText.setFgColor(0);
			activatedText.setBgColor(16777215);
			activatedText.setAlignment(0);
			scr.addComponent(activatedText);

		}

		ActionItem okbtn = new ActionItem("startgame");

		okbtn.setText(EMidlet.getInstance().getProperties().buyOk);
		okbtn.setFgColor(-1);
		okbtn.setFocusedFgColor(8388608);
		okbtn.setFocusedBgColor(16777215);
		// The outcome is passed to the OK item's action, so the same button can act differently
		// after success and failure.
		okbtn.setAction(new ActivationScreenAction(ok));
		scr.addComponent(okbtn);
		if (ok) {
			activatedText = new TextLabel("activatedlabel3");
			activatedText
					.setText(EMidlet.getInstance().getProperties().buySuccess3);
			activatedText.setSize(Screen.getInstance().getWidth() - 20, 40);
			activatedText.setFgColor(0);
			activatedText.setBgColor(16777215);
			activatedText.setAlignment(0);
			scr.addComponent(activatedText);

		}

		// Registered under "activatedscreen" so the screen can later be shown by that name.
		ScreenManager.getInstance().addScreen(scr, true);
		return scr;
	}

}
