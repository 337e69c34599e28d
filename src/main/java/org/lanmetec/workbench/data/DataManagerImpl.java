/*
 * Stores and queries the records of one DataScheme in a single SQL table over JDBC. The
 * constructor loads the driver, opens one connection and one shared Statement, and creates the
 * table if it is absent. find runs the condition as a WHERE clause on the shared Statement and
 * turns each row into a record through FIELD_READERS. insert and update bind the record's values
 * in scheme column order to a fresh PreparedStatement, and delete removes a row by id. Each
 * SQLException is rethrown as an IOException that carries only its message.
 */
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
 * The actual implementation of a DataManager.
 */
class DataManagerImpl implements DataManager {

	/**
	 * Logger for logging SQL commands.
	 */
	private static final Logger logger = Logger
			.getLogger("org.lanmetec.workbench.sqlcommands");

	private static int instances = 0;

	private String database;

	private DataScheme scheme;

	/**
	 * Maps a column's Java type to the SQL type text written after its name in CREATE TABLE, so
	 * each entry starts with a space. String and String[] both map to CHAR(100).
	 */
	private final Map<Class, String> types = new HashMap<Class, String>();

	private static interface FieldReader {

		Object readField(final ResultSet rs, final DataColumn column)
				throws SQLException;
	}

	/**
	 * Keyed by column type, and retrieveRecord calls the reader it finds for every scheme column,
	 * so each column type in the scheme needs an entry here.
	 */
	private final static Map<Class, FieldReader> FIELD_READERS = new HashMap<Class, FieldReader>();
	static {
		FIELD_READERS.put(String.class, new FieldReader() {
			public Object readField(final ResultSet rs, final DataColumn column)
					throws SQLException {
				return rs.getString(column.getName());
			}
		});
		// String[] columns are read back as one plain string, the same as String columns.
		FIELD_READERS.put(String[].class, new FieldReader() {
			public Object readField(final ResultSet rs, final DataColumn column)
					throws SQLException {
				return rs.getString(column.getName());
			}
		});
		FIELD_READERS.put(Date.class, new FieldReader() {
			public Object readField(final ResultSet rs, final DataColumn column)
					throws SQLException {
				return rs.getDate(column.getName());
			}
		});
		FIELD_READERS.put(Boolean.class, new FieldReader() {
			public Object readField(final ResultSet rs, final DataColumn column)
					throws SQLException {
				// JDBC getBoolean and getInt return false and 0 for SQL NULL, so absent values
				// come back as these defaults.
				return rs.getBoolean(column.getName());
			}
		});
		FIELD_READERS.put(Integer.class, new FieldReader() {
			public Object readField(final ResultSet rs, final DataColumn column)
					throws SQLException {
				return rs.getInt(column.getName());
			}
		});
	}

	/**
	 * Shared by table creation, find and delete. Running another statement on it closes any
	 * ResultSet it returned before.
	 */
	Statement stmt;

	private final Connection connection;

	DataManagerImpl(String jdbcDriver, String database, final DataScheme scheme)
			throws SQLException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		types.put(String.class, " CHAR(100)");
		types.put(String[].class, " CHAR(100)");
		types.put(Integer.class, " INT");
		types.put(Boolean.class, " BOOLEAN");
		types.put(Date.class, " DATE");
		this.database = database;
		this.scheme = scheme;
		// Loads and instantiates the driver class so that DriverManager can find a driver for the
		// database URL.
		Class<?> clazz = Class.forName(jdbcDriver);
		clazz.newInstance();
		connection = DriverManager.getConnection(database);
		stmt = connection.createStatement();

