package org.lanmetec.workbench.ui.controller;

import javax.swing.Icon;

/**
 * Maps a cell value to its icon. An implementation may return null when nothing matches, as the
 * one in Tools does.
 */
public interface IconCreator {
    /**
     * Returns the icon for the object <code>obj</code>
     *
     * @param obj Object.
     *
     * @return The icon for the object.
     */
    Icon getIconFor(Object obj);
}
