package org.lanmetec.workbench.data;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.welnetor.adt.sequence.Sequence;

/**
 * A <code>MetaDataManager</code> that contains more than one <code>MetaDataManager</code>s. Inserts go
 * to all managers, everything else goes to the first one.
 */
class MultiMetaDataManager implements MetaDataManager {
    private final List<MetaDataManager> managers;

    /**
     * Constructor.
     *
     * @param managers the managers of this multi manager
     * @throws IllegalArgumentException if the length of the array of managers is zero
     */
    MultiMetaDataManager(MetaDataManager... managers) {
        super();
        if (managers.length == 0) {
            throw new IllegalArgumentException("length must not be 0");
        }
        this.managers = Arrays.asList(managers.clone());
    }

    public Sequence<MetaRecord> find(Condition condition) throws IOException {
        return managers.get(0).find(condition);
    }

    public void connect() throws IOException {
        throw new UnsupportedOperationException();
    }

    public boolean isConnected() throws IOException {
        throw new UnsupportedOperationException();
    }

    public void update(MetaRecord item) throws IOException {
        managers.get(0).update(item);
    }

    /**
     * Inserts the record into all managers.
     *
     * @param item the record to insert
     * @return the record returned by the first manager
     * @throws java.io.IOException if inserting fails
     */
    public MetaRecord insert(MetaRecord item) throws IOException {
        MetaRecord result = managers.get(0).insert(item);
        for (int i = 1; i < managers.size(); i++) {
            managers.get(i).insert(item);
        }
        return result;
    }

    public void delete(long id) throws IOException {
        managers.get(0).delete(id);
    }
}
