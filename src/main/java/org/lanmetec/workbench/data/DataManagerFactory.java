package org.lanmetec.workbench.data;

import java.io.IOException;

/**
 * A DataBaseManagerFactory retrieves a DataBaseManager that can handle operations for a given
 * DataScheme. All retrieved DataManagers should be able to handle Records with this DataScheme,
 * providing certain constraints such as identifity of tables names and column names.
 */
public interface DataManagerFactory {

    /**
     * Retrieves a DataBaseManager from this Factory.
     *
     * If called with the same DataScheme, this method must return the same DataManager instance
     * that was initially returned by this Factory for the scheme.
     *
     * @param scheme
     *            the scheme of the returned DataScheme
     * @return a DataManager
     * @throws IOException if the operation failed
     */
    DataManager getDataManager(DataScheme scheme) throws IOException;
}
