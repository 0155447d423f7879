package com.rennolix.efw.manager;

import java.util.Vector;

/**
 * Listener of a widget, a screen or a video screen. It keeps their CommandRunners by event type
 * (1 action_performed, 2 on_selected, 3 on_deselected, 4 on_value_change, 5 on_shown, 6 on_close)
 * and runs them in order when the event happens.
 */
public final class WidgetListener {
    /**
     * Indexed directly by event type 1 to 6, so slot 0 is never used.
     */
    private final Vector[] commands = new Vector[7];

    WidgetListener(ScreenConfigLoader loader) {
        for (int i = 0; i < commands.length; i++) {
            commands[i] = new Vector();
        }
    }

    /**
     * Runners of one type run in the order they were added; a type outside 0 to 6 throws.
     */
    final void addAction(int type, CommandRunner runner) {
        commands[type].addElement(runner);
    }

    /** Replaces the commands of this event type by the one given. */
    final void set(int type, CommandRunner runner) {
        commands[type].removeAllElements();
        commands[type].addElement(runner);
    }

    public final void run(int type) {
        // The snapshot lets a runner add or replace commands of this type without disturbing the
        // current pass.
        CommandRunner[] runners = new CommandRunner[commands[type].size()];
        commands[type].copyInto(runners);
        for (int i = 0; i < runners.length; i++) {
            runners[i].execute();
        }
    }

    public final void actionPerformed() {
        run(1);
    }

    public final void focusGained() {
        run(2);
    }

    public final void focusLost() {
        run(3);
    }

    public final void valueChanged() {
        run(4);
    }

    /** The screen is left. */
    public final void onScreenChanged() {
        run(6);
    }

    /** The video has ended. */
    public final void onComplete() {
        run(1);
    }
}
