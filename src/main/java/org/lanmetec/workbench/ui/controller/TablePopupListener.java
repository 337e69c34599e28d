/*
 * Adds a context menu and double-click editing to a JTable whose model is a TableSorter over a
 * MetaSchemeTableModel. Every MouseListener callback forwards to checkPopupMenu. On a double click
 * that method opens the edit dialog. On a popup trigger it adjusts the selection and shows a menu
 * with delete, edit and a transfer submenu, which gets one ShowTransferRecordDialog per configured
 * table model when a row is selected.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.model.TableSorter;

/**
 * Shows pop-up for JTables
 */
public class TablePopupListener implements MouseListener {

    private final JTable table;
    private final UIConfig config;

    /**
     * 
     * @param table table to which popup is added to
     * @param config required UIConfig
     */
    public TablePopupListener(
            final JTable table,
            final UIConfig config) {
        this.table = table;
        this.config = config;
    }

    public void mouseClicked(final MouseEvent e) {
        checkPopupMenu(e);
    }

    private void checkPopupMenu(final MouseEvent e) {
        // The cast requires the table's model to be a TableSorter; any other model throws
        // ClassCastException on the first mouse event.
        final MetaSchemeTableModel model =
                ((TableSorter) table.getModel()).getTableModel();

        // A double click is checked before the popup trigger and opens the edit dialog directly,
        // with a null event, once: on its second press, not again on its release and click.
        if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_PRESSED) {
            // show edit dialog
            new ShowEditDialogAction(config, model, table).actionPerformed(null);
        } else if (e.isPopupTrigger()) {
            // show popup menu
             selectCorrectRows(e);
             // A new menu with new actions is built for each trigger.
             final JPopupMenu menu = new JPopupMenu();
             menu.add(new DeleteAction(table, config));
             menu.add(new ShowEditDialogAction(config, model, table));

             final String transferTo = config.getResource("transfer_to");
             final JMenu submenu = new JMenu(transferTo);
             final URL imageResource = getClass().getResource("/res/Export24.gif");
             submenu.setIcon(new ImageIcon(imageResource));

             // Only the first selected row's record is offered for transfer; with nothing selected
             // the submenu is still added, but empty.
             final int selectedRow = table.getSelectedRow();
             if (selectedRow > -1) {
                 // convertRowIndexToModel maps the view row to the model row, since getRecord
                 // expects an index with no sorting applied.
                 final MetaRecord selectedRecord = model.getRecord(table.convertRowIndexToModel(selectedRow));
                 for (MetaSchemeTableModel targetTableModel
                        : config.getMetaSchemeTableModels()) {
                    final ShowTransferRecordDialog transferAction =
                            new ShowTransferRecordDialog(config, selectedRecord,
                            model, targetTableModel);
                    submenu.add(transferAction);
                }
             }
             menu.add(submenu);

             menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    /**
     * A right click on a row outside the current selection selects that row alone; on a row
     * already selected the whole multi-selection is kept, and a click below the last row changes
     * nothing.
     */
    private void selectCorrectRows(final MouseEvent e) {
        final Point p = e.getPoint();
        final int selectedRow = table.rowAtPoint(p);
        if (selectedRow < 0) {
            return;
        }
        final int[] selectedRows = table.getSelectedRows();
        if (contains(selectedRows, selectedRow)) {
            return;
        }

        table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
    }

    private boolean contains(final int[] selectedRows, final int selectedRow) {
        for (int tempRow: selectedRows) {
            if (tempRow == selectedRow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so both events
     * are checked.
     */
    public void mousePressed(final MouseEvent e) {
        checkPopupMenu(e);
    }

    public void mouseReleased(final MouseEvent e) {
        checkPopupMenu(e);
    }

    /**
     * Enter and exit events are forwarded too; their ID is not MOUSE_PRESSED, so they never reach
     * the double-click branch.
     */
    public void mouseEntered(final MouseEvent e) {
        checkPopupMenu(e);
    }

    public void mouseExited(final MouseEvent e) {
        checkPopupMenu(e);
    }

}
