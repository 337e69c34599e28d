/*
 * Builds a panel with a toolbar of search, new, delete and edit buttons above a sortable table
 * that shows the given MetaSchemeTableModel. Delete and edit are enabled only while the model has
 * rows, and two model listeners keep that state current. The table also gets a colouring renderer
 * for String cells and a popup mouse listener.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.ColorCellRenderer;
import org.lanmetec.workbench.ui.controller.DeleteAction;
import org.lanmetec.workbench.ui.controller.ShowEditDialogAction;
import org.lanmetec.workbench.ui.controller.ShowNewRecordDialog;
import org.lanmetec.workbench.ui.controller.ShowSearchDialog;
import org.lanmetec.workbench.ui.controller.TablePopupListener;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.TableSorter;

/**
 * A panel which arranges some buttons and places the scheme table in the center.
 * 
 *
 */
public class SchemeTablePanel extends JPanel {
	public SchemeTablePanel( UIConfig config, MetaSchemeTableModel scheme ) {
		super( new BorderLayout());		
		JToolBar toolBar = new JToolBar();
		
		// The table reads the model through the sorter rather than directly, and the sorter is
		// given the table header.
		TableSorter sorter = new TableSorter(scheme);
		JTable table = new JTable(sorter);			
			
		sorter.setTableHeader(table.getTableHeader());		
		// The new renderer wraps the table's existing String renderer and applies only to cells
		// whose column class is String.
		table.setDefaultRenderer(String.class, new ColorCellRenderer(table.getDefaultRenderer(String.class),Tools.iconCreator(config)));
		
		JButton button = new JButton(new ShowSearchDialog(config, scheme));
		toolBar.add( button );
		// Each mnemonic is the first character of a resource string, so these resources must not
		// be empty.
		button.setMnemonic(config.getResource("search_m").charAt(0));
		JButton buttonNew = new JButton(new ShowNewRecordDialog(config, scheme));
		buttonNew.setMnemonic(config.getResource("new_m").charAt(0));
		toolBar.add(buttonNew);
		final DeleteAction delete = new DeleteAction(table, config);		
		
		// Delete and edit both act on rows, so each is re-enabled or disabled on every model
		// change according to whether any rows remain.
		scheme.addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				delete.setEnabled(scheme.getRowCount() != 0);
			}
		});
		
		// Set once here because the listener reacts only to later model changes; without this line
		// the initial state would not reflect the row count.
		delete.setEnabled(scheme.getRowCount() != 0);
		JButton deleteButton = new JButton(delete);
		deleteButton.setMnemonic(config.getResource("delete_m").charAt(0));
		toolBar.add(deleteButton);
		
		final ShowEditDialogAction edit = new ShowEditDialogAction(config,scheme,table);
		
		scheme.addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				edit.setEnabled(scheme.getRowCount() != 0);
			}
		});
		
		edit.setEnabled(scheme.getRowCount() != 0);
		JButton editButton = new JButton(edit);		
		editButton.setMnemonic(config.getResource("edit_m").charAt(0));
		toolBar.add(editButton);
		
		table.addMouseListener(new TablePopupListener(table, config));
		
		add(toolBar,BorderLayout.NORTH);
		// With no constraint, the scroll pane goes to the centre of the BorderLayout and takes the
		// remaining space.
		add( new JScrollPane(table));
	}
}
