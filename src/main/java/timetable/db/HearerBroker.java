package timetable.db;

import java.security.InvalidParameterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

/**
 * Broker fuer die MetaDaten der Hearer. (Alle Attribute mit Ausnahme der Person)
 *
 */

public class HearerBroker implements DBChangeListener {

    /**
     * Set only by singleton(ControlUnit). Until that call, singleton() returns null.
     */
    private static HearerBroker _instance;
    private ControlUnit controlUnit;
    private ResourceBundle rb;

    /**
     * Vorkompilierte SQL-Statements.
     */
    private PreparedStatement sqlGetHearer;
    private PreparedStatement sqlAddHearer;
    private PreparedStatement sqlDelHearer;
    private PreparedStatement sqlDelHearerForSubject;
    private PreparedStatement sqlSetHearer;
    private PreparedStatement sqlGetAllHearer;
    private PreparedStatement sqlExistsHearer;
    private PreparedStatement sqlAddCoursename;
    private PreparedStatement sqlExistsCoursename;
    private PreparedStatement sqlExistsSemestername;
    private PreparedStatement sqlAddSemestername;
    



    /**
     * Standart-Konstruktor
     *
     * @param controlUnit Referenz auf die ControlUnit
     */
    
    private HearerBroker(ControlUnit controlUnit) {
        if (controlUnit==null) 
        	throw new NullPointerException("Parameter not nullable");
        this.controlUnit = controlUnit;
        init();
        controlUnit.addDBChangeListener(this);
    }

    /**
     * Initialisiert den Broker.
     */
    
    private void init(){
    	
        try {
            rb = ResourceBundle.getBundle("timetable.properties.broker.HearerBroker");
        } catch (MissingResourceException exc) {
            exc.printStackTrace();
        }
        
        // A precompile failure is rethrown unchecked, so both the constructor and refresh pass it
        // on to the caller.
        try{
            sqlGetHearer         		= this.controlUnit.getDB().precompile( rb.getString("SQL_GET_HEARER") );
            sqlAddHearer         		= this.controlUnit.getDB().precompile( rb.getString("SQL_ADD_HEARER") );
            sqlSetHearer         		= this.controlUnit.getDB().precompile( rb.getString("SQL_SET_HEARER") );
            sqlGetAllHearer        		= this.controlUnit.getDB().precompile( rb.getString("SQL_GET_ALL_HEARER") );
            sqlExistsHearer        		= this.controlUnit.getDB().precompile( rb.getString("SQL_EXISTS_HEARER") );
            sqlDelHearer	  			= this.controlUnit.getDB().precompile( rb.getString("SQL_DEL_HEARER") );
            sqlDelHearerForSubject 		= this.controlUnit.getDB().precompile( rb.getString("SQL_DEL_HEARER_SUBJECT") );
            sqlExistsCoursename 		= this.controlUnit.getDB().precompile( rb.getString("SQL_EXISTS_COURSENAME"));
            sqlAddCoursename 			= this.controlUnit.getDB().precompile( rb.getString("SQL_ADD_COURSENAME"));
            sqlExistsSemestername 		= this.controlUnit.getDB().precompile( rb.getString("SQL_EXISTS_SEMESTER"));
            sqlAddSemestername 			= this.controlUnit.getDB().precompile( rb.getString("SQL_ADD_SEMESTERNAME"));
  
        } catch (SQLException sql){
            throw new WrappedSQLException("Cannot precompileSQL-statements.", sql);
        }
	
    }

    /**
     * Liefert die HearerBroker-Instanz.
     *
     * @return Liefert die HearerBroker-Instanz.
     */
    public static synchronized HearerBroker singleton(ControlUnit controlUnit) {
        // Synchronized so that concurrent first calls create a single instance. Later calls ignore
        // their argument and return the existing broker.
        if (_instance == null)
            _instance = new HearerBroker(controlUnit);
        return _instance;
    }

    /**
     * Liefert den Broker.
     * 
     * @return Liefert den Broker.
     */
    public static HearerBroker singleton() { 
    	return _instance; 
    }
    
    /**
     * Laedt den Broker neu, indem die init-Methode aufgerufen wird.
     */
    public void refresh() { 
    	this.init(); 
    }
    
