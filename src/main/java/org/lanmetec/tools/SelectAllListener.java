package org.lanmetec.tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a text component when it gains the focus.
 */
public final class SelectAllListener extends FocusAdapter {

	@Override
	public void focusGained(final FocusEvent e) {
		if (e.getComponent() instanceof JTextComponent) {
			((JTextComponent) e.getComponent()).selectAll();
		}
	}
}
