/*
 * Shows user help. The help set is found through the class loader, a HelpBroker is created from
 * it, and CSH.DisplayHelpFromSource is fired with the triggering event, so the topic depends on
 * the event's source component. A HelpSetException is logged and rethrown as AssertionError.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;

/**
 * action showing the help
 */
public final class ShowHelpAction extends AbstractAction {

	private UIConfig config;

	public ShowHelpAction(UIConfig config) {
		putValue(NAME, config.getResource("help"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Help24.gif")));
		this.config = config;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println(ShowHelpAction.class.getResource("res/help/HelpSet.hs"));
		String helpHS = "res/help/HelpSet.hs";
		// HelpSet.findHelpSet resolves the name through this loader, which is why the path has no
		// leading slash, unlike the Class.getResource paths.
		ClassLoader loader = this.getClass().getClassLoader();

		try {
			URL url = HelpSet.findHelpSet(loader, helpHS);
			System.out.println(url);
			HelpSet hs = new HelpSet(null, url);
			HelpBroker hb = hs.createHelpBroker();
			new CSH.DisplayHelpFromSource(hb).actionPerformed(e);
		} catch (HelpSetException ex) {
			config.getMainModel().logException(ex);
			throw new AssertionError(ex);
		}
	}
}