    /**
   	 * Liefert die spezifizierten Hearer-Objekte.
   	 *
   	 * @param id Array der Hearer-IDs
   	 * @return Liefert die spezifizierten Hearer-Objekte.
   	 * @exception SQLException 
   	 * @exception NullPointerException Wird geworfen, falls id NULL ist.
   	 */
    public Hearer[] getHearer(int[] id) throws SQLException {
        if (id==null) 
        	throw new NullPointerException("Parameter not nullable");

        // The result has the same length and order as id, with null for every id that has no row.
        Hearer[] hearer = new Hearer[id.length];

        for (int i=0; i<id.length; i++) {
            hearer[i] = getHearer(id[i]);
        }

        return hearer;
    }

    /**
   	 * Liefert alle Hearer in der Datenbank.
   	 *
   	 * @return Liefert alle Hearer in der Datenbank.
   	 * @exception SQLException
   	 */
    
    public Hearer[] getAllHearer() throws SQLException {
    	Hearer[] hearer = null;
        Vector listHearer = new Vector();

   
        ResultSet result = sqlGetAllHearer.executeQuery();

        while (result.next()) {
        	// Column layout is 1 id, 2 semester name, 3 course name, 4 student count. getHearer
        	// and addHearer read the same layout.
        	int    tmpID = result.getInt(1);
        	String tmpSemesterName = result.getString(2);
            String tmpCourseName = result.getString(3);
			int    tmpSemesterStudentCount = result.getInt(4);
            listHearer.add(new Hearer(tmpID, tmpSemesterName, tmpCourseName , tmpSemesterStudentCount));
        }

        // Returns null rather than an empty array when the table is empty.
        if (listHearer.size()==0) 
        	return null;

       	hearer = new Hearer[listHearer.size()];
        
        for (int i=0; i<hearer.length; i++) 
        {
            hearer[i] = (Hearer)listHearer.get(i);
        }

        return hearer;
    }

    
    /**
   	 * Liefert das spezifizierte Hearer-Objekt.
   	 *
   	 * @param id Hearer-ID
   	 * @return Liefert das spezifizierte Hearer-Objekt oder null, falls es nicht vorhanden ist.
   	 * @exception SQLException 
   	 */
    public Hearer getHearer(int id) throws SQLException {
        Hearer hearer = null;

        sqlGetHearer.setInt(1, id);
        ResultSet result = sqlGetHearer.executeQuery();
        
        if (result.next()) 
        {
        	int    tmpID = result.getInt(1);
	        String tmpSemesterName = result.getString(2);
            String tmpCourseName = result.getString(3);
            int    tmpSemesterStudentCount = result.getInt(4);
            hearer = new Hearer(tmpID, tmpSemesterName, tmpCourseName , tmpSemesterStudentCount);
        }
        return hearer;
    }

