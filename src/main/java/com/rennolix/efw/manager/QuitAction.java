package com.rennolix.efw.manager;

import unnamed.Action;

/**
 * Quits the application through the EXIT command.
 */
final class QuitAction implements Action {
    public final void execute() {
        // Passes this action as the source, with no extra argument.
        new CommandRunner(this, "EXIT", null).execute();
    }
}
