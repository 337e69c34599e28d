package org.lanmetec.workbench.ui.controller;

import org.lanmetec.workbench.data.Record;

/**
 * The object receiving the record.
 */
public interface RecordReceiver {
    /**
     * Receives the record. The behaviour depends on the concrete
     * implementation.
     *
     * @param r The record.
     */
    void receiveRecord(Record r);
}
