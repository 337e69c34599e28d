package org.lanmetec.workbench.printing;

import net.welnetor.adt.sequence.Sequence;

/**
 * this interface is used to prepare the printing by substuting all variables
 * from the record contexts.
 */
public interface PrintTemplateCreator {
    /**
     * method for finished rendered prints
     * 
     * @return List of prepared documents in a file system format
     */
    Sequence<String> templates();
}
