package org.lanmetec.workbench;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.DataManager;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaDataManagerFactory;
import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.TablePopupListener;
import org.lanmetec.workbench.ui.model.MainModel;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.MainView;

/**
 * Test helper: starts the program once as a user does (MainModel.main), finds windows and
 * components, and reads the database the program writes to.
 */
public final class Gui {

    private static JFrame main;

    /** A loopback address of this machine for the tests' SMTP server on port 25. */
    public static final String SMTP_HOST = "127.0.0.2";

    private Gui() {
    }

    /** Starts the Workbench once per test run and returns its main window. */
    public static synchronized JFrame start() throws Exception {
        if (main == null) {
            // two prototype buttons and a template button for the orders scheme
            final java.util.prefs.Preferences prefs =
                    java.util.prefs.Preferences.userNodeForPackage(MainModel.class);
            prefs.put("dataschemea", "orders");
            prefs.put("namea", "Pen order");
            prefs.put("field1a", "prototype pen");
            prefs.put("field2a", "5");
            prefs.put("dataschemeb", "orders");
            prefs.put("nameb", "Box order");
            prefs.put("Fieldnamea", "note");
            prefs.put("Default1a", "urgent");
            // the tests' SMTP server, apart from one a developer may run on localhost
            prefs.put("smtphost", SMTP_HOST);
            prefs.flush();
            MainModel.main(new String[] {"keep-console"});
            main = (JFrame) waitFor(() -> {
                for (Frame f : Frame.getFrames()) {
                    if ("Workbench".equals(f.getTitle()) && f.isShowing()) {
                        return f;
                    }
                }
                return null;
            });
        }
        return main;
    }

