package org.lanmetec.workbench.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import net.welnetor.adt.sequence.Sequence;

import org.lanmetec.workbench.data.ConditionFactory;
import org.lanmetec.workbench.data.DataColumn;
import org.lanmetec.workbench.data.DataScheme;
import org.lanmetec.workbench.data.MetaDataManager;
import org.lanmetec.workbench.data.MetaRecord;
import org.lanmetec.workbench.data.MetaSchemeFactory;
import org.lanmetec.workbench.data.Record;
import org.lanmetec.workbench.ui.UIConfig;
import org.lanmetec.workbench.ui.controller.ColorCellRenderer;
import org.lanmetec.workbench.ui.controller.IconCreator;

/**
 * Some tools.
 */
public final class Tools {

    /**
     * The new line string.
     */
    private static String               NEWLINE      =
            System.getProperty("line.separator", "\n");

    /**
     * The minimum length of the date ID.
     */
    private static final int            DATE_ID_LENGTH = 4;

    /**
     * The minimum length of the ID100.
     */
    private static final int            ID100_LENGTH = 5;

    /**
     * The ID100 offset.
     */
    private static final int            ID100_OFFSET = 100;

    /**
     * The private constructor.
     */
    private Tools() {
        // nothing to do
    }


    /**
     * Replaces the variables of the record <code>r</code> in the string
     * <code>inp</code>.
     *
     * @param r
     *            The record.
     * @param inp
     *            The string including variables.
     * @param config
     *            The UI configuration.
     *
     * @return The instances of the variables in the string.
     */
    public static String replaceVariables(final MetaRecord r,
            final String inp, final UIConfig config) throws IOException {
        // Placeholders are matched literally through Pattern.quote, so braces and dots in names
        // need no escaping; values are inserted literally through Matcher.quoteReplacement.
        String out = inp;

        // Each record adds placeholders "{scheme.column}", "{scheme.ID100}" and "{scheme.ID}".
        // Column i of the scheme takes the record's value i.
        for (final Record record : r.getRecords()) {
            final DataScheme scheme = record.getScheme();

            Sequence<DataColumn> columns = scheme.getColumns();

            for (int i = 0; i < columns.getSize(); i++) {
                final StringBuilder sb = new StringBuilder();
                // Once "{dateid}" is replaced, later date columns find nothing left to replace.
                // The first date column seen sets the value, always counted through the manager of
                // the first record's scheme.
                if (isDateColumn(columns.get(i))) {
                    final MetaDataManager man = config.getMetaDataManager(
                            MetaSchemeFactory.getMetaScheme(
                                    r.getRecords().get(0).getScheme()));
                    out = out.replaceAll(Pattern.quote("{dateid}"),
                            computeDateID(man, columns.get(i)));
                }

                sb.append("{");
                sb.append(scheme.getName());
                sb.append(".");
                sb.append(columns.get(i).getName());
                sb.append("}");
                out = out.replaceAll(Pattern.quote(sb.toString()),
                        Matcher.quoteReplacement(record.getValue(i).toString()));
            }
            // For ID 7 this gives "00107"; see computeID100.
            final String id100 = computeID100(record.getID());
            out = out.replaceAll(
                    Pattern.quote("{" + scheme.getName() + ".ID100}"), id100);
            out = out.replaceAll(Pattern.quote("{" + scheme.getName() + ".ID}"),
                    Long.toString(record.getID()));
        }

        // "{date}" is replaced last, with the current time in Date.toString() form.
        out = out.replaceAll(Pattern.quote("{date}"), new Date().toString());

        return out;
    }

    /**
     * Computes the ID100 of ID.
     *
     * @param id The ID.
     *
     * @return The ID100 as string.
     */
    private static String computeID100(final long id) {
        // Adds 100, then left-pads with zeros to at least 5 characters: 7 gives "00107", 12345
        // gives "12445" and 99950 gives "100050" with no padding.
        String ret = Long.toString(id + ID100_OFFSET);
        while (ret.length() < ID100_LENGTH) {
            ret = "0" + ret;
        }

        return ret;
    }

    /**
     * Computes the counter for the dateid.
     *
     * @param man The data manager.
     * @param dateCol The date column.
     *
     * @return The date id.
     *
     * @throws IOException An error occurs while executing this operation.
     */
    private static String computeDateID(final MetaDataManager man,
            final DataColumn dateCol) throws IOException {
        // Counts the stored records whose dateCol matches the current date, minus one, padded to 4
        // characters: 3 matches give "0002". With no match the count is -1 and the result is
        // "00-1".
        String ret = Integer.toString(man.find(
                ConditionFactory.columnEqual(dateCol, new Date())).getSize()
                - 1);

        while (ret.length() < DATE_ID_LENGTH) {
            ret = "0" + ret;
        }
        return ret;
    }

