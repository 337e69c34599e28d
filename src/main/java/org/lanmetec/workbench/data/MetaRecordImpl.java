package org.lanmetec.workbench.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

/**
 * Default implementation of a record spanning over multiple data schemes.
 */
public class MetaRecordImpl implements MetaRecord {

    private final List values = new ArrayList();

    private final Record[] records;

    private Map<DataScheme, Record> schemeToRecord = new HashMap<DataScheme, Record>();

    private final List<String> columnNames = new ArrayList<String>();

    /**
     * Constructor.
     *
     * @param records the records contributing to this meta record
     */
    public MetaRecordImpl(Record[] records) {
        super();
        this.records = records.clone();

        for (Record record : records) {
            schemeToRecord.put(record.getScheme(), record);
        }

        addValues(records[0]);
    }

    /**
     * Constructor.
     *
     * @param metaScheme the meta-scheme to create the meta-record for
     * @param values     the values to initialize each field (the sequence of dataschemes in the meta-scheme must be identical to the order of the supplied records)
     */
    public MetaRecordImpl(MetaScheme metaScheme, Object... values) {

        super();

        int index = 0;

        List<Record> records = new ArrayList<Record>();

        for (DataScheme dataScheme : metaScheme.getDataSchemes()) {
            List<Object> recordValues = new ArrayList<Object>();
            for (DataColumn column : dataScheme.getColumns()) {
                recordValues.add(values[index++]);
            }
            records.add(new MutableRecordImpl(dataScheme, recordValues.toArray()));
        }

        this.records = records.toArray(new Record[0]);

        for (Record record : records) {
            schemeToRecord.put(record.getScheme(), record);
        }

        addValues(records.get(0));
    }

    private void addValues(Record record) {
        DataScheme scheme = record.getScheme();
        for (int i = 0; i < scheme.getColumns().getSize(); i++) {
            DataScheme associatedDataScheme = scheme.getColumns().get(i).getAssociatedDataScheme();
            if (associatedDataScheme != null) {
                Record associatedRecord = schemeToRecord.get(associatedDataScheme);
                if (associatedRecord == null) {
                    throw new IllegalArgumentException("missing associated record for record " + record);
                }
                addValues(associatedRecord);
            } else {
                values.add(record.getValue(i));
                columnNames.add(scheme.getColumns().get(i).getName());
            }
        }
    }

    /**
     * Return the value at the specified position.
     *
     * @param index the position to return the value from
     * @return the value at the specified position
     */
    public Object getValue(int index) {
        return values.get(index);
    }

    /**
     * Return the name of the field at the specified position.
     *
     * @param index the position to return the name for
     * @return the name of the field at the specified position
     */
    public String getColumnName(int index) {
        return columnNames.get(index);
    }

    /**
     * Return the records this meta record consists of.
     *
     * @return the records this meta record consists of
     */
    public Sequence<Record> getRecords() {
        return ArraySequenceImpl.<Record>getArraySequence().getSequence(records.clone());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < records.length; i++) {
            Record record = records[i];
            sb.append(record.getID() + ": {");
            for (int j = 0; j < record.getScheme().getLength(); j++) {
                sb.append(record.getValue(j));
                sb.append(",");
            }
            sb.append("} ");
        }
        return sb.toString();
    }
}
