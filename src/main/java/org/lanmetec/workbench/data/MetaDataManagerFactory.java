/*
 * Declares how to get a MetaDataManager for a MetaScheme and how to check or reconnect all
 * managers.
 */
package org.lanmetec.workbench.data;

import java.io.IOException;

public interface MetaDataManagerFactory {
  MetaDataManager getMetaDataManager(MetaScheme scheme) throws IOException;
  boolean isAllConnected();
  void reconnectAll() throws IOException;
}
