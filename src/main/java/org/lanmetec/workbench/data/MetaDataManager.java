/*
 * Declares the operations on MetaRecord data: connecting, checking the connection, finding records
 * that match a Condition, inserting, updating, and deleting by long id.
 */
package org.lanmetec.workbench.data;

import java.io.IOException;

import net.welnetor.adt.sequence.Sequence;

public interface MetaDataManager {

  Sequence<MetaRecord> find(Condition condition) throws IOException;

  void connect() throws IOException;

  boolean isConnected() throws IOException;

  void update(MetaRecord update) throws IOException;

  MetaRecord insert(MetaRecord insert) throws IOException;

  void delete(final long id) throws IOException;

}
