/*
 * Builds a form for one row of a table model. The form has a read-only ID label, then one input
 * per column of every data scheme, and below them a print-template chooser with print and edit
 * buttons. Each input is picked from the creator map by the column's type, and each creator call
 * also appends a value reader to valueCreators, so that list holds one reader per column in
 * scheme-then-column order. createMetaRecord walks the schemes in that same order and takes values
 * by position, pairing them with the IDs of the original records. Columns tied to an associated
 * data scheme get no visible input; their reader is keyed by the associated scheme and column
 * name, so it is shared with any visible field under that key.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.text.JTextComponent;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.tools.SelectAllListener;
import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaRecordImpl;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.MutableRecordImpl;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.printing.PrintTemplateCreator;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.EditRecordAction;
import org.lanmetec.workbench.ui.controller.PrintAction;
import org.lanmetec.workbench.ui.controller.ReturnKeyRemapper;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;

/**
 * a panel for editing a record
 */
public final class EditRecordPanel extends JPanel implements MetaRecordCreator {

    private final MetaSchemeTableModel tableModel;
    private final MetaRecord originalRecord;
    private final UIConfig config;
    /**
     * Next free grid row: addEditFields advances it, and the constructor places the template row
     * and buttons from it onward; the constructor's row parameter shadows it.
     */
    private int row = 0;
    private final ReturnKeyRemapper remapper = new ReturnKeyRemapper();

    private final EditableFocusTraversalPolicy policy = new EditableFocusTraversalPolicy();

    /**
     * Reads the current value out of one input component when the record is rebuilt.
     */
    private static interface ValueCreator {
	public Object getValue();
    }

    /**
     * Builds the input for one column, registers its reader under key, appends that reader to
     * valueCreators and returns the component; every implementation here does all four.
     */
    private static interface ComponentCreator {
	public JComponent createComponent(DataColumn column, String name,
		Object value);
    }

    /**
     * Maps a column's type class to the creator for it; addEditFields looks it up with
     * column.getType(), so a type with no entry yields a null creator.
     */
    private static final Map<Class, ComponentCreator> CLASS_TO_COMPONENT = new HashMap<Class, ComponentCreator>();

    /**
     * One reader per column, in the order addEditFields visits the columns; createMetaRecord
     * depends on both this order and this count.
     */
    private final List<ValueCreator> valueCreators = new ArrayList<ValueCreator>();
    /**
     * Latest reader for each scheme.column key, which lets several columns share one reader.
     */
    private final Map<String, ValueCreator> reusableValueCreators = new HashMap<String, ValueCreator>();

