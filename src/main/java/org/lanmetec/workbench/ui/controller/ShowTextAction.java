/*
 * Action that opens a TextView over the main view showing the main model's output data, with label
 * and icon passed to the AbstractAction constructor.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.TextView;

/**
 * action to show text window with some kind of text data
 */
public class ShowTextAction extends AbstractAction {

	private final UIConfig config;

	public ShowTextAction(UIConfig config) {
		// The icon is resolved through the class literal because getClass() cannot be called
		// before super returns.
		super(config.getResource("show_out"), new ImageIcon(ShowTextAction.class.getResource("/res/New24.gif")));
		this.config = config;
	}

	public void actionPerformed(ActionEvent e) {
		TextView textView = new TextView(config.getMainView(), config.getMainModel().getOutData());
		textView.setVisible(true);
	}
}
