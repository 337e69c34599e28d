package org.lanmetec.workbench.ui.controller;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public final class ReturnKeyRemapper {
	private final List<JComponent> components = new ArrayList<JComponent>();

	/**
	 * Remaps components Return Key event to perform as Tab. After the last
	 * component is remaped clicking them again will not move the focus any
	 * further
	 */
	public void remap(final JComponent component) {
		// Text areas are still registered, so indices count them and a component before one moves
		// focus into it; the text area itself keeps Enter for new lines.
		components.add(component);

		// do not taint JTextAreas behaviour with return
		if (component instanceof JTextArea) {
			return;
		}

		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// The index is looked up on every press, so components added later extend the
				// chain; on the last component Enter leaves focus where it is.
				int index = components.indexOf(event.getSource());
				assert index != -1;

				// ensure that jbuttons terminate editing
				if (component instanceof JButton) {
					((JButton) component).doClick();
				}

				// we have at least one following component
				if (index + 1 < components.size() && !(component instanceof JTextArea)) {
					components.get(index + 1).grabFocus();
				}
			}
		};
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		// Bound with WHEN_FOCUSED, so Enter is remapped only while this component itself has
		// focus.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(ks, "ENTER");
		component.getActionMap().put("ENTER", action);
	}
}
