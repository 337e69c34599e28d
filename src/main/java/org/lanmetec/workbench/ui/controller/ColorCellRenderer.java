package org.lanmetec.workbench.ui.controller;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The colored cell renderer.
 */
public final class ColorCellRenderer implements TableCellRenderer {

    /** The wrapped cell renderer. */
    private final TableCellRenderer wrapped;

    /** The icon creator. */
    private final IconCreator icons;

    /** The blue dot icon. */
    public static final Icon BLUE = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/blue_dot.gif"));

    /** The red dot icon. */
    public static final Icon RED = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/red_dot.gif"));

    /** The yellow dot icon. */
    public static final Icon YELLOW = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/yellow_dot.gif"));

    /** The green dot icon. */
    public static final Icon GREEN = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/green_dot.gif"));

    /** The orange dot Icon. */
    public static final Icon ORANGE = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/orange_dot.gif"));

    /** The pink dot Icon. */
    public static final Icon PINK = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/pink_dot.gif"));

    /** The purple dot Icon. */
    public static final Icon PURPLE = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/purple_dot.gif"));

    /** The white dot Icon. */
    public static final Icon WHITE = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/white_dot.gif"));

    /** The cyan dot Icon. */
    public static final Icon CYAN = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/cyan_dot.gif"));

    /** The lightblue dot Icon. */
    public static final Icon LIGHTBLUE = new ImageIcon(ColorCellRenderer.class
            .getResource("/res/lightblue_dot.gif"));


    /** Constructor.
     *
     * @param wrappedRenderer The wrapped table cell renderer.
     * @param iconCreator The icon creator.
     */
    public ColorCellRenderer(final TableCellRenderer wrappedRenderer,
            final IconCreator iconCreator) {
        // Both collaborators are stored as given and never checked for null.
        this.wrapped = wrappedRenderer;
        this.icons = iconCreator;
    }


    /**
     * The wrapped renderer does the usual rendering, and this class only adds the icon.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int col) {
        // The icon may be null. Setting null clears any icon left from an earlier cell on a reused
        // label.
        final Icon icon = icons.getIconFor(value);
        // The wrapped renderer must return a JLabel, as DefaultTableCellRenderer does; any other
        // component causes a ClassCastException.
        final JLabel comp = (JLabel) wrapped.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, col);
        // Set the icon for the value to this label
        comp.setIcon(icon);
        return comp;
    }

}
