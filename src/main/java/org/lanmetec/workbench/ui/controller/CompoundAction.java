/*
 * Combines two Swing actions into one that runs them in order, passing the same event to each.
 */
package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The compound action executes a sequence of two actions.
 */
public class CompoundAction extends AbstractAction {

    private final Action first;
    private final Action second;

    public CompoundAction(final Action a, final Action b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The first action finishes before the second starts; if it throws, the second never runs.
        first.actionPerformed(e);
        second.actionPerformed(e);
    }

}
