package org.lanmetec.workbench.printing;

import java.awt.print.PrinterException;
import java.io.IOException;

import javax.swing.JEditorPane;

/**
 * Prints the document of an editor pane on the default print queue, across as many pages as it
 * needs.
 */
public class DocumentRenderer {

    /**
     * @param pane the pane whose document is printed
     * @throws IOException no print queue or the queue refused the job
     */
    public void print(final JEditorPane pane) throws IOException {
        try {
            pane.print(null, null, false, null, null, false);
        } catch (PrinterException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
