package org.lanmetec.workbench.data;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.Sequence;

/**
 Offers methods for data manipulation. To obtain an instance of this class,
 use <code>DataManagerFactory</code>.
 */
@SuppressWarnings("unchecked")
class MetaDataManagerImpl implements MetaDataManager {
    /**
     * Logger for this class.
     */
    private static final Logger logger = Logger.getLogger("org.lanmetec.workbench.sqlcommands");

    /**
     The <code>DataManagerFactory</code> that created this <code>DataManager</code>.
     */
    private DataManagerFactory dataManagerFactory;

    /**
     Counter to keep track of the number of instances.
     */
    private static int instances = 0;

    /**
     The database this manager manages.
     */
    private String database;

    /**
     The meta-scheme all data is based on.
     */
    private MetaScheme metaScheme;

    /**
     Statement used to access the database.
     */
    Statement stmt;

    private String driver;

    private final Map<Class, String> types = new HashMap<Class, String>();

    private static interface FieldReader {
        /**
         Reads a single field from the given position and returns the result.

         @param set the set to read from
         @param dataSchemeName the name of the scheme
         @param column the column

         @return a single field
         @throws java.sql.SQLException if something goes wrong reading the field
         */
        Object readField(ResultSet set, String dataSchemeName, DataColumn column) throws SQLException;
    }

