/*
 * Caches one Swing table model per MetaScheme and hands out that shared instance, creating it on
 * first request. Each model keeps its records in row order and shows only the scheme's non-hidden
 * columns. A table column index is turned into a scheme column position by walking the columns and
 * skipping hidden ones. The column name, column class and cell value lookups all walk the columns
 * this way, and getColumnCount counts the same visible columns. Every change to the rows fires a
 * full table-data-changed event, so listeners re-read the whole table.
 */
package org.lanmetec.workbench.ui.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaScheme;

/**
 * Nur eine Factory darf Instanzen der MetaModel erzeugen. Instanzen werden
 * zwischengespeichert.
 */
public class MetaSchemeTableModelFactory {
    /**
     * Keyed by MetaScheme equals/hashCode. Entries are only ever added here, never removed, so
     * each model and its rows live as long as this class.
     */
    private static final Map<MetaScheme, MetaSchemeTableModel> models = new HashMap<MetaScheme, MetaSchemeTableModel>();

    /**
     * Throwing here keeps the class uninstantiable even from inside the class or through
     * reflection.
     */
    private MetaSchemeTableModelFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * The synchronized lock serializes only this cache lookup, so two threads asking for the same
     * scheme get the same model. A null scheme misses the map, and the constructor then throws
     * NullPointerException before put, so nothing is cached.
     */
    public synchronized static MetaSchemeTableModel getMetaSchemeTableModel(MetaScheme scheme) {
        MetaSchemeTableModel model = models.get(scheme);
        if (model == null) {
            model = new MetaSchemeTableModelImpl(scheme);
            models.put(scheme, model);
        }
        return model;
    }

    private static final class MetaSchemeTableModelImpl extends AbstractTableModel implements MetaSchemeTableModel {
        /**
         * Records in table row order. Row indices passed to the methods below index this list
         * directly.
         */
        private List<MetaRecord> rows = new ArrayList<MetaRecord>();

        private final MetaScheme metaScheme;

        MetaSchemeTableModelImpl(MetaScheme metaScheme) {
            if (metaScheme == null) {
                throw new NullPointerException();
            }
            this.metaScheme = metaScheme;
        }

        @Override
        public void addRecord(Sequence<MetaRecord> metaRecordSeq) {
            for (MetaRecord record : metaRecordSeq) {
                rows.add(record);
            }
            fireTableDataChanged();
        }

        @Override
        public void addRecord(MetaRecord... metaRecord) {
            for (MetaRecord record : metaRecord) {
                rows.add(record);
            }
            fireTableDataChanged();
        }

        @Override
        public String getColumnName(int columnIndex) {
            // Tracing columns [A, hidden B, C] with columnIndex 1: i=0 is visible and j=0≠1, so
            // i=1 and j=1. The while loop skips hidden B to i=2, and j==1 returns C. If the
            // remaining columns are all hidden, the inner check throws.
            int i = 0;
            int j = 0;
            for (; (i < this.metaScheme.getColumns().getSize());) {
                while (this.metaScheme.getColumns().get(i).isHidden()) {
                    if (++i >= this.metaScheme.getColumns().getSize()) {
                        throw new IndexOutOfBoundsException();
                    }
                }
                if (j == columnIndex) {
                    return this.metaScheme.getColumns().get(i).getName();
                } else {
                    ++i;
                    ++j;
                }
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            int i = 0;
            int j = 0;
            for (; (i < this.metaScheme.getColumns().getSize());) {
                while (this.metaScheme.getColumns().get(i).isHidden()) {
                    if (++i >= this.metaScheme.getColumns().getSize()) {
                        throw new IndexOutOfBoundsException();
                    }
                }
                if (j == columnIndex) {
                    Class type = this.metaScheme.getColumns().get(i).getType();
                    // Workaround ;-)
                    if (type.equals(String[].class)) {
                        // JTable picks default renderers and editors from this class, so such
                        // columns get the String handling.
                        type = String.class;
                    }
                    return type;
                } else {
                    ++i;
                    ++j;
                }
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public void clear() {
            this.rows.clear();
            this.fireTableDataChanged();
        }

        @Override
        public MetaScheme getScheme() {
            return this.metaScheme;
        }

        @Override
        public MetaRecord getRecord(int rowIndex) {
            return this.rows.get(rowIndex);
        }

        @Override
        public void delete(int rowIndex) {
            this.rows.remove(rowIndex);
            this.fireTableDataChanged();
        }

        @Override
        public void delete(MetaRecord record) {
            // Removes the first element equal to record. If none matches, the list is unchanged
            // but listeners are still notified.
            this.rows.remove(record);
            this.fireTableDataChanged();
        }

        @Override
        public void update(MetaRecord record, int rowIndex) {
            // set throws IndexOutOfBoundsException for a row outside the list, before any event
            // fires.
            this.rows.set(rowIndex, record);
            this.fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return this.rows.size();
        }

        @Override
        public int getColumnCount() {
            // Counts the same non-hidden columns that the index walks skip, so valid column
            // indices run from 0 to this count minus one.
            int counter = 0;
            for (int i = 0; i < this.metaScheme.getColumns().getSize(); i++) {
                if (!this.metaScheme.getColumns().get(i).isHidden()) {
                    ++counter;
                }
            }
            return counter;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The row is fetched first, so a bad row index fails before the column walk. The value
            // index i is the position in the full scheme, hidden columns included.
            MetaRecord row = this.rows.get(rowIndex);
            int i = 0;
            int j = 0;
            for (; (i < this.metaScheme.getColumns().getSize());) {
                while (this.metaScheme.getColumns().get(i).isHidden()) {
                    if (++i >= this.metaScheme.getColumns().getSize()) {
                        throw new IndexOutOfBoundsException();
                    }
                }
                if (j == columnIndex) {
                    return row.getValue(i);
                } else {
                    ++i;
                    ++j;
                }
            }
            throw new IndexOutOfBoundsException();
        }
    }
}