    /** Polls until the callable gives non-null (at most 20 s). */
    public static <T> T waitFor(final Callable<T> c) throws Exception {
        final long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T t = null;
            try {
                t = onEdt(c);
            } catch (RuntimeException notYet) {
                // the program changes some models off the event thread
            }
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        final StringBuilder showing = new StringBuilder("timed out waiting; showing:");
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                showing.append(" [").append(title(w)).append("]");
            }
        }
        throw new AssertionError(showing.toString());
    }

    public static <T> T onEdt(final Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        final AtomicReference<T> ref = new AtomicReference<>();
        final AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                ex.set(e);
            }
        });
        if (ex.get() != null) {
            throw ex.get();
        }
        return ref.get();
    }

    /** Runs r later on the event thread, for actions that open modal dialogs. */
    public static void later(final Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits for a showing window whose title starts with the text. */
    public static Window window(final String titleStart) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && title(w).startsWith(titleStart)) {
                    return w;
                }
            }
            return null;
        });
    }

    private static String title(final Window w) {
        if (w instanceof java.awt.Dialog) {
            return String.valueOf(((java.awt.Dialog) w).getTitle());
        }
        if (w instanceof Frame) {
            return String.valueOf(((Frame) w).getTitle());
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> all(final Container root, final Class<T> type,
            final Predicate<T> p) {
        final List<T> result = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test((T) c)) {
                result.add((T) c);
            }
            if (c instanceof Container) {
                result.addAll(all((Container) c, type, p));
            }
        }
        return result;
    }

    public static <T extends Component> T find(final Container root, final Class<T> type,
            final Predicate<T> p) throws Exception {
        return waitFor(() -> {
            final List<T> l = all(root, type, p);
            return l.isEmpty() ? null : l.get(0);
        });
    }

    /** The text fields of a form in their order on screen, spinner editors left out. */
    public static List<javax.swing.text.JTextComponent> fields(final Container root) {
        return all(root, javax.swing.text.JTextComponent.class,
                f -> !(f instanceof javax.swing.JFormattedTextField) && f.isEditable());
    }

    public static void type(final javax.swing.text.JTextComponent field, final String text)
            throws Exception {
        onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Waits for the showing error dialog with that message. */
    public static Window error(final String message) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && title(w).equals("Error") && !all(w, javax.swing.JLabel.class,
                        l -> message.equals(l.getText())).isEmpty()) {
                    return w;
                }
            }
            return null;
        });
    }

    /** Searches every showing window. */
    public static <T extends Component> T anywhere(final Class<T> type, final Predicate<T> p)
            throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                final List<T> l = w.isShowing() ? all(w, type, p) : List.of();
                if (!l.isEmpty()) {
                    return l.get(0);
                }
            }
            return null;
        });
    }

    public static AbstractButton button(final Container root, final String text) throws Exception {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /** Clicks a button later on the event thread, so a modal dialog it opens does not block. */
    public static void click(final Container root, final String text) throws Exception {
        final AbstractButton b = button(root, text);
        later(b::doClick);
    }

    /** Answers the showing option pane (confirm or message) with the button of that text. */
    public static void answer(final String text) throws Exception {
        final Window w = waitFor(() -> {
            for (Window x : Window.getWindows()) {
                if (x.isShowing() && !all((Container) x, JOptionPane.class, p -> true).isEmpty()) {
                    return x;
                }
            }
            return null;
        });
        click((Container) w, text);
        waitFor(() -> !w.isShowing());
    }

    /**
     * Searches the orders tab with one field of the search dialog (ID spinner aside: product,
     * note, name, email, city), waits until every row holds the text in the table column and
     * selects the first row.
     */
    public static javax.swing.JTable searchOrders(final int field, final int column, final String text)
            throws Exception {
        final javax.swing.JTabbedPane tabs = find(start(), javax.swing.JTabbedPane.class, t -> true);
        onEdt(() -> {
            tabs.setSelectedIndex(0);
            return null;
        });
        final javax.swing.JTable orders = find(start(), javax.swing.JTable.class, javax.swing.JTable::isShowing);
        click(start(), "Search");
        final Window search = window("Search");
        type(fields(search).get(field), text);
        click(search, "Search");
        waitFor(() -> {
            for (int i = 0; i < orders.getRowCount(); i++) {
                if (!text.equals(orders.getValueAt(i, column))) {
                    return false;
                }
            }
            return orders.getRowCount() > 0;
        });
        onEdt(() -> {
            search.dispose();
            orders.setRowSelectionInterval(0, 0);
            return null;
        });
        return orders;
    }

    /** Searches the orders tab for the product and opens its edit dialog. */
    public static Window editOrder(final String product) throws Exception {
        searchOrders(0, 0, product);
        click(start(), "Edit record");
        return window("Edit record");
    }

    /** Opens the pop-up menu of the table's row and clicks the item of "transfer to". */
    public static Window transfer(final javax.swing.JTable table, final int row, final String scheme)
            throws Exception {
        final TablePopupListener popup = onEdt(() -> (TablePopupListener) table.getMouseListeners()[
                table.getMouseListeners().length - 1]);
        final java.awt.Rectangle cell = onEdt(() -> table.getCellRect(row, 0, false));
        later(() -> popup.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0,
                cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3)));
        final javax.swing.JMenu transfer = anywhere(javax.swing.JMenu.class,
                m -> "transfer to".equals(m.getText()));
        final javax.swing.JMenuItem target = waitFor(() -> {
            for (int i = 0; i < transfer.getItemCount(); i++) {
                if (scheme.equals(transfer.getItem(i).getText())) {
                    return transfer.getItem(i);
                }
            }
            return null;
        });
        later(() -> {
            // as a click on the item does, the pop-up menu closes
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            target.doClick();
        });
        return window("Transfer record from orders to " + scheme);
    }

    /**
     * Options and resources alone, for the parts that take them from their caller: the tests'
     * SMTP host and sender, "Your record" for any other option, each resource as its key.
     */
    public static UIConfig options() {
        return new UIConfig() {
            public String getOption(final String key) {
                return key.equals("smtphost") ? SMTP_HOST
                        : key.equals("from") ? "workbench@localhost" : "Your record";
            }

            public MainView getMainView() {
                return null;
            }

            public MainModel getMainModel() {
                return null;
            }

            public MetaDataManagerFactory getMetaDataManagerFactory() {
                return null;
            }

            public MetaDataManager getMetaDataManager(final MetaScheme s) {
                return null;
            }

            public Sequence<MetaSchemeTableModel> getMetaSchemeTableModels() {
                return null;
            }

            public String getResource(final String key) {
                return key;
            }

            public DataManager getDataManager(final DataScheme s) {
                return null;
            }
        };
    }

    /** The first data scheme of a scheme file's text. */
    public static DataScheme scheme(final String xml) throws Exception {
        return new org.lanmetec.workbench.data.DataSchemeFactoryImpl().createDataScheme(
                new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).get(0);
    }

    public static Connection db() throws SQLException {
        return DriverManager.getConnection(
                "jdbc:mysql://localhost/workbench?user=workbench&password=workbench");
    }

    public static void sql(final String... commands) throws SQLException {
        try (Connection c = db(); Statement s = c.createStatement()) {
            for (String command : commands) {
                s.execute(command);
            }
        }
    }

    public static List<String> column(final String query) throws SQLException {
        final List<String> l = new ArrayList<>();
        try (Connection c = db(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
            while (r.next()) {
                l.add(r.getString(1));
            }
        }
        return l;
    }
}
