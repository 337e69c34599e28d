/*
 * Reconnects every data manager through the meta data manager factory. If all managers are already
 * connected, the user must confirm first; otherwise reconnection runs at once.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.lanmetec.workbench.data.MetaDataManagerFactory;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * Reconnects all data managers.
 */
public class ReconnectAction extends AbstractAction {

    /** The user interface configuration. */
    private final UIConfig config;

    /** Constructor.
     *
     * @param c The user interface configuration.
     */
    public ReconnectAction(final UIConfig c) {
        this.config = c;
        super.putValue(Action.NAME, c.getResource("reconnect"));
    }

    @Override
    public void actionPerformed(final ActionEvent arg0) {
        final MetaDataManagerFactory mdf = 
                config.getMetaDataManagerFactory();
        // Because of short-circuit evaluation, the confirmation dialog appears only when
        // everything is connected, so a broken connection is reconnected without asking.
        if ((!mdf.isAllConnected()) || 
                config.getMainView().confirm(config.getResource(
                        "confirm_reconnect"))) {
            try {
                // A failure is shown to the user in an error dialog together with the exception.
                mdf.reconnectAll();
            } catch (IOException e) {
                config.getMainView().error(config.getResource(
                        "error_connecting_to_or_writing_to_database"), e);
            }
        }
    }

}
