/*
 * Runs the same kind of search as the panel-driven action, with two differences. The condition
 * comes from any ConditionCreator, and the results go into a separately supplied
 * MetaSchemeTableModel. That model's scheme also chooses which meta-data manager is queried. The
 * task is built first and then passed to SwingTools.launchWithProgressDialog with the search wait
 * message.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.data.ConditionCreator;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;

/**
 * action for searching / filters users table
 */
public class SearchHistoryAction extends AbstractAction {

	private final UIConfig config;

	private final ConditionCreator searchPanel;

	private final MetaSchemeTableModel resultReceiver;

	public SearchHistoryAction(UIConfig config, ConditionCreator searchPanel, MetaSchemeTableModel resultReceiver) {
		this.resultReceiver = resultReceiver;
		putValue(NAME, config.getResource("start_history_search"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Find24.gif")));
		this.config = config;
		this.searchPanel = searchPanel;
	}

	public void actionPerformed(ActionEvent e) {
		Runnable task = new Runnable() {
			public void run() {
				try {
					Sequence<MetaRecord> sequence = config.getMetaDataManager(resultReceiver.getScheme()).find(
							searchPanel.createCondition());

					// Clearing only happens after find has returned, so a query that fails leaves
					// the earlier results in place.
					resultReceiver.clear();
					System.out.println("cleared");
					// The sequence is handed to addRecord directly, without the array conversion
					// SearchAction performs.
					resultReceiver.addRecord(sequence);
				} catch (IOException ex) {
					config.getMainModel().logException(ex);
					config.getMainView()
							.error(config.getResource("error_connecting_to_or_reading_from_database"), ex);
				}
			}
		};
		System.out.println("here");
		SwingTools.launchWithProgressDialog(task, config.getResource("wait_message_search"), config.getMainView());
	}
}
