/*
 * Builds a data-entry form for a new record of a meta scheme made of several data schemes: one
 * sub-panel per data scheme, then a print-template chooser, a store button and a print button. The
 * constructor installs the per-type component creators. addRecordFields then walks every column,
 * creates its component, appends a value reader to valueCreators and lays out the visible ones.
 * createMetaRecord later reads those readers in the same column order to build the record.
 * Required text fields are tracked by name, and the store action stays disabled until none is
 * empty; receiveRecord and receiveMetaRecord push values back into the components.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.tools.SelectAllListener;
import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.MutableMetaRecordImpl;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.printing.PrintTemplateCreator;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.CompoundAction;
import org.lanmetec.workbench.ui.controller.PrintAction;
import org.lanmetec.workbench.ui.controller.RecordReceiver;
import org.lanmetec.workbench.ui.controller.ReturnKeyRemapper;
import org.lanmetec.workbench.ui.controller.StoreRecordAction;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;

public final class NewRecordPanel extends JPanel implements RecordReceiver, MetaRecordCreator {
  private final MetaSchemeTableModel tableModel;
  /**
   * Layout constraints for the outer panel, shared between addRecordFields and the constructor:
   * the constructor keeps placing rows from the gridy that addRecordFields leaves behind.
   */
  private final GridBagConstraints c = new GridBagConstraints();
  private final UIConfig config;
  private final ReturnKeyRemapper remapper = new ReturnKeyRemapper();
  private final EditableFocusTraversalPolicy policy = new EditableFocusTraversalPolicy();
  /**
   * Holds every column that addRecordFields visits, including hidden and associated ones whose
   * components are never placed in a panel.
   */
  private final Map<DataColumn, JComponent> columnToComponent = new HashMap<DataColumn, JComponent>();
  private final StoreRecordAction storeRecordAction;
  private List<JComponent> requiredFields = new ArrayList<JComponent>();
  private JButton storeButton;
  /**
   * Writers keyed by column type, the counterpart of the value creators; the receive methods pick
   * one by the column's type.
   */
  private final Map<Class, ValueApplier> valueAppliers = new HashMap<Class, ValueApplier>();
  /**
   * This map is static but its creators close over the panel being built. Every constructor
   * replaces all five entries before addRecordFields reads them, so each lookup during
   * construction reaches this instance's lists.
   */
  private static final Map<Class, ComponentCreator> CLASS_TO_COMPONENT =
      new HashMap<Class, ComponentCreator>();
  /**
   * Names of required String columns whose field is shown and empty; the store action is enabled
   * only while this list is empty.
   */
  private List<String> requiredEmptyFields = new ArrayList<String>();

  public NewRecordPanel(final MetaSchemeTableModel tableModel, final UIConfig config,
      final JDialog dialog) {
    // Date and Integer both map to the spinner applier, since both are edited with a JSpinner and
    // set through setValue.
    valueAppliers.put(String.class, new StringValueApplier());
    valueAppliers.put(String[].class, new ChoiceValueApplier());
    valueAppliers.put(Date.class, new SpinnerValueApplier());
    valueAppliers.put(Integer.class, new SpinnerValueApplier());
    valueAppliers.put(Boolean.class, new BooleanValueApplier());
    CLASS_TO_COMPONENT.put(String.class, new ComponentCreator() {
      public JComponent createComponent(final DataColumn column,
          String reusableKey) {
        // This local c is the text component and shadows the layout-constraints field of the same
        // name inside this creator.
        JTextComponent c;
        // A text-area height of 0 means a single-line field; any other value gives a wrapping area
        // with that many rows, and addRecordFields makes the grid cell that many rows tall.
        if (column.getTextAreaHeight() == 0) {
          c = new JTextField(15);
        }
        else {
          JTextArea area = new JTextArea(column.getTextAreaHeight(), 15);
          area.setLineWrap(true);
          c = area;
          // The area borrows a plain text field's border so that it looks like the single-line
          // fields.
          c.setBorder(new JTextField().getBorder());
        }
        c.addFocusListener(new SelectAllListener());
        // Only required String columns are tracked here. Their names stay in requiredEmptyFields
        // while the field is empty; addRecordFields drops those of fields it does not show.
        if (column.isRequiredForUpdate()) {
          NewRecordPanel.this.requiredEmptyFields.add(column.getName());
          c.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent event) {
            }

            // Any insertion takes the name off the list; removing a name that is absent does
            // nothing. When the last one goes, the action enabled is whichever action is on the
            // store button at that moment, which can be the compound store-and-print action.
            public void insertUpdate(DocumentEvent event) {
              NewRecordPanel.this.requiredEmptyFields.remove(column.getName());
              if (NewRecordPanel.this.requiredEmptyFields.isEmpty()) {
                storeButton.getAction().setEnabled(true);
              }
            }

            public void removeUpdate(DocumentEvent event) {
              // Emptying a shown field (one placed in a panel) puts its name back on the list and
              // disables storing again.
              if (event.getDocument().getLength() == 0 && c.getParent() != null
                  && !NewRecordPanel.this.requiredEmptyFields.contains(column.getName())) {
                NewRecordPanel.this.requiredEmptyFields.add(column.getName());
                storeButton.getAction().setEnabled(false);
              }
            }
          });
        }
        // First use of a key: the new creator is added below. On a repeated key, every earlier list
        // slot of the key is pointed at the new creator and the new creator is appended too. Every
        // column sharing the key then reads the component created last. For example, after keys
        // "A.x", "B.y", "A.x", the list holds [C2, Cy, C2], where C2 is the second "A.x" creator.
        if (reusableValueCreators.get(reusableKey) == null) {
          reusableValueCreators.put(reusableKey, new StringValueCreator(c));
        } else {
          StringValueCreator creator = new StringValueCreator(c);
          Collections.replaceAll(valueCreators,
                  reusableValueCreators.get(reusableKey), creator);
          reusableValueCreators.put(reusableKey, creator);
        }
        valueCreators.add(reusableValueCreators.get(reusableKey));
        return c;
      }
    });
    CLASS_TO_COMPONENT.put(String[].class, new ComponentCreator() {
      public JComponent createComponent(final DataColumn column,
          String reusableKey) {
        // The drop-down lists the column's choices, converted from its sequence to an array.
        JComboBox box = new JComboBox(
            Tools.sequenceToArray(column.getChoices(), String[].class));
        if (reusableValueCreators.get(reusableKey) == null) {
          reusableValueCreators.put(reusableKey, new
                  ChoiceValueCreator(box));
        } else {
          ChoiceValueCreator creator =
                  new ChoiceValueCreator(box);
          Collections.replaceAll(valueCreators,
                  reusableValueCreators.get(reusableKey), creator);
          reusableValueCreators.put(reusableKey, creator);
        }
        valueCreators.add(reusableValueCreators.get(reusableKey));
        return box;
     }
    });
    CLASS_TO_COMPONENT.put(Integer.class, new ComponentCreator() {
      public JComponent createComponent(final DataColumn column,
          String reusableKey) {
        // A default spinner, so its model is numeric; IntValueCreator reads its value as is.
        JSpinner spinner = new JSpinner();
        if (reusableValueCreators.get(reusableKey) == null) {
          reusableValueCreators.put(reusableKey, new
                  IntValueCreator(spinner));
        } else {
          IntValueCreator creator =
                  new IntValueCreator(spinner);
          Collections.replaceAll(valueCreators,
                  reusableValueCreators.get(reusableKey), creator);
          reusableValueCreators.put(reusableKey, creator);
        }
        valueCreators.add(reusableValueCreators.get(reusableKey));
        return spinner;
      }
    });
    CLASS_TO_COMPONENT.put(Date.class, new ComponentCreator() {
      public JComponent createComponent(final DataColumn column,
          String reusableKey) {
        JSpinner spinner = new JSpinner();
        spinner.setModel(new SpinnerDateModel());
        // Dates are shown and edited as day.month.year.
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
        if (reusableValueCreators.get(reusableKey) == null) {
          reusableValueCreators.put(reusableKey, new
                  DateValueCreator(spinner));
        } else {
          DateValueCreator creator =
                  new DateValueCreator(spinner);
          Collections.replaceAll(valueCreators,
                  reusableValueCreators.get(reusableKey), creator);
          reusableValueCreators.put(reusableKey, creator);
        }
        valueCreators.add(reusableValueCreators.get(reusableKey));
        return spinner;
      }
    });
    CLASS_TO_COMPONENT.put(Boolean.class, new ComponentCreator() {
      public JComponent createComponent(final DataColumn column,
        String reusableKey) {
        JCheckBox box = new JCheckBox();
        if (reusableValueCreators.get(reusableKey) == null) {
          reusableValueCreators.put(reusableKey, new BooleanValueCreator(box));
        } else {
          BooleanValueCreator creator = new BooleanValueCreator(box);
          Collections.replaceAll(valueCreators,
                  reusableValueCreators.get(reusableKey), creator);
          reusableValueCreators.put(reusableKey, creator);
        }
        valueCreators.add(reusableValueCreators.get(reusableKey));
        return box;
      }
    });
    // The creators above must be in place before addRecordFields runs, because it looks them up
    // and they append to this instance's value-creator lists.
    this.config = config;
    this.tableModel = tableModel;
    c.anchor = GridBagConstraints.NORTHWEST;
    setLayout(new GridBagLayout());
    // After this call c.gridy equals the number of sub-panels, so the template row is placed
    // directly beneath them.
    addRecordFields(tableModel);
    c.gridwidth = 1;
    add(new JLabel(config.getResource("print_template")), c);
    c.gridx++;
    JComboBox combo = new JComboBox();
    // Print templates come only from the first data scheme, the same one whose hidden columns are
    // still shown.
    DataScheme scheme = tableModel.getScheme().getDataSchemes().get(0);
    for (Iterator iterator = scheme.printTemplates(); iterator.hasNext(); ) {
      // Each template is a String[]; wrapping it in a List lets the combo box display and return
      // it as one item.
      combo.addItem(Arrays.asList((String[])iterator.next()));
    }
    add(combo, c);
    c.gridy++;
    // The store action gets this panel as its record creator, so storing calls createMetaRecord.
    storeRecordAction = new StoreRecordAction(config, this, dialog);
    storeButton = new JButton(storeRecordAction);
    c.gridwidth = 1;
    c.gridx = 0;
    storeButton.setMnemonic('s');
    policy.add(storeButton);
    remapper.remap(storeButton);
    add(storeButton, c);
    c.gridx = 1;
    JButton button = new JButton(new PrintAction(config, this,
        new PrintTemplateCreator() {
          public Sequence<String> templates() {
            // With no templates the combo box is empty and the creator reports null instead of an
            // empty sequence.
            if (combo.getSelectedItem() == null) {
              return null;
            }
            return ArraySequenceImpl.getArraySequence().getSequence(
                ((List<String>) combo.getSelectedItem()).toArray(new String[0]));
          }
        },
        new Boolean(config.getOption("close_after_save_print")), dialog));
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    c.gridx = 1;
    button.setMnemonic('p');
    policy.add(button);
    remapper.remap(button);
    add(button, c);
    // Store and print are merged into one store-button action only when the option is set and the
    // first scheme has at least one template; the print button keeps its own action.
    if (new Boolean(config.getOption("print_and_store"))
        && scheme.printTemplates().hasNext()) {
      CompoundAction action = new CompoundAction(storeButton.getAction(),
          button.getAction());
      action.putValue(Action.NAME, config.getResource("store_and_print"));
      action.putValue(Action.SMALL_ICON,
          new ImageIcon(getClass().getResource("/res/Save24.gif")));
      storeButton.setAction(action);
    }
    // This runs after the possible action swap so that the action actually on the button starts
    // disabled while a required field is empty.
    storeButton.getAction().setEnabled(requiredEmptyFields.isEmpty());
    c.gridy++;
    c.gridx = 0;
  }

  public FocusTraversalPolicy getPolicy() {
    return policy;
  }

  /**
   * Builds one sub-panel per data scheme. For each column it creates the component, which also
   * registers the column's value reader, maps the column to that component and, unless the column
   * is associated, places a label and the component on a four-column grid. The panels are then
   * stacked in the outer layout. Every column, shown or not, adds exactly one entry to
   * valueCreators, in scheme-then-column order.
   */
  private void addRecordFields(final MetaSchemeTableModel model) {
    List<JPanel> panels = new LinkedList<JPanel>();
    for (final DataScheme scheme : model.getScheme().getDataSchemes()) {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridy = 0;
      constraints.gridx = 0;
      for (final DataColumn column : scheme.getColumns()) {
        JLabel label = new JLabel(column.getName());
        if (column.isRequiredForUpdate()) {
          label.setText(label.getText() + "*");
        }
        // Only String, String[], Integer, Date and Boolean have creators, so the column type
        // selects one of those five.
        ComponentCreator creator = CLASS_TO_COMPONENT.get(column.getType());
        if (column.getAssociatedDataScheme() == null) {
          // The key is "scheme.column", for example "S.n"; an associated column builds the same
          // form from the scheme and column it points to, so both share one value slot.
          String key = scheme.getName() + "." + column.getName();
          final JComponent component = creator.createComponent(column, key);
          columnToComponent.put(column, component);
          if (column.isRequiredForUpdate()) {
            requiredFields.add(component);
          }
          constraints.gridwidth = 1;
          constraints.fill = GridBagConstraints.HORIZONTAL;
          constraints.weightx = .5;
          // A text area spans as many grid rows as it has text rows, so the next field starts
          // below it.
          int textAreaHeight = column.getTextAreaHeight();
          if (textAreaHeight != 0) {
            constraints.gridheight = textAreaHeight;
          }
          else {
            constraints.gridheight = 1;
          }
          // True only for the first data scheme; hidden-flagged columns there are still shown.
          boolean positiveMatch =
              model.getScheme().getDataSchemes().get(0) == scheme;

          if ((column.isIndirectlyHidden() && !positiveMatch)){
            System.out.println("hiding: "+column.getName());
            // A field never shown can never be filled, so it is not waited for.
            requiredEmptyFields.remove(column.getName());
            
            // The row still advances by the field's height, but gridx is left as it was.
            constraints.gridy = constraints.gridy + constraints.gridheight;
          }
          else {
            System.out.println("NOT hiding: "+column.getName());
            panel.add(label, constraints);
            constraints.gridx++;
            // A field that is not small spans three grid columns, the rest of the row after its
            // label.
            if (!column.isSmall()) {
              constraints.gridwidth = 3;
            }
            panel.add(component, constraints);
            // Small fields pair up: label at 0, field at 1, gridx becomes 2; the next small field
            // has its label at 2 and field at 3, and then gridx < 3 fails, so the row ends.
            if (column.isSmall() && constraints.gridx < 3) {
              constraints.gridx++;
            }
            else {
              constraints.gridx = 0;
              constraints.gridy = constraints.gridy + constraints.gridheight;
            }
          }
          // Hidden fields are still added to the focus order and to the return-key remapper.
          policy.add(component);
          remapper.remap(component);
          addTemplateButtons(panel, constraints, column, component);
        }
        else {
          // An associated column is not laid out; its component only serves the shared value slot,
          // so it is also never waited for as a required field.
          String key = column.getAssociatedDataScheme().getName() + "." + column.getNameInAssociatedDataScheme();
          JComponent component = creator.createComponent(column, key);
          columnToComponent.put(column, component);
          requiredEmptyFields.remove(column.getName());
        }
      }
      // Inserting at index 0 reverses the order: the last data scheme ends up at the top and the
      // first at the bottom.
      panels.add(0, panel);
    }
    c.gridwidth = 2;
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    for (JComponent component : panels) {
      add(component, c);
      c.gridy++;
    }
    c.gridwidth = 1;
  }

  /**
   * Adds quick-insert buttons for a column named in one of the options Fieldnamea to Fieldnamed.
   * For each matching letter, every non-empty option Default1<letter> to Default10<letter> becomes
   * a button that appends its text and a space to the field. For example, Fieldnameb equal to the
   * column name and Default3b = "x" yield a button "x" that turns "a " into "a x ".
   */
  private void addTemplateButtons(JComponent parent,
      GridBagConstraints constraints, final DataColumn column, final JComponent component) {
    List<JButton> buttons = new ArrayList<JButton>();
    for (char letter = 'a'; letter <= 'd'; letter++) {
      String optionName = "Fieldname" + letter;
      String option = config.getOption(optionName);
      // equals on the column name is false for a null option, so letters without a configured
      // field name are skipped.
      if (column.getName().equals(option)) {
        for (int i = 1; i <= 10; i++) {
          final String fieldName = config.getOption("Default" + i + letter);
          if (fieldName.length() != 0) {
            AbstractAction action = new AbstractAction(fieldName) {
              public void actionPerformed(ActionEvent event) {
                // Only text components receive appended text; a button on any other component does
                // nothing.
                if (component instanceof JTextComponent) {
                  JTextComponent textComponent = ((JTextComponent)component);
                  textComponent.setText(textComponent.getText() +
                      fieldName + " ");
                }
              }
            };
            buttons.add(new JButton(action));
          }
        }
      }
    }
    // Without buttons no row is added, so the caller's constraints stay untouched.
    if (buttons.size() == 0) {
      return;
    }
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    for (JButton button : buttons) {
      panel.add(button);
    }
    // The buttons go on their own row: an empty label in column 0, the buttons in column 1. The
    // column span is left as the caller set it. After a small field the row is not yet advanced.
    if (constraints.gridx != 0) {
      constraints.gridy = constraints.gridy + constraints.gridheight;
    }
    constraints.gridheight = 1;
    constraints.gridx = 0;
    parent.add(new JLabel(), constraints);
    constraints.gridx = 1;
    parent.add(panel, constraints);
    constraints.gridy++;
    constraints.gridx = 0;
  }

  /**
   * Reads the current value of every value creator, in column order, into a new record for the
   * meta scheme. If the store action already holds an inserted record, that record is returned and
   * the new one is dropped.
   */
  public MetaRecord createMetaRecord() {
    MetaScheme scheme = tableModel.getScheme();
    List<Object> list = new ArrayList<Object>();
    for (ValueCreator creator : valueCreators) {
        list.add(creator.getValue());
    }
    // The array lines up with the meta scheme's columns because addRecordFields added one creator
    // per column in that order.
    MetaRecord record = new MutableMetaRecordImpl(scheme, list.toArray());
    MetaRecord insertedRecord = storeRecordAction.getInsertedRecord();
    return insertedRecord != null ? insertedRecord : record;
  }

  public MetaSchemeTableModel getTableModel() {
    return tableModel;
  }


  /**
   * Creates the input component for a column and registers its value reader under the given reuse
   * key.
   */
  private interface ComponentCreator {
    JComponent createComponent(final DataColumn column, String reusableKey);
  }

  private static final class StringValueApplier implements ValueApplier {
    public void applyValue(JComponent component, Object value) {
      ((JTextComponent)component).setText((String)value);
    }
  }

  private static final class SpinnerValueApplier implements ValueApplier {
    public void applyValue(JComponent component, Object value) {
      ((JSpinner)component).setValue(value);
    }
  }

  private static final class ChoiceValueApplier implements ValueApplier {
    public void applyValue(JComponent component, Object value) {
      ((JComboBox)component).setSelectedItem(value);
    }
  }

  private static final class BooleanValueApplier implements ValueApplier {
    public void applyValue(JComponent component, Object value) {
      ((JCheckBox)component).setSelected((Boolean)value);
    }
  }

  /**
   * Writes a value from a received record into the component of a column.
   */
  private interface ValueApplier {
    void applyValue(JComponent component, Object value);
  }

  /**
   * Registers the listener on the document of every text field of the meta scheme's columns,
   * hidden ones included; spinners, combo boxes and check boxes are skipped.
   */
  public void addDocumentListener(DocumentListener listener) {
    for (DataColumn column : tableModel.getScheme().getColumns()) {
      JComponent component = columnToComponent.get(column);
      if (component instanceof JTextComponent) {
        ((JTextComponent)component).getDocument().addDocumentListener(listener);
      }
    }
  }

  /**
   * Copies values by position: column i of this panel takes record value i if the two columns at i
   * have the same type and neither is associated. Only the shorter column count is walked. For
   * example, [String, Date] against [String, Integer] fills index 0 only.
   */
  public void receiveMetaRecord(MetaRecord record, MetaScheme scheme) {
    Sequence<DataColumn> columns1 = tableModel.getScheme().getColumns();
    Sequence<DataColumn> columns2 = scheme.getColumns();
    for (int i = 0; i < columns1.getSize() && i < columns2.getSize(); i++) {
      DataColumn column1 = columns1.get(i);
      DataColumn column2 = columns2.get(i);
      if (column1.getType().equals(column2.getType()) &&
          column1.getAssociatedDataScheme() == null &&
          column2.getAssociatedDataScheme() == null) {
        JComponent component = columnToComponent.get(column1);
        valueAppliers.get(column1.getType()).applyValue(
            component,
            record.getValue(i));
      }
    }
  }

  /**
   * Looks up each of the record's columns in columnToComponent, so the record's columns must be
   * the same column objects this panel was built from. Associated columns are skipped.
   */
  public void receiveRecord(Record record) {
    Sequence<DataColumn> columns = record.getScheme().getColumns();
    for (int i = 0; i < columns.getSize(); i++) {
      DataColumn column = columns.get(i);
      if (column.getAssociatedDataScheme() == null) {
        JComponent component = columnToComponent.get(column);
        valueAppliers.get(column.getType()).applyValue(
            component,
            record.getValue(i));
      }
    }
  }
  
  /**
   * One entry per column, in the order createMetaRecord puts values into the record; an entry can
   * be shared by several columns with the same reuse key.
   */
  private final List<ValueCreator> valueCreators = new ArrayList<ValueCreator>();
  /**
   * The latest value creator for each reuse key; the creators use it to find and replace the older
   * slots of a repeated key.
   */
  private final Map<String, ValueCreator> reusableValueCreators = new HashMap<String, ValueCreator>();
  
  /**
   * Reads the current value of one input component for createMetaRecord.
   */
  private interface ValueCreator {
    Object getValue();
  }
  
  private static class StringValueCreator implements ValueCreator {
    private JTextComponent field;
    public StringValueCreator(JTextComponent field) {
      this.field = field;
    }
    public Object getValue() {
      return field.getText();
    }
  }
  
  private static class ChoiceValueCreator implements ValueCreator {
    private JComboBox box;
    public ChoiceValueCreator(JComboBox box) {
      this.box = box;
    }
    public Object getValue() {
      return box.getSelectedItem();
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
  
  private static class DateValueCreator implements ValueCreator {
    private JSpinner spinner;
    public DateValueCreator(JSpinner spinner) {
      this.spinner = spinner;
    }
    public Object getValue() {
      // The value comes from the date model, so it is a Date whatever the editor shows.
      return ((SpinnerDateModel)spinner.getModel()).getDate();
    }
  }
  
  
  private static class BooleanValueCreator implements ValueCreator {
    private JCheckBox box;
    
    public BooleanValueCreator(JCheckBox box) {
      this.box = box;
    }
    
    public Object getValue() {
      // The check-box state is boxed to a Boolean, matching the Boolean column type.
      return box.isSelected();
    }
  }
}
