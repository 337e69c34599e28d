/*
 * Seeds the customer and orders tables with four "start" orders and then starts the application.
 * The tests check the tabs and the autoloaded rows, that edit, transfer and delete follow the
 * user's selection in a sorted table, and that a cell whose value is a colour option gets a
 * coloured dot. rowsOf reads column 0 in view order, and select maps a view row back to the model
 * before an action runs on it.
 */
package org.lanmetec.workbench.ui.model;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lanmetec.workbench.Gui;

/**
 * The start: main window with one tab per scheme showing the autoloaded records, and a table
 * sorted by a header click still editing, transferring and deleting the record the user selected.
 */
public class MainModelTest {

    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // The DELETE clears "start" orders left by earlier runs, so the table holds exactly these
        // four products. The rows must exist before Gui.start so that the autoload can pick them
        // up.
        Gui.sql("CREATE TABLE IF NOT EXISTS customer (id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                + "name CHAR(100), email CHAR(100), city CHAR(100), PRIMARY KEY (id))",
                "CREATE TABLE IF NOT EXISTS orders (id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                + "product CHAR(100), quantity INT, orderdate DATE, status CHAR(100), paid BOOLEAN, "
                + "note CHAR(100), customerid INT, PRIMARY KEY (id))",
                "DELETE FROM orders WHERE product LIKE 'start %'",
                "INSERT INTO customer (name, email, city) VALUES ('Start customer', 's@localhost', 'Kiel')",
                "INSERT INTO orders (product, quantity, orderdate, status, paid, note, customerid) VALUES "
                + "('start zebra', 1, '2026-01-01', 'open', 0, 'n', LAST_INSERT_ID()), "
                + "('start apple', 2, '2026-01-02', 'open', 0, 'n', LAST_INSERT_ID()), "
                + "('start kiwi', 4, '2026-01-04', 'open', 0, 'n', LAST_INSERT_ID()), "
                + "('start done', 3, '2026-01-03', 'done', 0, 'n', LAST_INSERT_ID())");
        frame = Gui.start();
    }

    @Test
    public void startShowsOneTabPerSchemeWithTheAutoloadedRecords() throws Exception {
        final JTabbedPane tabs = Gui.find(frame, JTabbedPane.class, t -> true);
        // The three tabs follow the order of the schemes: orders, customer, then orders_backup.
        assertEquals(3, (int) Gui.onEdt(tabs::getTabCount));
        assertEquals("orders", tabs.getTitleAt(0));
        assertEquals("customer", tabs.getTitleAt(1));
        assertEquals("orders_backup", tabs.getTitleAt(2));
        assertEquals(4, frame.getJMenuBar().getMenuCount());
        // The visible table is the one on the orders tab.
        final JTable orders = Gui.find(frame, JTable.class, t -> t.isShowing());
        // the autoload condition leaves out the order that is done
        assertEquals(Boolean.TRUE, Gui.onEdt(() -> rowsOf(orders).contains("start zebra")
                && rowsOf(orders).contains("start apple") && !rowsOf(orders).contains("start done")));
    }

    /** Selects the row of the sorted table that shows the product and returns its index. */
    private static int select(final JTable orders, final String product) throws Exception {
        final int row = Gui.waitFor(() -> {
            // The index comes from rowsOf, so it is a view index in the sorted table.
            final int i = rowsOf(orders).indexOf(product);
            if (i >= 0) {
                orders.setRowSelectionInterval(i, i);
            }
            // The lambda returns null while the product is not yet shown, and the selected index
            // once it is.
            return i >= 0 ? i : null;
        });
        // Converting the view row to the model row and reading the product there confirms that the
        // selection points at the intended record after sorting.
        assertEquals(product, Gui.onEdt(() -> orders.getModel().getValueAt(
                orders.convertRowIndexToModel(row), 0)));
        return row;
    }

    @Test
    public void afterASortEditTransferAndDeleteActOnTheSelectedRecord() throws Exception {
        final JTable orders = Gui.find(frame, JTable.class, t -> t.isShowing());
        Gui.onEdt(() -> {
            // what a click on the product header does
            orders.getRowSorter().toggleSortOrder(0);
            return null;
        });
        final int row = select(orders, "start apple");
        Gui.click(frame, "Edit record");
        final Window dialog = Gui.window("Edit record");
        final JTextField product = Gui.find(dialog, JTextField.class, f -> true);
        assertEquals("start apple", Gui.onEdt(product::getText));
        Gui.onEdt(() -> {
            dialog.dispose();
            return null;
        });
        // The predicate holds only once the disposed dialog has stopped showing.
        Gui.find(dialog, JLabel.class, l -> !dialog.isShowing());

        // The transfer is started on the view row found for "start apple", and the form must show
        // that product and not the one at the same model index.
        final Window transfer = Gui.transfer(orders, row, "orders_backup");
        assertEquals("start apple", Gui.onEdt(() -> Gui.fields(transfer).get(0).getText()));
        Gui.onEdt(() -> {
            transfer.dispose();
            return null;
        });

        select(orders, "start kiwi");
        Gui.click(frame, "Delete");
        Gui.answer("Yes");
        Gui.waitFor(() -> Gui.column("SELECT id FROM orders WHERE product='start kiwi'").isEmpty());
        // Only "start kiwi" was deleted, and "start apple" is still stored.
        assertEquals(1, Gui.column("SELECT id FROM orders WHERE product='start apple'").size());
    }

    @Test
    public void aCellWithTheValueOfAColourOptionShowsThatColoursDot() throws Exception {
        final JTable orders = Gui.find(frame, JTable.class, t -> t.isShowing());
        final int row = Gui.waitFor(() -> rowsOf(orders).indexOf("start zebra"));
        // status "open" is the default value of the option red
        final JLabel cell = Gui.onEdt(() -> (JLabel) orders.prepareRenderer(orders.getCellRenderer(row, 3), row, 3));
        assertEquals("open", cell.getText());
        assertEquals(org.lanmetec.workbench.ui.controller.ColorCellRenderer.RED, cell.getIcon());
    }

    /**
     * Collects column 0 through JTable.getValueAt, so the values come in the sorted view order. It
     * reads Swing state and is called from inside Gui.onEdt or Gui.waitFor.
     */
    static java.util.List<Object> rowsOf(final JTable table) {
        final java.util.List<Object> l = new java.util.ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            l.add(table.getValueAt(i, 0));
        }
        return l;
    }
}
