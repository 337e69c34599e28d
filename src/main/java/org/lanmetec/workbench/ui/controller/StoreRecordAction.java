/*
 * Saves the contents of a new-record form through the MetaDataManager of the form's scheme, with a
 * progress dialog shown while it works. After the insert it may hide the dialog, depending on an
 * option. When the scheme's first DataScheme names a backup scheme, it copies the same record into
 * a hidden form for that scheme and runs a second StoreRecordAction on it, so backups can chain
 * from scheme to scheme. The record returned by the insert is kept for callers through
 * getInsertedRecord, and IOExceptions are logged and reported instead of thrown.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.MetaSchemeFactory;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModelFactory;
import org.lanmetec.workbench.ui.view.NewRecordPanel;

/**
 * StoreRecordAction retrieves data from a NewRecordPanel object and stores it
 * in a database.
 */
public class StoreRecordAction extends AbstractAction {

    private final UIConfig config;
    private final NewRecordPanel newRecordPanel;
    /**
     * Stays null until an insert in actionPerformed succeeds and then holds the result of the most
     * recent one.
     */
    private MetaRecord insertedRecord;
    private final JDialog dialog;

    /**
     * @param config required UIConfig object
     * @param newRecordPanel panel the record data is retrieved from
     * @param dialog dialog containing the panel this action is bound to
     */
    public StoreRecordAction(final UIConfig config,
                             final NewRecordPanel newRecordPanel,
                             final JDialog dialog) {
        this.dialog = dialog;
        this.putValue(Action.NAME, config.getResource("store"));
        final URL imageResource = getClass().getResource("/res/Save24.gif");
        this.putValue(Action.SMALL_ICON, new ImageIcon(imageResource));
        this.config = config;
        this.newRecordPanel = newRecordPanel;
    }

    /**
     * @return the inserted record
     */
    public MetaRecord getInsertedRecord() {
        return insertedRecord;
    }

    public void actionPerformed(final ActionEvent e) {
        final String message = config.getResource("wait_message_store");
        SwingTools.launchWithProgressDialog(new Runnable() {
            public void run() {
                try {
                    final MetaDataManager manager =
                            config.getMetaDataManager(
                                    newRecordPanel.getTableModel().getScheme());
                    final MetaRecord metaRecord =
                            newRecordPanel.createMetaRecord();
                    insertedRecord = manager.insert(metaRecord);
                    // Boolean(String) is true only for "true" in any letter case, so any other
                    // option text leaves the dialog open.
                    if (new Boolean(config.getOption("close_after_save"))) {
                        dialog.setVisible(false);
                    }

                    // backup data schema
                    final DataScheme currentDataScheme = newRecordPanel.
                            getTableModel().getScheme().getDataSchemes().get(0);
                    // The backup is looked up only after the primary insert, so a failing backup
                    // store still leaves the primary record saved.
                    final DataScheme backupScheme =
                                               currentDataScheme.getBackupScheme();

                    if (backupScheme != null) {
                        final MetaScheme metaBackupScheme =
                                MetaSchemeFactory.getMetaScheme(backupScheme);
                        config.getMetaDataManager(metaBackupScheme);
                        final MetaSchemeTableModel backupTableModel =
                                MetaSchemeTableModelFactory.
                                getMetaSchemeTableModel(metaBackupScheme);
                        // The backup form and the nested action get new dialogs that are never
                        // shown, so the nested close_after_save step hides nothing the user sees.
                        final NewRecordPanel backupRecordPanel = new NewRecordPanel(
                                backupTableModel, config, new JDialog());
                        // The backup receives the record as built from the form, not the one
                        // returned by insert.
                        backupRecordPanel.receiveMetaRecord(metaRecord,
                                        metaBackupScheme);
                        // The nested call opens its own progress dialog and repeats every step for
                        // the backup scheme, including that scheme's own backup if it names one.
                        new StoreRecordAction(config, backupRecordPanel,
                                      new JDialog()).actionPerformed(e);
                    }
                } catch (IOException ioException) {
                    // Only IOException is handled here; it is logged through the main model and
                    // shown with the database_write_error text.
                    config.getMainModel().logException(ioException);
                    final String errorMessage =
                            config.getResource("database_write_error");
                    config.getMainView().error(errorMessage, ioException);
                }
            }
        }, message, config.getMainView());
    }
}
