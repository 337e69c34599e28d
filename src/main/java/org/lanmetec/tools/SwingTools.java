package org.lanmetec.tools;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Convenience methods for rendering dialogs for Swing applications.
 */
public final class SwingTools {

	/**
	 * Supplies the cancel label for ExitAction. The key must exist in the ProgressDialog bundle.
	 */
	private final static ResourceBundle resourceBundle = ResourceBundle
			.getBundle("org/lanmetec/tools/ProgressDialog");

	/**
	 * Static utility; instantiating it, even reflectively, throws.
	 */
	private SwingTools() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Creates a dialog on top of another dialog that displays the given error message and
	 * the stackTrace of a Throwable object.
	 *
	 * @param owner
	 *            the dialog that is the owner of this dialog
	 * @param message
	 *            the error message to display
	 * @param error
	 *            throwable
	 */
	public static void exceptionDialog(final Dialog owner,
			final String message, final Throwable error) {
		// Modal, so this call returns only after the user dismisses the dialog.
		ExceptionDialog dialog = new ExceptionDialog(owner, message, error);
		dialog.setVisible(true);
	}

	/**
	 * Creates a dialog on top of a specified frame that displays the given error message
	 * and the stackTrace of a Throwable object.
	 *
	 * @param owner
	 *            the frame that is the owner of this dialog
	 * @param message
	 *            the error message to display
	 * @param error
	 *            throwable
	 */
	public static void exceptionDialog(final Frame owner, final String message,
			final Throwable error) {
		ExceptionDialog dialog = new ExceptionDialog(owner, message, error);
		dialog.setVisible(true);
	}

	/**
	 * Creates a dialog with no parent frame that displays the given error
	 * message and the stackTrace of a Throwable object.
	 *
	 * @param message
	 *            the error message to display
	 * @param error
	 *            the throwable
	 */
	public static void exceptionDialog(final String message,
			final Throwable error) {
		// The cast picks the Frame constructor, giving a dialog without an owner.
		ExceptionDialog dialog = new ExceptionDialog((Frame) null, message,
				error);
		dialog.setVisible(true);
	}

	/**
	 * Launches a runnable and displays a progressbar which can be cancelled.
	 * 
	 * @param runnable
	 *            the runnable
	 * @param message
	 *            the message to display
	 * @param owner
	 *            the owner dialog
	 * @param cancel
	 *            optional cancel action to be called when user requests it from
	 *            the dialog
	 */
	public static void launchWithProgressDialog(final Runnable runnable,
			final String message, final Dialog owner, final Action cancel) {
		ProgressDialog progress = new ProgressDialog(owner);
		// Without a cancel Action, the button keeps its bundle label.
		if (cancel != null) {
			progress.setCancelAction(cancel);
		}
		launchWithProgressDialog(runnable, message, progress);
	}

	/**
	 * Launches a runnable and displays a progressbar which can be cancelled.
	 * 
	 * @param runnable
	 *            the runnable
	 * @param message
	 *            the message to display
	 * @param owner
	 *            the owner frame
	 * @param cancel
	 *            optional cancel action to be called when user requests it from
	 *            the dialog
	 */
	public static void launchWithProgressDialog(final Runnable runnable,
			final String message, final Frame owner, final Action cancel) {
		ProgressDialog progress = new ProgressDialog(owner);
		if (cancel != null) {
			progress.setCancelAction(cancel);
		}
		launchWithProgressDialog(runnable, message, progress);
	}

	/**
	 * Launches a runnable and displays an indeterminate progressbar. The cancel
	 * button will close the JVM.
	 * 
	 * @param runnable
	 *            the runnable
	 * @param message
	 *            the message to display
	 * @param owner
	 *            the owner dialog
	 */
	public static void launchWithProgressDialog(final Runnable runnable,
			final String message, final Dialog owner) {
		final ProgressDialog progress = new ProgressDialog(owner);
		// ExitAction hides the dialog and ends the whole JVM with status 1. The worker thread gets
		// no chance to finish.
		final Action exitAction = new ExitAction(resourceBundle
				.getString("cancel"), progress);
		progress.setCancelAction(exitAction);
		launchWithProgressDialog(runnable, message, progress);
	}

	/**
	 * Launches a runnable and displays an indeterminate progressbar. The cancel
	 * button will close the JVM.
	 * 
	 * @param runnable
	 *            the runnable
	 * @param message
	 *            the message to display
	 * @param owner
	 *            the owner frame
	 */
	public static void launchWithProgressDialog(final Runnable runnable,
			final String message, final Frame owner) {
		final ProgressDialog progress = new ProgressDialog(owner);
		final Action exitAction = new ExitAction(resourceBundle
				.getString("cancel"), progress);
		progress.setCancelAction(exitAction);
		launchWithProgressDialog(runnable, message, progress);
	}

	/**
	 * Order matters here. The worker thread must start before showProgress, because the modal
	 * dialog blocks this thread until it is hidden. Indeterminate must be set first, because
	 * showProgress reads it.
	 */
	private static void launchWithProgressDialog(final Runnable runnable,
			final String message, final ProgressDialog progress) {
		// Off the event thread (a task that launches another) the modal dialog could be hidden
		// before it blocks, and would then block for good; it is shown from the event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						launchWithProgressDialog(runnable, message, progress);
					}
				});
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException(e.getCause());
			}
			return;
		}
		// Runs on the worker thread, so the Swing call is handed to the event dispatch thread
		// through invokeLater.
		final Runnable hideProgressDialog = new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.setVisible(false);
					}
				});
			}
		};
		progress.setIndeterminate(true);
		// The dialog is hidden in a finally block. It closes even if the runnable throws, and the
		// exception then ends only the worker thread.
		new Thread(combineRunnables(runnable, hideProgressDialog)).start();
		progress.showProgress(message);
	}

	/**
	 * closeJob runs after operation, whether operation returns normally or throws.
	 */
	private static Runnable combineRunnables(final Runnable operation,
			final Runnable closeJob) {
		return new Runnable() {
			public void run() {
				try {
					operation.run();
				} finally {
					closeJob.run();
				}
			}
		};
	}

	/**
	 * Cancel action that ends the process instead of stopping the operation.
	 */
	private final static class ExitAction extends AbstractAction {

		private final Dialog dialog;

		public ExitAction(final String name, final Dialog dialog) {
			super(name);
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.setVisible(false);
			System.exit(1);
		}
	}
}
