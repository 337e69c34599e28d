/*
 * Drives the running application through its main window: each test adds orders through the New
 * record dialog, finds them with the search, and then edits, deletes or transfers them. Assertions
 * read the database through Gui.column and read widget state through Gui.onEdt. All tests share
 * one frame and one orders table, which are set up once. Every value carries the RUN suffix, so a
 * query or search matches only the records of the current run.
 */
package org.lanmetec.workbench.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lanmetec.workbench.Gui;

/**
 * Search, new record (with quick search, history, prototypes, templates and the backup scheme),
 * edit, delete and transfer, each run from the main window as a user does.
 */
public class RecordJobsTest {

    /**
     * Main window and the orders tab's table, set once in start and shared by every test.
     */
    private static JFrame frame;
    private static JTable orders;
    /**
     * Suffix of at most eight digits taken from the clock, appended to names and products so rows
     * left by earlier runs in the same database do not match this run's queries.
     */
    private static final String RUN = Long.toString(System.nanoTime() % 100000000L);

    @BeforeClass
    public static void start() throws Exception {
        frame = Gui.start();
        final JTabbedPane tabs = Gui.find(frame, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> {
            // Tab 0 is selected first so the table found next by isShowing is the one on that tab.
            tabs.setSelectedIndex(0);
            return null;
        });
        orders = Gui.find(frame, JTable.class, JTable::isShowing);
    }

    /** Stores an order through the toolbar's New record dialog. */
    private static void newOrder(final String customer, final String product) throws Exception {
        Gui.click(frame, "New record");
        final Window dialog = Gui.window("New record");
        final List<JTextComponent> fields = Gui.fields(dialog);
        // name, email, city, product, note
        final AbstractButton store = Gui.button(dialog, "Store");
        // Store starts disabled on an empty form and stays disabled after the name alone, so the
        // other fields are needed too.
        assertFalse(store.isEnabled());
        Gui.type(fields.get(0), customer);
        assertFalse(store.isEnabled());
        Gui.type(fields.get(1), customer + "@localhost");
        Gui.type(fields.get(2), "Town " + RUN);
        Gui.type(fields.get(3), product);
        // Store is enabled only once the product is filled in as well.
        assertTrue(Gui.onEdt(store::isEnabled));
        // emptied again, a required field disables Store
        Gui.type(fields.get(3), "");
        assertFalse(Gui.onEdt(store::isEnabled));
        Gui.type(fields.get(3), product);
        assertTrue(Gui.onEdt(store::isEnabled));
        // The click is queued with Gui.later instead of run and waited on, because it closes the
        // dialog.
        Gui.later(store::doClick);
        // close_after_save is on by default
        Gui.waitFor(() -> !dialog.isShowing());
        // Blocks until the order is in the database, so callers can search or query for it right
        // away.
        Gui.waitFor(() -> !Gui.column("SELECT id FROM orders WHERE product='" + product + "'").isEmpty());
    }

    private static void search(final String name) throws Exception {
        // The name is the customer's name, and the matching orders end up in the shared orders
        // table.
        Gui.searchOrders(2, 6, name);
    }

    @Test
    public void newRecordStoresTheOrderReusesItsCustomerAndWritesTheBackup() throws Exception {
        final String customer = "Carol " + RUN;
        newOrder(customer, "ink " + RUN);
        newOrder(customer, "paper " + RUN);
        // The second newOrder reuses the customer stored by the first, so customer has one row for
        // the name while orders has two rows joined to it.
        assertEquals(1, Gui.column("SELECT id FROM customer WHERE name='" + customer + "'").size());
        assertEquals(2, Gui.column("SELECT o.id FROM orders o, customer c WHERE c.id = o.customerid "
                + "AND c.name='" + customer + "'").size());
        // Storing the paper order also wrote an orders_backup row whose backup_name is the
        // customer's name.
        assertEquals(List.of(customer), Gui.column(
                "SELECT backup_name FROM orders_backup WHERE backup_product='paper " + RUN + "'"));
    }

    @Test
    public void searchFillsTheTableWithTheMatchingRecordsOnly() throws Exception {
        newOrder("Dave " + RUN, "stamp " + RUN);
        search("Dave " + RUN);
        // Only Dave's single order remains in the table, and column 0 holds its product.
        assertEquals(1, (int) Gui.onEdt(orders::getRowCount));
        assertEquals("stamp " + RUN, Gui.onEdt(() -> orders.getValueAt(0, 0)));
    }

    @Test
    public void editWritesTheChangeToDatabaseAndTableRow() throws Exception {
        newOrder("Erin " + RUN, "glue " + RUN);
        search("Erin " + RUN);
        Gui.click(frame, "Edit record");
        final Window dialog = Gui.window("Edit record");
        // product, note, name, email, city
        Gui.type(Gui.fields(dialog).get(0), "glue stick " + RUN);
        Gui.click(dialog, "Edit");
        Gui.waitFor(() -> !dialog.isShowing());
        // The pattern 'glue % RUN' needs text between "glue " and " RUN", so it matches "glue
        // stick RUN" but not the old "glue RUN". A single row therefore shows the order was
        // changed in place and no new order was added.
        assertEquals(List.of("glue stick " + RUN),
                Gui.column("SELECT product FROM orders WHERE product LIKE 'glue % " + RUN + "'"));
        // Row 0 of the table shows the new product without another search.
        assertEquals("glue stick " + RUN, Gui.onEdt(() -> orders.getValueAt(0, 0)));
    }

