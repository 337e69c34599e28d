package org.lanmetec.workbench.ui.model;

import javax.swing.table.TableModel;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;

/**
 * Table model backed by a MetaScheme.
 */
public interface MetaSchemeTableModel extends TableModel {

    /**
     * @param records records to add to underlying MetaScheme
     */
    void addRecord(MetaRecord... records);

    /**
     * @param records records to add to underlying MetaScheme
     */
    void addRecord(Sequence<MetaRecord> records);

    /**
     * Clears model
     */
    void clear();

    /**
     * @return underlying MetaScheme
     */
    MetaScheme getScheme();

    /**
     * @param row row to retrieve MetaRecord from, no table sorting applied
     * @return record from model
     */
    MetaRecord getRecord(int row);

    /**
     * @param rowToDelete row to delete, no table sorting applied
     */
    void delete(int rowToDelete);

    /**
     * @param record record to delete from model
     */
    void delete(MetaRecord record);

    /**
     * @param newRecord record replacing the old record
     * @param row row of the record to replace
     */
    void update(MetaRecord newRecord, int row);
    
}