    /**
     * Traegt einen Hearer in die Datenbank ein und gibt diesen als neues Objekt zurueck.
     *
     * @return Den Hearer.
     * @exception SQLException 
     */
    public Hearer addHearer(String semesterName, String courseName, int semesterStudentCount) throws SQLException {
        Hearer hearer = null;
    	// Stays -1 if a name lookup finds no row even after inserting it, and that -1 is then
    	// written into the hearer row. The same holds for tmpSemID.
    	int tmpCourseID = -1;
    	int tmpSemID = -1;
    
        // gibt es den coursennamen schon in der datenbank?
        sqlExistsCoursename.setString(1, courseName);
        // Course names are shared between hearers. An existing row is reused by its id; otherwise
        // a row is inserted and read back by name to obtain the id.
        ResultSet result = sqlExistsCoursename.executeQuery();
        if(result.next()) {
        	// Coursename existiert
        	// tmpCourseID -> ID des Coursenames holen
        	tmpCourseID=result.getInt(1);
        	result.close();
        }
        else {
        	// Coursename existiert noch nicht, neuen Eintrag in der Datenbank anlegen
        	sqlAddCoursename.setString(1, courseName);
        	sqlAddCoursename.executeUpdate();
        	// tmpCourseID -> ID des Coursenames holen
        	sqlExistsCoursename.setString(1, courseName);
        	result = sqlExistsCoursename.executeQuery();
        	if(result.next()) {
        		tmpCourseID=result.getInt(1);
        		result.close();
        	}
        }
        
        // gibt es den semestername schon in der datenbank?
        sqlExistsSemestername.setString(1, semesterName);
        // Semester names follow the same reuse-or-insert rule as course names.
        result = sqlExistsSemestername.executeQuery();
        if(result.next()) {
        	// Semestername existiert
        	// tmpSemID -> ID des Semester holen
        	tmpSemID=result.getInt(1);
        	result.close();
        }
        else {
        	// Semestername existiert noch nicht, neuen Eintrag in der Datenbank anlegen
        	sqlAddSemestername.setString(1, semesterName);
        	sqlAddSemestername.executeUpdate();
        	// tmpSemID -> ID des Semesters holen
        	sqlExistsSemestername.setString(1, semesterName);
        	result = sqlExistsSemestername.executeQuery();
        	if(result.next()) {
        		tmpSemID=result.getInt(1);
        		result.close();
        	}
        }

        
        // alles eingetragen, nun die hearer Tabelle aktualisieren
        sqlAddHearer.setInt(1, tmpSemID);
		// The parameter order of SQL_ADD_HEARER is semester id, student count, course id. This
		// differs from SQL_SET_HEARER, so the two must not be aligned by copying.
		sqlAddHearer.setInt(2, semesterStudentCount);
        sqlAddHearer.setInt(3, tmpCourseID);
        sqlAddHearer.executeUpdate();
        // This commit after the hearer insert is the only commit in this method. The course and
        // semester inserts above have none of their own.
        this.controlUnit.getDB().commit();
        
        // erzeugtes Objekt zurueckliefern, sicherheitshalber noch mal aus der Datenbank laden
        sqlExistsHearer.setInt(1, tmpSemID);
    	sqlExistsHearer.setInt(2, tmpCourseID);
        // The hearer is read back by semester id and course id, not by its new id. If several
        // hearers share this pair, the first row returned is used, and the method returns null if
        // there is none.
        result = sqlExistsHearer.executeQuery();

        if (result.next()) {
            int tmpID = result.getInt(1);
            String tmpSemesterName = result.getString(2);
            String tmpCourseName = result.getString(3);
            int    tmpSemesterStudentCount = result.getInt(4);
            hearer = new Hearer(tmpID, tmpSemesterName, tmpCourseName , tmpSemesterStudentCount);
        }

        return hearer;
    }

    /** 
     * Saemtliche Attribute neu setzen und dann neuladen.
     * Fehlende Course- und Semesternamen werden in der Datenbank angelegt.
     *
     * @param id ID des Hearer Objektes
     * @param semesterName neuer Name.
     * @param courseName neuer CourseName.
     * @param semesterStudentCount neue Anzahl.
     * @return Das neu eingetragene Hearer-Objekt.
     * @exception SQLException 
     */

