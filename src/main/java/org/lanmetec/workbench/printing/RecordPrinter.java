package org.lanmetec.workbench.printing;

import java.io.IOException;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.ui.UIConfig;

/**
 * Interface for renderer of printable html/xhtml documents. The record has to
 * be seperated to allow the rendered to interpret tags in the html code not
 * interpreted by the tool.
 */
public interface RecordPrinter {

    /**
     * method that renders and prints a template file. This is done (if
     * neccessary) by substituting variables from the record object.
     * 
     * @param record
     *            record including all needed information.
     * @param options
     *            UIConfig used for substituting variables.
     * @param printTemplates
     *            list of file names of template files.
     * @throws IOException
     *             is thrown if a template file cannot be read.
     */
    void printRecord(final MetaRecord record, final UIConfig options,
            final Sequence<String> printTemplates) throws IOException;

}
