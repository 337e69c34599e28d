package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.lanmetec.workbench.ui.UIConfig;

/**
 * Exits the program.
 */
public class ExitAction extends AbstractAction {

    /**
     * The configuration of the user interface.
     */
    private final UIConfig config;

    /**
     * Constructor.
     *
     * @param c
     *            The configuration of the user interface.
     */
    public ExitAction(final UIConfig c) {
        super();
        super.putValue(AbstractAction.NAME, c.getResource("exit"));
        this.config = c;
    }

    @Override
    public void actionPerformed(final ActionEvent a) {
        // The program ends only after the user confirms.
        boolean quit = config.getMainView().confirm(
                config.getResource("exit_confirm"));
        if (quit) {
            // System.exit ends the JVM with status 0, and nothing after this line runs.
            System.exit(0);
        }
    }

}
