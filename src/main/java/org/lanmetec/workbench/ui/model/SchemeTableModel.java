package org.lanmetec.workbench.ui.model;

import javax.swing.table.TableModel;

import org.lanmetec.workbench.data.Record;

/**
 * Additional getter/setter for some new workbench specific "AddOns".
 *
 */
public interface SchemeTableModel extends TableModel {

    /**
     * Returns the record of the denoted row as seen by this table model.
     *
     * @throws IndexOutOfBoundsException if the row to look up a record for is not in the
     *         valid range.
     * @param rowIndex the row to look up a record for. The record returned by
     *        this method is the same as the one which is/was in the given row
     *        as seen by this models getValueAt(rowIndex, columnIndex) method.
     */
    Record getRecord(int rowIndex);

    /**
     * Adds the given records to this model.
     *
     * @param record an varargs for adding records to the model
     */
    void addRecord(Record... record);

    /**
     * Clears this model.
     */
    void clear();

}
