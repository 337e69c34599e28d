/*
 * Runs a search from a SearchPanel. The panel's condition is sent to the meta-data manager for the
 * scheme of the panel's table model, and the matching records replace that model's rows. The work
 * is handed to SwingTools.launchWithProgressDialog along with a wait message. A failed read is
 * logged and reported through the main view.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.SearchPanel;

/**
 * action for searching / filters users table
 */
public class SearchAction extends AbstractAction {

	private final UIConfig config;

	private final SearchPanel searchPanel;

	public SearchAction(UIConfig config, SearchPanel searchPanel) {
		putValue(NAME, config.getResource("start_search"));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/res/Find24.gif")));
		this.config = config;
		this.searchPanel = searchPanel;
	}

	public void actionPerformed(ActionEvent e) {
		SwingTools.launchWithProgressDialog(new Runnable() {
			public void run() {
				try {
					// find runs before clear, so if it throws IOException the table keeps its
					// previous rows.
					Sequence<MetaRecord> sequence = config.getMetaDataManager(searchPanel.getTableModel().getScheme())
							.find(searchPanel.createCondition());

					searchPanel.getTableModel().clear();
					searchPanel.getTableModel().addRecord(Tools.sequenceToArray(sequence, MetaRecord[].class));
				} catch (IOException ex) {
					config.getMainModel().logException(ex);
					config.getMainView()
							.error(config.getResource("error_connecting_to_or_reading_from_database"), ex);
				}
			}
		}, config.getResource("wait_message_search"), config.getMainView());

	}
}
