/*
 * Fans one document's insert, remove and change notifications out to a fixed list of listeners,
 * calling them in the order they were given to the constructor.
 */
package org.lanmetec.workbench.ui.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The compound document listener.
 */
public class CompoundDocumentListener implements DocumentListener {

    /** The list of compound listeners. */
    private final List<DocumentListener> listeners =
        new ArrayList<DocumentListener>();

    public CompoundDocumentListener(final DocumentListener... l) {
        // Copies the varargs array, so later changes to the caller's array leave the list alone;
        // with no arguments every event is ignored.
        listeners.addAll(Arrays.asList(l.clone()));
    }

    @Override
    public void insertUpdate(final DocumentEvent e) {
        for (DocumentListener dl : listeners) {
            dl.insertUpdate(e);
        }
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        for (DocumentListener dl : listeners) {
            dl.removeUpdate(e);
        }
    }

    @Override
    public void changedUpdate(final DocumentEvent e) {
        for (DocumentListener dl : listeners) {
            dl.changedUpdate(e);
        }
    }

}
