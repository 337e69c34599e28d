/*
 * Opens a MailDialog prefilled for feedback. The sender comes from the "from" option, and the
 * recipient and subject are fixed. The body starts with five blank lines for the user's text,
 * followed by the current date and the main model's output data.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.MailDialog;

/**
 * action for showing "send feedback" dialog
 */
public final class ShowFeedbackDialogAction extends AbstractAction {

	private final UIConfig config;

	public ShowFeedbackDialogAction(UIConfig config) {
		this.config = config;
		putValue(NAME, config.getResource("feedback"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/About24.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		String from = config.getOption("from");
		String to = "support@workbench.example";
		String subject = "Feedback: workbench";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			text.append(System.getProperty("line.separator", "\n"));
		}
		text.append(new Date());
		text.append(System.getProperty("line.separator", "\n"));
		// This is the same output data that ShowTextAction displays.
		text.append(config.getMainModel().getOutData());

		MailDialog mail = new MailDialog(config.getMainView(), from, to, subject, text.toString(), config);
		mail.setVisible(true);
	}
}
