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
 * This broker is responsible for events with employees, more precisly
 * it's the special broker for the people with are named employees.
 */
public class EmployeeBroker implements DBChangeListener {
	
	public class Employee {
        /**
         * Bit flags to be combined with OR; for example TEACHER | ASSISTANT gives 0x3.
         */
        public final static int TEACHER = 0x1;
        public final static int ASSISTANT = 0x2;
        public final static int NOTAVAIL = 0x4;
        
        private int id;
        private String name;
        private int status;
        
        public String toString() {
            return name;
        }
        
        /**
         * Private constructor will prevent to construct an Employee instance.
         * @param id Integer as database id.
         * @param name string as name of the employee.
         * @param status status of an employee, should be a logical OR of the int constants provided
         * for employee status.
         */
        private Employee(int id, String name, int status) {
            this.id = id;
            this.name = name;
            this.status = status;
        }
        
        /**
         * Get database id of an employee.
         * @return Database id of an employee as integer.
         */
        public int getID() {
            return id;
        }
        
        /**
         * Get name of an employee.
         * @return name of an employee.
         */
        public String getName() {
            return name;
        }
        
        /**
         * Get status of an employee.
         * @return Status of an employee as logical OR combination of possible status constants.
         */
        public int getStatus() {
            return status;
        }
        
        public boolean equals(Object obj) {
            if (obj instanceof Employee) {
                Employee emp = (Employee) obj;
                
                // All three fields must match, so an employee whose status changed in the database
                // no longer equals an older copy.
                if (this.getID() == emp.getID() &&
                    this.getName().equals(emp.getName()) &&
                    this.getStatus() == emp.getStatus()) {
                    
                    return true;
                }
            }
            
            return false;
        }
    }
	
    private static EmployeeBroker _instance;
    private ControlUnit controlUnit;
    private ResourceBundle rb;

    private PreparedStatement sqlGetEmp;
    private PreparedStatement sqlAddEmp;
    private PreparedStatement sqlSetEmp;
    private PreparedStatement sqlExistsEmp;
    private PreparedStatement sqlDelEmp;
    private PreparedStatement sqlGetAllEmps;
    
    /**
     * Statements for the dummy employee named "NN".
     */
    private PreparedStatement sqlGetNN;
    private PreparedStatement sqlAddNN;
    
    private EmployeeBroker(ControlUnit controlUnit) {
        if (controlUnit == null) {
            throw new NullPointerException("Parameter not nullable.");
        }
        
        this.controlUnit = controlUnit;
        init();
        controlUnit.addDBChangeListener(this);
    }
    
    private void init() {
        try {
            rb = ResourceBundle.getBundle("timetable.properties.broker.EmployeeBroker");
        }
        catch(MissingResourceException exc) {
            exc.printStackTrace();
        }
       
        try {
            sqlGetEmp = controlUnit.getDB().precompile(rb.getString("SQL_GET_EMP"));
            sqlGetAllEmps = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_EMPS"));
            sqlAddEmp = controlUnit.getDB().precompile(rb.getString("SQL_ADD_EMP"));
            sqlSetEmp = controlUnit.getDB().precompile(rb.getString("SQL_SET_EMP"));
            sqlExistsEmp = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_EMP"));
            sqlDelEmp = controlUnit.getDB().precompile(rb.getString("SQL_DEL_EMP"));
            sqlGetNN = controlUnit.getDB().precompile(rb.getString("SQL_GET_NN"));
            sqlAddNN = controlUnit.getDB().precompile(rb.getString("SQL_ADD_NN"));
        } 
        catch(SQLException sql) {
            throw new WrappedSQLException("Cannot precompile SQL-statements.", sql);
        }
        
        
        try {
			// A failure here is only printed, so the broker is still created when the dummy row
			// cannot be ensured.
			addNN_ID();
		} catch (SQLException exc) {
			exc.printStackTrace();
		}
    }

    /**
     * Get the singleton instance and creates one if singleton not yet initialized.
     * @param controlUnit The controlUnit needed for employee operations.
     */
    public static synchronized EmployeeBroker singleton(ControlUnit controlUnit) {
        // The controlUnit is only used on the first call; later calls ignore it.
        if (_instance == null) {
            _instance = new EmployeeBroker(controlUnit);
        }
        
        return _instance;
    }

