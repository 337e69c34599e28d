/*
 * Tests the mail features through the running GUI and directly against a GreenMail SMTP server,
 * which is started before and stopped after each test so every test starts with an empty inbox.
 * The feedback tests open the dialog from the third menu and either send or fail, then read the
 * program's log through that same menu. The edit test inserts an order and changes its status so
 * that the mail is triggered. The last two tests call RecordMailerImpl with records built from
 * inline schemes.
 */
package org.lanmetec.workbench.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.IOException;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lanmetec.workbench.Gui;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaRecordImpl;
import org.lanmetec.workbench.data.MutableRecordImpl;
import org.lanmetec.workbench.data.Record;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Feedback, the mail after an edit and RecordMailerImpl, against a real SMTP server. */
public class MailJobsTest {

    /**
     * A new server is made for each test, so the first received message is the one that test sent.
     */
    private GreenMail smtp;

    @Before
    public void startServer() {
        // Listens on the standard SMTP port 25 at Gui.SMTP_HOST, which is where the program under
        // test sends its mail.
        smtp = new GreenMail(new ServerSetup(25, Gui.SMTP_HOST, ServerSetup.PROTOCOL_SMTP));
        smtp.start();
    }

    @After
    public void stopServer() {
        smtp.stop();
    }

    private static Window feedback(final JFrame frame) throws Exception {
        // The item is found by position, the third item of the third menu, and its text is checked
        // so that a reordered menu fails here instead of clicking the wrong item.
        final javax.swing.JMenuItem item = Gui.onEdt(() -> frame.getJMenuBar().getMenu(2).getItem(2));
        assertEquals("Feedback", item.getText());
        // The click is queued with later, which leaves this thread free to wait for the send mail
        // window that the method returns.
        Gui.later(item::doClick);
        return Gui.window("send mail");
    }

