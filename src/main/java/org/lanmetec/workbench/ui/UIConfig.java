package org.lanmetec.workbench.ui;

import java.io.IOException;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.DataManager;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaDataManagerFactory;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.ui.model.MainModel;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.MainView;

/**
 * The configuration of the user interface.
 */
public interface UIConfig {

    /**
     * Returns the main view of the program.
     *
     * @return The main view.
     */
    MainView getMainView();

    /**
     * Returns the main model of the program.
     *
     * @return The main model.
     */
    MainModel getMainModel();


    /**
     * Returns the factory to create meta data managers.
     *
     * @return The meta data manager factory.
     */
    MetaDataManagerFactory getMetaDataManagerFactory();

    /**
     * Returns the meta data manager for <code>s</code>.
     *
     * @param s The scheme.
     * @return The manager for <code>s</code>.
     * @throws IOException An error occurs while connecting to the data
     * manager.
     */
    MetaDataManager getMetaDataManager(MetaScheme s) throws IOException;

    /**
     * Returns the table models for the meta schemes.
     *
     * @return The table models.
     */
    Sequence<MetaSchemeTableModel> getMetaSchemeTableModels();

    /**
     * Returns <code>key</code> from the resource file.
     *
     * @param key Resource key.
     * @return Resource string.
     */
    String getResource(String key);

    /**
     * Returns the manager for a single data scheme. It may throw IOException while connecting.
     */
    DataManager getDataManager(DataScheme s)  throws IOException;
    /**
     * Returns the configured value for key. Callers compare it as text, parse it with Boolean and
     * use it as keys of the icon map.
     */
    String getOption(String key);
}
