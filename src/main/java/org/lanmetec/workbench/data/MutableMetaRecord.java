package org.lanmetec.workbench.data;

/**
 * Interface for 'modifiable' record. Records are identified by an ID.
 */
public interface MutableMetaRecord extends MetaRecord {

    /**
     * Set the IDs of this meta record.
     *
     * @param ids the IDs to set
     */
    void setID(Long... ids);
}