    @Test
    public void aDoubleClickOpensTheEditDialogOnce() throws Exception {
        newOrder("Ivy " + RUN, "pin " + RUN);
        search("Ivy " + RUN);
        // a double click's second press, release and click all count two clicks
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Each event carries a click count of 2, so the press, release and click of a double
            // click all reach the table's listeners.
            Gui.later(() -> orders.dispatchEvent(new MouseEvent(orders, id, 0, 0, 5, 5, 2, false,
                    MouseEvent.BUTTON1)));
        }
        Gui.window("Edit record");
        // Waits so that a second Edit record dialog, if the listeners opened one, has time to
        // appear before the windows are counted.
        Thread.sleep(1000);
        final List<Window> edits = Gui.onEdt(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w.isShowing() && w instanceof Dialog
                        && ((Dialog) w).getTitle().equals("Edit record"))
                .collect(Collectors.toList()));
        // The dialogs are disposed before the assertion so a failure does not leave them open for
        // later tests.
        Gui.onEdt(() -> {
            edits.forEach(Window::dispose);
            return null;
        });
        assertEquals(1, edits.size());
    }

    @Test
    public void deleteRemovesTheSelectedRecordAndDisablesDeleteOnAnEmptyTable() throws Exception {
        newOrder("Finn " + RUN, "tape " + RUN);
        search("Finn " + RUN);
        Gui.click(frame, "Delete");
        // Confirms the delete prompt.
        Gui.answer("Yes");
        Gui.waitFor(() -> Gui.column("SELECT id FROM orders WHERE product='tape " + RUN + "'").isEmpty());
        Gui.waitFor(() -> orders.getRowCount() == 0);
        final AbstractButton delete = Gui.button(frame, "Delete");
        final AbstractButton edit = Gui.button(frame, "Edit record");
        // With the table empty, Delete and Edit record are both disabled.
        assertFalse(Gui.onEdt(delete::isEnabled));
        assertFalse(Gui.onEdt(edit::isEnabled));
    }

    @Test
    public void quickSearchListsSimilarCustomersAClickFillsTheFormAndHistoryShowsTheirOrders()
            throws Exception {
        // Written without a space, unlike "Gina " + RUN below, so the name the quick search runs
        // on is made of word characters only.
        final String customer = "Gina" + RUN;
        newOrder(customer, "clip " + RUN);
        Gui.click(frame, "New record");
        final Window dialog = Gui.window("New record");
        final List<JTextComponent> fields = Gui.fields(dialog);
        // no value made of word characters only: no quick search, and no error that turns it off
        Gui.type(fields.get(1), "x@y");
        Gui.type(fields.get(2), "New York");
        Gui.type(fields.get(0), "Gina " + RUN);
        Gui.type(fields.get(1), "");
        Gui.type(fields.get(2), "");
        Gui.type(fields.get(0), customer);
        // Column 1 of the similar-customers table holds the name, and exactly one row must match
        // the customer stored above.
        final JTable similar = Gui.find(dialog, JTable.class, t -> t.getRowCount() == 1
                && customer.equals(t.getValueAt(0, 1)));
        Gui.onEdt(() -> {
            // The row is selected before the single click is dispatched, because the click is what
            // fills the form from that row.
            similar.setRowSelectionInterval(0, 0);
            similar.dispatchEvent(new java.awt.event.MouseEvent(similar,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            return null;
        });
        // The email filled in is the one stored with the customer by newOrder.
        assertEquals(customer + "@localhost", Gui.onEdt(() -> fields.get(1).getText()));
        Gui.click(dialog, "History");
        final Window history = Gui.window("History");
        // The history lists the customer's one order, with its product in column 0.
        final JTable orders = Gui.find(history, JTable.class, t -> t.getRowCount() == 1);
        assertEquals("clip " + RUN, Gui.onEdt(() -> orders.getValueAt(0, 0)));
        Gui.onEdt(() -> {
            history.dispose();
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void prototypeAndTemplateButtonsFillTheForm() throws Exception {
        Gui.click(frame, "New record");
        final Window dialog = Gui.window("New record");
        final List<JTextComponent> fields = Gui.fields(dialog);
        Gui.click(dialog, "1 Pen order");
        // Field 3 is the product, which the prototype button fills in.
        Gui.waitFor(() -> "prototype pen".equals(fields.get(3).getText()));
        Gui.click(dialog, "urgent");
        // Field 4 is the note, and the template text is followed by a space.
        Gui.waitFor(() -> "urgent ".equals(fields.get(4).getText()));
        Gui.onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void transferOpensTheTargetFormPrefilledAndStoresThere() throws Exception {
        newOrder("Hank " + RUN, "bag " + RUN);
        search("Hank " + RUN);
        // both prototype buttons of the target scheme can be seen
        final Window toOrders = Gui.transfer(orders, 0, "orders");
        final AbstractButton pen = Gui.button(toOrders, "Pen order");
        final AbstractButton box = Gui.button(toOrders, "Box order");
        // The two buttons must not overlap in the form opened for the orders target.
        assertFalse(Gui.onEdt(() -> pen.getBounds().intersects(box.getBounds())));
        Gui.onEdt(() -> {
            toOrders.dispose();
            return null;
        });
        final Window dialog = Gui.transfer(orders, 0, "orders_backup");
        final List<JTextComponent> fields = Gui.fields(dialog);
        // In the orders_backup form, field 0 holds the transferred product.
        assertEquals("bag " + RUN, Gui.onEdt(() -> fields.get(0).getText()));
        Gui.click(dialog, "Store");
        // newOrder already wrote one backup row for this product, as the first test shows for its
        // order, so storing the transfer brings the count to two.
        Gui.waitFor(() -> Gui.column("SELECT id FROM orders_backup WHERE backup_product='bag " + RUN
                + "'").size() == 2);
        Gui.onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }
}
