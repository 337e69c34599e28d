/*
 * Builds a search form with a leading ID row and then one row per meta-scheme column; each row has
 * a checkbox, a label and an input chosen by the column's type. Creating an input also registers a
 * ConditionCreator for its column, and changing the input ticks that row's checkbox through an
 * ArmListener. createCondition ANDs the conditions of all columns with the ID condition, and
 * unticked rows give an any-condition for their column. The search button runs a SearchAction that
 * takes this panel as its condition source.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.lanmetec.tools.SelectAllListener;
import org.lanmetec.workbench.data.Condition;
import org.lanmetec.workbench.data.ConditionCreator;
import org.lanmetec.workbench.data.ConditionFactory;
import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.ReturnKeyRemapper;
import org.lanmetec.workbench.ui.controller.SearchAction;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;

/**
 * Panel in der SearchBar, welches Suchfelder für alle wesentlichen Typen auf-
 * listet und verarbeitet.
 * 
 */
public final class SearchPanel extends JPanel implements ConditionCreator{
	private final MetaSchemeTableModel tableModel;
	private final UIConfig config;
	/**
	 * Next free grid row; addSearchFields advances it once per row, and the constructor then
	 * places the search button on the row after the last field.
	 */
	private int row = 0;
	private final ReturnKeyRemapper remapper = new ReturnKeyRemapper();
	/**
	 * Assigned by addSearchFields; createCondition needs it, so conditions can only be built after
	 * the constructor has run.
	 */
	private ConditionCreator searchByID;
	private final EditableFocusTraversalPolicy policy = new EditableFocusTraversalPolicy(); 
	/**
	 * Filled as a side effect of the component creators, one entry per column; a repeated column
	 * would replace its earlier entry.
	 */
	private final Map<DataColumn,ConditionCreator> conditionCreators =  new HashMap<DataColumn, ConditionCreator>();
	/**
	 * Static and therefore shared by all panels; each constructor puts all five entries again, and
	 * the creators write into the conditionCreators map of the panel that put them most recently.
	 */
	private static final  Map<Class, ComponentCreator> CLASS_TO_COMPONENT = 
		new HashMap<Class,ComponentCreator>();
	

	/**
	 * The map entries must be in place before addSearchFields, which looks up a creator by each
	 * column's type; every column type must be String, String[], Integer, Date or Boolean, or the
	 * lookup returns null.
	 */
	public SearchPanel(MetaSchemeTableModel tableModel, UIConfig config) {
		// Initialize the CLASS_TO_COMPONENT map.
		CLASS_TO_COMPONENT.put(String.class,new ComponentCreator(){

			@Override
			public JComponent createComponent(DataColumn column, ButtonModel model) {
				JTextField textField = new JTextField(15);
				textField.addFocusListener(new SelectAllListener());
				conditionCreators.put(column,new StringConditionCreator(textField,column,model));
				return textField;
			}
			
		});

		CLASS_TO_COMPONENT.put(String[].class,new ComponentCreator(){

			@Override
			public JComponent createComponent(DataColumn column, ButtonModel model) {
				// The combo lists the column's choices, converted to a String array.
				JComboBox box = new JComboBox(Tools.sequenceToArray(column.getChoices(), String[].class));
				conditionCreators.put(column,new ChoiceConditionCreator(box,column,model));
				return box;
			}
			
		});

		CLASS_TO_COMPONENT.put(Integer.class,new ComponentCreator(){

			@Override
			public JComponent createComponent(DataColumn column, ButtonModel model) {
				JSpinner spinner = new JSpinner();
				conditionCreators.put(column,new IntConditionCreator(spinner,column,model));
				return spinner;
			}
			
		});

		CLASS_TO_COMPONENT.put(Date.class,new ComponentCreator(){

			@Override
			public JComponent createComponent(DataColumn column, ButtonModel model) {
				JSpinner spinner = new JSpinner();
				spinner.setModel(new SpinnerDateModel());
				// Dates are edited and shown as day.month.year, but the spinner value stays a full
				// Date.
				spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
				conditionCreators.put(column,new DateConditionCreator(spinner,column,model));
				return spinner;
			}
			
		});
		
		CLASS_TO_COMPONENT.put(Boolean.class,new ComponentCreator(){

			@Override
			public JComponent createComponent(DataColumn column, ButtonModel model) {
				JCheckBox box = new JCheckBox();												
				conditionCreators.put(column,new BooleanConditionCreator(box,column,model));
				return box;
				
			}
		});
		
		this.config = config;
		this.tableModel = tableModel;
		this.setLayout(new GridBagLayout());
		this.addSearchFields(tableModel);		
		GridBagConstraints constraints = new GridBagConstraints();
		// The action receives this panel as its ConditionCreator.
		final JButton button = new JButton(new SearchAction(config, this));
		// configure constraints for the search button
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.gridy = row;
		button.setMnemonic('s');
		this.add(button,constraints);

		remapper.remap(button);

	}
	
