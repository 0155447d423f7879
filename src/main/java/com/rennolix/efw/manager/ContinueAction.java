package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * Continues the activation: starts the purchase through the BUY command.
 */
final class ContinueAction implements Action {
    public final void execute() {
        // Passes this action as the source, with no extra argument.
        new CommandRunner(this, "BUY", null).execute();
    }
}
