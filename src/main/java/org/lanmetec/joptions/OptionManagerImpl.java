/*
 * Builds a modal, tabbed Swing dialog from an OptionsGroup and stores the edited values as strings
 * in the Java Preferences node for the package of a given class. The dialog has one tab per
 * UserOptions plus an option-management tab, and each key gets a label and an editor chosen by its
 * type. buildComponent seeds each option from that node and registers a ValueCreator per editor.
 * OK walks those creators to write and flush the node, then compares against the snapshot taken by
 * showIt and notifies listeners. getOptions hands out a read view that goes through the cached
 * getUserOptions and converts strings back to String, Integer or Boolean.
 */
package org.lanmetec.joptions;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.lanmetec.tools.SelectAllListener;
import org.lanmetec.tools.SwingTools;

final class OptionManagerImpl implements OptionManager {

    private final static int COLUMNS = 2;

    private final static int HGAP = 20;

    private final static int VGAP = 10;

    /**
     * Panel most recently returned by buildComponent; showIt places it into the dialog, and reset
     * and load replace it with a rebuild that reflects the updated node.
     */
    private JComponent component;

    /**
     * Every key from every tab, mapped to a MutableOption seeded from the preferences node; these
     * Option instances are also the keys of valueCreators. Keys must be unique across tabs: a
     * repeated key replaces the earlier entry here while both editors stay registered in
     * valueCreators.
     */
    private final Map<String, Option> options = new HashMap<>();

    /**
     * Labels and mnemonics for the dialog's own title and buttons; getBundle throws
     * MissingResourceException if this bundle cannot be found.
     */
    private final ResourceBundle internalResourceBundle =
            ResourceBundle.getBundle("org/lanmetec/joptions/OptionManagerImpl");

    /**
     * Supplies labels and mnemonics for option keys; may be null, in which case getResource falls
     * back to the key itself.
     */
    private ResourceBundle externalResourceBundle;

    private final static String MNEMONIC_POSTFIX = "_MNEMONIC";

    /**
     * Created anew by each showDialog call; the actions and management buttons hide whichever
     * dialog is current.
     */
    private JDialog dialog;

