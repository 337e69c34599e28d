/*
 * Opens a modal search dialog around a SearchPanel built for the given table model. The panel's
 * focus traversal policy is set on the dialog. Escape from any focused child disposes it, and
 * closing the window disposes it too.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.SearchPanel;

/**
 * action for showing cool delicious search panel
 */
public final class ShowSearchDialog extends AbstractAction {

	private final UIConfig config;

	private final MetaSchemeTableModel table;

	public ShowSearchDialog(UIConfig config, MetaSchemeTableModel table) {
		this.config = config;
		this.table = table;
		putValue(NAME, config.getResource("search"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Find24.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		final JDialog searchDialog = new JDialog(config.getMainView(), config.getResource("search"));
		final SearchPanel panel = new SearchPanel(table, config);

		searchDialog.setFocusTraversalPolicy(panel.getPolicy());

		final KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		final AbstractAction closeDialog = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				searchDialog.dispose();
			}
		};
		// Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field
		// inside the dialog has focus.
		searchDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(esc, "ESCAPE");
		searchDialog.getRootPane().getActionMap().put("ESCAPE", closeDialog);

		searchDialog.setLayout(new BorderLayout());
		searchDialog.add(panel);
		searchDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		searchDialog.pack();
		// Modal is set before setVisible, so actionPerformed returns only after the dialog has
		// been disposed.
		searchDialog.setModal(true);
		searchDialog.setVisible(true);
	}
}
