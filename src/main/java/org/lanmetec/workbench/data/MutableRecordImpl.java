/*
 * Keeps a scheme, an ID and a list of values that can be changed in place. Equality and hashing
 * are built from the values together with the ID.
 */
package org.lanmetec.workbench.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * this implementation of that interface is comparable 
 */
public class MutableRecordImpl implements MutableRecord {

    /**
     * Stays 0 when the constructor without an ID is used, until setID is called.
     */
    private long id;

    private List<Object> values = new ArrayList();

    private final DataScheme scheme;

    public MutableRecordImpl(final long id, final DataScheme scheme, final Object... values) {
        this.scheme = scheme;
        this.id = id;
        // The varargs array is copied into this record's own list, so later writes to that array
        // do not reach the record.
        this.values.addAll(Arrays.asList(values));
    }

    public MutableRecordImpl(final DataScheme scheme, final Object... values) {
        this.scheme = scheme;
        this.values.addAll(Arrays.asList(values));
    }

    public void setValue(final int field, final Object value) {
        // Only replaces an existing slot; an index at or beyond the value count throws.
        this.values.set(field, value);
    }

    public void setID(final long newID) {
        this.id = newID;
    }

    public long getID() {
        return this.id;
    }

    public Object getValue(final int field) {
        return this.values.get(field);
    }

    public DataScheme getScheme() {
        return this.scheme;
    }

    public int hashCode() {
        // XOR of all value hash codes (0 when empty) and of both halves of the ID. A null value
        // throws NullPointerException.
        int value = this.values.size() == 0 ? 0 : this.values.get(0).hashCode();
        for (int i = 1; i < this.values.size(); i++) {
            value ^= this.values.get(i).hashCode();
        }
        // Shift binds tighter than XOR. With no values and id 0x1_0000_0002, the result is
        // 0x1_0000_0002 ^ 0x1 = 0x1_0000_0003, which the int cast turns into 3.
        return (int) (value ^ this.id ^ this.id >> 32);
    }
    
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof Record)) {
            return false;
        }
        final Record r = (Record) o;
        boolean ret = true;
        // Only this record's value count is compared and the scheme is ignored. A null value in r
        // throws NullPointerException.
        for (int index = 0; index < this.values.size(); index++) {
            ret &= r.getValue(index).equals(this.values.get(index));
        }
        ret &= r.getID() == this.id;
        return ret;
    }
    
    public String toString() {
    	// The long is turned into a string first, so ID 7 with values [a, b] gives "7[a, b]".
    	return this.id + this.values.toString();
    }

}
