/*
 * Keeps edit fields in the order they were added and moves focus through them, wrapping from last
 * to first and from first to last. A component that is not in the list counts as lying before the
 * start: indexOf gives -1, so the field after it is the first and the field before it is the last.
 * The first field added requests focus, and every lookup assumes at least one field was added.
 */
package org.lanmetec.workbench.ui.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * a focus-traversal-policy for traversing the edit-fields
 */
final class EditableFocusTraversalPolicy extends FocusTraversalPolicy {

	private final List<Component> components = new ArrayList<Component>();

	/**
	 * adds a component to the policy
	 * 
	 * @param c
	 *            the component to add
	 */
	public void add(Component c) {
		if (components.size() == 0) {
			c.requestFocusInWindow();
		}
		components.add(c);
	}

	public Component getComponentAfter(Container container, Component aComponent) {
		int index = components.indexOf(aComponent) + 1;
		if (index < components.size()) {
			return components.get(index);
		}
		return components.get(0);
	}

	public Component getComponentBefore(Container container,
			Component aComponent) {
		int index = components.indexOf(aComponent) - 1;
		if (index < components.size() && index >= 0) {
			return components.get(index);
		}
		return components.get(components.size() - 1);
	}

	public Component getFirstComponent(Container container) {
		return components.get(0);
	}

	public Component getLastComponent(Container container) {
		return components.get(components.size() - 1);
	}

	public Component getDefaultComponent(Container container) {
		return components.get(0);
	}

}
