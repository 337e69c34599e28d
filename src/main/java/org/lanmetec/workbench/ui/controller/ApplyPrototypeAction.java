package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.lanmetec.workbench.data.MetaScheme;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.ui.model.RecordFactory;

/**
 * The action to set the value(s) in <code>receiver</code>.
 */
public final class ApplyPrototypeAction extends AbstractAction {

    /**
     * The meta scheme of the receiver.
     */
    private final MetaScheme scheme;

    /**
     * The receiver of the record.
     */
    private final RecordReceiver receiver;

    /**
     * The text the record is built from. It is passed to RecordFactory again on every invocation.
     */
    private final String recordString;

    /**
     * Constructor.
     *
     * @param s
     *            The meta scheme whose first data scheme is used.
     * @param name
     *            The name of the action.
     * @param r
     *            The receiver of the record.
     * @param recordString
     *            The string the record is created from.
     */
    public ApplyPrototypeAction(final MetaScheme s, final String name,
            final RecordReceiver r, String recordString) {
        super();
        this.scheme = s;
        this.receiver = r;
        this.recordString = recordString;
        putValue(Action.NAME, name);
    }


    @Override
    public void actionPerformed(final ActionEvent e) {
       // Only the first data scheme of the meta scheme is used, so the scheme must have at least
       // one.
       Record rec = RecordFactory.createRecord(scheme.getDataSchemes().get(0), recordString);
       receiver.receiveRecord(rec);
    }

}