    public Hearer setHearer(int id, String semesterName, String courseName, int semesterStudentCount) throws SQLException {
      ResultSet result = null;
    	int tmpCourseID = -1;
    	int tmpSemID = -1;
    
        // Checked before any name insert, so an unknown id throws before the course or semester
        // tables are touched.
        if(getHearer(id)==null) // id nicht vorhanden
        	throw new java.security.InvalidParameterException("A hearer with the id " + id + " doesn't exist in database.");
        
        // gibt es den coursennamen schon in der datenbank?
        sqlExistsCoursename.setString(1,courseName);
        result = sqlExistsCoursename.executeQuery();
        if(result.next()) {
        	// Coursename existiert
        	// tmpCourseID -> ID des Coursenames holen
        	tmpCourseID=result.getInt(1);
        	result.close();
        }
        else {
        	// Coursename existiert noch nicht, neuen Eintrag in der Datenbank anlegen
        	sqlAddCoursename.setString(1,courseName);
        	sqlAddCoursename.executeUpdate();
        	// tmpCourseID -> ID des Coursenames holen
        	sqlExistsCoursename.setString(1,courseName);
        	result = sqlExistsCoursename.executeQuery();
        	if(result.next()) {
        		tmpCourseID=result.getInt(1);
        		result.close();
        	}
        }
        
        // gibt es den semestername schon in der datenbank?
        sqlExistsSemestername.setString(1,semesterName);
        result = sqlExistsSemestername.executeQuery();
        if(result.next()) {
        	// Semestername existiert
        	// tmpSemID -> ID des Semester holen
        	tmpSemID=result.getInt(1);
        	result.close();
        }
        else {
        	// Semestername existiert noch nicht, neuen Eintrag in der Datenbank anlegen
        	sqlAddSemestername.setString(1,semesterName);
        	sqlAddSemestername.executeUpdate();
        	// tmpSemID -> ID des Semesters holen
        	sqlExistsSemestername.setString(1,semesterName);
        	result = sqlExistsSemestername.executeQuery();
        	if(result.next()) {
        		tmpSemID=result.getInt(1);
        		result.close();
        	}
        }

        
        // alles eingetragen, nun die hearer Tabelle aktualisieren
        sqlSetHearer.setInt(1, tmpSemID);
		// The order here is semester id, course id, student count, then the hearer id for the row
		// to update.
		sqlSetHearer.setInt(2, tmpCourseID);
        sqlSetHearer.setInt(3, semesterStudentCount);
        sqlSetHearer.setInt(4, id);		       
		sqlSetHearer.executeUpdate();
        this.controlUnit.getDB().commit();


        // erzeugtes Objekt zurueckliefern (nochmal komplett neu laden)
        return getHearer(id);
    }
    
    /**
     * Loescht einen vorhandenen Hearer, falls vergleichbar einer in der Datenbank.
     *
     * @param hearer Der Hearer.
     * @return Das Hearer-Objekt.
     * @exception SQLException
     */

    public Hearer delHearer(Hearer hearer) throws SQLException{
    	if (hearer==null) throw new NullPointerException("Parameter not nullable");
        Hearer h = getHearer(hearer.getID());

        // equals compares every field, so a stale copy whose student count or names differ from
        // the database is rejected instead of deleted.
        if (h != null && h.equals(hearer)) 
        {	
        	
        	sqlDelHearer.setInt(1, hearer.getID());
			sqlDelHearer.executeUpdate();
    		this.controlUnit.getDB().commit();

            // Returns the database copy, not the argument.
            return h;
            
            
        } 
        else 
        {
            throw new InvalidParameterException("Hearer with the given parameters doesn't exists in database");
        }
    }

    /**
     * Das Modell des Hearers.
     */
    
    public class Hearer {
        /**
         * Has no setters, so an instance never changes after the broker builds it. A new state
         * needs setHearer and a fresh object.
         */
        private String semesterName;
        private int id;
        private String courseName;
        private int semesterStudentCount;

        public String toString() {
            // For example, semester "WS1" and course "Math" give "WS1 Math". The student count is
            // not shown.
            return semesterName + " " + courseName;
        }


        private Hearer(int id, String semesterName, String courseName, int semesterStudentCount) {
            this.semesterName = semesterName;
            this.id = id;
            this.courseName = courseName;
            this.semesterStudentCount = semesterStudentCount;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public int getID() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }
        
        public int getSemesterStudentCount()
        {
        	return semesterStudentCount;
        }
            
        /**
         * Ueberprueft ob das Object gleich ist wie ein anderes Object.   
         *
         * @param obj Das andere Object.
         * @return Liefert den Wert true, wenn die beiden Objekt gleich sind, ansonsten false.
         */

        public boolean equals (Object obj)
        {
            if (obj instanceof Hearer) {
                Hearer hearer = (Hearer) obj;

                // Both names must be non-null on this object, otherwise NullPointerException is
                // thrown.
                if (     this.getID() == hearer.getID() &&
                         this.getSemesterName().equals(hearer.getSemesterName()) &&
                         this.getID() == hearer.getID() &&
                         this.getCourseName().equals(hearer.getCourseName()) &&
                         this.getSemesterStudentCount()==hearer.getSemesterStudentCount())
                {
                    // Genau die gleichen Objekte

                    return true;
                }
            }

            return false;
        }

    }

}
