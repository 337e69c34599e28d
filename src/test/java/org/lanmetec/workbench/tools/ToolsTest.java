/*
 * Builds one-column item records for this test and the printing tests, and checks that variable
 * replacement fills a template's placeholders from a record's values and id.
 */
package org.lanmetec.workbench.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lanmetec.workbench.Gui;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecordImpl;
import org.lanmetec.workbench.data.MutableRecordImpl;
import org.lanmetec.workbench.data.Record;

public class ToolsTest {

    /** A record of a scheme "item" with one column "label". */
    public static MetaRecordImpl item(final long id, final String label) throws Exception {
        final String xml = "<schemes><datascheme><name>item</name>"
                + "<datacolumn><columnname>label</columnname><type>string</type></datacolumn>"
                + "</datascheme></schemes>";
        final DataScheme scheme = Gui.scheme(xml);
        // The record is wrapped in a meta record, the form that replaceVariables and the printer
        // take.
        return new MetaRecordImpl(new Record[] {new MutableRecordImpl(id, scheme, label)});
    }

    @Test
    public void replaceVariablesInsertsValuesLiterallyWithIdsAndId100() throws Exception {
        final MetaRecordImpl record = item(7, "Price $5 C:\\x");
        // The dollar sign and backslash in the value, which a regex replacement string would
        // misread, must come through literally. ID gives the id, and ID100 gives the id plus 100
        // with leading zeros, so 7 becomes 00107.
        assertEquals("Price $5 C:\\x #7 00107",
                Tools.replaceVariables(record, "{item.label} #{item.ID} {item.ID100}", null));
    }
}
