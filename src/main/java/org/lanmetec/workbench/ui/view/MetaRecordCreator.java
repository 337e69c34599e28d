/*
 * Supplies a MetaRecord built from the implementer's current state.
 */
package org.lanmetec.workbench.ui.view;

import org.lanmetec.workbench.data.MetaRecord;

public interface MetaRecordCreator {
    MetaRecord createMetaRecord();
}
