package org.lanmetec.workbench.data;

import net.welnetor.adt.sequence.Sequence;

/**
 * Common interface for records spanning over multiple data schemes.
 */

//Stellt Daten eines bestimmten Typs dar
public interface MetaRecord {

    /**
     * Return the value at the specified position.
     *
     * @param index the position to return the value for
     * @return the value at the specified index
     * @throws IndexOutOfBoundsException if the specified index is smaller than zero or greater than or equal to the length of the meta record
     */
    Object getValue(int index);

    /**
     * Return the name of the column at the specific position.
     * @param index the position to return the column name for
     * @return the name of the column at the specified position
     */
    String getColumnName(int index);

    /**
     * Return the records this meta record consists of.
     *
     * @return records this meta record consists of
     */
    Sequence<Record> getRecords();
}