    /**
     * Checks whether the name of the column denotes a date.
     *
     * @param col The column.
     *
     * @return <code>true</code> if the name contains "date" or "datum".
     */
    private static boolean isDateColumn(final DataColumn col) {
        // A case-insensitive substring test, so "Lieferdatum" and "updated" both count as date
        // columns.
        return col.getName().toLowerCase().contains("date")
                || col.getName().toLowerCase().contains("datum");
    }

    /**
     * Reads the resource <code>res</code>.
     *
     * @param res
     *            The resource.
     *
     * @return The resource string.
     *
     * @throws IOException
     *             An error occurs using the stream.
     */
    public static String readResource(final String res) throws IOException {
        // The name resolves relative to this class's package unless it starts with "/". Lines are
        // decoded with the default charset and each is followed by NEWLINE, so the text always
        // ends with one and keeps no original line endings.
        // The stream is closed in finally, as in readFile.
        final InputStream i = Tools.class.getResourceAsStream(res);
        try {
            final BufferedReader br = new BufferedReader(new InputStreamReader(i));
            String line = null;

            final StringBuilder buf = new StringBuilder();
            while ((line = br.readLine()) != null) {
                buf.append(line);
                buf.append(NEWLINE);
            }

            return buf.toString();
        } finally {
            i.close();
        }
    }

    /**
     * Reads the file <code>file</code>.
     *
     * @param file The name of the file.
     *
     * @return The content of the file.
     *
     * @throws IOException An error occurs. <code>file</code> cannot be read.
     */
    public static String readFile(final String file) throws IOException {
        // The stream is closed in finally, whether reading succeeds or throws. Decoding and line
        // joining are the same as in readResource.
        final InputStream i = new FileInputStream(file);
        try {
            final BufferedReader br = new BufferedReader(
                    new InputStreamReader(i));
            String line = null;

            final StringBuilder buf = new StringBuilder();
            while ((line = br.readLine()) != null) {
                buf.append(line);
                buf.append(NEWLINE);
            }
            return buf.toString();
        } finally {
            i.close();
        }
    }

    /**
     * Returns the icon creator used to get an icon representing an object.
     *
     * @param config
     *            The user interface configuration.
     *
     * @return The icon creator which creates a round dot for a value.
     */
    public static IconCreator iconCreator(final UIConfig config) {
        // Keys are the configured option values, not the colour names. If two options hold the
        // same value, the later put wins.
        final Map<String, Icon> map = new HashMap<String, Icon>();
        map.put(config.getOption("red"), ColorCellRenderer.RED);
        map.put(config.getOption("blue"), ColorCellRenderer.BLUE);
        map.put(config.getOption("green"), ColorCellRenderer.GREEN);
        map.put(config.getOption("yellow"), ColorCellRenderer.YELLOW);
        map.put(config.getOption("white"), ColorCellRenderer.WHITE);
        map.put(config.getOption("orange"), ColorCellRenderer.ORANGE);
        map.put(config.getOption("pink"), ColorCellRenderer.PINK);
        map.put(config.getOption("purple"), ColorCellRenderer.PURPLE);
        map.put(config.getOption("cyan"), ColorCellRenderer.CYAN);
        map.put(config.getOption("lightblue"), ColorCellRenderer.LIGHTBLUE);
        return new IconCreator() {

            @Override
            public Icon getIconFor(final Object obj) {
                // obj must not be null. A string that matches no option value gives null, meaning
                // no icon.
                return map.get(obj.toString());
            }
        };
    }

    /**
     * Converts a sequence to an array.
     *
     * @param seq The sequence.
     * @param type The class of the array to create.
     * @param <T> The generic type of the array.
     *
     * @return An array of type <code>type</code> containing all elements from
     *         <code>seq</code>.
     */
    public static <T> T[] sequenceToArray(final Sequence<T> seq,
            final Class type) {
        // type must be an array class such as String[].class. Its component type is what gets
        // instantiated.
        if (type.getComponentType() == null) {
            throw new IllegalArgumentException("Class parameter must be an " +
                    "array class type like String[].class");
        }

        // The length is taken from seq.getSize(). An element not assignable to the component type
        // raises ArrayStoreException.
        Object[] arr = (Object[]) Array.newInstance(type.getComponentType(),
                seq.getSize());
        int i = 0;
        for (Object o : seq) {
            arr[i++] = o;
        }

        return (T[]) arr;
    }
}
