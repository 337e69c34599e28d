/*
 * Deletes the selected table rows from the backing store and from the table model after the user
 * confirms. The records are collected first, then removed one by one inside a progress dialog. A
 * failed delete is logged and reported, and the loop goes on with the next record.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.TableSorter;

/**
 * Delete an existing record from the database and the view.
 */
public final class DeleteAction extends AbstractAction {

    /**
     * The table.
     */
    private final JTable table;

    /**
     * The user interface configuration.
     */
    private final UIConfig config;

    /**
     * Constructor.
     *
     * @param t
     *            The table view.
     * @param c
     *            The UI configuration.
     */
    public DeleteAction(final JTable t, final UIConfig c) {
        super();
        super.putValue(Action.NAME, c.getResource("delete"));
        putValue(Action.SMALL_ICON, new ImageIcon(DeleteAction.class
                .getResource("/res/Delete24.gif")));
        this.table = t;
        this.config = c;
    }

    @Override
    public void actionPerformed(final ActionEvent a) {
        if (!config.getMainView()
                .confirm(config.getResource("confirm_delete_records"))) {
            return;
        }

        // The table's model must be a TableSorter wrapping the scheme table model; any other model
        // makes this cast fail.
        final MetaSchemeTableModel model = 
            ((TableSorter) table.getModel()).
            getTableModel();
        final List<MetaRecord> records = new ArrayList<MetaRecord>();

        final int[] rows = table.getSelectedRows();
        // Selected indices are view indices; converting each one gives the model row even when the
        // view is sorted.
        for (int i : rows) {
            records.add(model.getRecord(table.convertRowIndexToModel(i)));
        }

        // The record list is complete before the task starts, so selection changes during deletion
        // do not change what is deleted.
        SwingTools.launchWithProgressDialog(new Runnable() {
            @Override
            public void run() {
                for (MetaRecord r : records) {
                    try {
                        MetaDataManager man =
                            config.getMetaDataManager(
                                    model.getScheme());
                        // Only the ID of the first record in each meta record is passed to delete.
                        // The model entry is removed only after that call succeeds.
                        man.delete(r.getRecords().get(0).getID());
                        model.delete(r);
                    } catch (IOException e) {
                        config.getMainModel().logException(e);
                        config.getMainView().error(
                                config
                                        .getResource("error_deleting_from_database"),
                                e);
                    }
                }
            }
        }, config.getResource("wait_message_delete"), config.getMainView());

    }

}
