package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.mail.MailCreatorImpl;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.model.MetaSchemeTableModel;
import org.lanmetec.workbench.ui.view.EditRecordPanel;
import org.lanmetec.workbench.ui.view.MailDialog;

/**
 * Edit a record.
 */
public class EditRecordAction extends AbstractAction {

    /**
     * The user interface configuration.
     */
    private final UIConfig config;

    /**
     * The widget to edit the record.
     */
    private final EditRecordPanel editRecordPanel;

    /**
     * The table model.
     */
    private final MetaSchemeTableModel model;

    /**
     * The record to edit index.
     */
    private final int index;

    /**
     * The enclosing dialog.
     */
    private final JDialog dialog;

    /**
     * Constructor.
     *
     * @param c
     *            Configuration of the user interface.
     * @param m
     *            The table model.
     * @param i
     *            The index of the record to edit.
     * @param p
     *            The edit widget.
     * @param d
     *            The dialog.
     */
    public EditRecordAction(final UIConfig c,
            final MetaSchemeTableModel m, final int i,
            final EditRecordPanel p, final JDialog d) {
        super();
        this.model = m;
        this.index = i;
        this.dialog = d;
        super.putValue(Action.NAME, c.getResource("edit"));
        putValue(Action.SMALL_ICON, new ImageIcon(EditRecordAction.class
                .getResource("/res/Edit24.gif")));
        this.config = c;
        this.editRecordPanel = p;
    }

    @Override
    public void actionPerformed(final ActionEvent a) {
        // recreated stays null only when the first try fails, and that path returns before the
        // mail check.
        MetaRecord recreated = null;
        try {
            MetaDataManager manager =
                config.getMetaDataManager(editRecordPanel.
                        getTableModel().getScheme());
            // The record is stored first and the table model updated after, so a failed store
            // leaves the table unchanged.
            recreated = editRecordPanel.createMetaRecord();
            manager.update(recreated);
            model.update(recreated, index);
            // new Boolean(String) is true only for "true" in any case. A missing or other value
            // keeps the dialog open.
            if (new Boolean(config.getOption("close_after_edit"))) {
                dialog.setVisible(false);
            }
        } catch (IOException e) {
            config.getMainModel().logException(e);
            config.getMainView().error(
                    config
                            .getResource("error_connecting_to_or_writing_"
                                    + "to_database"), e);
            return;
        }

        // Runs only after a successful save, so a mail error is reported on its own and the saved
        // record stays.
        try {
            checkMailCondition(recreated);
        } catch (IOException e) {
            config.getMainModel().logException(e);
            config.getMainView()
                    .error(config.getResource("error_sending_mail"), e);
            return;
        }
    }

    /**
     * Checks the mail condition for the record scheme of the saved record.
     *
     * @param recreated The re-created (saved) record.
     * @throws IOException An error occurs while sending the mail.
     */
    private void checkMailCondition(final MetaRecord recreated)
        throws IOException {
        // current indexes the columns of recreated across all its records, not the columns of one
        // scheme.
        int current = 0;
        for (Record r : recreated.getRecords()) {
            DataScheme s = r.getScheme();
            // Each record is compared with its own scheme's condition only.
            final StringBuilder cond = new StringBuilder();
            cond.append(s.getMailCondition());
            Sequence<DataColumn> cols = s.getColumns();
            for (DataColumn c : cols) {
                StringBuilder columnAndValue = new StringBuilder();
                columnAndValue.append(recreated.getColumnName(current));
                columnAndValue.append("=");
                columnAndValue.append(recreated.getValue(current));
                // A mail is sent when the text "columnName=value" equals the condition exactly,
                // for example "status=done". The return limits this to one round of mails per
                // save.
                boolean doSend = cond.toString().equals(columnAndValue.toString());
                if (doSend) {
                    sendMail(recreated);
                    return;
                } else {
                    // current advances only for columns with no associated data scheme. After such
                    // a column, the next column is compared at the same index.
                    if (c.getAssociatedDataScheme() == null) {
                        current++;
                    }
                }
            }
        }
    }

    /**
     * Sends the mail for the record. The method does not check if a mail
     * would have to be created.
     *
     * @param recreated The recreated record.
     *
     * @throws IOException An error occurs sending the mail.
     */
    private void sendMail(final MetaRecord recreated)
        throws IOException {
        final MailCreatorImpl mailCreator = new MailCreatorImpl();
        // The template path comes from the first record's scheme name: scheme "order" reads
        // "options/mail-order.txt".
        String[][] mails = mailCreator.createMail(recreated, config,
                "options/mail-"
                    + recreated.getRecords().get(0).getScheme().getName()
                    + ".txt");
        // Each entry gives m[0], m[1] and m[2] to its own MailDialog, so one dialog opens per
        // mail.
        for (String[] m : mails) {
            MailDialog mailDialog = new MailDialog(config.getMainView(), m[0], m[1],
                    config.getOption("subject"), m[2], config);
            mailDialog.setVisible(true);
        }
    }

}
