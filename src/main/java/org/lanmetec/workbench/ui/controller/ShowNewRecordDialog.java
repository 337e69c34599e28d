/*
 * Builds and shows the modal dialog for entering a new record into the given table model's scheme.
 * A NewRecordPanel holds the fields. Column 0 holds prototype buttons that apply configured
 * templates and a reconnect button. Above them sits a database status label from a probe query.
 * Below the panel, a QuickSearchPanel reruns its search on every text change in the panel, and
 * mouse listeners tie its result tables to the panel. Because the dialog is created modal,
 * setVisible at the end blocks until Escape or window close disposes it.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.lanmetec.workbench.data.ConditionFactory;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.SchemeTableModel;
import org.lanmetec.workbench.ui.view.NewRecordPanel;
import org.lanmetec.workbench.ui.view.QuickSearchPanel;

/**
 * action that creates a dialog containing a edit panel, associated with this
 * save button and some autosearch tables
 */
public final class ShowNewRecordDialog extends AbstractAction {

	private final UIConfig config;

	private final MetaSchemeTableModel table;

	public ShowNewRecordDialog(UIConfig config, MetaSchemeTableModel table) {
		this.config = config;
		this.table = table;
		putValue(NAME, config.getResource("new_record"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/New24.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		final JDialog newRecordDialog = createNewRecordDialog();
		final NewRecordPanel panel = new NewRecordPanel(table, config, newRecordDialog);
		final QuickSearchPanel quicksearchPanel = createQuickSearchPanel(panel, newRecordDialog);

		newRecordDialog.setFocusTraversalPolicy(panel.getPolicy());

		JPanel newEntryPanel = new JPanel();
		newEntryPanel.setLayout(new GridBagLayout());

		JLabel statuslabel;
		try {
			// query matching nothing, only to check whether the database is reachable
			config.getMetaDataManager(table.getScheme()).find(ConditionFactory.rawSQLCondition("-1 = 1"));
			statuslabel = new JLabel(config.getResource("database_online"), ColorCellRenderer.GREEN,
					SwingConstants.LEFT);
		} catch (IOException ex) {
			// An unreachable database only changes the label to offline; the dialog still opens.
			statuslabel = new JLabel(config.getResource("database_offline"), ColorCellRenderer.RED,
					SwingConstants.LEFT);
		}

		GridBagConstraints constraints = new GridBagConstraints();
		// Row 0 holds the status label. gridx stays RELATIVE here and is only fixed to 0 for the
		// next row.
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		newEntryPanel.add(statuslabel, constraints);
		constraints.gridy++;

		constraints.gridx = 0;
		constraints.weightx = 0.1;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTH;
		newEntryPanel.add(createPrototypePanel(panel), constraints);

		constraints.gridx = 1;
		// Goes back to row 0 to place the heading in column 1, beside the status label, while the
		// buttons occupy column 0 of row 1.
		constraints.gridy = 0;
		JLabel newEntryTopicLabel = new JLabel(config.getResource("new_entry_topic"));
		newEntryTopicLabel.setFont(new Font(null, Font.PLAIN, 20));
		newEntryPanel.add(newEntryTopicLabel, constraints);

		// Rows 1 to 3 of column 1 take the entry panel, the similar-records label and the quick
		// search. The panel and the results get the vertical weights and fill, so they absorb
		// extra space when the dialog grows.
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.15;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTH;
		newEntryPanel.add(panel, constraints);
		constraints.gridy++;
		constraints.weighty = 0;
		newEntryPanel.add(new JLabel(config.getResource("similar_records")), constraints);
		constraints.gridy++;
		constraints.weighty = 0.3;
		constraints.weightx = 5.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		newEntryPanel.add(quicksearchPanel, constraints);

		// Horizontal scrolling is off, so content is fitted to the dialog width and only scrolls
		// vertically.
		newRecordDialog.add(new JScrollPane(newEntryPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		newRecordDialog.pack();
		newRecordDialog.setVisible(true);
	}

	private JDialog createNewRecordDialog() {
		final JDialog newRecordDialog = new JDialog(config.getMainView(), config.getResource("new_record"), true);
		final KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		final AbstractAction closeDialog = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				newRecordDialog.dispose();
			}
		};

		newRecordDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(esc, "ESCAPE");
		newRecordDialog.getRootPane().getActionMap().put("ESCAPE", closeDialog);
		newRecordDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		return newRecordDialog;
	}

	/**
	 * Adds a button for each template slot a to d whose "datascheme" option equals the name of the
	 * scheme's first data scheme. t counts every slot, skipped ones included, so the label number
	 * and mnemonic match the slot. For example, if only b and d match, the buttons are numbered 2
	 * and 4. The reconnect button is always added last.
	 */
	private JPanel createPrototypePanel(RecordReceiver receiver) {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;

		JPanel panel = new JPanel(gridbag);
		int t = 0;
		for (char i = 'a'; i <= 'd'; i++) {
			t++;
			if (!config.getOption("datascheme" + i).equals(
					table.getScheme().getDataSchemes().get(0).getName())) {
				continue;
			}
			ApplyPrototypeAction action = new ApplyPrototypeAction(table.getScheme(), t + " "
					+ config.getOption("name" + i), receiver, createRecordString(i));
			JButton button = new JButton(action);
			button.setMnemonic(Integer.toString(t).charAt(0));
			panel.add(button, c);
			c.gridy++;
		}
		panel.add(new JButton(new ReconnectAction(config)), c);
		return panel;
	}

	private QuickSearchPanel createQuickSearchPanel(final NewRecordPanel panel, final JDialog dialog) {
		// create autosearch
		final QuickSearchPanel quicksearchPanel = new QuickSearchPanel(table.getScheme(), config, dialog);

		// make autosearch results clickable
		for (JTable resultTable : quicksearchPanel.getTables()) {
			// The cast assumes every table from getTables uses a SchemeTableModel; any other model
			// throws ClassCastException.
			SchemeTableModel model = (SchemeTableModel) resultTable.getModel();
			resultTable.addMouseListener(new RecordTransferListener(resultTable, model, panel));
		}

		// make autosearch watch for updates
		panel.addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				search();
			}

			public void removeUpdate(DocumentEvent e) {
				search();
			}

			public void changedUpdate(DocumentEvent e) {
				search();
			}

			// All three document callbacks funnel here, so each insert, removal or attribute
			// change rebuilds a MetaRecord from the panel and searches again.
			private void search() {
				quicksearchPanel.performSearch(panel.createMetaRecord());
			}
		});
		return quicksearchPanel;
	}

	/**
	 * Joins options field1<slot> through field15<slot> into one string, each value followed by a
	 * comma. Commas inside a value become semicolons so they cannot be mistaken for separators.
	 * For slot a with field1a "x,y" and field2a "z", the string begins "x;y,z,".
	 */
	private String createRecordString(char i) {
		StringBuilder sb = new StringBuilder();
		for (int j = 1; j <= 15; j++) {
			sb.append(config.getOption("field" + j + i).replaceAll(",", ";"));
			sb.append(",");
		}
		return sb.toString();
	}
}
