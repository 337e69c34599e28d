package org.lanmetec.workbench.data;

/**
 * Instances of this interface are able to create DataSchemes that can be used
 * for backup purposes.
 */
public interface BackupDataSchemeFactory {

    /**
     * Creates a new DataScheme that is suitable for backups.
     * 
     * @param input the unmodified DataScheme
     * 
     * @return a modified DataScheme
     */
    DataScheme createDataScheme(DataScheme input);
}