	/**
	 * Returns the focus traversal policy for this panel.
	 * @return The focus traversal policy
	 */
	public FocusTraversalPolicy getPolicy() {
		return policy;
	}

	/**
	 * Lays out the ID row first and then one row per column, in the scheme's column order, with
	 * the checkbox in grid column 0, the label in 1 and the input in 2. Inputs are added to the
	 * focus policy in the same order.
	 */
	private void addSearchFields(MetaSchemeTableModel meta) {
		GridBagConstraints constraints = new GridBagConstraints();
		
		final JCheckBox checkIDbox = new JCheckBox();		
		
		final JLabel labelID = new JLabel("ID");
		final JSpinner spinnerID = new JSpinner();

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.5;
		constraints.gridx = 0;
		constraints.gridy = row;
		this.add( checkIDbox,constraints);
		constraints.gridx = 1;
		constraints.gridy = row;

		this.add( labelID,constraints);
		constraints.gridx = 2;
		constraints.gridy = row;

		this.add(spinnerID,constraints);
		policy.add(spinnerID);
		remapper.remap(spinnerID);

		row++;
		// When ticked, the condition matches the spinner value against the ID of the first data
		// scheme; for a first scheme named person and a spinner value of 7 it is "person.ID=7".
		// When unticked, it uses a regexp of '.*' on the ID, which puts no limit on it.
		searchByID = new ConditionCreator(){

			@Override
			public Condition createCondition() {
				
				if( checkIDbox.isSelected() ) {
				return ConditionFactory.rawSQLCondition(tableModel.getScheme().getDataSchemes().get(0).getName()+".ID"+"="+ spinnerID.getValue());
				}
				
				return ConditionFactory.rawSQLCondition(tableModel.getScheme().getDataSchemes().get(0).getName() + ".ID regexp '.*'");
			}};
			
		// Changing the ID spinner ticks the ID checkbox.
		spinnerID.getModel().addChangeListener(new ArmListener(checkIDbox.getModel()));
			
		// The row's checkbox model is handed to the component creator, so the column's condition
		// creator both reads that checkbox and ticks it when the input is edited.
		for (DataColumn column : meta.getScheme().getColumns()) {
			// Configure checkbox and label
			JCheckBox checkBox = new JCheckBox();
			JLabel label = new JLabel(column.getName());
			 
			// Ask the component creator for a component
			JComponent comp =
				CLASS_TO_COMPONENT.get(column.getType()).createComponent(column,checkBox.getModel());
			// Configure grid bag constraints.
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.5;
			constraints.gridx = 0;
			constraints.gridy = row;
			this.add( checkBox,constraints);
			constraints.gridx = 1;
			constraints.gridy = row;

			this.add( label,constraints);
			constraints.gridx = 2;
			constraints.gridy = row;

			this.add(comp,constraints);
			policy.add(comp);
			remapper.remap(comp);

			row++;
		}

	}
	
	@Override
	public Condition createCondition() {
		// Starts with the first creator's condition and ANDs each further one onto it; HashMap
		// iteration has no fixed order, so the order of the terms can vary. For columns A and B
		// the result is (A AND B) AND ID.
		Condition condition = null;
		for( ConditionCreator conditionCreator : conditionCreators.values() ) {
			if( condition == null ) { 
				condition = conditionCreator.createCondition();				
				continue;
			}
			condition = ConditionFactory.and( condition, conditionCreator.createCondition() );			
		}
		// The ID condition is always ANDed last, after all column conditions.
		return ConditionFactory.and(condition, searchByID
				.createCondition());
	}
	
	/**
	 * Returns the TableModel
	 * @return The MetaSchemeTableModel.
	 */
	public MetaSchemeTableModel getTableModel() {
		return this.tableModel;
	}
	
	private interface ComponentCreator{
		JComponent createComponent(DataColumn column,ButtonModel model);
	}
	/**
	 * Creates a condition for selecting a boolean Object
	 *	 
	 */
	private static class BooleanConditionCreator implements ConditionCreator {
		private JCheckBox box;
		private final DataColumn column;
		private final ButtonModel model;

