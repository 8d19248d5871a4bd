/*
 * Exercises SimpleDatabase against in-memory H2 databases. The first test runs a full session: it
 * opens the database, creates a table, inserts a row through a precompiled statement, reads it
 * back, looks up table and column metadata and closes. The second shows that an instance that was
 * constructed but never opened refuses work.
 */
package de.melvovel.databasesupport.tools.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class SimpleDatabaseTest {

    /**
     * The constructor alone leaves the instance closed, as the second test shows, so open is
     * called before the database is handed to a test.
     */
    private SimpleDatabase openDatabase(String name) throws Exception {
        SimpleDatabase db = new SimpleDatabase("org.h2.Driver", "jdbc:h2:mem:" + name, "sa", "");
        db.open();
        return db;
    }

    @Test
    void statementsMetadataAndClose() throws Exception {
        SimpleDatabase db = openDatabase("simple");
        assertFalse(db.isClosed());
        db.executeUpdate("CREATE TABLE ROOM (ID INT, NAME VARCHAR(20))");

        PreparedStatement insert = db.precompile("INSERT INTO ROOM VALUES (?, ?)");
        insert.setInt(1, 7);
        insert.setString(2, "Aula");
        insert.executeUpdate();
        db.commit();

        ResultSet result = db.executeQuery("SELECT NAME FROM ROOM WHERE ID = 7");
        assertTrue(result.next());
        assertEquals("Aula", result.getString(1));
        assertArrayEquals(new String[] {"NAME"}, db.getColumnNames(result));
        // The statement is taken before the result is closed, because the assertion checks that
        // closing a result from executeQuery also closes its statement.
        java.sql.Statement statement = result.getStatement();
        result.close();
        assertTrue(statement.isClosed());

        assertTrue(db.getTablenamesVector().contains("ROOM"));
        assertTrue(db.tableExists("ROOM"));
        // H2 stores unquoted names in upper case, so the lookup is case sensitive and the
        // lower-case name is not found.
        assertFalse(db.tableExists("room"));
        assertArrayEquals(new String[] {"ID", "NAME"}, db.getColumnNames("ROOM"));
        assertEquals(2, db.getColumnCount("ROOM"));
        assertTrue(db.columnExists("ROOM", "NAME"));
        // Column positions count from 1, so NAME is column 2 and the two-column table has no
        // column 3. Positions 0 and 3 therefore both throw IndexOutOfBoundsException.
        assertTrue(db.columnExists("ROOM", 2));
        assertFalse(db.columnExists("ROOM", 3));
        ResultSet column = db.getColumnDescription("ROOM", 2);
        assertTrue(column.next());
        assertEquals("NAME", column.getString(SimpleDatabase.COLUMN_NAME));
        assertThrows(IndexOutOfBoundsException.class, () -> db.getColumnDescription("ROOM", 3));
        assertThrows(IndexOutOfBoundsException.class, () -> db.getColumnDescription("ROOM", 0));

        db.close();
        assertTrue(db.isClosed());
    }

    @Test
    void closedDatabaseRefusesWork() throws Exception {
        // This constructor takes no user or password, and nothing calls open.
        SimpleDatabase db = new SimpleDatabase("org.h2.Driver", "jdbc:h2:mem:closed");
        assertTrue(db.isClosed());
        assertThrows(NotConnectedException.class, () -> db.precompile("SELECT 1"));
    }
}