    private Action okAction = new AbstractAction() {
        {
            putValue(AbstractAction.NAME, internalResourceBundle.getString("OK"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Saving first means a BackingStoreException leaves the dialog open and fires no
                // events; clearing the cache flag then makes getUserOptions below reread the
                // values just written.
                savePreferences();
                optionsUpToDate = false;
                dialog.setVisible(false);
                List<OptionsChangeEvent> events = new ArrayList<>();
                // Keys whose stored value differs from the snapshot taken when the dialog opened.
                final List<String> changed = new ArrayList<>();
                final UserOptions newOptions = getUserOptions();
                for (Iterator<String> it = newOptions.keyNames(); it.hasNext();) {
                    String key = it.next();
                    // Values compare as stored strings: an Integer option snapshotted as "8080"
                    // and saved as "8081" lands in changed, while saving "8080" again does not.
                    if (!newOptions.getOption(key).getValue().equals(oldOptions.getOption(key).getValue())) {
                        changed.add(key);
                    }
                }
                // At most one event is built, carrying every changed key; with no changes,
                // listeners are not called at all.
                if (!changed.isEmpty()) {
                    events.add(new OptionsChangeEvent() {
                        public Iterator<String> keyNames() {
                            return changed.iterator();
                        }

                        // Returns a live view, not a snapshot, so it reads whatever the node holds
                        // when the listener asks.
                        public Options getOptions() {
                            return OptionManagerImpl.this.getOptions();
                        }
                    });
                }
                for (OptionsChangeEvent event : events) {
                    for (OptionsChangeListener listener : listeners) {
                        listener.optionsChanged(event);
                    }
                }
            } catch (BackingStoreException bse) {
                showSaveError(bse.getMessage());
            }
        }
    };

    private Action cancelAction = new AbstractAction() {
        {
            putValue(AbstractAction.NAME, internalResourceBundle.getString("CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            // Edits in the editors are dropped without being written; the next showDialog rebuilds
            // the panel from the preferences node.
            dialog.setVisible(false);
        }
    };

    private OptionsGroup optionsGroup;

    private Preferences prefs;

    /**
     * Remembered so the reset action can fetch the package node again after removing it.
     */
    private final Class classForNode;

    /**
     * True while lastReturnedUserOptions reflects the node; every path that writes or replaces
     * preferences sets it false.
     */
    private boolean optionsUpToDate = false;

    private UserOptions lastReturnedUserOptions;

    private final List<OptionsChangeListener> listeners = new ArrayList<>();

    /**
     * Snapshot copied in showIt, against which OK detects changed keys.
     */
    private UserOptions oldOptions;

    OptionManagerImpl(OptionsGroup optionsGroup, Class node) {
        this(optionsGroup, node, null);
    }

    OptionManagerImpl(OptionsGroup optionsGroup, Class node, ResourceBundle resource) {
        super();
        externalResourceBundle = resource;
        classForNode = node;
        // The node is chosen per package, so every class in the same package as node shares these
        // keys.
        prefs = Preferences.userNodeForPackage(classForNode);
        this.optionsGroup = optionsGroup;
        // Field and instance initializers run in textual order before the constructor body, so
        // valueCreators and CLASS_TO_COMPONENT, declared further down, are already filled when
        // buildComponent runs here.
        buildComponent(optionsGroup);
    }

    private String getResource(String key) {
        // Without an external bundle the key doubles as its label, and the mnemonic lookup yields
        // key plus _MNEMONIC, whose first character is the key's own first character, e.g. 'p' for
        // "port".
        return externalResourceBundle == null ? key : externalResourceBundle.getString(key);
    }

    private void savePreferences() throws BackingStoreException {
        // Each key's text is read from the editor registered for its Option instance, so this
        // relies on the editors from the latest buildComponent being the ones on screen.
        for (String key : options.keySet()) {
            String newValue = valueCreators.get(options.get(key)).getValue();
            prefs.put(key, newValue);
        }
        // flush pushes the puts to the backing store; a failure surfaces as the
        // BackingStoreException that okAction handles.
        prefs.flush();
    }

    private void showSaveError(String error) {
        JOptionPane.showMessageDialog(component,
                internalResourceBundle.getString("SAVE_ERROR")
                        + error, internalResourceBundle
                        .getString("SAVE_ERROR_TITLE"),
                JOptionPane.ERROR_MESSAGE);
    }

    private JComponent buildComponent(OptionsGroup optionsGroup) {
        // Both maps are cleared together because the creators below register into valueCreators as
        // a side effect, keeping one editor per option as getUserOptions asserts.
        options.clear();
        valueCreators.clear();
        JPanel mainPanel = new JPanel(new BorderLayout());
        JTabbedPane pane = new JTabbedPane();

        for (UserOptions os : optionsGroup) {

            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;
            Iterator<String> it = os.keyNames();
            while (it.hasNext()) {
                String key = it.next();
                MutableOption value = new MutableOptionImpl(os.getOption(key));
                // A stored value wins over the group's default; a key never saved keeps the
                // default.
                value.setValue(prefs.get(key, value.getValue()));
                options.put(key, value);
                String displayedLabel = getResource(key);
                JLabel label = new JLabel(displayedLabel);
                String mnemonicString = getResource(key + MNEMONIC_POSTFIX);
                // An empty mnemonic resource is rejected here, before charAt(0) below would be
                // reached.
                if (mnemonicString.length() == 0) {
                    throw new MissingResourceException("no mnemonic specified for resource " + displayedLabel,
                            "unknown Class", key + MNEMONIC_POSTFIX);
                }
                char mnemonic = mnemonicString.charAt(0);
                label.setDisplayedMnemonic(mnemonic);
                // Only String, Integer and Boolean types have creators in CLASS_TO_COMPONENT; the
                // creator also registers the editor's ValueCreator under this Option.
                JComponent component = CLASS_TO_COMPONENT.get(value.getType()).createComponent(value);
                label.setLabelFor(component);
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 0.0; //reset to default
                c.gridx = 0;
                panel.add(label, c);
                c.gridx = 1;
                // The label column keeps its preferred width while the editor column takes all
                // extra horizontal space; gridy advances one row per key.
                c.weightx = 1.0;
                panel.add(component, c);
                c.gridy++;
            }
            pane.add(os.getName(), panel);
        }
        // The management tab always comes last, after every group tab.
        pane.add(internalResourceBundle.getString("OPTION_MANAGEMENT"), new OptionManagementPanel());
        mainPanel.add(pane, BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        return mainPanel;
    }

    private JComponent createButtonPanel() {
        JButton ok = new JButton(okAction);
        // Button mnemonics come from the internal bundle and use only the first character.
        ok.setMnemonic(internalResourceBundle.getString("OK_MNEMONIC").charAt(0));
        JButton cancel = new JButton(cancelAction);
        cancel.setMnemonic(internalResourceBundle.getString("CANCEL_MNEMONIC").charAt(0));
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane,
                BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(ok);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancel);
        return buttonPane;
    }

    /**
     * {@inheritDoc}
     */
    public void showDialog() {
        component = buildComponent(optionsGroup);
        dialog = new JDialog((Frame) null, internalResourceBundle.getString("TITLE"));
        showIt(dialog);
    }

    public void showDialog(Frame owner) {
        component = buildComponent(optionsGroup);
        dialog = new JDialog(owner, internalResourceBundle.getString("TITLE"));
        // Aligns the dialog's top-left corner with the owner's; the size passed here is replaced
        // when showIt packs the dialog.
        dialog.setBounds(owner.getX(), owner.getY(), dialog.getWidth(), dialog.getHeight());
        showIt(dialog);
    }

    public void showDialog(Dialog owner) {
        component = buildComponent(optionsGroup);
        dialog = new JDialog(owner, internalResourceBundle.getString("TITLE"));
        dialog.setBounds(owner.getX(), owner.getY(), dialog.getWidth(), dialog.getHeight());
        showIt(dialog);
    }

    private void showIt(JDialog dialog) {
        // Clearing the cache before snapshotting makes oldOptions reflect the node as it is now,
        // not an earlier cached copy.
        optionsUpToDate = false;
        oldOptions = new MutableUserOptionsImpl(getUserOptions());
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape and Enter are bound on the root pane for the whole window, so they trigger Cancel
        // and OK even while an editor has focus.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(escape, "ESCAPE");
        dialog.getRootPane().getActionMap().put("ESCAPE", cancelAction);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(enter, "ENTER");
        dialog.getRootPane().getActionMap().put("ENTER", okAction);
        // Modal, so setVisible(true) blocks the calling showDialog until one of the actions hides
        // the dialog.
        dialog.setModal(true);
        dialog.setLayout(new BorderLayout());
        dialog.add(component, BorderLayout.CENTER);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized Options getOptions() {
        // Each call returns a new view, but all views read the same cache and share the single
        // listener list owned by the manager.
        return new Options() {
            public synchronized Object getOption(String key) {
                UserOptions userOptions = getUserOptions();
                Option o = userOptions.getOption(key);
                // Converts the stored string by the option's type; an Integer option holding
                // non-numeric text throws NumberFormatException from the Integer constructor.
                return STRING_TO_OBJECT.get(o.getType()).toObject(o.getValue());
            }

            public synchronized Iterator<String> keyNames() {
                UserOptions userOptions = getUserOptions();
                return userOptions.keyNames();
            }

            public void addOptionsChangeListener(OptionsChangeListener l) {
                OptionManagerImpl.this.listeners.add(l);
            }

            public void removeOptionsChangeListener(OptionsChangeListener l) {
                OptionManagerImpl.this.listeners.remove(l);
            }

            public void removeAllOptionsChangeListeners() {
                OptionManagerImpl.this.listeners.clear();
            }

        };
    }


    /**
     * Static, yet filled by the instance initializer below, so it is populated once an instance
     * has been constructed.
     */
    private static final Map<Class, StringToObject> STRING_TO_OBJECT =
            new HashMap<>(3);

    {
        STRING_TO_OBJECT.put(String.class, new StringToObject() {
            public Object toObject(String s) {
                return s;
            }
        });
        STRING_TO_OBJECT.put(Integer.class, new StringToObject() {
            public Object toObject(String s) {
                return new Integer(s);
            }
        });
        STRING_TO_OBJECT.put(Boolean.class, new StringToObject() {
            public Object toObject(String s) {
                return new Boolean(s);
            }
        });
    }

    /**
     * Keyed by the Option instances held in options; filled only as a side effect of the component
     * creators.
     */
    private final Map<Option, ValueCreator> valueCreators =
            new HashMap<>();

    private final Map<Class, ComponentCreator> CLASS_TO_COMPONENT =
            new HashMap<>();

    {
        CLASS_TO_COMPONENT.put(String.class, new ComponentCreator() {

            public JComponent createComponent(Option o) {
                JTextField text = new JTextField(o.getValue());
                text.addFocusListener(new SelectAllListener());
                // Registering here is what lets savePreferences read this field's current text
                // later.
                valueCreators.put(o, new StringValueCreator(text));
                return text;
            }

        });
        CLASS_TO_COMPONENT.put(Integer.class, new ComponentCreator() {
            public JComponent createComponent(Option o) {
                JSpinner spinner = new JSpinner();
                // The stored text must parse as an int, or the Integer constructor throws
                // NumberFormatException while the panel is built.
                spinner.setValue(new Integer(o.getValue()));
                valueCreators.put(o, new IntValueCreator(spinner));
                return spinner;
            }

        });
        CLASS_TO_COMPONENT.put(Boolean.class, new ComponentCreator() {
            public JComponent createComponent(Option o) {
                JCheckBox button = new JCheckBox();
                // Any text other than "true", ignoring case, leaves the box unchecked.
                button.setSelected(Boolean.parseBoolean(o.getValue()));
                valueCreators.put(o, new BooleanValueCreator(button));
                return button;
            }

        });
    }

    private UserOptions getUserOptions() {
        // The cached result is reused until a save, reset, load or new dialog clears
        // optionsUpToDate.
        if (optionsUpToDate) {
            return lastReturnedUserOptions;
        }
        assert options.size() == valueCreators.size();
        MutableUserOptions ret = new MutableUserOptionsImpl();
        Iterator<String> it = options.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Option o = options.get(key);
            MutableOption m = new MutableOptionImpl(o);
            // Falls back to the value seeded in buildComponent when the node lacks the key, as
            // right after a reset.
            m.setValue(prefs.get(key, o.getValue()));
            ret.addOption(key, m);
        }
        optionsUpToDate = true;
        lastReturnedUserOptions = ret;
        return ret;
    }

    private static class StringValueCreator implements ValueCreator {

        private JTextComponent text;

        public StringValueCreator(JTextComponent text) {
            this.text = text;
        }

        public String getValue() {
            return text.getText();
        }

    }

    private static class IntValueCreator implements ValueCreator {

        private JSpinner spinner;

        public IntValueCreator(JSpinner spinner) {
            this.spinner = spinner;
        }

        public String getValue() {
            // The spinner was given an Integer, so this yields plain decimal text such as "42".
            return spinner.getValue().toString();
        }

    }

    private static class BooleanValueCreator implements ValueCreator {

        private JCheckBox box;

        public BooleanValueCreator(JCheckBox box) {
            this.box = box;
        }

        public String getValue() {
            // Always "true" or "false", matching what Boolean.parseBoolean reads back.
            return Boolean.toString(box.getModel().isSelected());
        }

    }

    private interface ValueCreator {
        String getValue();
    }

    private interface ComponentCreator {
        public JComponent createComponent(Option o);
    }

    private interface StringToObject {
        Object toObject(String s);
    }

    /**
     * The last tab: three buttons stacked in one column that act on the preferences node rather
     * than on the editors.
     */
    private class OptionManagementPanel extends JPanel {

        public OptionManagementPanel() {
            super();

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = 0;

            JButton resetToDefaultButton = new JButton(new ResetDefaultAction());
            super.add(resetToDefaultButton, c);
            c.gridy++;
            JButton saveButton = new JButton(new SaveToFileAction());
            super.add(saveButton, c);
            c.gridy++;
            JButton loadButton = new JButton(new LoadFromFileAction());
            super.add(loadButton, c);
        }

        private class ResetDefaultAction extends AbstractAction {

            public ResetDefaultAction() {
                super();
                super.putValue(AbstractAction.NAME, internalResourceBundle.getString("RESET_DEFAULTS"));
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    // Deletes the whole package node, including any keys outside this group; the
                    // node is then fetched again so later reads and writes have a live node, and
                    // the rebuild seeds every option from its default.
                    prefs.removeNode();
                    prefs = Preferences.userNodeForPackage(classForNode);
                    optionsUpToDate = false;
                    component = buildComponent(optionsGroup);
                    // Hiding ends the modal showDialog; no change events are fired for the reset.
                    dialog.setVisible(false);
                } catch (BackingStoreException e1) {
                    showSaveError(e1.toString());
                }
            }
        }

        private class SaveToFileAction extends AbstractAction {

            public SaveToFileAction() {
                super();
                super.putValue(AbstractAction.NAME, internalResourceBundle.getString("SAVE_CONFIGURATION_TO_FILE"));
            }

            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                int ret = chooser.showSaveDialog(dialog);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    File outputFile = chooser.getSelectedFile();
                    try (OutputStream out = new FileOutputStream(outputFile)) {
                        // Writes this node's stored keys in the Preferences XML export format;
                        // edits not yet confirmed with OK are not included.
                        prefs.exportNode(out);
                    } catch (IOException e1) {
                        SwingTools.exceptionDialog(dialog, internalResourceBundle.getString("SAVE_CONFIGURATION_ERROR"), e1);
                    } catch (BackingStoreException e1) {
                        SwingTools.exceptionDialog(dialog, internalResourceBundle.getString("SAVE_CONFIGURATION_ERROR"), e1);
                    }
                }
            }

        }

        private class LoadFromFileAction extends AbstractAction {

            public LoadFromFileAction() {
                super();
                super.putValue(AbstractAction.NAME, internalResourceBundle.getString("LOAD_CONFIGURATION_FROM_FILE"));
            }

            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                int ret = chooser.showOpenDialog(dialog);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    File inFile = chooser.getSelectedFile();
                    try (InputStream in = new FileInputStream(inFile)) {
                        // The static import writes into whatever nodes the file names, which need
                        // not be this manager's node.
                        Preferences.importPreferences(in);
                        optionsUpToDate = false;
                        component = buildComponent(optionsGroup);
                        // Closes the dialog after rebuilding; as with reset, no change events are
                        // fired.
                        dialog.setVisible(false);
                    } catch (IOException e1) {
                        SwingTools.exceptionDialog(dialog, internalResourceBundle.getString("LOAD_CONFIGURATION_ERROR"), e1);
                    } catch (InvalidPreferencesFormatException e1) {
                        SwingTools.exceptionDialog(dialog, internalResourceBundle.getString("LOAD_CONFIGURATION_ERROR"), e1);
                    }
                }
            }
        }
    }


}