    /**
     * creates a new EditRecordPanel
     * 
     * @param tableModel
     *            the table-data
     * @param row
     *            the row to be edited
     * @param config
     *            the options
     * @param originalRecord
     *            the records
     * @param dialogToClose
     *            the dialog passed on to the edit- and print-actions
     */
    public EditRecordPanel(MetaSchemeTableModel tableModel, int row,
	    UIConfig config, MetaRecord originalRecord,
	    JDialog dialogToClose) {
	/*
	 * NOTE: The creators are bound to this panel; a key that is already
	 * known replaces the creator registered earlier for it.
	 */
	CLASS_TO_COMPONENT.put(String.class, new ComponentCreator() {

	    public JComponent createComponent(DataColumn column, String key,
		    Object value) {
		JTextComponent component;
		// A text-area height of 0 selects a single-line field; any other value becomes the area's
		// row count.
		if (column.getTextAreaHeight() == 0) {
		    component = new JTextField(15);
		} else {
		    component = new JTextArea(column.getTextAreaHeight(), 15);
		    ((JTextArea) component).setLineWrap(true);
		    // Gives the area a text field's border so it looks like the single-line inputs.
		    component.setBorder(new JTextField().getBorder());
		}
		component.addFocusListener(new SelectAllListener());
		assert value instanceof String;
		component.setText((String) value);
		// A repeated key replaces the earlier creator at all its list positions and is also
		// appended. If column A.y is associated with B.z and B.z comes next, positions 1 and 2 both
		// read the B.z component.
		if (reusableValueCreators.get(key) == null) {
		    reusableValueCreators.put(key,
			    new StringValueCreator(component));
		} else {
		    StringValueCreator svc = new StringValueCreator(component);
		    Collections.replaceAll(valueCreators,
			    reusableValueCreators.get(key), svc);
		    reusableValueCreators.put(key, svc);
		}
		// Whichever branch ran, the reader appended is the one now registered for key.
		valueCreators.add(reusableValueCreators.get(key));
		return component;
	    }
	});
	CLASS_TO_COMPONENT.put(String[].class, new ComponentCreator() {

	    public JComponent createComponent(DataColumn column, String key,
		    Object value) {
		// Offers the column's choices; for this non-editable combo, setSelectedItem leaves the
		// selection unchanged when value is not among them.
		JComboBox component = new JComboBox(Tools.sequenceToArray(column
			.getChoices(), String[].class));
		assert value instanceof String;
		component.setSelectedItem(value);
		if (reusableValueCreators.get(key) == null) {
		    reusableValueCreators.put(key,
			    new ChoiceValueCreator(component));
		} else {
		    ChoiceValueCreator cvc = new ChoiceValueCreator(component);
		    Collections.replaceAll(valueCreators,
			    reusableValueCreators.get(key), cvc);
		    reusableValueCreators.put(key, cvc);
		}
		valueCreators.add(reusableValueCreators.get(key));
		return component;
	    }
	});
	CLASS_TO_COMPONENT.put(Integer.class, new ComponentCreator() {

	    public JComponent createComponent(DataColumn column, String key,
		    Object value) {
		JSpinner component = new JSpinner();
		assert value instanceof Integer;
		component.setValue(value);
		if (reusableValueCreators.get(key) == null) {
		    reusableValueCreators.put(key,
			    new IntValueCreator(component));
		} else {
		    IntValueCreator ivc = new IntValueCreator(component);
		    Collections.replaceAll(valueCreators,
			    reusableValueCreators.get(key), ivc);
		    reusableValueCreators.put(key, ivc);
		}
		valueCreators.add(reusableValueCreators.get(key));
		return component;
	    }
	});
	CLASS_TO_COMPONENT.put(Date.class, new ComponentCreator() {

	    public JComponent createComponent(DataColumn column, String key,
		    Object value) {
		JSpinner component = new JSpinner();
		// A date model with a day.month.year editor; DateValueCreator reads it back through the
		// model's getDate.
		component.setModel(new SpinnerDateModel());
		component.setEditor(new JSpinner.DateEditor(component, "dd.MM.yyyy"));
		assert value instanceof Date;
		component.setValue(value);
		if (reusableValueCreators.get(key) == null) {
		    reusableValueCreators.put(key,
			    new DateValueCreator(component));
		} else {
		    DateValueCreator dvc = new DateValueCreator(component);
		    Collections.replaceAll(valueCreators,
			    reusableValueCreators.get(key), dvc);
		    reusableValueCreators.put(key, dvc);
		}
		valueCreators.add(reusableValueCreators.get(key));
		return component;
	    }
	});
	CLASS_TO_COMPONENT.put(Boolean.class, new ComponentCreator() {

	    public JComponent createComponent(DataColumn column, String key,
		    Object value) {
		JCheckBox component = new JCheckBox();
		assert value instanceof Boolean;
		component.setSelected((Boolean) value);
		if (reusableValueCreators.get(key) == null) {
		    reusableValueCreators.put(key,
			    new BooleanValueCreator(component));
		} else {
		    BooleanValueCreator bvc = new BooleanValueCreator(component);
		    Collections.replaceAll(valueCreators,
			    reusableValueCreators.get(key), bvc);
		    reusableValueCreators.put(key, bvc);
		}
		valueCreators.add(reusableValueCreators.get(key));
		return component;
	    }
	});
	this.config = config;
	this.tableModel = tableModel;
	this.originalRecord = originalRecord;
	this.setLayout(new GridBagLayout());
	// Fills the grid from row 0 and leaves row at the first free grid row for the controls below.
	addEditFields(tableModel);
	GridBagConstraints constraints = new GridBagConstraints();

	final JComboBox combo = new JComboBox();
	// Only the first data scheme's print templates are offered; each String array is wrapped as a
	// List, which is what the combo holds and what templates() converts back.
	for (Iterator i = tableModel.getScheme()
		.getDataSchemes().get(0).printTemplates(); i
		.hasNext();)
	    combo.addItem(Arrays.asList((String[]) i.next()));
	// new Boolean(String) is true only for "true" ignoring case, so a missing or other option
	// value means the dialog is not closed after printing.
	JButton printButton = new JButton(new PrintAction(config, this,
		new PrintTemplateCreator() {

		    public Sequence<String> templates() {
			// With no selection, null is returned instead of a sequence.
			if (combo.getSelectedItem() == null) {
			    return null;
			}
			return ArraySequenceImpl.getArraySequence().getSequence(
				((List<String>) combo.getSelectedItem())
					.toArray(new String[0]));
		    }
		}, new Boolean(config.getOption("close_after_edit_print"))
			.booleanValue(), dialogToClose));

	// The constructor parameter row, not the grid counter, tells the action which table row to
	// update.
	JButton editButton = new JButton(new EditRecordAction(config,
		tableModel, row, this, dialogToClose));
	editButton.setMnemonic('e');
	printButton.setMnemonic('d');

	// With gridx left at its default RELATIVE, each add lands to the right of the previous one on
	// the same gridy.
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 0;

	// Example: with an ID row and three single-line fields, row is 4, so the chooser sits on row 4
	// and the buttons on row 5.
	constraints.gridy = this.row;
	this.add(new JLabel(config.getResource("print_template")), constraints);
	this.add(combo, constraints);
	constraints.gridy++;
	this.add(printButton, constraints);
	this.add(editButton, constraints);

	remapper.remap(editButton);
    }

    /**
     * @return the focus-traversal-policy for this panel
     */
    public FocusTraversalPolicy getPolicy() {
	// Meant for the caller to install; it cycles only through the visible edit fields, not through
	// the chooser or the buttons.
	return policy;
    }