    /**
     Constructor.

     @throws java.io.IOException if something goes wrong
     */
    MetaDataManagerImpl(String driver, String database, MetaScheme metaScheme) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        types.put(String.class, " CHAR(100)");
        types.put(String[].class, " CHAR(100)");
        types.put(Date.class, " DATE");
        types.put(Integer.class, " INT");
        types.put(Boolean.class, " BOOLEAN");
        this.driver = driver;
        this.database = database;
        this.metaScheme = metaScheme;
        Class.forName(driver).newInstance();
        connect();
    }

    private Connection connection = null;

    /**
     Connect the database specified in the constructor.

     @throws java.io.IOException if a problem occurs
     */
    public void connect() throws IOException {
        try {
            connection = DriverManager.getConnection(database);
            stmt = connection.createStatement();
            dataManagerFactory = new DataManagerFactoryImpl(driver, database);

            createTables(metaScheme, stmt);
        } catch (SQLException s) {
            throw new IOException(s.toString());
        }
    }

    /**
     * Check whether the manager is still connected to the database.
     *
     * @return true if it is, false otherwise
     * @throws java.io.IOException if something goes wrong while accessing the database
     */
    public boolean isConnected() throws IOException {
        try {
            return !connection.isClosed();
        } catch (SQLException e) {
            throw new IOException(e.toString());
        }
    }

    private void createTables(MetaScheme metaScheme, Statement stmt) throws SQLException {
        for (DataScheme dataScheme : metaScheme.getDataSchemes()) {
            StringBuilder cmd = new StringBuilder();
            cmd.append("CREATE TABLE IF NOT EXISTS ");
            cmd.append(dataScheme.getName());
            cmd.append(" (id MEDIUMINT NOT NULL AUTO_INCREMENT, ");
            for (DataColumn c : dataScheme.getColumns()) {
                cmd.append(c.getName());
                cmd.append(types.get(c.getType()));
                cmd.append(", ");
            }
            cmd.append("PRIMARY KEY (id))");

            logger.info(cmd.toString());
            stmt.executeUpdate(cmd.toString());
        }
    }

    /**
     Searches for all records matching the given condition.

     @return A list of zero up to many records if search was successful
     @throws java.io.IOException If something went wrong accessing the database.
     */
    public Sequence<MetaRecord> find(Condition condition)
            throws IOException {
        // A list for storing the resulting records
        List<MetaRecord> records = new ArrayList<MetaRecord>();
        try {
            String sqlString = createSearchQuery(condition);
            logger.info(sqlString);
            ResultSet result = stmt.executeQuery(sqlString);
            // Extract records from result set
            while (result.next()) {
                records.add(retrieveRecord(result));
            }
        } catch (SQLException sqle) {
            throw new IOException(sqle.getMessage());
        }

        return ArraySequenceImpl.<MetaRecord>getArraySequence().getSequence(records.toArray(new MetaRecord[0]));
    }

    private String createSearchQuery(Condition condition) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");

        Sequence<DataScheme> dataSchemes = metaScheme.getDataSchemes();
        for (int i = 0; i < dataSchemes.getSize(); i++) {
            DataScheme dataScheme = dataSchemes.get(i);
            query.append(dataScheme.getName());
            if (i < dataSchemes.getSize() - 1) {
                query.append(", ");
            }
        }

        query.append(" WHERE ");
        query.append(extend(condition.toSQLString()));

        return query.toString();
    }

    private String createSingleTableSearchQuery(Record exampleRecord, Condition condition) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ");
        query.append(exampleRecord.getScheme().getName());
        query.append(" WHERE ");
        query.append(condition.toSQLString());
        return query.toString();
    }

    private long acquireID(Record record) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT id FROM ");
        sb.append(record.getScheme().getName());
        sb.append(" WHERE ");
        sb.append(createCondition(record));
        String sqlString = sb.toString();
        logger.info(sqlString);
        try {
            ResultSet result = stmt.executeQuery(sqlString);
            boolean found = result.next();
            if (!found) {
                throw new IOException("unexpectedly missing record while retrieving id for record");
            }
            if (found) {
                logger.finest("record found: " + record);
            }
            return result.getInt("id");
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        }
    }

    private String extend(String query) {
        // In parentheses, so an OR in the query does not take the join conditions apart.
        StringBuilder result = new StringBuilder("(" + query + ")");
        Sequence<DataColumn> columns = metaScheme.getDataSchemes().get(0).getColumns();
        for (DataColumn column : columns) {
            String qualifiedName = column.getNameInAssociatedDataScheme();
            if (qualifiedName != null) {
                String dataSchemeName = column.getAssociatedDataScheme().getName();
                result.append(" AND ");
                result.append(dataSchemeName);
                result.append(".");
                result.append(qualifiedName);
                result.append("=");
                result.append(column.getName());
            }
        }

        return result.toString();
    }

    private String createInsertQuery(Record item) {
        StringBuilder cmd = new StringBuilder();
        cmd.append("INSERT INTO ");
        DataScheme dataScheme = item.getScheme();
        cmd.append(dataScheme.getName());
        cmd.append("(");
        for (int i = 0; i < item.getScheme().getColumns().getSize(); i++) {
            cmd.append(item.getScheme().getColumns().get(i).getName());
            if (i < item.getScheme().getLength() - 1) {
                cmd.append(",");
            }
        }
        cmd.append(")");
        cmd.append(" VALUES (");
        for (int i = 0; i < item.getScheme().getLength(); i++) {
            cmd.append("?");
            if (i < item.getScheme().getLength() - 1) {
                cmd.append(",");
            }
        }
        cmd.append(")");
        return cmd.toString();
    }

    private void executeWithValues(String sqlString, Record item) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sqlString);
        try {
            for (int i = 0; i < item.getScheme().getLength(); i++) {
                bindValue(ps, i + 1, item.getScheme().getColumns().get(i), item.getValue(i));
            }
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private static void bindValue(PreparedStatement ps, int index, DataColumn column, Object value) throws SQLException {
        if (value instanceof java.util.Date || column.getType().equals(Date.class)) {
            // An absent date is stored as SQL NULL.
            ps.setDate(index, value == null ? null
                    : new java.sql.Date(((java.util.Date) value).getTime()));
        } else if (value instanceof Boolean) {
            ps.setInt(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            ps.setObject(index, value);
        } else {
            ps.setString(index, String.valueOf(value));
        }
    }

    private static final Map<Class, FieldReader> FIELD_READERS = new HashMap<Class, FieldReader>();

    static {
        FIELD_READERS.put(String.class, new FieldReader() {
            public Object readField(ResultSet resultSet, String dataSchemeName, DataColumn column) throws SQLException {
                return resultSet.getString(dataSchemeName + "." + column.getName());
            }
        });

        FIELD_READERS.put(String[].class, new FieldReader() {
            public Object readField(ResultSet resultSet, String dataSchemeName, DataColumn column) throws SQLException {
                return resultSet.getString(dataSchemeName + "." + column.getName());
            }
        });

        FIELD_READERS.put(Date.class, new FieldReader() {
            public Object readField(ResultSet resultSet, String dataSchemeName, DataColumn column) throws SQLException {
                return resultSet.getDate(dataSchemeName + "." + column.getName());
            }
        });

        FIELD_READERS.put(Boolean.class, new FieldReader() {
            public Object readField(ResultSet resultSet, String dataSchemeName, DataColumn column) throws SQLException {
                return resultSet.getBoolean(dataSchemeName + "." + column.getName());
            }
        });

        FIELD_READERS.put(Integer.class, new FieldReader() {
            public Object readField(ResultSet resultSet, String dataSchemeName, DataColumn column) throws SQLException {
                return resultSet.getInt(dataSchemeName + "." + column.getName());
            }
        });
    }

    /**
     * Retrieve the current record from the specified result set.
     *
     * @param result the result set to get the record from
     * @return the current record
     * @throws java.sql.SQLException if something goes wrong reading from the result set
     */
    private MetaRecord retrieveRecord(ResultSet result) throws SQLException {

        List<Record> records = new ArrayList<Record>();

        for (DataScheme dataScheme : metaScheme.getDataSchemes()) {
            List<Object> recordValues = new ArrayList<Object>();
            // For each data column get its value
            for (DataColumn column : dataScheme.getColumns()) {
                Object value;
                FieldReader fieldReader = FIELD_READERS.get(column.getType());
                value = fieldReader.readField(result, dataScheme.getName(), column);
                recordValues.add(value);
            }

            // Obtain id value
            long id = result.getInt(dataScheme.getName() + ".id");

            // Create record when all values are stored, including id
            records.add(new MutableRecordImpl(id, dataScheme, recordValues.toArray()));
        }

        return new MetaRecordImpl(records.toArray(new Record[0]));
    }

    /**
     Updates the records of the given meta record.
     @param metaRecord the meta record whose records to update

     @throws java.io.IOException if a problem occurs
     */
    public void update(MetaRecord metaRecord) throws IOException {
        for (Record record : metaRecord.getRecords()) {

            String cmd = createUpdateCommand(record);

            try {
                logger.info(cmd);
                executeWithValues(cmd, record);
            } catch (SQLException s) {
                throw new IOException(s.getMessage());
            }
        }
    }

    private String createUpdateCommand(Record item) {
        StringBuilder cmd = new StringBuilder();
        cmd.append("UPDATE ");
        DataScheme dataScheme = item.getScheme();

        cmd.append(dataScheme.getName());
        cmd.append(" SET ");
        for (int i = 0; i < item.getScheme().getLength(); i++) {
            DataColumn column = item.getScheme().getColumns().get(i);
            cmd.append(column.getName());
            cmd.append("=?");
            if (i < item.getScheme().getLength() - 1) {
                cmd.append(",");
            }
        }
        cmd.append(" WHERE ID=" + item.getID());
        return cmd.toString();
    }

    public MetaRecord insert(MetaRecord metaRecord) throws IOException {
        Record rootRecord = metaRecord.getRecords().get(0);
        List<Record> foundRecords = new ArrayList<Record>();
        List<Long> idList = new ArrayList<Long>();
        // Insert the associated records unless they exist already and collect their ids
        for (int i = 1; i < metaRecord.getRecords().getSize(); i++) {

            Record exampleRecord = metaRecord.getRecords().get(i);
            String sqlString = createInsertQuery(exampleRecord);
            try {
                if (!recordExists(exampleRecord)) {
                    logger.info(sqlString);
                    executeWithValues(sqlString, exampleRecord);
                    idList.add(acquireLastID());
                } else {
                    idList.add(acquireID(exampleRecord));
                }

                Condition condition = createCondition(exampleRecord);

                DataScheme scheme = exampleRecord.getScheme();
                DataManager dataManager = dataManagerFactory.getDataManager(scheme);
                Sequence<Record> find = dataManager.find(condition);
                Record foundRecord = find.get(0);
                foundRecords.add(foundRecord);

            } catch (SQLException e) {
                throw new IOException(e.getMessage());
            }

        }

        int index = 0;
        Sequence<DataColumn> columns = rootRecord.getScheme().getColumns();
        List<Object> values = new ArrayList<Object>();
        for (int j = 0; j < columns.getSize(); j++) {
            if (columns.get(j).getAssociatedDataScheme() != null) {
                values.add(foundRecords.get(index++).getID());
            } else {
                values.add(rootRecord.getValue(j));
            }
        }

        Record newRecord = new MutableRecordImpl(rootRecord.getScheme(), values.toArray());
        String sqlString = createInsertQuery(newRecord);
        logger.info(sqlString);

        try {
            executeWithValues(sqlString, newRecord);

        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        }

        // Obtain id of inserted record
        idList.add(0, acquireLastID());

        MutableMetaRecord result = new MutableMetaRecordImpl(metaRecord);
        result.setID(idList.toArray(new Long[0]));
        return result;
    }

    /**
     * Retrieves the id of the last inserted record.
     *
     * @return the id of the last inserted record
     * @throws java.io.IOException if no id or more than one id has been retrieved
     */
    private long acquireLastID() throws IOException {
        String sqlString = "SELECT LAST_INSERT_ID()";
        logger.info(sqlString);
        try {
            ResultSet result = stmt.executeQuery(sqlString);
            if (!result.next()) {
                throw new IOException("the database did not assign an ID to the last inserted record for unknown reasons");
            }
            int id = result.getInt("last_insert_id()");
            if (result.next()) {
                throw new IOException("the database has assigned too many IDs to the last inserted record for unknown reasons");
            }
            return id;
        } catch (SQLException sqle) {
            throw new IOException(sqle.getMessage());
        }
    }

    public void oldinsert(MetaRecord metaRecord) throws IOException {

        for (Record dataItem : metaRecord.getRecords()) {

            String sqlString = createInsertQuery(dataItem);
            logger.info(sqlString);

            try {
                if (!recordExists(dataItem)) {
                    executeWithValues(sqlString, dataItem);
                }
            } catch (SQLException e) {
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * Determines if a record represented by the specified record exists in the database.
     *
     * @param record the record to look for
     * @return true if such a record exists, false otherwise
     */
    private boolean recordExists(Record record) throws IOException {
        Condition condition = createCondition(record);

        String sqlString = createSingleTableSearchQuery(record, condition);
        logger.info(sqlString);
        try {
            ResultSet result = stmt.executeQuery(sqlString);
            boolean found = result.next();
            if (found) {
                logger.finest("record exits already: " + record);
            } else {
                logger.finest("no such record: " + record);
            }
            return found;
        } catch (SQLException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Create a condition from the specified example record, where the condition is
     * true only for records equal to the example record.
     *
     * @param exampleRecord the example record
     * @return the created condition
     */
    private Condition createCondition(Record exampleRecord) {
        Condition condition = null;
        for (int i = 0; i < exampleRecord.getScheme().getLength(); i++) {

            DataColumn column = exampleRecord.getScheme().getColumns().get(i);

            Condition atomicCondition;
            Class type = column.getType();
            if (type.equals(Integer.class)) {
                atomicCondition = ConditionFactory.columnEqual(column, ((Integer) exampleRecord.getValue(i)).intValue());
                if (condition == null) {
                    condition = atomicCondition;
                } else {
                    condition = ConditionFactory.and(condition, atomicCondition);
                }
            }
            if (type.equals(String.class)) {
                atomicCondition = ConditionFactory.columnEqual(column, (String) exampleRecord.getValue(i));
                if (condition == null) {
                    condition = atomicCondition;
                } else {
                    condition = ConditionFactory.and(condition, atomicCondition);
                }
            }
            if (type.equals(String[].class)) {
                atomicCondition = ConditionFactory.columnEqual(column, (String) exampleRecord.getValue(i));
                if (condition == null) {
                    condition = atomicCondition;
                } else {
                    condition = ConditionFactory.and(condition, atomicCondition);
                }
            }
            if (type.equals(Date.class)) {
                atomicCondition = ConditionFactory.columnEqual(column, (Date) exampleRecord.getValue(i));
                if (condition == null) {
                    condition = atomicCondition;
                } else {
                    condition = ConditionFactory.and(condition, atomicCondition);
                }
            }
            if (type.equals(Boolean.class)) {
                atomicCondition = ConditionFactory.columnEqual(column, (Boolean) exampleRecord.getValue(i));
                if (condition == null) {
                    condition = atomicCondition;
                } else {
                    condition = ConditionFactory.and(condition, atomicCondition);
                }
            }
        }
        return condition;
    }

    /**
     Deletes the record with the given id.

     @param id the id of the record to delete

     @throws java.io.IOException If something goes wrong deleting the record.
     */
    public void delete(long id) throws IOException {
        String sqlString = createDeleteStatement(id);
        logger.info(sqlString);

        try {
            stmt.executeUpdate(sqlString);
        } catch (SQLException sqle) {
            throw new IOException(sqle.getMessage());
        }
    }

    /**
     Creates a delete statement for the record with the given id.

     @param id The id of the record to create the statement for.
     @return A delete statement deleting the given record.
     */
    private String createDeleteStatement(long id) {
        StringBuilder deleteQueryBuffer = new StringBuilder();
        deleteQueryBuffer.append("DELETE FROM ");
        deleteQueryBuffer.append(metaScheme.getDataSchemes().get(0).getName());
        deleteQueryBuffer.append(" WHERE ID=");
        deleteQueryBuffer.append(id);

        return deleteQueryBuffer.toString();
    }


    private static final Map<Class, String> QUOTES = new HashMap<Class, String>();

    static {
        QUOTES.put(String.class, "\'");
        QUOTES.put(String[].class, "\'");
        QUOTES.put(Date.class, "\'");
        QUOTES.put(Integer.class, "");
        QUOTES.put(Boolean.class, "");
    }
}
