/*
 * Shows one button and one table for each data scheme after the first, stacked vertically, and
 * fills those tables from a row of the record table. performSearch takes that row as a MetaRecord
 * and builds a prefix condition from the record at the same index for each scheme. It asks that
 * scheme's DataManager for matches and replaces the rows of the matching SchemeTableModel. Each
 * button runs a SearchHistoryAction whose condition comes from the first row of its table. History
 * results go into a private MetaSchemeTableModelImpl whose addRecord methods pack and show a
 * dialog owned by the given parent. The models map and the tables list are filled once, in the
 * constructor, in the order of the data schemes.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.Condition;
import org.lanmetec.workbench.data.ConditionCreator;
import org.lanmetec.workbench.data.ConditionFactory;
import org.lanmetec.workbench.data.DataManager;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.SearchHistoryAction;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.SchemeTableModel;
import org.lanmetec.workbench.ui.model.SchemeTableModelImpl;
import org.lanmetec.workbench.ui.model.TableSorter;

/**
 * This panel helps encapsulating search results which result from 
 * the row in the record table.
 * It also provides a simple method to display a search history with
 * results.
 * 
 */
public final class QuickSearchPanel extends JPanel {
	private final MetaScheme metaScheme;
	private final UIConfig config;
	/**
	 * Keyed by data scheme so performSearch can find the model to refill for each scheme it
	 * queries; it never holds an entry for the scheme at index 0.
	 */
	private final Map<DataScheme,SchemeTableModel> models = new HashMap<DataScheme, SchemeTableModel>();
	/**
	 * Tables in the order of their schemes, starting with the scheme at index 1.
	 */
	private final List<JTable> tables = new ArrayList<JTable>();
	/**
	 * Set after the first IOException in performSearch; from then on every call returns at once,
	 * so the error is reported only once.
	 */
	private boolean quickSearchError;
	/**
	 * This panel creates a new panel <b>containing</b> the tables for
	 * all data schemes except the record table.
	 * 
	 * @param metaScheme The metascheme
	 * @param config The uiconfig
	 * @param dialog The parent of the dialogs in which the search history results are displayed
	 */
	public QuickSearchPanel(MetaScheme metaScheme, UIConfig config, final JDialog dialog) {
		this.metaScheme = metaScheme;	
		this.config = config;
		// The loop below starts at index 1 and skips index 0, which the code treats as the record
		// table; with four data schemes it builds three buttons and three tables.
		final Sequence<DataScheme> dataSchemes = metaScheme.getDataSchemes();
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		//displays a table for every data scheme except the record table
		for( int i = 1; i < dataSchemes.getSize(); i ++ ) {
			DataScheme scheme = dataSchemes.get(i);
			JTable table = new JTable();			
			SchemeTableModelImpl model = new SchemeTableModelImpl(scheme);
			models.put(scheme,model);
			table.setModel(model);
			tables.add(table);
					
			//when the search for this table should be reused,
			//we need a condition creator which creates the correct
			//records for this.
			ConditionCreator conditionCreator = new ConditionCreator() {
					
					@Override
					public Condition createCondition() {
						// Only the first row of this table is used. For a scheme named X whose
						// first row has ID 42, the condition is "X.id = 42".
						// An empty table gives "true", so this scheme does not restrict the
						// history search.
						if( model.getRowCount() == 0 ) return ConditionFactory.rawSQLCondition("true");
						final long id = model.getRecord(0).getID();						
						return ConditionFactory.rawSQLCondition(scheme.getName()+".id = " +id);
					}
				};
				
				// One history dialog per scheme, created hidden here and reused by every history
				// search on that scheme.
				final JDialog resultFrame = new JDialog(dialog,config.getResource("history_title"));
				final KeyStroke  keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
				AbstractAction escapeAction = new AbstractAction() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						resultFrame.dispose();
					}
				};
				
