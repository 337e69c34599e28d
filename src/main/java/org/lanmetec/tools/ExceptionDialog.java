package org.lanmetec.tools;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Actual implementation for the exception dialog of the GUI tools.
 */
final class ExceptionDialog extends JDialog {

	/**
	 * Same bundle as ProgressDialog. It needs the keys error_title, ok, ok_mnemonic, details and
	 * details_mnemonic.
	 */
	private final static ResourceBundle resourceBundle = ResourceBundle
			.getBundle("org/lanmetec/tools/ProgressDialog");

	/**
	 * Instantiate an ExceptionDialog.
	 * 
	 * @param owner
	 * @param message
	 * @param throwable
	 * 
	 * @throws HeadlessException
	 */
	public ExceptionDialog(final Frame owner, final String message,
			final Throwable throwable) throws HeadlessException {
		super(owner, resourceBundle.getString("error_title"), true);
		setupComponents(message, throwable);
	}

	/**
	 * Instantiate an ExceptionDialog.
	 * 
	 * @param parent
	 * @param message
	 * @param throwable
	 * 
	 * @throws HeadlessException
	 */
	public ExceptionDialog(final Dialog parent, final String message,
			final Throwable throwable) throws HeadlessException {
		super(parent, resourceBundle.getString("error_title"), true);
		setupComponents(message, throwable);
	}

	/*
	 * common code for setting up Swing components of this dialog
	 */
	private void setupComponents(final String message,
			final Throwable throwable) {
		setLayout(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		// Closing only hides the dialog, so the instance can be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		// The message spans both button columns in row 0. The ipad values enlarge the label by 20
		// pixels each way.
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.ipady = 20;
		constraints.ipadx = 20;
		constraints.anchor = GridBagConstraints.CENTER;
		JLabel helpLabel = new JLabel(message);
		add(helpLabel, constraints);

		// Buttons go in row 1, OK in column 0 and Details in column 1. Only ipady is reset, so
		// ipadx stays 20 for both buttons.
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.ipady = 0;
		JButton button = new JButton(new AbstractAction() {
			{
				putValue(Action.NAME, resourceBundle.getString("ok"));
			}

			public void actionPerformed(final ActionEvent event) {
				ExceptionDialog.this.setVisible(false);
			}
		});
		button.setMnemonic(resourceBundle.getString("ok_mnemonic").charAt(0));
		add(button, constraints);

		constraints.gridx = 1;
		JButton detailsButton = new JButton(new AbstractAction() {
			{
				putValue(Action.NAME, resourceBundle.getString("details"));
			}

			// A new modal detail dialog, owned by this one, is built on every click. It blocks
			// here until it is closed, and is then disposed.
			public void actionPerformed(final ActionEvent event) {
				ExceptionDetailDialog ed = new ExceptionDetailDialog(
						ExceptionDialog.this, throwable);
				ed.setVisible(true);
				ed.dispose();
			}
		});
		detailsButton.setMnemonic(resourceBundle.getString("details_mnemonic")
				.charAt(0));
		add(detailsButton, constraints);

		// Enter triggers OK. Escape reuses OK's action, so both only hide the dialog.
		getRootPane().setDefaultButton(button);
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				keyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", button.getAction());

		pack();
	}

	/**
	 * Manual preview without an owner. The cast selects the Frame constructor.
	 */
	public static void main(String[] args) {
		ExceptionDialog ed = new ExceptionDialog((Frame) null, "error",
				new AssertionError("error-message"));
		ed.setVisible(true);
	}
}
