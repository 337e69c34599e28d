package org.lanmetec.workbench.data;

/**
 * this interface for records is used to create new records e.g. via 
 * GUI interfaces.
 */
public interface MutableRecord extends Record {
    /**
     * set value for s field
     * 
     * @param field field index
     * @param value value to set to the field
     */
    void setValue(final int field, final Object value);
    
    /**
     * Replaces the database ID that getID returns.
     */
    void setID(final long id);
}
