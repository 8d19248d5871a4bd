/*
 * Unchecked exception thrown when an operation needs an open connection.
 */
package de.melvovel.databasesupport.tools.database;

public class NotConnectedException extends RuntimeException {
    public NotConnectedException() {
    }

    public NotConnectedException(String s) {
        super(s);
    }
}