		/**
		 * box holds the value being searched and model belongs to the row's enabling checkbox;
		 * toggling the value box ticks the row.
		 */
		public BooleanConditionCreator(JCheckBox box, DataColumn column,ButtonModel model) {
			this.box = box;
			box.getModel().addItemListener(new ArmListener(model));			
			this.column = column;
			this.model = model;
		}

		@Override
		public Condition createCondition() {
			// A ticked row requires equality with the value box, so an unchecked value box
			// searches for false rather than ignoring the column.
			if (model.isSelected()) {
				Boolean b = box.isSelected();

				return ConditionFactory.columnEqual(column, b);
			}
			return ConditionFactory.any(column);
		}
	}

	/**
	 * Creates a condition for selection of Dates
	 *	 
	 */
	private static class DateConditionCreator implements ConditionCreator {
		private JSpinner spinner;
		private final DataColumn column;
		private final ButtonModel model;

		public DateConditionCreator(JSpinner spinner, DataColumn column,ButtonModel model) {
			this.spinner = spinner;
			spinner.getModel().addChangeListener(new ArmListener(model));			
			this.column = column;
			this.model = model;
		}

		@Override
		public Condition createCondition() {
			if (model.isSelected()) {
				// The cast holds because the Date component creator installs a SpinnerDateModel on
				// this spinner.
				Date date = ((SpinnerDateModel) spinner.getModel()).getDate();

				return ConditionFactory.columnEqual(column, date);
			}
			return ConditionFactory.any(column);
		}
	}
	
	/**
	 * This class creates a condition for an Integer data column on the record table.
	 *	 
	 */
	private static class IntConditionCreator implements ConditionCreator {
		private JSpinner spinner;
		private final DataColumn column;
		private final ButtonModel model;

		public IntConditionCreator(JSpinner spinner, DataColumn column,ButtonModel model) {
			this.spinner = spinner;
			spinner.getModel().addChangeListener(new ArmListener(model));			
			this.column = column;
			this.model = model;
		}

		@Override
		public Condition createCondition() {
			if (model.isSelected()) {
				// The spinner value is turned into text and parsed back to an int.
				return ConditionFactory.columnEqual(column, Integer
						.parseInt(spinner.getValue().toString()));
			}
			return ConditionFactory.any(column);
		}
	}
	
	private static class ChoiceConditionCreator implements ConditionCreator {
		private JComboBox box;
		private final DataColumn column;
		private final ButtonModel model;

		public ChoiceConditionCreator(JComboBox box, DataColumn column,ButtonModel model) {
			this.box = box;
			// Selecting an item in the combo fires an action event, which ticks the row.
			box.addActionListener(new ArmListener(model));			
			this.column = column;
			this.model = model;
		}

		@Override
		public Condition createCondition() {
			if (model.isSelected()) {
				return ConditionFactory.columnEqual(column, (String) box
						.getSelectedItem());
			}
			return ConditionFactory.any(column);
		}
	}
	

	/**
	 * This class is a condition creator which returns conditions to select
	 * the records which have strings.
	 * 
	 * 
	 */
	private static class StringConditionCreator implements ConditionCreator {
		private JTextComponent text;
		private final DataColumn column;
		private final ButtonModel model;

		public StringConditionCreator(JTextComponent text, DataColumn column,ButtonModel model) {
			this.text = text;
			text.getDocument().addDocumentListener(new ArmListener(model));
			this.column = column;
			this.model = model;
		}

		@Override
		public Condition createCondition() {
			if (model.isSelected()) {
				// Compares the whole field text for equality through columnEqual, not as a prefix.
				return ConditionFactory.columnEqual(column, text.getText());
			}
			return ConditionFactory.any(column);
		}
	}
	
	/**
	 * Routes four listener types to one effect, selecting the given ButtonModel, so that any edit
	 * of an input ticks its row. Only inserting text counts: removing text or changing attributes
	 * leaves the checkbox alone, and nothing here ever unticks it.
	 */
	private static final class ArmListener implements DocumentListener,ChangeListener,ActionListener,ItemListener {
		private final ButtonModel model;
		public ArmListener(ButtonModel model) {
			this.model = model;			
		}
		@Override
		public void insertUpdate(DocumentEvent e) {
			model.setSelected(true);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			
		}
		@Override
		public void stateChanged(ChangeEvent e) {
			model.setSelected(true);
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			model.setSelected(true);			
		}
		@Override
		public void itemStateChanged(ItemEvent e) {
			model.setSelected(true);			
		}
	};
}
