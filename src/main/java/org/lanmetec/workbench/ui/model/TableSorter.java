package org.lanmetec.workbench.ui.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

/**
 * Table model wrapping a MetaSchemeTableModel whose table sorts its rows by the column whose
 * header is clicked. The rows of the wrapped model stay unsorted: a selected view row is mapped
 * to its model row with JTable.convertRowIndexToModel.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private final MetaSchemeTableModel tableModel;

    public TableSorter(final MetaSchemeTableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(this);
    }

    /**
     * @return the wrapped model, whose rows are not sorted
     */
    public MetaSchemeTableModel getTableModel() {
        return tableModel;
    }

    /**
     * A click on a column header of the header's table sorts the rows by that column.
     */
    public void setTableHeader(final JTableHeader header) {
        header.getTable().setRowSorter(new TableRowSorter<TableSorter>(this));
    }

    public void tableChanged(final TableModelEvent e) {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(),
                e.getColumn(), e.getType()));
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(final int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return tableModel.getColumnClass(column);
    }

    public Object getValueAt(final int row, final int column) {
        return tableModel.getValueAt(row, column);
    }
}
