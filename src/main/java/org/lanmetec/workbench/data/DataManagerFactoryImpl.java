package org.lanmetec.workbench.data;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataManagerFactoryImpl implements DataManagerFactory {

  private String driver;
  private String database;
  /**
   * Holds one manager per scheme, created on first request and kept afterwards.
   */
  private Map<DataScheme, DataManager> map = new HashMap<DataScheme, DataManager>();


  public DataManagerFactoryImpl(String driver, String database) {
    this.driver = driver;
    this.database = database;
  }

  public DataManager getDataManager(final DataScheme scheme) throws IOException {
    if (map.get(scheme) == null) {
      DataManagerImpl dataManager = null;
      try {
        dataManager = new DataManagerImpl(driver, database, scheme);
      } catch (SQLException ignore) {
        throw new IOException(ignore.getMessage());
      } catch (ClassNotFoundException ignore) {
        throw new IOException(ignore.getMessage());
      } catch (IllegalAccessException ignore) {
        throw new IOException(ignore.getMessage());
      } catch (InstantiationException ignore) {
        throw new IOException(ignore.getMessage());
      }
      map.put(scheme, dataManager);
    }
    return map.get(scheme);
  }

}
