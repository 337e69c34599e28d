package org.lanmetec.workbench.ui.controller;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.ui.model.SchemeTableModel;

/**
 * Passes the record of the selected table row to a record receiver
 * when the table is clicked.
 */
public class RecordTransferListener implements MouseListener {

    /**
     * The table.
     */
    private final JTable table;

    /**
     * The table model.
     */
    private final SchemeTableModel model;

    /** Receives the record. */
    private final RecordReceiver receiver;

    /**
     * Constructor.
     *
     * @param t
     *            The table.
     * @param m
     *            The table model.
     * @param r
     *            The receiver of the record.
     */
    public RecordTransferListener(final JTable t,
            final SchemeTableModel m, final RecordReceiver r) {
        this.table = t;
        this.model = m;
        this.receiver = r;
    }

    @Override
    public void mouseClicked(final MouseEvent ev) {
        // Uses the table's selected row, not the clicked point, so a click that leaves the
        // selection unchanged sends the current record again.
        transfer(ev);
    }

    /**
     * Transfers the record of the selected row to the receiver.
     *
     * @param ev
     *            The mouse event.
     */
    private void transfer(final MouseEvent ev) {
        final int row = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, and then nothing is sent.
        if (row > -1) {
            Record r = model.getRecord(row);
            receiver.receiveRecord(r);
        }
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        //nothing to do
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        //nothing to do
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        //nothing to do
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        //nothing to do
    }


}
