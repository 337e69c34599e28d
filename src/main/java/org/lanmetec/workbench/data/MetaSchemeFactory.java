/*
 * Builds and caches one meta-scheme per data scheme, so repeated lookups for the same data scheme
 * return the same instance. Each meta-scheme walks its root data scheme depth-first, recording
 * that scheme and every scheme reached through an associated column, and collecting only the plain
 * columns in the order visited.
 */
package org.lanmetec.workbench.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

/**
 * Factory for meta-schemes.
 */
public class MetaSchemeFactory {
    /**
     * Read and written only inside the synchronized getMetaScheme, so concurrent first lookups for
     * one data scheme still create a single instance.
     */
    private static final Map<DataScheme, MetaScheme> schemes = new HashMap<DataScheme, MetaScheme>();

    /**
     * Everything here is static, and any call to this constructor throws.
     */
    private MetaSchemeFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return the meta-scheme to the specified data scheme.
     *
     * @param dataScheme the data scheme to return the meta-scheme for
     * @return the meta-scheme to the specified data scheme
     */
    public static synchronized MetaScheme getMetaScheme(final DataScheme dataScheme) {
        MetaScheme metaScheme = schemes.get(dataScheme);
        if (metaScheme == null) {
            metaScheme = new MetaSchemeImpl(dataScheme);
            schemes.put(dataScheme, metaScheme);
        }
        return metaScheme;
    }

    private static final class MetaSchemeImpl implements MetaScheme {
        List<DataColumn> dataColumns = new ArrayList<DataColumn>();

        List<DataScheme> dataSchemes = new ArrayList<DataScheme>();

        private String name;

        public MetaSchemeImpl(DataScheme scheme) {
            super();
            addColumns(scheme);
            name = scheme.getName();
        }

        /**
         * Each scheme is added before its associated schemes, so the root is always first in
         * getDataSchemes. Example: root A with plain column x and a column linked to B, whose
         * plain column is y, gives schemes [A, B] and columns [x, y].
         */
        private void addColumns(DataScheme dataScheme) {
            dataSchemes.add(dataScheme);
            for (DataColumn column : dataScheme.getColumns()) {
                if (column.getAssociatedDataScheme() != null) {
                    addColumns(column.getAssociatedDataScheme());
                } else {
                    dataColumns.add(column);
                }
            }
        }

        /**
         * Counts plain columns only, so it can differ from the root scheme's own column count.
         */
        public int getLength() {
            return dataColumns.size();
        }

        public Sequence<DataColumn> getColumns() {
            return ArraySequenceImpl.<DataColumn>getArraySequence().getSequence(dataColumns.toArray(new DataColumn[0]));
        }

        public String getName() {
            return name;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (DataColumn column : dataColumns) {
                sb.append(column);
                sb.append(" | ");
            }
            return sb.toString();
        }

        public Sequence<DataScheme> getDataSchemes() {
            return ArraySequenceImpl.<DataScheme>getArraySequence().getSequence(dataSchemes.toArray(new DataScheme[0]));
        }
    }
}
