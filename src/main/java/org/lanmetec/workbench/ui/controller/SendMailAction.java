/*
 * Sends the mail composed in a MailDialog over SMTP with JavaMail. Sender, recipients, subject and
 * body are read from the dialog, and the host comes from the "smtphost" option. A plain-text
 * message is built in a fresh session and sent with Transport.send. The work runs through
 * SwingTools.launchWithProgressDialog with the dialog passed as parent. On success an info message
 * is shown and the dialog is hidden. On a MessagingException the error is logged and shown, and
 * the dialog stays open.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractAction;

import org.lanmetec.tools.SwingTools;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.view.MailDialog;

/**
 * action to send a new mail
 */
public final class SendMailAction extends AbstractAction {

	private final MailDialog mailDialog;

	private final UIConfig config;

	public SendMailAction(final MailDialog mailDialog, UIConfig config) {
		this.mailDialog = mailDialog;
		this.config = config;
		putValue(NAME, config.getResource("send"));
	}

	public void actionPerformed(ActionEvent e) {
		SwingTools.launchWithProgressDialog(new Runnable() {
			public void run() {
				try {
					String from = mailDialog.getFrom();
					String recipients = mailDialog.getTo();
					String subject = mailDialog.getSubject();
					String body = mailDialog.getMessageBody();
					String host = config.getOption("smtphost");
					// Debug is fixed off, and the same flag feeds both the mail.debug property and
					// the session so the two agree.
					boolean debug = false;

					Properties props = new Properties();
					props.put("mail.smtp.host", host);
					props.put("mail.debug", Boolean.toString(debug));

					// A new session is made for each send, so a changed smtphost option takes
					// effect on the next click.
					Session session = Session.getInstance(props, null);
					session.setDebug(debug);

					Message msg = new MimeMessage(session);
					msg.setFrom(new InternetAddress(from));
					// The "to" field is parsed as a comma-separated list of addresses; a parse
					// failure is an AddressException, which the MessagingException catch below
					// handles.
					InternetAddress[] addresses = InternetAddress.parse(recipients);
					msg.setRecipients(Message.RecipientType.TO, addresses);
					msg.setSubject(subject);
					msg.setSentDate(new Date());
					msg.setText(body);
					Transport.send(msg);

					config.getMainView().info(config.getResource("mail_sent_successfully"));
					mailDialog.setVisible(false);
				} catch (MessagingException ex) {
					config.getMainModel().logException(ex);
					config.getMainView().error(config.getResource("error_sending_mail"), ex);
				}
			}
		}, config.getResource("sending_mail"), mailDialog);
	}
}
