package org.lanmetec.workbench.mail;

import java.io.IOException;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * this class sends filled out mail templates to an email address specified
 * in that record.
 */
public interface RecordMailer {
    
    /**
     * method that creates and sends a mail with the mailCreatorMessage.
     * 
     * @param record record including all needed information.
     * @param options UIConfig where the smtp server and the mail sender are
     *            specified.
     * @param mailTemplates list of file names of template files.
     * @throws IOException is thrown if there is no email field in the record or
     *             if there is no mail message.
     */
    public void mailRecord(final MetaRecord record, final UIConfig options,
            final String... mailTemplates) throws IOException;
    
}
