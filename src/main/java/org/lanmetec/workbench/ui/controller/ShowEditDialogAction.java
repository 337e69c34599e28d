/*
 * Opens a modal dialog for editing the record at the table's selected row. The view row is
 * converted to a model row, so a sorted or filtered JTable still yields the right record. That
 * index, the record and the dialog are given to an EditRecordPanel. Escape anywhere in the dialog
 * disposes it, and the panel's focus traversal policy is installed before the dialog is shown.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.EditRecordPanel;

/**
 * show edit dialog for one record
 */
public final class ShowEditDialogAction extends AbstractAction {

	private final UIConfig config;

	private final MetaSchemeTableModel tableModel;

	private final JTable table;

	public ShowEditDialogAction(UIConfig config, MetaSchemeTableModel tableModel, JTable table) {
		this.config = config;
		this.tableModel = tableModel;
		this.table = table;
		putValue(NAME, config.getResource("edit_record"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Edit24.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		final JDialog editDialog = new JDialog(config.getMainView(), config.getResource("edit_record"));
		int selectedRow = table.getSelectedRow();
		// With no selection getSelectedRow returns -1, so the first row is edited instead.
		if (selectedRow < 0) {
			selectedRow = 0;
		}
		selectedRow = table.convertRowIndexToModel(selectedRow);
		final MetaRecord metaRecord = tableModel.getRecord(selectedRow);
		final EditRecordPanel panel = new EditRecordPanel(tableModel, selectedRow, config, metaRecord, editDialog);

		final KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		final AbstractAction closeDialog = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				editDialog.dispose();
			}
		};

		editDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(esc, "ESCAPE");
		editDialog.getRootPane().getActionMap().put("ESCAPE", closeDialog);

		editDialog.setFocusTraversalPolicy(panel.getPolicy());
		editDialog.setLayout(new BorderLayout());
		editDialog.add(panel);
		editDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		editDialog.pack();
		// Modality is set before setVisible, so actionPerformed blocks until the dialog is
		// disposed.
		editDialog.setModal(true);
		editDialog.setVisible(true);
	}
}
