package org.lanmetec.workbench.data;

import java.io.IOException;

import net.welnetor.adt.sequence.Sequence;

/**
 * A DataManager offers access to storage facilities that can be handled with DataSchemes
 * in that way that records can be retrieved, inserted, updated or deleted by some means.
 */
public interface DataManager {

    /**
     * Finds Records in this DataManager for which the given condition holds.
     * 
     * @param condition
     *            the Condition to be checked against Records in this DataManager
     * @return a Sequence of Records which hold for the condition
     * @throws IOException if the operation failed
     */
    Sequence<Record> find(Condition condition) throws IOException;

    /**
     * Updates a record in the DataManager.
     * 
     * @param record
     *            the new record
     * @throws IOException if the operation failed
     */
    void update(Record record) throws IOException;

    /**
     * Adds a record to the DataManager.
     * 
     * @param record
     *            the new record
     * @throws IOException
     *             if the database could not perform the operation - most likely that
     *             this error is a NoSuchTableException, which indicates serious data
     *             corruption
     */
    void insert(Record record) throws IOException;

    /**
     * Removes a Record from this DataManager identified by its id.
     * 
     * @param id the id of the Record to be removed
     *       
     * @throws IOException if an IOException occured during deletion
     */
    void delete(long id) throws IOException;
}
