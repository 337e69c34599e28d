/*
 * Flattens a group of records linked through associated schemes into one row of values and column
 * names. Each constructor fills the records array and the scheme-to-record map before calling
 * addValues on the first record, because addValues finds associated records through that map. The
 * result is a depth-first walk: a column with an associated scheme is replaced by the columns of
 * the record for that scheme. getValue and getColumnName read the flat lists by the same index.
 * setID swaps the leading records for copies that carry new IDs.
 */
package org.lanmetec.workbench.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.tools.Tools;

public class MutableMetaRecordImpl implements MutableMetaRecord {

    private final List values = new ArrayList();

    /**
     * The first entry is the root of the flattening.
     */
    private final Record[] records;

    /**
     * Keyed by scheme, so when two records share a scheme the later one in the array is the one
     * kept.
     */
    private Map<DataScheme, Record> schemeToRecord = new HashMap<DataScheme, Record>();

    private final List<String> columnNames = new ArrayList<String>();

    /**
     * The array needs at least one record, since records[0] is read; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public MutableMetaRecordImpl(final Record[] records) {
        this.records = records.clone();
        for (final Record r : records) {
            this.schemeToRecord.put(r.getScheme(), r);
        }
        this.addValues(records[0]);
    }

    public MutableMetaRecordImpl(final MetaRecord record) {
        this(record.getRecords());
    }

    public MutableMetaRecordImpl(final Sequence<Record> sequence) {
        this(Tools.sequenceToArray(sequence, Record[].class));
    }

    /**
     * Hands out columnValues in scheme order and then column order. With schemes of 2 and 3
     * columns, indices 0-1 and 2-4 are used. Too few values throws ArrayIndexOutOfBoundsException,
     * and extra values are ignored. The records it builds have ID 0.
     */
    public MutableMetaRecordImpl(final MetaScheme scheme, final Object... columnValues) {
        int i = 0;
        final List tmpRecords = new ArrayList();
        for (final DataScheme s : scheme.getDataSchemes()) {
            final List tmpValues = new ArrayList();
            for (final DataColumn c : s.getColumns()) {
                tmpValues.add(columnValues[i++]);
            }
            tmpRecords.add(new MutableRecordImpl(s, tmpValues.toArray()));
        }
        this.records = (Record[]) tmpRecords.toArray(new Record[0]);
        for (final Iterator iter = tmpRecords.iterator(); iter.hasNext();) {
            final Record r = (Record) iter.next();
            this.schemeToRecord.put(r.getScheme(), r);
        }
        this.addValues((Record) tmpRecords.get(0));
    }



    /**
     * Example: if the root columns are [name, addr -> Address, phone] and Address has [street,
     * city], the values become [name, street, city, phone] and columnNames follows the same order.
     * A missing associated record raises IllegalArgumentException.
     */
    private void addValues(final Record record) {
        final DataScheme scheme = record.getScheme();
        for (int index = 0; index < scheme.getColumns().getSize(); index++) {
            final DataScheme assocScheme = scheme.getColumns().get(index)
                    .getAssociatedDataScheme();
            if (assocScheme != null) {
                final Record assocRecord = this.schemeToRecord.get(assocScheme);
                if (assocRecord == null) {
                    throw new IllegalArgumentException("missing associated record for record "
                            + record);
                }
                this.addValues(assocRecord);
            } else {
                this.values.add(record.getValue(index));
                this.columnNames.add(scheme.getColumns().get(index).getName());
            }
        }
    }

    public Object getValue(final int index) {
        return this.values.get(index);
    }

    public Sequence<Record> getRecords() {
        // The array is cloned, so callers cannot swap entries in this.records.
        return ArraySequenceImpl.getArraySequence().getSequence(this.records.clone());
    }

    /**
     * ids[i] goes to records[i]. Fewer ids leave the later records unchanged, more ids than
     * records throws, and a null id throws at longValue. The flat values and the map are not
     * rebuilt.
     */
    public void setID(Long... ids) {
        for (int i = 0; i < ids.length; i++) {
            final DataScheme scheme = this.records[i].getScheme();
            final List tmpValues = new ArrayList();
            for (int index = 0; index < scheme.getColumns().getSize(); index++) {
                tmpValues.add(this.records[i].getValue(index));
            }
            final MutableRecord newRecord = new MutableRecordImpl(ids[i].longValue(), scheme, tmpValues.toArray());
            this.records[i] = newRecord;
        }
    }

    public String getColumnName(int index) {
        return this.columnNames.get(index);
    }

}
