/*
 * Writes records whose text and date values are null through both the plain and the meta data
 * manager, then reads the table back. The read shows whether each null arrived as SQL NULL and not
 * as some stored placeholder value.
 */
package org.lanmetec.workbench.data;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.lanmetec.workbench.Gui;

/** The data managers as the program makes them, over the tests' database. */
public class DataManagerTest {

    /**
     * The driver class and JDBC URL handed to both factories; the URL carries its login as query
     * parameters.
     */
    private static final String DRIVER = "com.mysql.cj.jdbc.Driver";
    private static final String DATABASE = "jdbc:mysql://localhost/workbench?user=workbench&password=workbench";

    @Test
    public void anAbsentTextOrDateIsStoredAsSqlNull() throws Exception {
        final String xml = "<schemes><datascheme><name>absent</name>"
                + "<datacolumn><columnname>label</columnname><type>string</type></datacolumn>"
                + "<datacolumn><columnname>due</columnname><type>date</type></datacolumn>"
                + "</datascheme></schemes>";
        final DataScheme scheme = Gui.scheme(xml);
        // Dropping the table first means the read below sees only the two rows written here, in
        // insert order by id.
        Gui.sql("DROP TABLE IF EXISTS absent");
        new DataManagerFactoryImpl(DRIVER, DATABASE).getDataManager(scheme)
                .insert(new MutableRecordImpl(scheme, null, null));
        // The meta manager takes an array of records; here it wraps one record whose label is set
        // and whose date stays null.
        new MetaDataManagerFactoryImpl(DRIVER, DATABASE).getMetaDataManager(MetaSchemeFactory.getMetaScheme(scheme))
                .insert(new MetaRecordImpl(new Record[] {new MutableRecordImpl(scheme, "meta", null)}));
        // IFNULL turns each SQL NULL into a dash. An empty string or a zero date stored in place
        // of NULL would therefore fail this comparison.
        assertEquals(List.of("-,-", "meta,-"), Gui.column(
                "SELECT CONCAT_WS(',', IFNULL(label, '-'), IFNULL(due, '-')) FROM absent ORDER BY id"));
    }
}
