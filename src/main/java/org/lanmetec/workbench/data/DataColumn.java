package org.lanmetec.workbench.data;

import net.welnetor.adt.sequence.Sequence;

/**
 * A DataColumn represents a column within a DataScheme or a DataTable.
 */
public interface DataColumn {

    /**
     * Returns the number of rows this DataColumn should have in the UI.
     * 
     * @return The number
     */
    int getTextAreaHeight();

    /**
     * Returns the type of this DataColumn.
     * @return the type represented by a Class object
     */
    Class getType();

    /**
     * Indicates whether a create or update operation for records with this DataColumn must include a value.
     * @return true if this column cannot be empty, false otherwise
     */
    boolean isRequiredForUpdate();

    /**
     * Returns the name of the column in the sense that it can be choosen by the user
     * 
     * This may be an external name that does not have to reflect the real name in the underlying DataScheme.
     * 
     * @return the name of this column in the DataTable
     * 
     * @see #getNameInAssociatedDataScheme()
     */
    String getName();

    /**
     * If not null the column is for indirect referencing and this DataColumn's name is an external name
     * of this DataColumn.
     * 
     * @return null if this column is not for indirect referencing, otherwise the referenced DataScheme
     */
    DataScheme getAssociatedDataScheme();

    /**
     * If not null the column is for indirect referencing and will be replaced be a different name in the underlying DataScheme.
     * 
     * @return if non-null will be used to retrieve the actual values of this column from the underlying DataScheme
     */
    String getNameInAssociatedDataScheme();

    /**
     * @return possible choices for values in this column
     */
    Sequence<String> getChoices();

    /**
     * @return true if column is not visible, else false
     */
    boolean isHidden();

    /**
     * @return true if column shall be too small for handwriting, else false
     */
    boolean isSmall();

    /**
     * @return true if column is not visible and can not be handwritten but will be filled automatically at a later time
     */
    boolean isIndirectlyHidden();
}
