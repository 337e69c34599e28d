package org.lanmetec.workbench.data;

/**
 * This interface is used to access the values in a record.
 */
public interface Record {
    
    /**
     * This method will return the ID of that record in the database.
     * 
     * @return ID of the record
     */
    public long getID();

    /**
     * Return the value of a specified field. This is the whole information
     * about the tree of scheme -> field -> value.
     * 
     * @param field
     * @return value of field
     */
    public Object getValue(final int field);

    /**
     * Return the scheme of the record. no scheme is needed by a record but
     * this information is useful for the user of the support classes if this
     * class is not based on a resultset or a superimposed table scheme.
     * 
     * @return record scheme
     */
    public DataScheme getScheme();

}
