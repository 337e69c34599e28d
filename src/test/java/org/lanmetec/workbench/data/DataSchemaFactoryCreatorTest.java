/*
 * Checks that the backup scheme factory renames a scheme with a backup suffix, while the length,
 * the column objects and the auto-load and mail conditions all match the original's.
 */
package org.lanmetec.workbench.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DataSchemaFactoryCreatorTest {

    @Test
    public void theBackupSchemeIsNamedWithBackupAndForwardsTheRest() throws Exception {
        final DataScheme customer = ConditionFactoryTest.customer();
        final DataScheme backup = DataSchemaFactoryCreator.createBackupSchemaFactory().createDataScheme(customer);
        assertEquals("customer_backup", backup.getName());
        assertEquals(customer.getLength(), backup.getLength());
        // assertSame requires the very same column object to be passed through, not an equal copy.
        assertSame(customer.getColumns().get(1), backup.getColumns().get(1));
        assertEquals(customer.getAutoLoadCondition(), backup.getAutoLoadCondition());
        assertEquals(customer.getMailCondition(), backup.getMailCondition());
    }
}