				//when escape is pressed, close this dialog
				resultFrame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
				resultFrame.getRootPane().getActionMap().put("ESCAPE", escapeAction);
				// Closing by the window button disposes, the same as the Escape binding; a
				// disposed dialog is shown again when setVisible(true) is called, which the result
				// model does on new records.
				resultFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				JTable resultTable = new JTable();
				JScrollPane pane = new JScrollPane(resultTable);
				resultFrame.getContentPane().setLayout(new GridBagLayout());
				// Column 0 holds the picture, anchored to the top and not stretched; column 1
				// holds the result table, which fills its cell and takes all extra width because
				// its weightx of 5 is set against 0.
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.weightx = 0;
				gbc.weighty = 1;
				gbc.anchor = GridBagConstraints.NORTH;
				gbc.fill = GridBagConstraints.NONE;
				
				
				resultFrame.getContentPane().add(new JLabel(new ImageIcon(this.getClass().getResource("/res/singleheadsilhouette.jpg"))),gbc);
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 5;
				gbc.gridx++;
				gbc.anchor = GridBagConstraints.CENTER;
				
				resultFrame.getContentPane().add(pane,gbc);
				resultFrame.pack();		
				
				// Overriding both addRecord variants makes the dialog appear exactly when results
				// are added, resized to the new content before it becomes visible.
				MetaSchemeTableModelImpl resultModel = new MetaSchemeTableModelImpl(metaScheme){
					
					@Override
					public void addRecord(MetaRecord ... records) {
						super.addRecord(records);
						resultFrame.pack();
						resultFrame.setVisible(true);							
					}
					
					@Override
					public void addRecord(Sequence<MetaRecord> sequence) {
						super.addRecord(sequence);
						resultFrame.pack();
						resultFrame.setVisible(true);							
					}
				};
				// The result table reads resultModel through the sorter rather than directly, and
				// the sorter is given the table header.
				TableSorter sorter = new TableSorter(resultModel);		
				sorter.setTableHeader(resultTable.getTableHeader());				
				resultTable.setModel(sorter);				
				
				// The action is handed this scheme's condition creator and the result model; both
				// the dialog and the model exist before the button can be clicked.
				SearchHistoryAction action = new SearchHistoryAction(config, conditionCreator, resultModel);
				