    /**
     * Try to get the singleton instance.
     * This method will just return the current instance if existing or null.
     * @return Current EmployeeBroker-instance or null.
     */
    public static EmployeeBroker singleton() {
        return _instance;
    }
    
    /**
     * @see timetable.db.DBChangeListener#refresh()
     */
    public void refresh() {
        // Re-reads the bundle, recompiles the statements and makes sure the dummy exists again.
        init();
    }
    
    /**
     * Get the database id of the dummy employee.
     * @return Integer as id of the registered dummy, or -1 if none is registered.
     */
    public int getNN_ID() throws SQLException {
    	int id = -1;
    	ResultSet result = sqlGetNN.executeQuery();
    	
    	// Only the first row counts; the result stays -1 when no dummy row exists.
    	if (result.next()) {
    		id = result.getInt(1);
    	}
    	
    	result.close();
    	return id;
    }

    /**
     * This is used for every action to look after the existence of a 'dummy-employee'.
     * This employee is just a pointer, if someone doesn't has a teacher for a time block,
     * then here the dummy will be refered to.
     * @return Integer as database-id of the dummy.
     */
    public int addNN_ID() throws SQLException {
    	int id = getNN_ID();
    	
    	// Only positive ids count as an existing dummy; a stored id of 0 leads to another insert.
    	if (id > 0) {
    		return id;
    	}
    	
    	sqlAddNN.setString(1, "NN");
    	sqlAddNN.executeUpdate();
    	controlUnit.getDB().commit();
    	
    	// Read back after the commit; it is still -1 if the insert produced no row the query can
    	// find.
    	id = getNN_ID();
    	
    	return id;
    }
    
    /**
     * Get all employees registered in database.
     * @return Array of {@link Employee} containing all registered employees, or null if there are none.
     * @throws SQLException
     */
    public Employee[] getAllEmployees() throws SQLException
	{
    	Vector listEmps = new Vector(); // for mapping the empps and allocat ing size dynamically
    	Employee[] emps;
    	
		int tmpID = -1;
		String tmpName = "";
		int tmpStatus = 0;
		
        ResultSet result = sqlGetAllEmps.executeQuery();
        
		while(result.next()) {
			tmpID = result.getInt(1);
			tmpName = result.getString(2);
			tmpStatus = result.getInt(3);
	        listEmps.add(new Employee(tmpID, tmpName, tmpStatus));
		}
		
		// An empty table gives null, not an empty array, so callers must check for null.
		if (listEmps.size() == 0) {
			return null;
		}
		
		emps = new Employee[listEmps.size()];
		
		for (int i = 0; i < emps.length; i++) {
			emps[i] = (Employee) listEmps.get(i);
		}
    	
		return emps;
	}