    @Test
    public void feedbackIsPrefilledAndSendDeliversTheEditedText() throws Exception {
        final JFrame frame = Gui.start();
        final Window dialog = feedback(frame);
        final List<JTextField> fields = Gui.all(dialog, JTextField.class, f -> true);
        // The first text field holds the sender and the second the recipient, and both come
        // prefilled.
        assertEquals("workbench@localhost", fields.get(0).getText());
        assertEquals("support@workbench.example", fields.get(1).getText());
        final JTextArea body = Gui.find(dialog, JTextArea.class, a -> true);
        // Putting the new text in front of the prefilled body lets the delivery check use
        // startsWith while the default text is kept.
        Gui.type(body, "Feedback text\n" + body.getText());
        Gui.click(dialog, "Send");
        Gui.answer("OK"); // "Mail sent"
        // Waits up to five seconds for exactly one message to arrive.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        final MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("support@workbench.example", mail.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mail).startsWith("Feedback text"));
        // A successful send closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aBadAddressOrAStoppedServerShowsTheErrorAndKeepsTheText() throws Exception {
        final JFrame frame = Gui.start();
        final Window dialog = feedback(frame);
        final List<JTextField> fields = Gui.all(dialog, JTextField.class, f -> true);
        final JTextArea body = Gui.find(dialog, JTextArea.class, a -> true);
        Gui.type(body, "kept text");
        // A recipient with an unclosed angle bracket is the bad address, which is the first of the
        // two failures tested.
        Gui.type(fields.get(1), "Jürgen <");
        Gui.click(dialog, "Send");
        Gui.click(Gui.error("Error sending the mail"), "OK");
        // The dialog stays open after the error, so the user can correct the address without
        // losing the text.
        assertTrue(Gui.onEdt(dialog::isShowing));
        // Show output holds the logged error with the address as typed
        final javax.swing.JMenuItem output = Gui.onEdt(() -> frame.getJMenuBar().getMenu(2).getItem(0));
        Gui.later(output::doClick);
        final Window log = Gui.window("log");
        final String text = Gui.onEdt(Gui.find(log, JTextArea.class, a -> true)::getText);
        // The expected text goes through the default charset and back. If that charset cannot
        // encode the non-ASCII letter, the letter is replaced the same way the log would replace
        // it, so the check still matches.
        final java.nio.charset.Charset charset = java.nio.charset.Charset.defaultCharset();
        assertTrue(text, text.contains(new String("Jürgen <".getBytes(charset), charset)));
        Gui.click(log, "Ok");

        // Stopping the server gives the second failure: a valid address, but nothing listening.
        smtp.stop();
        Gui.type(fields.get(1), "support@workbench.example");
        Gui.click(dialog, "Send");
        Gui.click(Gui.error("Error sending the mail"), "OK");
        assertTrue(Gui.onEdt(dialog::isShowing));
        // The body typed before the first failure survives both failed sends.
        assertEquals("kept text", Gui.onEdt(body::getText));
        // No send succeeded and closed the dialog, so it is disposed by hand on the event thread.
        Gui.onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    @Test
    public void anEditThatMeetsTheMailConditionOpensTheFilledMailAndSendDeliversIt() throws Exception {
        final JFrame frame = Gui.start();
        // A unique product name keeps this order apart from rows left by other runs, since this
        // test deletes nothing.
        final String product = "mail product " + System.nanoTime();
        // In MySQL, LAST_INSERT_ID() is per connection, so both statements have to run on the same
        // connection for the order to point at the customer just inserted.
        Gui.sql("INSERT INTO customer (name, email, city) VALUES ('Mia', 'mia@localhost', 'Ulm')",
                "INSERT INTO orders (product, quantity, orderdate, status, paid, note, customerid) "
                + "VALUES ('" + product + "', 2, '2026-01-01', 'open', 0, '', LAST_INSERT_ID())");
        final Window edit = Gui.editOrder(product);
        // The status combo is found by its item count of three.
        final JComboBox<?> status = Gui.find(edit, JComboBox.class, c -> c.getItemCount() == 3);
        Gui.onEdt(() -> {
            status.setSelectedItem("done");
            return null;
        });
        // Setting the status to done is what meets the mail condition, so pressing Edit opens the
        // filled mail dialog.
        Gui.click(edit, "Edit");
        final Window mail = Gui.window("send mail");
        final List<JTextField> fields = Gui.all(mail, JTextField.class, f -> true);
        // The recipient comes from the customer's email. The body is checked for the greeting by
        // name and for the quantity and product.
        assertEquals("mia@localhost", fields.get(1).getText());
        final String text = Gui.onEdt(() -> Gui.find(mail, JTextArea.class, a -> true).getText());
        assertTrue(text, text.startsWith("Dear Mia,") && text.contains("2 x " + product + ") is done"));
        Gui.click(mail, "Send");
        Gui.answer("OK");
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        assertEquals("mia@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
        // Besides the mail being sent, the new status is stored in the database.
        assertEquals(List.of("done"), Gui.column("SELECT status FROM orders WHERE product='" + product + "'"));
    }

    /**
     * Builds a record with id 4 in a two-column scheme whose second column is named by the
     * argument, so a caller can give the record an email column or leave it out.
     */
    private static Record customer(final String emailColumn) throws Exception {
        final String xml = "<schemes><datascheme><name>customer</name>"
                + "<datacolumn><columnname>name</columnname><type>string</type></datacolumn>"
                + "<datacolumn><columnname>" + emailColumn + "</columnname><type>string</type></datacolumn>"
                + "</datascheme></schemes>";
        final DataScheme scheme = Gui.scheme(xml);
        return new MutableRecordImpl(4, scheme, "Noa", "noa@localhost");
    }

    @Test
    public void recordMailerFillsTheClasspathTemplateAndMailsTheRecordsEmail() throws Exception {
        // Sends through RecordMailerImpl without the GUI, using a classpath template. The expected
        // subject and body are that template filled with the record's name and id.
        new RecordMailerImpl().mailRecord(new MetaRecordImpl(new Record[] {customer("email")}),
                Gui.options(), "/org/lanmetec/workbench/mail/record-mail.txt");
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        final MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("noa@localhost", mail.getAllRecipients()[0].toString());
        assertEquals("Your record", mail.getSubject());
        assertEquals("Hello Noa, you are customer 4.", GreenMailUtil.getBody(mail).trim());
    }

    /**
     * Naming the column mail instead of email leaves the record without an email column, and the
     * mailer must then throw IOException instead of sending.
     */
    @Test(expected = IOException.class)
    public void recordMailerRefusesARecordWithoutEmail() throws Exception {
        new RecordMailerImpl().mailRecord(new MetaRecordImpl(new Record[] {customer("mail")}),
                Gui.options(), "/org/lanmetec/workbench/mail/record-mail.txt");
    }
}
