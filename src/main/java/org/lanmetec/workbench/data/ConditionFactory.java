package org.lanmetec.workbench.data;

import java.util.Date;

import net.welnetor.adt.sequence.Sequence;

/**
 * Factory for producing Conditions easily.
 */
public final class ConditionFactory {

    /**
     * Static factory only; instantiation throws.
     */
    private ConditionFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a new Condition representing the AND of two Conditions.
     * 
     * @param left
     *            a Condition
     * @param right
     *            another Condition
     * @return the composed Condition
     */
    public static Condition and(final Condition left, final Condition right) {
        // Each side is put in parentheses, so OR inside a raw condition stays within its side. For
        // example, "a=1 OR b=1" and "c=2" give "(a=1 OR b=1) AND (c=2)".
        return new ConditionImpl("(" + left.toSQLString() + ") AND (" + right.toSQLString() + ")");
    }

    /**
     * Creates a new Condition which represents that fact that a column with
     * String type is equal to the given String.
     * 
     * @param column
     *            the column
     * @param value
     *            the value
     * @return the equal Condition
     */
    public static Condition columnEqual(final DataColumn column, final String value) {

        // String[] columns are accepted too, because they are stored as one CHAR text.
        if (!column.getType().equals(String.class)
                && !column.getType().equals(String[].class)) {
            throw new IllegalArgumentException("column is not of type String");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(column.getName());
        builder.append("='");
        // Quotes are doubled, so O'Brien becomes 'O''Brien'. A null value is appended as the text
        // null.
        builder.append(escape(value));
        builder.append("'");

        return new ConditionImpl(builder.toString());
    }

    /**
     * Creates a new Condition which represents that fact that a column with
     * Date type is equal to the given Date.
     * 
     * @param column
     *            the column
     * @param value
     *            the value
     * @return the equal Condition
     */
    public static Condition columnEqual(final DataColumn column, final Date value) {

        if (!column.getType().equals(Date.class)) {
            throw new IllegalArgumentException("column is not of type Date");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(column.getName());
        builder.append("='");
        // java.sql.Date prints in yyyy-mm-dd form, so the time of day is dropped. A null value
        // throws NullPointerException.
        builder.append(new java.sql.Date(value.getTime()));
        builder.append("'");

        return new ConditionImpl(builder.toString());
    }

    /**
     * Creates a new Condition which represents that fact that a column with
     * Boolean type is equal to the given Boolean.
     * 
     * @param column
     *            the column
     * @param value
     *            the value
     * @return the equal Condition
     */
    public static Condition columnEqual(final DataColumn column, final Boolean value) {

        if (!column.getType().equals(Boolean.class)) {
            throw new IllegalArgumentException("column is not of type Boolean");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(column.getName());
        builder.append("=");
        // Booleans are written as 1 or 0. A null value throws NullPointerException on unboxing.
        builder.append(value ? 1 : 0);

        return new ConditionImpl(builder.toString());
    }

    /**
     * Creates a new Condition which represents that fact that a column can have any value.
     * 
     * @param column
     *            the column
     * @return any
     */
    public static Condition any(final DataColumn column) {

        StringBuilder builder = new StringBuilder();
        builder.append(column.getName());
        // REGEXP '.*' matches every non-null value. Rows where the column is NULL do not match,
        // because REGEXP on NULL yields NULL.
        builder.append(" regexp '");
        builder.append(".*");
        builder.append("'");

        return new ConditionImpl(builder.toString());
    }

    /**
     * Creates a new Condition representing a logical equal operation between
     * the column and the value.
     * 
     * @param column
     *            the column
     * @param value
     *            the value
     * @return the equal Condition
     */
    public static Condition columnEqual(final DataColumn column, final long value) {

        // Takes a long but requires an Integer column. The value is written as its decimal text.
        if (!column.getType().equals(Integer.class)) {
            throw new IllegalArgumentException("column is not of type Integer");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(column.getName());
        builder.append("=");
        builder.append(value);

        return new ConditionImpl(builder.toString());
    }

    /**
     * Creates a condition representing a search for records with the same prefix as the given
     * Record (only String columns with String value of form /\w* are incorporated in regexp).
     * 
     * @param record
     *            the record
     * @return a Condition or null if no search can be performed
     */
    public static Condition textFieldsStartWith(final Record record) {

        // Each String column whose value consists only of word characters adds "name REGEXP
        // '^value.*'", and these are joined by AND. For example, name "ab" with city "x y" gives
        // "name REGEXP '^ab.*'", and city is skipped. An empty value gives '^.*'.
        StringBuilder builder = new StringBuilder();

        Sequence<DataColumn> columns = record.getScheme().getColumns();

        for (int i = 0; i < columns.getSize(); ++i) {

            if (!columns.get(i).getType().equals(String.class)) {
                continue;
            }
            // The \w* filter leaves only letters, digits and underscores. No quote or regex
            // metacharacter can reach the literal.
            if (!((String) record.getValue(i)).matches("\\w*")) {
                continue;
            }

            builder.append(columns.get(i).getName());
            builder.append(" REGEXP '^");
            builder.append((String) record.getValue(i));
            builder.append(".*'");
            builder.append(" AND ");
        }

        String conditionString = builder.toString();

        // Strips the trailing " AND " left by the loop. If no column qualifies, the text stays
        // empty and null is returned.
        if (conditionString.matches(".* AND ")) {
            conditionString = conditionString
                    .substring(0, conditionString.length() - " AND ".length());
        }

        return conditionString.length() == 0 ? null : new ConditionImpl(conditionString);
    }

    /**
     * Creates a Condition from a raw SQLString.
     * 
     * @param condition
     *            &quot;a = &apos;b&apos;&quot;
     * @return a Condition
     */
    public static Condition rawSQLCondition(final String condition) {
        // The text is used verbatim in the WHERE clause.
        return new ConditionImpl(condition);
    }

    /**
     * Doubles single quotes so that the value stays within its SQL string literal.
     */
    private static String escape(final String value) {
        // null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * toString and toSQLString return the same text.
     */
    private static final class ConditionImpl implements Condition {

        private final String str;

        /**
         * Constructs a Condition.
         * 
         * @param str
         *            a SQL Condition
         */
        public ConditionImpl(final String str) {
            this.str = str;
        }

        /* cmp. superclass */
        public String toSQLString() {
            return str;
        }

        /* cmp. superclass */
        @Override
        public String toString() {
            return str;
        }
    }
}
