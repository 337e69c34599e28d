package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;

/**
 * An action for showing some information about the program.
 */
public final class InfoAction extends AbstractAction {

    /**
     * Configuration of the user interface.
     */
    private final UIConfig config;

    /**
     * Constructor.
     *
     * @param c
     *            The user interface configuration.
     */
    public InfoAction(final UIConfig c) {
        super();
        this.config = c;
        // The name comes from the "info" resource, and the icon is loaded from the class path
        // under /res.
        super.putValue(Action.NAME, c.getResource("info"));
        putValue(Action.SMALL_ICON, new ImageIcon(InfoAction.class
                .getResource("/res/Information24.gif")));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only shows the "info_text" resource and changes no state.
        config.getMainView()
                .info(config.getResource("info_text"));
    }

}
