/*
 * Opens a JavaHelp main window for the help set at a fixed classpath resource, using its "default"
 * presentation. A HelpSetException is logged and then rethrown as an AssertionError, so a broken
 * help set ends the action with an error.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.MainWindow;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;

/**
 * action showing the help for developers
 */
public final class ShowDeveloperHelpAction extends AbstractAction {

	private final UIConfig config;

	public ShowDeveloperHelpAction(UIConfig config) {
		putValue(NAME, config.getResource("help_for_developers"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Help24.gif")));
		this.config = config;
	}

	public void actionPerformed(ActionEvent e) {
		String helpHS = "/res/help/javadoc/javahelp/jhelpset.hs";

		try {
			URL hsURL = this.getClass().getResource(helpHS);
			HelpSet hs = new HelpSet(null, hsURL);
			// The cast relies on this help set's "default" presentation being a MainWindow.
			MainWindow presentation = (MainWindow) MainWindow.getPresentation(hs, "default");
			presentation.setDisplayed(true);
		} catch (HelpSetException ex) {
			config.getMainModel().logException(ex);
			throw new AssertionError(ex);
		}
	}
}
