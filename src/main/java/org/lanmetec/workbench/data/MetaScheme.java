package org.lanmetec.workbench.data;

import net.welnetor.adt.sequence.Sequence;

/**
 * Interface for meta-schemes.
 */
public interface MetaScheme {
    /**
     * Returns the number of fields of this scheme.
     *
     * @return the number of fields of this scheme
     */
    int getLength();

    /**
     * Return the columns of this meta-scheme in the correct order.
     *
     * @return the columns of this meta-scheme in the correct order
     */
    Sequence<DataColumn> getColumns();

    /**
     * Returns the data schemes this meta-scheme consists of.
     *
     * @return the data schemes this meta-scheme consists of
     */
    Sequence<DataScheme> getDataSchemes();

    /**
     * Return the name of this meta-scheme.
     *
     * @return the name of this meta-scheme
     */
    String getName();
}
