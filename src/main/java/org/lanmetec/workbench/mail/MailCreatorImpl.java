/*
 * For each template file, reads the text, fills in variables from the record and options, and
 * pairs it with the "from" option as sender and the record's "email" column as receiver. The
 * result holds one triple per template, in the same order.
 */
package org.lanmetec.workbench.mail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * simple implementation of that interface building a string array as that
 * mail is created
 */
public class MailCreatorImpl implements MailCreator {

    public String[][] createMail(final MetaRecord record,
            final UIConfig options, final String... templateFileNames) throws IOException {
        final List template = new ArrayList();
        for (final String file : templateFileNames) {
            final String message = Tools.replaceVariables(record, Tools.readFile(file),
                    options);
            final String sender = options.getOption("from");
            String receiver = null;
            int index = 0;
            // The flat index moves forward only for columns without an associated scheme, which
            // matches how the record's flat column list was built. If several columns are named
            // "email", the last one wins.
            for (final Record r : record.getRecords()) {
                for (final DataColumn c : r.getScheme().getColumns()) {
                    if (record.getColumnName(index).equals("email")) {
                        receiver = record.getValue(index).toString();
                    }
                    if (c.getAssociatedDataScheme() == null) {
                        index++;
                    }
                }
            }
            // A template without a receiver aborts the whole call, and triples already built are
            // dropped.
            if (receiver == null) {
                throw new IOException("field 'email' not found in scheme for record "
                        + record);
            }
            template.add(new String[] {sender, receiver, message});
        }
        // With no template names the result is an empty array.
        return (String[][]) template.toArray(new String[0][0]);
    }

}
