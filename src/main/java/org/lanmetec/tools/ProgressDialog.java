package org.lanmetec.tools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Actual implementation for the progress dialog for the GUI tools.
 */
final class ProgressDialog extends JDialog implements Observer {

	private JProgressBar progressBar;
	private static final int MAX_PROGRESS = 100;
	private static final int MIN_PROGRESS = 0;
	/**
	 * Adds go through a synchronized wrapper, since Cancellables may be registered from a thread
	 * other than the event thread.
	 */
	private final List<Cancellable> cancellables = Collections
			.synchronizedList(new ArrayList<Cancellable>());
	private ResourceBundle resourceBundle = ResourceBundle
			.getBundle("org/lanmetec/tools/ProgressDialog");
	/**
	 * Read only in showProgress, so setIndeterminate must be called before that.
	 */
	private boolean indeterminate;

	/**
	 * Cancel listener that stops all registered Cancellables and hides the
	 * dialog.
	 */
	private class DisposeAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			for (Cancellable cancellable : cancellables) {
				cancellable.stop();
			}

			setVisible(false);
		}
	};

	private JButton cancelButton;

	/**
	 * Runs on Cancel until setCancelAction gives the button an Action of its own.
	 */
	private final ActionListener disposeAction = new DisposeAction();

	/**
	 * Construct a ProgressDialog for an operation.
	 * @param owner
	 */
	ProgressDialog(final Frame owner) {
		super(owner);
		// setCancelAction later replaces the button's Action, and the button then takes its label
		// from the Action's NAME.
		cancelButton = new JButton(resourceBundle.getString("cancel"));
		setTitle(resourceBundle.getString("stand_by"));
		// Modal, so showProgress blocks the calling thread until the dialog is hidden.
		setModal(true);
		arrangeComponents();
	}

	/**
	 * Construct a ProgressDialog for an operation.
	 * @param owner
	 */
	ProgressDialog(final Dialog owner) {
		super(owner);
		cancelButton = new JButton(resourceBundle.getString("cancel"));
		setTitle(resourceBundle.getString("stand_by"));
		setModal(true);
		arrangeComponents();
	}

	public void setCancelAction(Action cancelAction) {
		cancelButton.removeActionListener(disposeAction);
		cancelButton.setAction(cancelAction);
	}

	/**
	 * Arrange the components within this dialog in a logical manner.
	 */
	private void arrangeComponents() {
		getContentPane().setLayout(new BorderLayout());
		cancelButton.setMnemonic(resourceBundle.getString("cancel_mnemonic")
				.charAt(0));
		cancelButton.addActionListener(disposeAction);
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		// Empty string keeps a percentage from being painted before showProgress sets the message.
		progressBar.setString("");
		getContentPane().add(cancelButton, BorderLayout.PAGE_END);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		setResizable(false);
		// The frame's close box does not hide the dialog itself. It clicks the cancel button, so
		// closing behaves like pressing Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelButton.doClick();
			}
		});
		pack();
	}

	/**
	 * Show this progress dialog with a message.
	 * @param message
	 */
	public void showProgress(final String message) {
		progressBar.setString(message);
		// The indeterminate flag is applied only here, when the dialog is shown.
		progressBar.setIndeterminate(indeterminate);
		setVisible(true);
	}

	/**
	 * Implementation of Observer interface for observing the progress of
	 * another thread. The argument object must be in the interval from 0 to
	 * 100 (inclusive).
	 * 
	 * @param o
	 *            The Observable whose progress is observed.
	 * @param arg
	 *            The percentage completed (from 0 to 100 inclusive).
	 */
	public void update(Observable o, Object arg) {
		// arg must be an Integer between 0 and 100 inclusive. Anything else throws instead of
		// moving the bar.
		if (!(arg instanceof Integer)) {
			throw new IllegalArgumentException(
					"expected instance of integer, found " + arg.getClass());
		}

		int percentage = (Integer) arg;
		if ((percentage < MIN_PROGRESS) || (percentage > MAX_PROGRESS)) {
			throw new IndexOutOfBoundsException("illegal value: " + arg
					+ " - must be < " + MAX_PROGRESS + " and > "
					+ MIN_PROGRESS);
		}

		progressBar.setValue(percentage);
	}

	/**
	 * Add a resource represented by the Cancellable interface which shall
	 * be able to be stopped.
	 * @param cancellable
	 */
	public void addCancellable(final Cancellable cancellable) {
		// Registered Cancellables are stopped in registration order when DisposeAction runs.
		cancellables.add(cancellable);
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}
}
