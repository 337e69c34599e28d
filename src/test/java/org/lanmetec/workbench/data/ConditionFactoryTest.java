/*
 * Checks two condition builders by the SQL text they render: the prefix condition built from a
 * record's text values, and the AND of two raw SQL conditions.
 */
package org.lanmetec.workbench.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.lanmetec.workbench.Gui;

public class ConditionFactoryTest {

    /**
     * Builds a three-column scheme from inline XML, with two string columns and one int column.
     * DataSchemaFactoryCreatorTest reuses it, so changing its columns changes what that test
     * compares as well.
     */
    static DataScheme customer() throws Exception {
        final String xml = "<schemes><datascheme><name>customer</name>"
                + "<datacolumn><columnname>name</columnname><type>string</type></datacolumn>"
                + "<datacolumn><columnname>email</columnname><type>string</type></datacolumn>"
                + "<datacolumn><columnname>visits</columnname><type>int</type></datacolumn>"
                + "</datascheme></schemes>";
        return Gui.scheme(xml);
    }

    @Test
    public void textFieldsStartWithUsesOnlyWordValuesAndGivesNullWhenThereIsNone() throws Exception {
        final DataScheme scheme = customer();
        // With a single-word name, the expected SQL is one regular-expression prefix match on the
        // name column alone, so the email value and the int column add nothing to it.
        assertEquals("name REGEXP '^Ann.*'", ConditionFactory.textFieldsStartWith(
                new MutableRecordImpl(scheme, "Ann", "ann@localhost", 1)).toSQLString());
        // A name with a space is not a word value, which leaves no usable value at all, so the
        // result is null rather than an empty condition.
        assertNull(ConditionFactory.textFieldsStartWith(
                new MutableRecordImpl(scheme, "Ann Lee", "ann@localhost", 1)));
    }

    @Test
    public void andKeepsAnOrWithinItsSide() {
        // Each side gets its own parentheses, so the OR binds inside the left side instead of
        // spreading across the AND.
        assertEquals("(a=1 OR b=1) AND (c=2)", ConditionFactory.and(
                ConditionFactory.rawSQLCondition("a=1 OR b=1"),
                ConditionFactory.rawSQLCondition("c=2")).toSQLString());
    }
}
