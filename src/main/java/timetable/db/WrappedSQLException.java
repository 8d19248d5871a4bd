/*
 * Unchecked wrapper carrying an SQLException, so init can abort on failed statement precompilation
 * without a throws clause.
 */
package timetable.db;

import java.sql.SQLException;

public class WrappedSQLException extends RuntimeException {
   SQLException exc;

   public WrappedSQLException(String msg, SQLException exc) {
      // Only the message goes to the superclass, so getCause stays null; callers must use
      // getSQLException.
      super(msg);
      this.exc = exc;
   }

   public SQLException getSQLException() {
      return exc;
   }

}//WrappedSQLException
