/*
 * Action that opens the options through the main view, labelled with the "options" resource text
 * and a preferences icon.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;

/**
 * show options action
 */
public class ShowOptionsAction extends AbstractAction {

	private final UIConfig config;

	public ShowOptionsAction(UIConfig config) {
		putValue(NAME, config.getResource("options"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Preferences24.gif")));
		this.config = config;
	}

	public void actionPerformed(ActionEvent e) {
		config.getMainView().showOptions();
	}

}
