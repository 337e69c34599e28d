package org.lanmetec.workbench.ui.view;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.SendMailAction;

/**
 * a dialog for sending mails
 */
public final class MailDialog extends JDialog {

    private final JTextField fromField;
    private final JTextField toField;
    private final JTextField subjectField;
    private final JTextArea messageBody;
    private final UIConfig config;

    /**
     * Escape and the cancel button only hide the dialog, so the fields keep their text for the
     * getters.
     */
    private final Action cancelAction = new AbstractAction("Cancel") {

	public void actionPerformed(ActionEvent action) {
	    MailDialog.this.setVisible(false);
	}
    };

    /**
     * creates a new MailDialog
     * 
     * @param parent
     *            the parent-frame
     * @param from
     *            the default mail-sender
     * @param to
     *            the receiver of the mail
     * @param subject
     *            the subject of the mail
     * @param text
     *            the text of the mail
     * @param config
     *            the user-configuration
     * @throws java.lang.NullPointerException
     *             if one of the parameters is null
     */
    public MailDialog(Frame parent, String from, String to, String subject,
	    String text, UIConfig config) {
	// The dialog is modal, so setVisible(true) blocks the caller until it is hidden. The super
	// call has to come first, so the null check follows it.
	super(parent, "send mail", true);
	if (parent == null || from == null || to == null || subject == null
		|| text == null || config == null) {
	    throw new NullPointerException();
	}
	this.config = config;
	// Bound on the root pane for the whole focused window, so Escape works from any field.
	KeyStroke cancel = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
		cancel, "ESCAPE");
	this.getRootPane().getActionMap().put("ESCAPE", cancelAction);
	this.setLayout(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 0.5;
	constraints.weighty = 0;

	constraints.gridx = 0;
	constraints.gridy = 0;
	this.add(new JLabel("from"), constraints);
	constraints.gridx = 1;
	fromField = new JTextField(from);
	this.add(fromField, constraints);

	constraints.gridx = 0;
	constraints.gridy++;
	this.add(new JLabel("to"), constraints);
	constraints.gridx = 1;
	toField = new JTextField(to);
	this.add(toField, constraints);

	constraints.gridx = 0;
	constraints.gridy++;
	this.add(new JLabel("subject"), constraints);
	constraints.gridx = 1;
	subjectField = new JTextField(subject);
	this.add(subjectField, constraints);

	// The message body spans both columns and, with weighty 1, takes all the spare height.
	constraints.gridx = 0;
	constraints.gridwidth = 2;
	constraints.gridy++;
	messageBody = new JTextArea(text);
	constraints.weighty = 1;
	constraints.fill = GridBagConstraints.BOTH;
	this.add(new JScrollPane(messageBody), constraints);

	// These settings are reset so the buttons keep their own size. The send button stays in column
	// 0 and cancel goes to column 1.
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.weighty = 0;
	constraints.gridy++;
	this.add(new JButton(new SendMailAction(this, config)), constraints);
	constraints.gridx = 1;
	this.add(new JButton(cancelAction), constraints);
	this.setSize(400, 300);
    }

    /**
     * @return the sender of the mail
     */
    public String getFrom() {
	return fromField.getText();
    }

    /**
     * @return the receiver of the mail
     */
    public String getTo() {
	return toField.getText();
    }

    /**
     * @return the subject of the mail
     */
    public String getSubject() {
	return subjectField.getText();
    }

    /**
     * @return the message-body
     */
    public String getMessageBody() {
	return messageBody.getText();
    }

}
