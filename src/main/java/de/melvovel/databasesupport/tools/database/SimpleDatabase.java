/*
 * Wraps one JDBC connection that is built from a driver class name, a URL and connection
 * properties; open loads the driver and connects with auto-commit off. Methods that run SQL or
 * read metadata first check that open succeeded and the connection is not closed, either directly
 * or through the description methods. If that check fails they throw NotConnectedException, so
 * open must come before them and close ends their use. Table and column lookups go through
 * getTableDescriptions and getColumnDescriptions, whose DatabaseMetaData rows are read with the
 * 1-based position constants below to build names, counts and existence checks.
 */
package de.melvovel.databasesupport.tools.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public class SimpleDatabase implements Database {
    /**
     * 1-based column positions in the rows returned by DatabaseMetaData.getTables, as JDBC defines
     * them; TABLE_REMARKS is that result's REMARKS column.
     */
    public final static int TABLE_CAT = 1;
    public final static int TABLE_SCHEM = 2;
    public final static int TABLE_NAME = 3;
    public final static int TABLE_TYPE = 4;
    public final static int TABLE_REMARKS = 5;
    /**
     * 1-based positions in the rows of DatabaseMetaData.getColumns; COLUMN_NAME shares the value 4
     * with TABLE_TYPE because they index different result sets, so use each set only with its own
     * lookup.
     */
    public final static int COLUMN_NAME = 4;
    public final static int COLUMN_DATA_TYPE = 5;
    public final static int COLUMN_TYPE_NAME = 6;
    public final static int COLUMN_SIZE = 7;
    public final static int COLUMN_BUFFER_LENGTH = 8;
    public final static int COLUMN_DECIMAL_DIGITS = 9;
    public final static int COLUMN_NUM_PREC_RADIX = 10;
    public final static int COLUMN_NULLABLE = 11;
    public final static int COLUMN_REMARKS = 12;
    public final static int COLUMN_DEF = 13;
    public final static int COLUMN_SQL_DATA_TYPE = 14;
    public final static int COLUMN_SQL_DATETIME_SUB = 15;
    public final static int COLUMN_CHAR_OCTET_LENGTH = 16;
    public final static int COLUMN_ORDINAL_POSITION = 17;
    public final static int COLUMN_IS_NULLABLE = 18;
    /**
     * The connection, null until open succeeds and kept after close, so isClosed then asks the
     * driver instead of the null check.
     */
    private Connection jdbc = null;
    private String jdbcDriver = null;
    private String jdbcConnection = null;
    /**
     * Driver class names offered for the driver argument of the constructors.
     */
    public final static String JDATA2_0_DRIVER = "JData2_0.sql.$Driver";
    public final static String JDBC_ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

    /**
     * Passed unchanged to DriverManager.getConnection in open; empty unless a constructor fills or
     * replaces it.
     */
    private Properties p = new Properties();

    // Constructors

    /**
     * Konstruktor:
     * @param driver Klassenname des JDBC-Treibers
     * @param url JDBC-URL der Datenbank
     */
    public SimpleDatabase(String driver, String url) {
        // No user or password is put into the properties here, so the connection is made with the
        // empty properties.
        this.jdbcDriver = driver;
        jdbcConnection = url;
    }
    /**
     * Konstruktor: Creates a SimpleDatabase with user and password and initialises the variables
     */
    public SimpleDatabase(String driver, String url, String username, String passwort) {
        // Properties is a Hashtable, so a null username or password makes put throw
        // NullPointerException; user and password are the keys DriverManager hands to the driver.
        p.clear();
        p.put("user", username);
        p.put("password", passwort);
        jdbcDriver = driver;
        jdbcConnection = url;
    }
    /**
     * Konstruktor: Verwendet eine Kopie der übergebenen Properties für die Verbindung
     * @param driver
     * @param url
     * @param prop
     */
    public SimpleDatabase(String driver, String url, Properties prop) {
        // Working on a clone means later changes to the caller's Properties do not reach this
        // connection; a null prop throws NullPointerException here.
        p = (Properties) prop.clone();
        jdbcDriver = driver;
        jdbcConnection = url;
    }

    /**
     * Lädt den Treiber und öffnet die Verbindung zur Datenbank; auto-commit wird abgeschaltet
     */
    public void open() throws IllegalAccessException, InstantiationException,
                              ClassNotFoundException, SQLException {
        // Class.forName runs the driver's static initialiser, which for JDBC drivers registers
        // them with DriverManager before getConnection looks for one accepting the URL.
        Class driverClass = Class.forName(jdbcDriver);
        Driver drv = (Driver) driverClass.newInstance();
        jdbc = DriverManager.getConnection(jdbcConnection, p);
        // With auto-commit off, changes become permanent only through commit, which executeUpdate
        // and close both call.
        jdbc.setAutoCommit(false);
    }

    /**
     * Schließt die Verbindung zur Datenbank. Bevor die Verbindung geschlossen wird, wird auf jeden Fall
     * ein commit an die Datenbank geschickt
     * @throws NotConnectedException Es ist keine Datenbank geöffnet
     * @throws SQLException Es gibt Probleme beim Schließen der Verbindung zur Datenbank
     */
    public void close() throws NotConnectedException, SQLException {
        // isClosed already covers the null case; a second close throws NotConnectedException
        // because the connection then reports itself closed.
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Committing first keeps pending changes, since JDBC leaves the fate of an open
            // transaction on close to the driver.
            commit();
            jdbc.close();
        }
    }

    /**
     * Schickt ein commit an die mit open geöffnete Verbindung zur Datenbank
     * @throws NotConnectedException Es ist keine Datenbank geöffnet
     * @throws SQLException Ein Fehler innerhalb der Datenbank ist aufgetreten
     */
    public void commit() throws NotConnectedException, SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            jdbc.commit();
        }
    }

    /**
     * The caller executes and closes the returned statement; its changes still need commit because
     * auto-commit is off.
     */
    public PreparedStatement precompile(String query) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else
            return jdbc.prepareStatement(query);
    }

    public void executeUpdate(String query) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // The finally closes the statement even when the update throws, and that exception
            // then skips the commit, so only a successful update is committed.
            Statement stat = jdbc.createStatement();
            try {
                stat.executeUpdate(query);
            } finally {
                stat.close();
            }
            commit();
        }
    }

    public ResultSet executeQuery(String query) throws NotConnectedException,
                                                       SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            Statement stat = jdbc.createStatement();
            // The caller owns the returned ResultSet and closes it; that closes the statement too.
            stat.closeOnCompletion();
            return stat.executeQuery(query);
        }
    }

    /**
     * Erhalte alle Tabellennamen in der Reihenfolge von der entsprechenden Datenbank
     */
    public String[] getTablenames() throws NotConnectedException, SQLException {
        // Collects TABLE_NAME from each row in the order the driver returns them, then copies the
        // Vector into an array of exactly that size; a database without tables gives a zero-length
        // array.
        ResultSet result = getTableDescriptions();
        Vector names = new Vector();

        while (result.next()) {
            names.add(result.getString(TABLE_NAME));
        }

        result.close();

        String[] rv = new String[names.size()];

        for (int i = 0; i < names.size(); i++) {
            rv[i] = names.get(i).toString();
        }
        return rv;
    }

    public Vector getTablenamesVector() throws NotConnectedException,
                                               SQLException {
        // Same traversal as getTablenames, but returns the Vector of Strings without copying it
        // into an array.
        ResultSet result = getTableDescriptions();
        Vector names = new Vector();
        while (result.next())
            names.add(result.getString(TABLE_NAME));
        result.close();
        return names;
    }

    public ResultSet getTableDescription(String tableName) throws
            NotConnectedException, SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            DatabaseMetaData dbMeta = jdbc.getMetaData();
            // getTables treats tableName as a LIKE pattern, so '_' and '%' match any characters
            // and one name can return several rows; the null schema and types match all.
            return dbMeta.getTables(jdbc.getCatalog(), null, tableName, null);
        }
    }

    public ResultSet getTableDescriptions() throws NotConnectedException,
                                                   SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            DatabaseMetaData dbMeta = jdbc.getMetaData();
            // A null name pattern returns every table of the current catalog, one row per table,
            // read with the TABLE_* constants.
            return dbMeta.getTables(jdbc.getCatalog(), null, null, null);
        }
    }

    public String[] getColumnNames(String tableName) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // JDBC orders getColumns rows by catalog, schema, table and ordinal position, so a
            // name pattern matching several tables lists their columns one table after another.
            ResultSet result = getColumnDescriptions(tableName);
            Vector names = new Vector();
            while (result.next())
                names.add(result.getString(COLUMN_NAME));
            result.close();
            String[] rv = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                rv[i] = names.get(i).toString();
            }
            return rv;
        }
    }

    public Vector getColumnNamesVector(String tableName) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Vector form of getColumnNames over the same rows, without the array copy.
            ResultSet result = getColumnDescriptions(tableName);
            Vector names = new Vector();
            while (result.next())
                names.add(result.getString(COLUMN_NAME));
            result.close();
            return names;
        }
    }

    public ResultSet getColumnDescription(String tableName, String
            columnName) throws NotConnectedException,
                               SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            DatabaseMetaData dbMeta = jdbc.getMetaData();
            // Both names are patterns, so the rows may describe more than one column; the caller
            // reads them with the COLUMN_* constants and closes the result.
            return dbMeta.getColumns(jdbc.getCatalog(), null, tableName,
                                     columnName);
        }
    }

    public ResultSet getColumnDescription(String tableName, int columnIndex) throws
            IndexOutOfBoundsException,
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Indexes are 1-based, so 0 or a negative index is rejected before any metadata call.
            if (columnIndex < 1)
                throw new IndexOutOfBoundsException("columnIndex " +
                        columnIndex + " < 1 is out of available range");
            else {
                ResultSet rv = null;
                String columnName = "";
                ResultSet tempResult = getColumnDescriptions(tableName);
                // getColumnCount makes its own pass over the column rows; for example, with 3
                // columns an index of 4 fails this test and throws from the else branch.
                int maxColumns = this.getColumnCount(tableName);
                if (maxColumns >= columnIndex) {
                    // move to the requested column (1-based)
                    for (int i = 0; i < columnIndex; i++)
                        tempResult.next();
                    // After columnIndex calls to next the cursor is on the requested row: for
                    // index 2 the loop steps onto the first and then the second column row, whose
                    // name is read here.
                    columnName = tempResult.getString(COLUMN_NAME);
                    // The description is fetched again by name, so the returned ResultSet is a
                    // fresh cursor owned by the caller and independent of tempResult, which is
                    // closed next.
                    rv = this.getColumnDescription(tableName, columnName);
                    tempResult.close();
                    return rv;
                } else {
                    // The cursor is closed before throwing so the failed lookup leaves no metadata
                    // result open.
                    tempResult.close();
                    throw new IndexOutOfBoundsException("columnIndex " +
                            columnIndex + " >= " + maxColumns +
                            " is out of available range");
                }
            }
        }
    }

    public ResultSet getColumnDescriptions(String tableName) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            DatabaseMetaData dbMeta = jdbc.getMetaData();
            // One row per column of every table matching the pattern, ordered by table and ordinal
            // position.
            return dbMeta.getColumns(jdbc.getCatalog(), null, tableName, null);
        }
    }

    public boolean tableExists(String tableName) throws
            NotConnectedException, SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Scans all table rows with an exact, case-sensitive equals, unlike the pattern
            // matching of getTableDescription.
            boolean rv = false;
            ResultSet rsName = getTableDescriptions();
            while (rsName.next())
                if (rsName.getString(TABLE_NAME).equals(tableName))
                    rv = true;
            rsName.close();
            return rv;
        }

    }

    public boolean columnExists(String tableName, String columnName) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || jdbc.isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Exact, case-sensitive comparison over all column rows of the tables that tableName
            // matches as a pattern.
            boolean rv = false;
            ResultSet result = getColumnDescriptions(tableName);
            while (result.next())
                if (result.getString(COLUMN_NAME).equals(columnName)) {
                    rv = true;
                }
            result.close();
            return rv;
        }
    }

    public boolean columnExists(String tableName, int columnIndex) throws
            NotConnectedException,
            SQLException {
        if (jdbc == null || isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Answers from the column count alone: with 3 columns, indexes 1 to 3 give true and 0
            // or 4 give false, without reading any column name.
            boolean rv = false;
            if (this.getColumnCount(tableName) >= columnIndex &&
                columnIndex > 0)
                rv = true;
            return rv;
        }
    }

    public boolean isClosed() throws SQLException {
        // Before open the field is null, so the checks elsewhere treat a never-opened database as
        // closed without asking any driver.
        if (jdbc == null)
            return true;
        else
            return jdbc.isClosed();
    }

    public int getColumnCount(String tableName) throws NotConnectedException,
            SQLException {
        if (jdbc == null || jdbc.isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Counts the rows from getColumnDescriptions; a table name that matches nothing yields
            // 0 rather than an exception.
            int rv = 0;
            ResultSet result = getColumnDescriptions(tableName);
            while (result.next())
                rv++;
            result.close();
            return rv;
        }
    }

    public String[] getColumnNames(ResultSet result) throws SQLException {
        // Reads names from the result's own metadata at 1-based positions 1 to count into a
        // 0-based array, so no connection check is needed.
        int count = this.getColumnCount(result);
        String[] columnnames = new String[count];
        ResultSetMetaData meta = result.getMetaData();
        for (int i = 0; i < count; i++)
            columnnames[i] = meta.getColumnName(i + 1);
        return columnnames;
    }

    public Vector getColumnNamesVector(ResultSet result) throws SQLException {
        Vector columnnames = new Vector();
        int count = this.getColumnCount(result);
        ResultSetMetaData meta = result.getMetaData();
        for (int i = 0; i < count; i++)
            columnnames.add(meta.getColumnName(i + 1));
        return columnnames;
    }

    /**
     * Counts the columns of the result itself, not of a table; for example, a SELECT of two
     * expressions gives 2.
     */
    public int getColumnCount(ResultSet result) throws SQLException {
        ResultSetMetaData meta = result.getMetaData();
        return meta.getColumnCount();
    }

    public int getTableCount() throws NotConnectedException, SQLException {
        if (jdbc == null || jdbc.isClosed()) {
            throw new NotConnectedException("database closed");
        } else {
            // Counts the rows of getTableDescriptions, the same rows getTablenames turns into
            // names, so both agree for the same database state.
            int counter = 0;
            ResultSet result = getTableDescriptions();
            while (result.next())
                counter++;
            result.close();
            return counter;
        }
    }

    /**
     * Returns the wrapped connection directly, null before open; work done through it still needs
     * commit while auto-commit stays off.
     */
    public Connection getConnection() {
        return jdbc;
    }

    /**
     * The driver class name given to the constructor, readable by subclasses.
     */
    protected String getDriver() {
        return jdbcDriver;
    }


}
