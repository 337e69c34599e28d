package org.lanmetec.workbench.ui.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MutableRecordImpl;
import org.lanmetec.workbench.data.Record;

/**
 * The day to day work horse for creating the right type of record from a String.
 * 
 */
public final class RecordFactory {

    /**
     * Command pattern for parsing a String.
     */
    private interface StringParser {
        /**
         * An implementation of this must deliver an Object of the given runtime class
         * based on the given String.
         * An invalid String must be translated to a default value of that runtime class.
         * @param parseMe a String to instantiate a runtime object from
         * @return an Object of the runtime class of the implementing object
         */
        Object parseString(String parseMe);
    }

    /**
     * Keyed by column type. createRecord throws NullPointerException for a column whose type has
     * no entry here.
     */
    private static final Map<Class, StringParser> PARSERS = new HashMap<Class, StringParser>();

    static {
        // initialization of all possible parsers which are needed for creating records
        PARSERS.put(String.class, new StringParser() {

            @Override
            public Object parseString(String parseMe) {
                return parseMe;
            }
        });

        // 1000 * 60 * 60 = 3,600,000 ms.
        final long MILLISECONDS_PER_HOUR = 1000*60*60;

        PARSERS.put(Date.class, new StringParser() {

            @Override
            public Object parseString(String parseMe) {
                long valueInMilliSeconds = 0;
                // all dates are at x hours to now for now
                try {
                    // The int is widened to long before multiplying, so large hour counts don't
                    // overflow. "48" gives now + 172,800,000 ms, negatives lie in the past, and
                    // non-numeric text gives the current time.
                    valueInMilliSeconds = Integer.parseInt(parseMe) * MILLISECONDS_PER_HOUR;
                } catch (NumberFormatException ex) {
                    // allow default value
                }
                return new Date(System.currentTimeMillis() + valueInMilliSeconds);
            }
        });

        PARSERS.put(String[].class, new StringParser() {

            @Override
            public Object parseString(String parseMe) {
                // String[] columns keep the raw string, not an array.
                return parseMe;
            }
        });

        PARSERS.put(Boolean.class, new StringParser() {

            @Override
            public Object parseString(String parseMe) {
                // True only for "true" ignoring case. Anything else, including "", gives false.
                return new Boolean(parseMe);
            }
        });

        PARSERS.put(Integer.class, new StringParser() {

            @Override
            public Object parseString(String parseMe) {
                try {
                    return new Integer(parseMe);
                } catch (NumberFormatException ex) {
                    return new Integer(0);
                }
            }
        });
    }

    private RecordFactory() {
        // static utility
    }

    /**
     * This is the factory method of this class.
     * @param scheme the scheme to create a record for
     * @param parseMe the String to instantiate a record of the given scheme
     * @return a new MutableRecordImpl object
     */
    public static Record createRecord(DataScheme scheme, String parseMe) {
        // split drops trailing empty pieces, so "a,b,," yields two values. A comma inside a value
        // splits it. Missing values are filled with "".
        String[] splits = parseMe.split(",");
        Sequence<DataColumn> columns = scheme.getColumns();
        List data = new ArrayList();
        int splitsCounter = 0;
        for (int i = 0; i < columns.getSize(); i++) {
            // Associated columns take no split, so the splits fill only plain columns, in order.
            if(columns.get(i).getAssociatedDataScheme() != null) {
                // handle associative records as something empty for now
                data.add(PARSERS.get(columns.get(i).getType()).parseString(""));
            } else {
                // use split or an empty String as a default for missing values
                data.add(PARSERS.get(columns.get(i).getType()).parseString(splitsCounter < splits.length ? splits[splitsCounter] : ""));
                ++splitsCounter;
            }
        }
        return new MutableRecordImpl(scheme, data.toArray());
    }

}