				// Button first and then table, so in the vertical box each scheme shows as a
				// button above its own table.
				this.add(new JButton(action));
				this.add(new JScrollPane(table));			
		}		
	}
	/**
	 * Performs a search with a metarecord as parameter
	 * @param metaRecord The metarecord
		 */
	public void performSearch(MetaRecord metaRecord) {		
		if( quickSearchError ) return;
		final Sequence<DataScheme> dataSchemes = metaScheme.getDataSchemes();
		
		try{
		
		// Index i addresses both the data scheme and the record inside metaRecord, so the
		// MetaRecord must hold its records in the same order as the meta scheme's data schemes.
		for( int i = 1; i < dataSchemes.getSize(); i++ ) {
			DataScheme scheme = dataSchemes.get(i);
			Record record = metaRecord.getRecords().get(i);
			DataManager dataManager = config.getDataManager(scheme);
			
			// A null condition ends the whole search, so schemes after this one keep their
			// previous rows while earlier ones already show new results.
			Condition condition = ConditionFactory.textFieldsStartWith(record);
			//exit if no condition could be created
			if( condition == null ) return;
			
			Sequence<Record> records = dataManager.find(condition);				
			// The model is cleared only after find has returned, so a query that throws leaves the
			// old rows in place.
			models.get(scheme).clear();		
			
			for( Record foundRecord : records ) {
				models.get(scheme).addRecord(foundRecord);									
			}
			
		}
		}catch( IOException e ) {
			// An IOException from any scheme stops the loop, is logged and reported, and switches
			// off all later quick searches.
			config.getMainModel().logException(e);
			config.getMainView().error(config.getResource("quicksearch_error"), e);
			quickSearchError = true;
		}
	}
	
	public Sequence<JTable> getTables() {
		// Built from a fresh array of the tables, so changing the returned sequence does not
		// change the internal list.
		return ArraySequenceImpl.<JTable>getArraySequence().getSequence( tables.toArray(new JTable[0]));
	}
	
	
	/**
	 * List-backed table model for MetaRecords that shows only the meta scheme's non-hidden
	 * columns; table column j maps to the j-th visible column of the scheme.
	 */
	private static class MetaSchemeTableModelImpl extends AbstractTableModel
	implements MetaSchemeTableModel{
	private List<MetaRecord> rows = new ArrayList<MetaRecord>();
			
	private final MetaScheme metaScheme;
	
	MetaSchemeTableModelImpl(MetaScheme metaScheme) {		
		// The scheme is required because every column query reads it.
		if( metaScheme == null ) throw new NullPointerException();
		this.metaScheme = metaScheme;
	}
		
	
	/**
	 * Every mutation in this model fires a full data-changed event, so listeners refresh all rows
	 * rather than a range.
	 */
	@Override
	public void addRecord(MetaRecord ... metaRecords) {
		for( MetaRecord metaRecord : metaRecords ) {			
				rows.add(metaRecord);				
		}
		fireTableDataChanged();
	}
	
	@Override
	public void addRecord(Sequence<MetaRecord> metaRecords) {
		for( MetaRecord metaRecord : metaRecords ) {
			rows.add(metaRecord);
		}
		fireTableDataChanged();
	}

	@Override
	public String getColumnName(int index) {
		// Walks the scheme's columns, skipping hidden ones and counting visible ones in j until j
		// equals index. Example: columns A, B (hidden), C and index 1: i=0 is A with j=0, so j
		// becomes 1; i=1 is hidden, so i moves to 2; C matches j=1 and its name is returned. An
		// index past the last visible column, or trailing hidden columns, throw
		// IndexOutOfBoundsException.
		int j = 0;
		for( int i = 0; i < metaScheme.getColumns().getSize(); i++ ) {
			while( metaScheme.getColumns().get(i).isHidden() ) {
				i++;
				if( i>= metaScheme.getColumns().getSize() ) throw new IndexOutOfBoundsException();
			}
			if( j == index ) {
				return metaScheme.getColumns().get(i).getName();
			}
			j++;
		}
		throw new IndexOutOfBoundsException();
	}
	
	@Override
	public Class<?> getColumnClass(int index) {
		// Same visible-column walk as getColumnName.
		int j = 0;
		for( int i = 0; i < metaScheme.getColumns().getSize(); i++ ) {
			while( metaScheme.getColumns().get(i).isHidden() ) {
				i++;
				if( i>= metaScheme.getColumns().getSize() ) throw new IndexOutOfBoundsException();
			}
			if( j == index ) {
				Class c = metaScheme.getColumns().get(i).getType();
				// Choice columns typed String[] are reported as String, so the table treats their
				// cells as text.
				if( c.equals(String[].class)) return String.class;
				return c;
			}
			j++;
		}
		throw new IndexOutOfBoundsException();
	}
	

	/**
	 * Removes all rows.
	 */
	public void clear(){
		rows.clear();
		fireTableDataChanged();
	}

	@Override
	public MetaScheme getScheme() {
		return metaScheme;
	}

	@Override
	public MetaRecord getRecord(int row) {
		return rows.get(row);
	}

	@Override
	public void delete(int row) {
		rows.remove(row);
		this.fireTableDataChanged();
	}
	
	@Override
	public void delete(MetaRecord metaRecord) {
		rows.remove(metaRecord);
		this.fireTableDataChanged();
	}
	
	@Override
	public void update(MetaRecord record,int row) {
		rows.set(row,record);
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();		
	}
	@Override
	public int getColumnCount() {
		// Counts the non-hidden columns; this must agree with the walk used by getColumnName,
		// getColumnClass and getValueAt.
		int  j = 0;
		
		for( int i = 0; i < metaScheme.getColumns().getSize();i++) {
			if( ! metaScheme.getColumns().get(i).isHidden() )
				j++;
		}
		return j;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
	   // Finds the scheme column index i for the visible column and reads that index from the
	   // record, so MetaRecord values are indexed by scheme column, hidden columns included.
	   MetaRecord metaRecord = rows.get(row);
	   int j =0;
	 for( int i  = 0; i < metaScheme.getColumns().getSize(); i++ ) {
		while( metaScheme.getColumns().get(i).isHidden() ) {
			i++;
			if( i>= metaScheme.getColumns().getSize() ) throw new IndexOutOfBoundsException();
		}
		if( j  == column ) {
			return metaRecord.getValue(i);
		}
		j++;
	 }
	 throw new IndexOutOfBoundsException();
	}
	

}
}
