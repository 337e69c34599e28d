/*
 * Shows a list of records as a Swing table whose column 0 is each record's ID as a Long. Columns 1
 * and up map to scheme columns shifted down by one. Adding or clearing records fires a full
 * table-data-changed event.
 */
package org.lanmetec.workbench.ui.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.Record;

/**
 * Thin wrapper presenting records of a scheme as a table, with a leading ID column.
 */
public class SchemeTableModelImpl extends AbstractTableModel // no default impl
        implements SchemeTableModel {

    private List<Record> rows = new ArrayList<Record>();

    private final DataScheme scheme;

    /**
     * Just keeps the scheme for later use!
     */
    public SchemeTableModelImpl(DataScheme scheme) {
        // Rejecting null at construction makes the failure show up here instead of at the first
        // column lookup.
        if (scheme == null) {
            throw new NullPointerException();
        }
        this.scheme = scheme;
    }

    @Override
    public void addRecord(Record... record) {
        for (Record current : record) {
            this.rows.add(current);
        }
        this.fireTableDataChanged();
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Column 3, for example, is named after scheme column 2, because column 0 is the synthetic
        // ID.
        return columnIndex == 0 ? "ID" : this.scheme.getColumns().get(columnIndex - 1).getName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 0 ? Long.class : this.scheme.getColumns().get(columnIndex - 1).getType();
    }

    @Override
    public void clear() {
        this.rows.clear();
        this.fireTableDataChanged();
    }

    @Override
    public Record getRecord(int rowIndex) {
        return this.rows.get(rowIndex);
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public int getColumnCount() {
        // One more than the scheme length, to make room for the ID column.
        return this.scheme.getLength() + 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The ID is boxed as a Long to match the Long class reported for column 0.
        return columnIndex == 0 ? Long.valueOf(this.rows.get(rowIndex).getID()) : this.rows.get(rowIndex).getValue(columnIndex - 1);
    }
}
