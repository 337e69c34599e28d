/*
 * Builds an in-memory task scheme whose owner and lead columns both point to the person scheme
 * through pname. It then checks the new-record and edit panels built over that scheme. Each test
 * types into the panel's text fields and reads the task record back from createMetaRecord. The
 * result shows that owner and lead both take the person name typed last.
 */
package org.lanmetec.workbench.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.lanmetec.workbench.Gui;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecordImpl;
import org.lanmetec.workbench.data.MetaSchemeFactory;
import org.lanmetec.workbench.data.MutableRecordImpl;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModelFactory;

/**
 * The new-record and edit forms over a task that names its owner and its lead, both persons: the
 * person's name is shown once per person, and the task's owner and lead read the one shown last.
 */
public class RecordPanelsTest {

    private static DataScheme task() throws Exception {
        // Title and owner are required for update while lead is not, and owner and lead both name
        // pname in the person scheme.
        final String xml = "<schemes><datascheme><name>task</name>"
                + "<datacolumn><columnname>title</columnname><type>string</type>"
                + "<requiredforupdate>true</requiredforupdate></datacolumn>"
                + "<datacolumn><columnname>owner</columnname><type>string</type>"
                + "<requiredforupdate>true</requiredforupdate><associateddatascheme>person"
                + "</associateddatascheme><nameinassociatedscheme>pname</nameinassociatedscheme></datacolumn>"
                + "<datacolumn><columnname>lead</columnname><type>string</type><associateddatascheme>person"
                + "</associateddatascheme><nameinassociatedscheme>pname</nameinassociatedscheme></datacolumn>"
                + "</datascheme><datascheme><name>person</name>"
                + "<datacolumn><columnname>pname</columnname><type>string</type></datacolumn>"
                + "</datascheme></schemes>";
        return Gui.scheme(xml);
    }

    private static MetaSchemeTableModel model(final DataScheme task) {
        // The panel model is made from the scheme's meta scheme through the two factories.
        return MetaSchemeTableModelFactory.getMetaSchemeTableModel(MetaSchemeFactory.getMetaScheme(task));
    }

    private static List<Object> values(final Record task) {
        // Indexes 0, 1 and 2 are the title, owner and lead.
        return Arrays.asList(task.getValue(0), task.getValue(1), task.getValue(2));
    }

    @Test
    public void newRecordWaitsForNoHiddenFieldAndStoresTheNameShownLast() throws Exception {
        final DataScheme task = task();
        final NewRecordPanel panel = Gui.onEdt(() -> new NewRecordPanel(model(task), Gui.options(),
                new JDialog()));
        // on screen: the lead's name, the owner's name, the title
        final List<JTextComponent> fields = Gui.fields(panel);
        // Three fields for three columns plus a person scheme, so the person's name field is not
        // repeated for owner and lead.
        assertEquals(3, fields.size());
        Gui.type(fields.get(2), "Plan");
        // Only field 0, the lead's name, is filled. Even so, Store is enabled and the record gives
        // "Olga" for both the required owner and the lead.
        Gui.type(fields.get(0), "Olga");
        final AbstractButton store = Gui.onEdt(() -> Gui.all(panel, AbstractButton.class,
                b -> "store".equals(b.getText())).get(0));
        assertTrue(Gui.onEdt(store::isEnabled));
        assertEquals(Arrays.asList("Plan", "Olga", "Olga"),
                values(Gui.onEdt(() -> panel.createMetaRecord().getRecords().get(0))));
    }

    @Test
    public void editStoresTheNameShownLastForOwnerAndLead() throws Exception {
        final DataScheme task = task();
        // Column 1 is owner, and its associated scheme is person.
        final DataScheme person = task.getColumns().get(1).getAssociatedDataScheme();
        // The meta record holds the task with id 1 and two person records for owner and lead, both
        // with id 2 and the name "Olga". Edit index 0 is passed.
        final EditRecordPanel panel = Gui.onEdt(() -> new EditRecordPanel(model(task), 0,
                Gui.options(), new MetaRecordImpl(new Record[] {
                    new MutableRecordImpl(1, task, "Plan", "Olga", "Olga"),
                    new MutableRecordImpl(2, person, "Olga"), new MutableRecordImpl(2, person, "Olga")}),
                new JDialog()));
        // on screen: the title, the owner's name, the lead's name
        final List<JTextComponent> fields = Gui.fields(panel);
        assertEquals(3, fields.size());
        // Field 2 is the lead's name. Changing it to "Oleg" changes both owner and lead in the
        // stored task.
        Gui.type(fields.get(2), "Oleg");
        assertEquals(Arrays.asList("Plan", "Oleg", "Oleg"),
                values(Gui.onEdt(() -> panel.createMetaRecord().getRecords().get(0))));
    }
}
