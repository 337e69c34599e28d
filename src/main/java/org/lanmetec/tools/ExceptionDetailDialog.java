/*
 * Shows the full stack trace of a throwable in a modal, read-only, scrollable text area that
 * another dialog owns. A single OK action closes it, reached by the button, by Enter through the
 * default button, and by Escape through the root pane's key bindings.
 */
package org.lanmetec.tools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Actual implementation for the exception details dialog of the GUI tools.
 */
final class ExceptionDetailDialog extends JDialog {

	/**
	 * Uses the progress dialog's bundle, which supplies the title, the OK label and its mnemonic.
	 */
	private final static ResourceBundle resourceBundle = ResourceBundle
			.getBundle("org/lanmetec/tools/ProgressDialog");

	/**
	 * Instantiate an ExceptionDetailDialog.
	 * 
	 * @param parent
	 * @param throwable
	 * @throws HeadlessException
	 */
	ExceptionDetailDialog(final Dialog parent, final Throwable throwable)
			throws HeadlessException {
		super(parent, resourceBundle.getString("error_details_title"), true);

		setLayout(new BorderLayout(0, 10));

		// The text is the trace as printStackTrace writes it, so causes and suppressed exceptions
		// are included.
		String detailText = errorText(throwable);
		JTextComponent textArea = new JTextArea(detailText);
		textArea.setEditable(false);

		add(new JScrollPane(textArea), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final Action ok = new AbstractAction() {

			{
				putValue(Action.NAME, resourceBundle.getString("ok"));
			}

			public void actionPerformed(final ActionEvent e) {
				// Only hides the dialog, so the caller's blocking setVisible(true) returns and the
				// caller then disposes of the dialog.
				ExceptionDetailDialog.this.setVisible(false);
			}
		};
		JButton button = new JButton(ok);
		button.setMnemonic(resourceBundle.getString("ok_mnemonic").charAt(0));
		add(button, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(button);
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);
		// Escape, pressed anywhere in the focused window, runs the same action as OK.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				keyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", ok);

		pack();
	}

	private String errorText(final Throwable throwable) {
		StringWriter s = new StringWriter();
		PrintWriter p = new PrintWriter(s);
		throwable.printStackTrace(p);
		return s.toString();
	}
}
