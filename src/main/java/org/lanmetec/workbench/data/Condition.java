package org.lanmetec.workbench.data;

/**
 * Immutable condition object which represents a SQL condition.
 */
public interface Condition {

    /**
     * Returns a text representation of this Condition as a SQL condition.
     * 
     * @return a string for usage in a WHERE clause in a SQL query.
     */
    String toSQLString();
}