    /**
     * Fetch and return the data of the an employee.
     * @param id An int array with ids of employees.
     * @return An array of {@link Employee} containing the data of the employees.
     */
    public Employee[] getEmployee(int[] id) throws SQLException {
        if (id == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        Employee emps[] = new Employee[id.length];
        
        for(int i = 0; i < id.length; i++) {
            // Each id runs its own query; unknown ids leave null at that position.
            emps[i] = getEmployee(id[i]);
        }
        
        return emps;
    }
    
    /**
     * Fetch and return the data of the an employee.
     * @param id The id of the employee.
     * @return An {@link Employee} containing the data of the employee, or null if not found.
     */
    public Employee getEmployee(int id) throws SQLException {
        Employee employee = null;
        sqlGetEmp.setInt(1, id);
        ResultSet result = sqlGetEmp.executeQuery();
        int tmpID = -1;
        String tmpName = "";
        int tmpStatus = 0;
        
        if (result.next()) {
            tmpID = result.getInt(1);
            tmpName = result.getString(2);
            tmpStatus = result.getInt(3);
            employee = new Employee(tmpID, tmpName, tmpStatus);
        }
        
        return employee;
    }
    
    /**
     * Extracts employees which are an assistant or a teacher/assistant hybric from an array employees and returns them
     * in an extra array cleanly without a teacher.
     * @param emps Ane array with employees from which those who are assistent(s) get extracted.
     * @param teacher The teacher to remove from the assistent-array if provided
     * @return An array with assistants only.
     */
    public static Employee[] getAssistants(Employee[] emps, Employee teacher) {
    	Vector v = new Vector(emps.length);
        for(int i = 0; i < emps.length; i++) {
        	// Tests only the ASSISTANT bit: status 0x3 is kept, 0x1 and 0x4 are dropped.
        	if ((emps[i].getStatus() & Employee.ASSISTANT) != 0) {
        		v.add(emps[i]);
        	}
        }
        
        // Removes the first element equal to teacher by id, name and status. A null teacher
        // removes nothing, because the loop above has already read the status of every element.
        v.remove(teacher);
        Employee[] rv = new Employee[v.size()];
        
        for(int i = 0; i < v.size(); i++) {
        	rv[i] = (Employee) v.get(i);
        }
        
        return rv;
    }

    /**
     * Adds an employee.
     * @param name Name of the employee.
     * @param status Status of an employee, should be a logical OR combination of the possible stati.
     * @return The added Employee instance as {@link Employee}-object.
     */
    public Employee addEmployee(String name, int status) throws SQLException {
        if (name == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        Employee emp = null;
        sqlAddEmp.setString(1, name);
        sqlAddEmp.setInt(2, status);
        sqlAddEmp.executeUpdate();
        // Committed before the lookup below so the query sees the new row.
        controlUnit.getDB().commit();
        
        // fetching the newly added employee
        sqlExistsEmp.setString(1, name);
        sqlExistsEmp.setInt(2, status);
        // The row is found by name and status; with duplicates, the first row returned is used,
        // and null is returned when none is found.
        ResultSet result = sqlExistsEmp.executeQuery();
        int tmpID = -1;
        String tmpName = "";
        int tmpStatus = 0;
        
        if (result.next()) {
            tmpID = result.getInt(1);
            tmpName = result.getString(2);
            tmpStatus = result.getInt(3);
            emp = new Employee(tmpID, tmpName, tmpStatus);
        }
        
        return emp;
    }
    
    /**
     * Set the data of an employee.
     * @param id The id of the employee to modify.
     * @param name New name of she employee. The old data will be overwritten on stored row.
     * @param status New status ow the employee, should be a logical OR combination of the possible stati.
     * @return The modified employee.
     * @throws SQLException
     */
    public Employee setEmployee(int id, String name, int status) throws SQLException {
        if (name == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        // The existence check runs before the dummy check, so an unknown id throws even if it
        // equals the dummy id.
        if (getEmployee(id) == null) {
            throw new InvalidParameterException("An employee with the id " + id + " doesn't exist in database");
        }
        
        // NN may not be modified
        if (id == getNN_ID()) {
        	// The dummy is left unchanged and null is returned instead of an employee.
        	return null;
        }
        
        // Indexes follow the SQL_SET_EMP text: name is 1, status is 2, id is 3.
        sqlSetEmp.setInt(3, id);
        sqlSetEmp.setString(1, name);
        sqlSetEmp.setInt(2, status);
        sqlSetEmp.executeUpdate();
        controlUnit.getDB().commit();
        
        return getEmployee(id);
    }
    
    /**
     * Deletes an employee.
     * @param emp the employee which will be deleted.
     * @return The deleted employee object.
     */
    public Employee delEmployee(Employee emp) throws SQLException
    {
        if (emp == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        // NN may not be deleted
        if (emp.getID() == getNN_ID()) {
        	// The dummy is never deleted; null signals that nothing was removed.
        	return null;
        }
        
        Employee em = getEmployee(emp.getID());
        
        // Deletion happens only when the stored row matches the caller's id, name and status;
        // otherwise an InvalidParameterException is thrown.
        if (em != null && em.equals(emp)) {
            sqlDelEmp.setInt(1, emp.getID());
            sqlDelEmp.executeUpdate();
            controlUnit.getDB().commit();
            return em;
        }
        else {
            throw new InvalidParameterException("Employee with the given parameters doesn't exists in database");
        }
    }
}
