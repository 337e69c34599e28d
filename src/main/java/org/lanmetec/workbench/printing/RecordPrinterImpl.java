/*
 * For each template path, reads the file, substitutes variables from the record and options, loads
 * the result into an HTML editor pane and passes that pane to DocumentRenderer to print. A new
 * renderer and pane are made for every template.
 */
package org.lanmetec.workbench.printing;

import java.io.IOException;

import javax.swing.JEditorPane;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.tools.Tools;
import org.lanmetec.workbench.ui.UIConfig;

public class RecordPrinterImpl implements RecordPrinter {
    
    public void printRecord(final MetaRecord record, final UIConfig options,
            final Sequence<String> printTemplates) throws IOException {
        for (final String template : printTemplates) {
            final String content = Tools.replaceVariables(record, Tools.readFile(template), options);
            final DocumentRenderer renderer = new DocumentRenderer();
            final JEditorPane pane = new JEditorPane();
            // The content type must be set before setText so the text is parsed as HTML, not shown
            // as plain text.
            pane.setContentType("text/html");
            pane.setText(content);
            renderer.print(pane);
        }
    }

}