    /**
     * Lays out the first record's ID, then walks schemes and columns by index, pairing scheme i
     * with record i of originalRecord and column j with value j.
     */
    private void addEditFields(MetaSchemeTableModel model) {
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 0.5;

	constraints.gridx = 0;
	constraints.gridy = row;
	this.add(new JLabel("ID"), constraints);
	constraints.gridx = 1;
	constraints.gridy = row;
	this.add(new JLabel(Long.toString(originalRecord.getRecords().get(0)
		.getID())), constraints);
	row++;

	for (int i = 0; i < model.getScheme().getDataSchemes()
		.getSize(); i++) {
	    DataScheme scheme = model.getScheme().getDataSchemes()
		    .get(i);
	    Record record = originalRecord.getRecords().get(i);

	    for (int j = 0; j < scheme.getColumns().getSize(); j++) {
		DataColumn column = scheme.getColumns().get(j);
		Object value = record.getValue(j);
		JLabel label = new JLabel(column.getName());
		ComponentCreator cc = CLASS_TO_COMPONENT.get(column.getType());

		// Associated columns still call their creator so that valueCreators keeps one entry per
		// column; the component built for them is discarded and never added to the panel.
		if (column.getAssociatedDataScheme() == null) {
		    // The key joins scheme name and column name with a dot, for example scheme Customer
		    // with column city gives Customer.city.
		    JComponent component = cc.createComponent(column, scheme
			    .getName()
			    + "." + column.getName(), value);
		    constraints.fill = GridBagConstraints.HORIZONTAL;
		    constraints.weightx = 0.5;
		    constraints.gridx = 0;
		    constraints.gridy = row;
		    int textAreaHeight = column.getTextAreaHeight();
		    // A text area spans as many grid rows as its height: height 3 placed at row 2 covers
		    // rows 2 to 4, and the next column starts at row 5.
		    if (textAreaHeight != 0) {
			constraints.gridheight = textAreaHeight;
		    } else {
			constraints.gridheight = 1;
		    }
		    this.add(label, constraints);
		    constraints.gridx = 1;
		    constraints.gridy = row;
		    this.add(component, constraints);
		    remapper.remap(component);
		    // Only visible components join the focus order, and the first one added asks for
		    // focus.
		    policy.add(component);
		    row += constraints.gridheight;
		} else {
		    /*
		     * NOTE: Edit the field in the associated DataScheme.
		     */
		    cc
			    .createComponent(column, column
				    .getAssociatedDataScheme().getName()
				    + "."
				    + column.getNameInAssociatedDataScheme(),
				    value);
		}
	    }
	}
    }

    /**
     * Rebuilds the record from the inputs: for each data scheme it takes as many readers as the
     * scheme has columns and keeps the ID of the record at the same position. Example: schemes
     * with 2 and 3 columns read positions 0–1 for the first record and 2–4 for the second.
     */
    public MetaRecord createMetaRecord() {
	final Sequence<Record> records = originalRecord.getRecords();
	final MetaScheme scheme = tableModel.getScheme();
	final List<Record> recordList = new ArrayList<Record>();
	int valueIndex = 0;
	int recordIndex = 0;
	for (DataScheme dataScheme : scheme.getDataSchemes()) {
	    final List<Object> values = new ArrayList<Object>();
	    for (DataColumn column : dataScheme.getColumns()) {
		values.add(valueCreators.get(valueIndex++).getValue());
	    }
	    recordList.add(new MutableRecordImpl(records.get(recordIndex++)
		    .getID(), dataScheme, values.toArray()));
	}
	return new MetaRecordImpl(recordList.toArray(new Record[0]));
    }

    public MetaSchemeTableModel getTableModel() {
	return tableModel;
    }

    /**
     * Each reader keeps its component and reads it live, so the values reflect edits made up to
     * the moment of the call.
     */
    private static class BooleanValueCreator implements ValueCreator {

	private JCheckBox box;

	public BooleanValueCreator(JCheckBox box) {
	    this.box = box;
	}

	public Object getValue() {
	    return box.isSelected();
	}
    }

    private static class DateValueCreator implements ValueCreator {

	private JSpinner spinner;

	public DateValueCreator(JSpinner spinner) {
	    this.spinner = spinner;
	}

	public Object getValue() {
	    // Read through the date model so that a Date is returned.
	    return ((SpinnerDateModel) spinner.getModel()).getDate();
	}
    }

    private static class IntValueCreator implements ValueCreator {

	private JSpinner spinner;

	public IntValueCreator(JSpinner spinner) {
	    this.spinner = spinner;
	}

	public Object getValue() {
	    return spinner.getValue();
	}
    }

    private static class ChoiceValueCreator implements ValueCreator {

	private JComboBox box;

	public ChoiceValueCreator(JComboBox box) {
	    this.box = box;
	}

	public Object getValue() {
	    // Null when the combo has no selection.
	    return box.getSelectedItem();
	}
    }

    private static class StringValueCreator implements ValueCreator {

	private JTextComponent text;

	public StringValueCreator(JTextComponent text) {
	    this.text = text;
	}

	public Object getValue() {
	    return text.getText();
	}
    }

}
