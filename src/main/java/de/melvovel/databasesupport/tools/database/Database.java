/*
 * Declares the operations a database wrapper offers: opening and closing a JDBC connection,
 * committing, running queries and updates, and reading table and column metadata as result sets,
 * name arrays, vectors, counts and existence checks. Apart from open and the three overloads that
 * take a ResultSet, every method declares NotConnectedException for use without an open
 * connection. The ResultSet overloads read only the metadata of a result the caller already holds,
 * so they declare just SQLException. Callers call open before any other method and close when
 * done.
 */
package de.melvovel.databasesupport.tools.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public interface Database {
    void open() throws IllegalAccessException, InstantiationException, SQLException, ClassNotFoundException;
    void close() throws NotConnectedException, SQLException;
    void commit() throws NotConnectedException, SQLException;
    PreparedStatement precompile(String query) throws NotConnectedException, SQLException;
    ResultSet executeQuery(String query) throws NotConnectedException, SQLException;
    void executeUpdate(String query) throws NotConnectedException, SQLException;
    String[] getTablenames() throws NotConnectedException, SQLException;
    ResultSet getTableDescription(String tableName) throws NotConnectedException, SQLException;
    ResultSet getTableDescriptions() throws NotConnectedException, SQLException;
    String[] getColumnNames(String tableName) throws NotConnectedException, SQLException;
    String[] getColumnNames(ResultSet result) throws SQLException;
    ResultSet getColumnDescription(String tableName, String columnName) throws NotConnectedException, SQLException;
    /**
     * The index overload also declares IndexOutOfBoundsException for an index outside the table's
     * columns.
     */
    ResultSet getColumnDescription(String tableName, int columnIndex) throws IndexOutOfBoundsException,
                                                                             NotConnectedException, SQLException;
    ResultSet getColumnDescriptions(String tableName) throws NotConnectedException, SQLException;
    boolean tableExists(String tableName) throws NotConnectedException, SQLException;
    boolean columnExists(String tableName, String columnName) throws NotConnectedException, SQLException;
    boolean columnExists(String tableName, int columnIndex) throws NotConnectedException, SQLException;
    boolean isClosed() throws NotConnectedException, SQLException;
    int getColumnCount(String tableName) throws NotConnectedException, SQLException;
    int getColumnCount(ResultSet result) throws SQLException;
    int getTableCount() throws NotConnectedException, SQLException;
    /**
     * The Vector variants return raw Vectors, so callers cast each element to the type they
     * expect.
     */
    Vector getColumnNamesVector(ResultSet result) throws SQLException;
    Vector getColumnNamesVector(String tableName) throws NotConnectedException, SQLException;
    Vector getTablenamesVector() throws NotConnectedException, SQLException;
}
