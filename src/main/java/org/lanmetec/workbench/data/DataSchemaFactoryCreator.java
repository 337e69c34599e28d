/*
 * Builds factories that wrap a DataScheme so that it reads as its backup copy. Each wrapper passes
 * every call unchanged to the wrapped scheme, except getName, which appends "_backup", so a scheme
 * named "orders" reads as "orders_backup".
 */
package org.lanmetec.workbench.data;

import java.util.Iterator;

import net.welnetor.adt.sequence.Sequence;

public final class DataSchemaFactoryCreator {

  /**
   * Throws so that no instance can be made, not even through reflection.
   */
  private DataSchemaFactoryCreator() {
    throw new UnsupportedOperationException();
  }


  public static BackupDataSchemeFactory createBackupSchemaFactory() {
    return new BackupDataSchemeFactory() {
      public DataScheme createDataScheme(final DataScheme scheme) {
        return new BackupDataScheme(scheme);
      }
    };
  }

  private static final class BackupDataScheme implements DataScheme {

    private final DataScheme scheme;
    private static final String BACKUP_SUFFIX = "_backup";

    public BackupDataScheme(final DataScheme scheme) {
      this.scheme = scheme;
    }

    public int getLength() {
      return scheme.getLength();
    }

    public Sequence<DataColumn> getColumns() {
      return scheme.getColumns();
    }

    public String getName() {
      return scheme.getName() + BACKUP_SUFFIX;
    }

    public String getMailCondition() {
      return scheme.getMailCondition();
    }


    /**
     * Returns the wrapped scheme's own backup, not this wrapper.
     */
    public DataScheme getBackupScheme() {
      return scheme.getBackupScheme();
    }


    public String getAutoLoadCondition() {
      return scheme.getAutoLoadCondition();
    }



    public Iterator<String[]> printTemplates() {
      return scheme.printTemplates();
    }

  }

}
