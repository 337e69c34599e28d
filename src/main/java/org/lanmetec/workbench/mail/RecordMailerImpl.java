/*
 * Works like MailCreatorImpl but reads templates as resources and sends each filled message at
 * once over SMTP through JavaMail. The host comes from "smtphost" and the subject from "subject".
 * Because each template is sent as soon as it is built, a failure on a later template leaves the
 * earlier ones already sent.
 */
package org.lanmetec.workbench.mail;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * implementation of that interface using the JavaMail API
 */
public class RecordMailerImpl implements RecordMailer {
    
    public void mailRecord(final MetaRecord record, final UIConfig options,
            final String... templateFileNames)
    throws IOException {
        for (final String file : templateFileNames) {
            final String message = Tools.replaceVariables(record, Tools.readResource(file),
                    options);
            final String sender = options.getOption("from");
            String receiver = null;
            final String smtpHost = options.getOption("smtphost");
            int index = 0;
            for (final Record r : record.getRecords()) {
                for (final DataColumn c: r.getScheme().getColumns()) {
                    if (record.getColumnName(index).equals("email")) {
                        receiver = record.getValue(index).toString();
                    }
                    if (c.getAssociatedDataScheme() == null) {
                        index++;
                    }
                }
            }
            if (receiver == null) {
                throw new IOException("field 'email' not found in scheme for record "
                        + record);
            }
            // Debug output is fixed off for both the property and the session.
            final boolean debug = false;
            final Properties props = new Properties();
            props.put("mail.smtp.host", smtpHost);
            props.put("mail.debug", Boolean.toString(debug));
            // getInstance makes a new session for each template; the null authenticator means no
            // login is attempted.
            Session session = Session.getInstance(props, null);
            session.setDebug(debug);
            final Message msg = new MimeMessage(session);
            try {
                // A malformed sender or receiver address throws AddressException, a
                // MessagingException, which is caught below.
                msg.setFrom(new InternetAddress(sender));
                InternetAddress[] address = {new InternetAddress(receiver)};
                msg.setRecipients(Message.RecipientType.TO, address);
                msg.setSubject(options.getOption("subject"));
                msg.setSentDate(new Date());
                msg.setText(message);
                Transport.send(msg);
            } catch (final MessagingException e) {
               // Only the message text is kept, so callers see a plain IOException just as they do
               // for a missing email field.
               throw new IOException(e.getMessage());
            }
        }
    } 
}
