/*
 * Creates one MetaDataManager for each MetaScheme and caches it, so later requests for an equal
 * scheme get the same manager. The cache also lets the connection check and the reconnect reach
 * every manager created so far.
 */
package org.lanmetec.workbench.data;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MetaDataManagerFactoryImpl implements MetaDataManagerFactory {

  private String driver;
  private String database;
  private Map<MetaScheme, MetaDataManager> map = new HashMap<MetaScheme, MetaDataManager>();


  public MetaDataManagerFactoryImpl(String driver, String database) {
    this.driver = driver;
    this.database = database;
  }

  /**
   * Reflection errors while building the manager are rethrown as IOException carrying only their
   * message, and nothing is cached when this fails.
   */
  public MetaDataManager getMetaDataManager(final MetaScheme scheme) throws IOException {
    if (map.get(scheme) == null) {
      MetaDataManagerImpl metaDataManager = null;
      try {
        metaDataManager = new MetaDataManagerImpl(driver, database, scheme);
      } catch (ClassNotFoundException ignore) {
        throw new IOException(ignore.getMessage());
      } catch (IllegalAccessException ignore) {
        throw new IOException(ignore.getMessage());
      } catch (InstantiationException ignore) {
        throw new IOException(ignore.getMessage());
      }
      map.put(scheme, metaDataManager);
    }
    return map.get(scheme);
  }


  public boolean isAllConnected(){
    // The result is true for an empty cache. A manager whose check throws makes the result false
    // at once.
    boolean result = true;
    for (MetaDataManager manager:map.values()) {
      try {
        result &= manager.isConnected();
      } catch (IOException e) {
        return false;
      }
    }
    return result;
  }

  public void reconnectAll() throws IOException {
    // Reconnects in map order and stops at the first failure, which leaves the remaining managers
    // as they were.
    for(MetaDataManager manager:map.values()){
      manager.connect();
    }
  }

}