		// The table exists once construction succeeds, so the other methods can assume it.
		createTable(scheme, stmt);
	}

	private void createTable(DataScheme scheme, Statement statement)
			throws SQLException {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(scheme.getName());
		// The database generates id. It is not one of the scheme's columns, so insert and update
		// never write it.
		builder.append(" (id MEDIUMINT NOT NULL AUTO_INCREMENT, ");

		for (final DataColumn column : scheme.getColumns()) {
			builder.append(column.getName());
			builder.append(types.get(column.getType()));
			builder.append(", ");
		}

		// For a scheme books with columns title (String) and year (Integer), this gives CREATE
		// TABLE IF NOT EXISTS books (id MEDIUMINT NOT NULL AUTO_INCREMENT, title CHAR(100), year
		// INT, PRIMARY KEY (id)).
		builder.append("PRIMARY KEY (id))");
		logger.info(builder.toString());
		statement.executeUpdate(builder.toString());
	}

	/* cmp. super class */
	public Sequence<Record> find(final Condition condition) throws IOException {

		List<Record> list = new ArrayList<Record>();

		try {
			final String query = createSearchQuery(condition);
			logger.info(query);
			// The result set belongs to the shared stmt, so it is read fully before any other call
			// uses stmt.
			final ResultSet resultSet = stmt.executeQuery(query);

			while (resultSet.next()) {
				list.add(retrieveRecord(resultSet));
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}

		// The list is copied into an array for the sequence, and no matching row gives an empty
		// sequence.
		return ArraySequenceImpl.getArraySequence().getSequence(list.toArray(new Record[0]));
	}

	private String createSearchQuery(final Condition condition) {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM ");
		builder.append(scheme.getName());
		builder.append(" WHERE ");
		// The condition text goes in unchanged, so it must be a complete SQL boolean expression.
		builder.append(condition.toSQLString());
		return builder.toString();
	}

	private String createInsertQuery(final Record record) {

		StringBuilder builder = new StringBuilder();

		builder.append("INSERT INTO ");
		builder.append(scheme.getName());
		builder.append("(");

		// The column list loops to getColumns().getSize(), while the commas and placeholders go by
		// getLength(), so the two sizes must agree. Example: INSERT INTO books(title,year) VALUES
		// (?,?).
		for (int i = 0; i < scheme.getColumns().getSize(); ++i) {

			builder.append(scheme.getColumns().get(i).getName());
			if (i < scheme.getLength() - 1) {
				builder.append(",");
			}
		}

		builder.append(")");
		builder.append(" VALUES (");

		for (int i = 0; i < scheme.getLength(); ++i) {

			builder.append("?");

			if (i < scheme.getLength() - 1) {
				builder.append(",");

			}
		}

		builder.append(")");

		return builder.toString();
	}

	private Record retrieveRecord(final ResultSet resultSet)
			throws SQLException {

		List<Object> values = new ArrayList<Object>();

		for (final DataColumn column : scheme.getColumns()) {
			values.add(FIELD_READERS.get(column.getType()).readField(resultSet,
					column));
		}

		// The id is read as an int and widened to long.
		long id = resultSet.getInt("id");

		// Values follow scheme column order, so getValue(i) on the record matches column i.
		return new MutableRecordImpl(id, scheme, values.toArray());
	}

	/* cmp. super class */
	public void update(final Record record) throws IOException {

		String insert = createUpdateCommand(record);
		logger.info(insert);

		try {
			executeWithValues(insert, record);
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
	}

	private void executeWithValues(final String command, final Record record)
			throws SQLException {
		PreparedStatement statement = connection.prepareStatement(command);
		// Each call prepares its own statement, and finally closes it even when binding or
		// execution fails.
		try {
			for (int i = 0; i < scheme.getLength(); ++i) {
				// Parameters are 1-based while columns and values are 0-based, so value i goes to
				// parameter i + 1. The UPDATE's WHERE clause has no placeholder, so the same
				// binding serves both insert and update.
				bindValue(statement, i + 1, scheme.getColumns().get(i), record
						.getValue(i));
			}
			statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	private static void bindValue(final PreparedStatement statement,
			final int index, final DataColumn column, final Object value)
			throws SQLException {
		if (column.getType().equals(Date.class)) {
			// An absent date is stored as SQL NULL.
			statement.setDate(index, value == null ? null : new java.sql.Date(((Date) value)
					.getTime()));
		} else if (column.getType().equals(String.class)
				|| column.getType().equals(String[].class)) {
			// Values are stored as their String.valueOf text, and an absent value as SQL NULL.
			statement.setString(index, value == null ? null : String.valueOf(value));
		} else {
			// Integer and Boolean values go through setObject, which leaves the SQL type to the
			// driver.
			statement.setObject(index, value);
		}
	}

	private String createUpdateCommand(Record record) {

		StringBuilder builder = new StringBuilder();

		builder.append("UPDATE ");
		builder.append(scheme.getName());
		builder.append(" SET ");

		for (int i = 0; i < scheme.getLength(); ++i) {

			DataColumn column = scheme.getColumns().get(i);
			builder.append(column.getName());
			builder.append("=?");

			if (i < scheme.getLength() - 1) {
				builder.append(",");
			}
		}

		// The id is appended as a literal, for example UPDATE books SET title=?,year=? WHERE ID=7.
		builder.append(" WHERE ID=" + record.getID());
		return builder.toString();
	}

	/* cmp. super class */
	public void insert(final Record record) throws IOException {

		String insert = createInsertQuery(record);

		logger.info(insert);
		try {
			executeWithValues(insert, record);
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
	}

	/* cmp. super class */
	public void delete(long id) throws IOException {

		String command = createDeleteStatement(id);

		try {
			// Runs on the shared stmt, since the command has no values to bind, and an id with no
			// row deletes nothing without error.
			stmt.executeUpdate(command);
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
	}

	private String createDeleteStatement(long idOfRecord) {
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ");
		builder.append(scheme.getName());
		builder.append(" WHERE ID=");
		builder.append(idOfRecord);
		return builder.toString();
	}
}
