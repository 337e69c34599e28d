/*
 * Drives the main window's menus from the test thread. One helper finds a menu item by its text
 * across all menus and clicks it later on the event thread; another sets a Dialogs check box in
 * the options dialog. The tests check that an option change takes effect, that Exit can be
 * declined, and that search works after Reconnect. They also check that help opens from the menu
 * and with F1, that Info shows its text, and that an exception logged while mailing after an edit
 * shows up in Show output.
 */
package org.lanmetec.workbench.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lanmetec.workbench.Gui;

/** The menus of the main window. */
public class MenuJobsTest {

    /**
     * Shared by all tests of this class; each test disposes the windows it opens.
     */
    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = Gui.start();
    }

    public static void menu(final String item) throws Exception {
        // Takes its frame from Gui.start() instead of the field, so other test classes can call
        // this helper without this class's setup.
        final JFrame frame = Gui.start();
        // Searches every item of every menu on the event thread and returns the first exact text
        // match. For an unknown text menuItem stays null, and the method reference below then
        // throws NullPointerException.
        final JMenuItem menuItem = Gui.onEdt(() -> {
            for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
                for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++) {
                    if (item.equals(frame.getJMenuBar().getMenu(m).getItem(i).getText())) {
                        return frame.getJMenuBar().getMenu(m).getItem(i);
                    }
                }
            }
            return null;
        });
        // The click is queued, so the caller can go on to wait for whatever window it opens.
        Gui.later(menuItem::doClick);
    }

    /** Sets a check box of the Dialogs tab through File > Options and OK. */
    public static void dialogOption(final int index, final boolean on) throws Exception {
        menu("Options");
        final Window dialog = Gui.window("Options");
        final JTabbedPane tabs = Gui.find(dialog, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("Dialogs"));
            return null;
        });
        // Waits until the Dialogs tab shows five check boxes. The index counts among the visible
        // boxes only: 0 is close after save, and 2 is the box that PrintJobsTest turns on.
        Gui.waitFor(() -> Gui.all(dialog, JCheckBox.class, JCheckBox::isShowing).size() == 5);
        final JCheckBox box = Gui.all(dialog, JCheckBox.class, JCheckBox::isShowing).get(index);
        Gui.onEdt(() -> {
            box.setSelected(on);
            return null;
        });
        // OK applies the change, and waiting for the dialog to close makes sure it has done so
        // before the caller continues.
        Gui.click(dialog, "OK");
        Gui.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Box 0 decides whether the new-record dialog closes after Store.
     */
    static void closeAfterSave(final boolean close) throws Exception {
        dialogOption(0, close);
    }

    @Test
    public void optionsOkChangesWhatTheProgramDoes() throws Exception {
        // With close after save off, the dialog must stay open after storing. The finally block
        // turns the option back on and deletes the test order.
        closeAfterSave(false);
        try {
            Gui.click(frame, "New record");
            final Window dialog = Gui.window("New record");
            final List<javax.swing.text.JTextComponent> fields = Gui.fields(dialog);
            Gui.type(fields.get(0), "Options customer");
            Gui.type(fields.get(3), "options product");
            Gui.click(dialog, "Store");
            // Waits for the stored row to appear, then gives the dialog half a second in which it
            // would close if the option were still on.
            Gui.waitFor(() -> !Gui.column("SELECT id FROM orders WHERE product='options product'").isEmpty());
            Thread.sleep(500);
            assertTrue(Gui.onEdt(dialog::isShowing));
            Gui.onEdt(() -> {
                dialog.dispose();
                return null;
            });
        } finally {
            closeAfterSave(true);
            Gui.sql("DELETE FROM orders WHERE product='options product'");
        }
    }

    @Test
    public void exitAsksAndNoKeepsTheProgram() throws Exception {
        menu("Exit");
        // Answering No must leave the main frame showing.
        Gui.answer("No");
        assertTrue(Gui.onEdt(frame::isShowing));
    }

    @Test
    public void reconnectAsksWhileAllAreConnectedAndReconnects() throws Exception {
        // Yes confirms a reconnect while every connection is up, and a search afterwards has to
        // run without an error dialog.
        menu("Reconnect");
        Gui.answer("Yes");
        Gui.click(frame, "Search");
        final Window search = Gui.window("Search");
        Gui.click(search, "Search");
        // A fixed second gives any error dialog from the search time to appear before the check.
        Thread.sleep(1000);
        assertTrue(Gui.all(search, javax.swing.JButton.class, b -> true).size() > 0);
        // No window that is showing may contain a JOptionPane, since that would mean the search
        // after reconnecting reported an error.
        for (Window w : Window.getWindows()) {
            assertTrue(!w.isShowing() || Gui.all(w, JOptionPane.class, p -> true).isEmpty());
        }
        Gui.onEdt(() -> {
            search.dispose();
            return null;
        });
    }

    /**
     * Waits for the help window with the given title and disposes it on the event thread.
     */
    private static void closeHelp(final String title) throws Exception {
        final Window help = Gui.window(title);
        Gui.onEdt(() -> {
            help.dispose();
            return null;
        });
    }

    @Test
    public void helpOpensFromTheMenuAndWithF1() throws Exception {
        menu("Help");
        closeHelp("Workbench Help");
        // Bringing the frame to the front and pausing for half a second gives it focus, so the F1
        // key that Robot sends reaches the frame.
        Gui.onEdt(() -> {
            frame.toFront();
            frame.requestFocus();
            return null;
        });
        Thread.sleep(500);
        // Robot produces real key events for the focused window, so this test needs a display.
        final Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_F1);
        robot.keyRelease(KeyEvent.VK_F1);
        closeHelp("Workbench Help");
    }

    @Test
    public void helpForDevelopersOpensItsHelpSet() throws Exception {
        menu("Help for developers");
        closeHelp("Workbench Help for Developers");
    }

    @Test
    public void infoShowsTheInfoText() throws Exception {
        menu("Info");
        final JOptionPane pane = Gui.anywhere(JOptionPane.class, p -> true);
        // String.valueOf also accepts a message that is not a String.
        assertTrue(String.valueOf(pane.getMessage()).contains("Record keeping"));
        Gui.answer("OK");
    }

    @Test
    public void showOutputHoldsAnExceptionTheProgramLogged() throws Exception {
        // a backup record whose mail condition holds, but whose scheme has no email column
        Gui.sql("INSERT INTO orders_backup (backup_product, backup_quantity, backup_orderdate, "
                + "backup_status, backup_paid, backup_note, backup_name, backup_email, backup_city) "
                + "VALUES ('output probe', 1, '2026-01-01', 'open', 0, '', 'n', 'e', 'c')");
        final JTabbedPane tabs = Gui.find(frame, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> {
            // Index 2 shows the backup table. The finally block returns to tab 0 and deletes the
            // probe row.
            tabs.setSelectedIndex(2);
            return null;
        });
        try {
            final javax.swing.JTable backups = Gui.find(frame, javax.swing.JTable.class,
                    javax.swing.JTable::isShowing);
            Gui.click(frame, "Search");
            final Window search = Gui.window("Search");
            Gui.type(Gui.fields(search).get(0), "output probe");
            Gui.click(search, "Search");
            // Searching for the probe product narrows the table to that one row, which is then
            // selected so Edit record opens it.
            Gui.waitFor(() -> backups.getRowCount() == 1);
            Gui.onEdt(() -> {
                search.dispose();
                backups.setRowSelectionInterval(0, 0);
                return null;
            });
            Gui.click(frame, "Edit record");
            final Window edit = Gui.window("Edit record");
            final javax.swing.JComboBox<?> status = Gui.find(edit, javax.swing.JComboBox.class,
                    c -> c.getItemCount() == 3);
            Gui.onEdt(() -> {
                // Setting the status to done meets the mail condition, so pressing Edit goes on to
                // the mail that fails.
                status.setSelectedItem("done");
                return null;
            });
            Gui.click(edit, "Edit");
            // the mail error: shown, and the edit stays saved
            final Window error = Gui.error("Error sending the mail");
            Gui.click(error, "OK");
            // The status change is stored even though the mail afterwards failed.
            assertEquals(List.of("done"), Gui.column(
                    "SELECT backup_status FROM orders_backup WHERE backup_product='output probe'"));
            menu("Show output");
            final Window log = Gui.window("log");
            final JTextArea text = Gui.find(log, JTextArea.class, a -> true);
            final String out = Gui.onEdt(text::getText);
            // The log holds both the error text and a stack frame from MailCreatorImpl.createMail,
            // so the exception was logged together with its stack trace.
            assertTrue(out, out.contains("field 'email' not found"));
            assertTrue(out, out.contains("at org.lanmetec.workbench.mail.MailCreatorImpl.createMail"));
            Gui.click(log, "Ok");
        } finally {
            Gui.sql("DELETE FROM orders_backup WHERE backup_product='output probe'");
            Gui.onEdt(() -> {
                tabs.setSelectedIndex(0);
                return null;
            });
        }
    }
}
