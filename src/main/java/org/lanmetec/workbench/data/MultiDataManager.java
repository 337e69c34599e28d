package org.lanmetec.workbench.data;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.welnetor.adt.sequence.Sequence;

/**
 * A <code>DataManager</code> that contains more than one <code>DataManager</code>s. Inserts go
 * to all managers, everything else goes to the first one.
 */
class MultiDataManager implements DataManager {
    private final List<DataManager> managers;

    /**
     * Constructor.
     *
     * @param managers the managers of this multi manager
     */
    public MultiDataManager(DataManager... managers) {
        super();
        this.managers = Arrays.asList(managers.clone());
    }

    public Sequence<Record> find(Condition condition) throws IOException {
        return managers.get(0).find(condition);
    }

    public void update(Record item) throws IOException {
        managers.get(0).update(item);
    }

    public void insert(Record item) throws IOException {
        for (DataManager dataManager : managers) {
            dataManager.insert(item);
        }
    }

    public void delete(long id) throws IOException {
        managers.get(0).delete(id);
    }
}
