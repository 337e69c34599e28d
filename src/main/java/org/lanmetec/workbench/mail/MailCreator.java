package org.lanmetec.workbench.mail;

import java.io.IOException;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * This class prepares a mail message written by using the template syntax used
 * in the tool to natural language messages.
 */
public interface MailCreator  {
    /**
     * method that creates a mail message in plain text format.
     * 
     * @param record record belonging to that mail message. if the template file 
     *            contains variables (using the @ delimiter) these fields are 
     *            filled with the record values.
     * @param options UIConfig where the smtp server and the mail sender are
     *            specified.
     * @param mailTemplates list of file names of template files.
     * @return ordered list of all template mails. Elements are string arrays of
     *         length 3 with first element sender, second receiver and third mail
     *         message.
     * @throws IOException is thrown if there is no email field in the record.
     */
    public String[][] createMail(final MetaRecord record,
            final UIConfig options, final String... mailTemplates) throws IOException;
    
}
