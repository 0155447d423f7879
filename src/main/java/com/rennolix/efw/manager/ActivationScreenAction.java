/*
 * Switches screens after an activation check: when activate is true it runs CHANGESCREENTO to
 * intro and hides both activation screens, and when false it runs CHANGESCREENTO to
 * activationscreen and hides only activatedscreen.
 */
package com.rennolix.efw.manager;

import unnamed.Action;
import unnamed.ScreenManager;

final class ActivationScreenAction implements Action{
    private final boolean activate;

    ActivationScreenAction(boolean activate) {
        this.activate = activate;
    }

    public final void execute() {
        new CommandRunner(this, "CHANGESCREENTO", activate ? "intro" : "activationscreen").execute();
        /* Activated screen is hidden in any case */
        ScreenManager.getInstance().hide("activatedscreen");
        if (activate) {
            ScreenManager.getInstance().hide("activationscreen");
        }
    }
}
