package org.lanmetec.joptions;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;
import org.lanmetec.workbench.Gui;

/**
 * The options library: typed values, stored values over defaults, the dialog's OK with its change
 * listeners, and the management tab.
 */
public class OptionManagerTest {

    private static final String XML = "<optionsgroup><options><optionsname>General</optionsname>"
            + "<option><name>title</name><value>plain</value><type>java.lang.String</type></option>"
            + "<option><name>size</name><value>12</value><type>java.lang.Integer</type></option>"
            + "<option><name>bold</name><value>true</value><type>java.lang.Boolean</type></option>"
            + "</options></optionsgroup>";

    private Preferences prefs;

    @Before
    public void clearStoredValues() throws Exception {
        prefs = Preferences.userNodeForPackage(OptionManagerTest.class);
        prefs.clear();
        prefs.flush();
    }

    private OptionManager manager() throws Exception {
        return OptionManagerFactory.createOptionManager(
                new ByteArrayInputStream(XML.getBytes("UTF-8")), OptionManagerTest.class);
    }

    @Test
    public void valuesHaveTheirDeclaredTypesAndAStoredValueBeatsTheDefault() throws Exception {
        prefs.put("size", "20");
        final Options options = manager().getOptions();
        assertEquals("plain", options.getOption("title"));
        assertEquals(Integer.valueOf(20), options.getOption("size"));
        assertEquals(Boolean.TRUE, options.getOption("bold"));
        // an empty value element gives an empty value
        final String empty = XML.replace("<value>plain</value>", "<value></value>");
        assertEquals("", OptionManagerFactory.createOptionManager(new ByteArrayInputStream(
                empty.getBytes("UTF-8")), OptionManagerTest.class).getOptions().getOption("title"));
    }

    /** Opens the dialog the way the program does and returns it. */
    private static Window open(final OptionManager manager) throws Exception {
        Gui.later(manager::showDialog);
        return Gui.window("Options");
    }

    private static JTextField titleField(final Window dialog) throws Exception {
        return Gui.find(dialog, JTextField.class, f -> !(f instanceof javax.swing.JFormattedTextField));
    }

    @Test
    public void okStoresTheValuesAndTellsTheListenersWhichKeysChanged() throws Exception {
        final OptionManager manager = manager();
        final Options options = manager.getOptions();
        final List<String> changed = new ArrayList<>();
        final List<Object> seen = new ArrayList<>();
        options.addOptionsChangeListener(event -> {
            event.keyNames().forEachRemaining(changed::add);
            seen.add(event.getOptions().getOption("title"));
        });
        Window dialog = open(manager);
        Gui.type(titleField(dialog), "fancy");
        Gui.click(dialog, "OK");
        Gui.waitFor(() -> !dialog.isShowing());
        assertEquals(List.of("title"), changed);
        assertEquals(List.of("fancy"), seen);
        assertEquals("fancy", options.getOption("title"));
        assertEquals("fancy", prefs.get("title", null));

        // Cancel drops the edit and tells nobody
        final Window again = open(manager);
        Gui.type(titleField(again), "dropped");
        Gui.click(again, "Cancel");
        Gui.waitFor(() -> !again.isShowing());
        assertEquals("fancy", options.getOption("title"));
        assertEquals(1, changed.size());
    }

    @Test
    public void okInTheFirstOfTwoManagersStoresItsOwnValue() throws Exception {
        final OptionManager first = manager();
        final List<String> changed = new ArrayList<>();
        first.getOptions().addOptionsChangeListener(event -> event.keyNames().forEachRemaining(changed::add));
        manager();
        final Window dialog = open(first);
        Gui.type(titleField(dialog), "first");
        Gui.click(dialog, "OK");
        Gui.waitFor(() -> !dialog.isShowing());
        assertEquals(List.of("title"), changed);
        assertEquals("first", prefs.get("title", null));
    }

    private static void chooseFile(final File file) throws Exception {
        final JFileChooser chooser = Gui.anywhere(JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    private static Window management(final OptionManager manager) throws Exception {
        final Window dialog = open(manager);
        final JTabbedPane tabs = Gui.find(dialog, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> {
            tabs.setSelectedIndex(tabs.getTabCount() - 1);
            return null;
        });
        return dialog;
    }

    @Test
    public void savedOptionsComeBackFromTheFileAndResetGivesTheDefaults() throws Exception {
        final OptionManager manager = manager();
        final Options options = manager.getOptions();
        prefs.put("title", "saved");
        final File file = File.createTempFile("options", ".xml");
        Window dialog = management(manager);
        Gui.click(dialog, "Save to file...");
        chooseFile(file);
        Gui.click(dialog, "Cancel");
        prefs.put("title", "changed");

        dialog = management(manager);
        Gui.click(dialog, "Load from file...");
        chooseFile(file);
        final Window loaded = dialog;
        Gui.waitFor(() -> !loaded.isShowing());
        assertEquals("saved", options.getOption("title"));

        dialog = management(manager);
        Gui.click(dialog, "Reset to defaults");
        final Window reset = dialog;
        Gui.waitFor(() -> !reset.isShowing());
        // the dialog reads the node again when it opens next
        Gui.click(open(manager), "Cancel");
        assertEquals("plain", options.getOption("title"));
        file.delete();
    }
}
