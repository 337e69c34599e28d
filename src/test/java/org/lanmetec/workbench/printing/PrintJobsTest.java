/*
 * Tests printing end to end. Each test triggers a print, waits for the new PDF that the print
 * queue writes, and extracts its text and page count with the pdftotext and pdfinfo tools so it
 * can assert on them. One frame is started for the whole class, and orders are inserted with SQL
 * and then opened in the edit dialog. A generated long template is printed directly through
 * RecordPrinterImpl, and the error paths for missing and unreadable templates are checked as well.
 */
package org.lanmetec.workbench.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import net.welnetor.adt.sequence.ArraySequenceImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lanmetec.workbench.Gui;
import org.lanmetec.workbench.tools.ToolsTest;
import org.lanmetec.workbench.ui.controller.MenuJobsTest;

/**
 * Printing on the default print queue, a CUPS-PDF printer that writes each job as a PDF file
 * into ~/PDF.
 */
public class PrintJobsTest {

    /**
     * The directory the queue writes into; only files that appear here during an action count as
     * that action's output.
     */
    private static final File PDF_DIR = new File(System.getProperty("user.home"), "PDF");
    /**
     * All tests share this frame, so each test disposes the dialogs it opens.
     */
    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = Gui.start();
    }

    /** Runs the action and returns the text of the PDF that the print queue writes. */
    private static String printed(final Callable<?> action) throws Exception {
        // Taking the file names before the action means every earlier PDF is ignored, however many
        // there are.
        final Set<String> before = new HashSet<>(Arrays.asList(names()));
        action.call();
        // A file counts only once it is new, not empty, and unmodified for over half a second.
        // This keeps a PDF the queue is still writing from being read; until then the lambda
        // returns null.
        final File pdf = Gui.waitFor(() -> {
            for (String name : names()) {
                final File f = new File(PDF_DIR, name);
                if (!before.contains(name) && f.length() > 0
                        && System.currentTimeMillis() - f.lastModified() > 500) {
                    return f;
                }
            }
            return null;
        });
        // -layout keeps the printed columns in place, and the trailing - sends the text to
        // standard output. Because stderr is merged, any tool warnings end up in the returned text
        // too.
        final Process p = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-")
                .redirectErrorStream(true).start();
        final String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Reading the output to its end before waiting keeps the process from blocking on a full
        // pipe.
        p.waitFor();
        final Process info = new ProcessBuilder("pdfinfo", pdf.getPath()).start();
        final String pages = new String(info.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The regex keeps only the page line of the pdfinfo output, for example Pages: 3. If there
        // is no such line, replaceAll leaves the output unchanged.
        return text + "\n" + pages.replaceAll("(?s).*(Pages: +\\d+).*", "$1");
    }

    private static String[] names() {
        final String[] names = PDF_DIR.list();
        // File.list() returns null when the directory is missing or unreadable, and an empty array
        // makes the callers treat that as no files.
        return names == null ? new String[0] : names;
    }

    /**
     * Inserts a customer and an order for it and returns the order's id as a string. The product
     * name must be unique, because get(0) takes the first matching id.
     */
    private static String newOrder(final String product) throws Exception {
        Gui.sql("INSERT INTO customer (name, email, city) VALUES ('Pia Print', 'pia@localhost', 'Jena')",
                "INSERT INTO orders (product, quantity, orderdate, status, paid, note, customerid) "
                + "VALUES ('" + product + "', 4, '2026-01-01', 'open', 0, '', LAST_INSERT_ID())");
        return Gui.column("SELECT id FROM orders WHERE product='" + product + "'").get(0);
    }

    @Test
    public void theEditDialogPrintsTheRecordWithTheChosenTemplate() throws Exception {
        final String product = "printed " + System.nanoTime();
        final String id = newOrder(product);
        final Window edit = Gui.editOrder(product);
        final String text = printed(() -> {
            Gui.click(edit, "Print");
            return null;
        });
        // The expected order number is the id plus 100 after two leading zeros; for example, id 7
        // gives Order 00107.
        assertTrue(text, text.contains("Order 00" + (Integer.parseInt(id) + 100)));
        assertTrue(text, text.contains(product) && text.contains("Pia Print") && text.contains("Jena"));
        // close_after_edit_print is on by default
        Gui.waitFor(() -> !edit.isShowing());
    }

    @Test
    public void storeAndPrintStoresTheNewRecordAndPrintsIt() throws Exception {
        // Turns on the third Dialogs check box, which the Store and print path used below depends
        // on; the finally block turns it off again for later tests.
        MenuJobsTest.dialogOption(2, true);
        try {
            final String product = "stored and printed " + System.nanoTime();
            Gui.click(frame, "New record");
            final Window dialog = Gui.window("New record");
            // Field 0 takes the customer name and field 3 takes the product, and the other fields
            // keep their defaults.
            final List<javax.swing.text.JTextComponent> fields = Gui.fields(dialog);
            Gui.type(fields.get(0), "Pia Print");
            Gui.type(fields.get(3), product);
            final String text = printed(() -> {
                Gui.click(dialog, "Store and print");
                return null;
            });
            assertTrue(text, text.contains(product) && text.contains("Pia Print"));
            // Exactly one row shows the record was stored once, not once for storing and again for
            // printing.
            assertEquals(1, Gui.column("SELECT id FROM orders WHERE product='" + product + "'").size());
            Gui.waitFor(() -> !dialog.isShowing());
        } finally {
            MenuJobsTest.dialogOption(2, false);
        }
    }

    @Test
    public void aLongDocumentGoesAcrossPages() throws Exception {
        // A temporary template of 150 paragraphs, each with the label placeholder, is long enough
        // to need more than one page.
        final File template = File.createTempFile("long", ".html");
        final StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 0; i < 150; i++) {
            html.append("<p>line ").append(i).append(" {item.label}</p>");
        }
        Files.writeString(template.toPath(), html.append("</body></html>"));
        final String text = printed(() -> {
            // Prints directly, with null as the second argument and the template path wrapped as a
            // sequence.
            new RecordPrinterImpl().printRecord(
                    ToolsTest.item(1, "long label"),
                    null, ArraySequenceImpl.getArraySequence().getSequence(template.getPath()));
            return null;
        });
        // The template is deleted only after printed has returned the PDF text.
        template.delete();
        assertTrue(text, text.contains("line 149 long label"));
        // The page line must not read 1, and the page count must start with a digit from 2 to 9,
        // for example Pages: 4.
        assertTrue(text, !text.contains("Pages:          1\n") && text.matches("(?s).*Pages: +[2-9].*"));
    }

    @Test
    public void noTemplatesOrAnUnreadableTemplateShowTheError() throws Exception {
        // the customer scheme has no print templates
        final JTabbedPane tabs = Gui.find(frame, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> {
            // Index 1 selects the customer tab, and a row has to be selected before Edit record
            // opens a dialog for it.
            tabs.setSelectedIndex(1);
            return null;
        });
        final JTable customers = Gui.find(frame, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        Gui.onEdt(() -> {
            customers.setRowSelectionInterval(0, 0);
            return null;
        });
        Gui.click(frame, "Edit record");
        Window edit = Gui.window("Edit record");
        Gui.click(edit, "Print");
        final JOptionPane none = Gui.anywhere(JOptionPane.class, p -> true);
        assertEquals("There are no print templates for this scheme", none.getMessage());
        Gui.answer("OK");
        // Copied into a final local so the lambda can capture it, because edit is reassigned
        // below.
        final Window customerEdit = edit;
        Gui.onEdt(() -> {
            customerEdit.dispose();
            return null;
        });

        final String product = "unprinted " + System.nanoTime();
        newOrder(product);
        edit = Gui.editOrder(product);
        // The order scheme's template combo has two entries, and index 1 is the label template
        // whose file is moved away next.
        final JComboBox<?> templates = Gui.find(edit, JComboBox.class, c -> c.getItemCount() == 2);
        Gui.onEdt(() -> {
            templates.setSelectedIndex(1);
            return null;
        });
        final File label = new File("options/print-orders-label.html");
        final File away = new File("target/print-orders-label.html");
        // Moving the file away makes it unreadable at print time, and the finally block puts it
        // back even if the error check fails.
        Files.move(label.toPath(), away.toPath());
        try {
            Gui.click(edit, "Print");
            final Window error = Gui.error("Error printing the record");
            Gui.click(error, "OK");
        } finally {
            Files.move(away.toPath(), label.toPath());
        }
        // After a print error the edit dialog stays open.
        assertTrue(Gui.onEdt(edit::isShowing));
        final Window orderEdit = edit;
        Gui.onEdt(() -> {
            orderEdit.dispose();
            return null;
        });
    }
}
