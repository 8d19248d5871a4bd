package timetable.db;

import java.security.InvalidParameterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

/**
 * Single shared broker for lesson rows and their employee links; the SQL text comes from the
 * LessonBroker properties bundle.
 */
public class LessonBroker implements DBChangeListener {

	/**
	 * holds instance of LessonBroker because of the fact
	 * that it implements singleton-pattern.
	 */
	private static LessonBroker _instance;

	/**
	 * holds instance of the controlunit for getting
	 * access to database-connetions, logger and other 
	 * super-classes
	 */
	private ControlUnit controlUnit;

	/**
	 * holds resources from the properties-file for the later
	 * use.
	 */
	private ResourceBundle rb;

	/**
	 * SQL-Statement for getting a specific lesson.
	 */
	private PreparedStatement sqlGetLesson;

	/**
	 * SQL-Statement for adding a new lesson.
	 */
	private PreparedStatement sqlAddLesson;

	/**
	 * SQL-Statement for setting a specific lesson.
	 */
	private PreparedStatement sqlSetLesson;

	/**
	 * SQL-Statement for looking up a lesson by schedule, subject and room.
	 */
	private PreparedStatement sqlExistsLesson;	
	
	/**
	 * SQL-Statement for deleting a specific lesson.
	 */
	private PreparedStatement sqlDelLesson;
   
	/**
	 * SQL-Statement for retrieving all available
	 * lessons from db
	 */
	private PreparedStatement sqlGetAllLessons;

	/**
	 * SQL-Statement for getting all employees for given lesson.
	 */
	private PreparedStatement sqlGetEmpsForLesson;

	/**
	 * SQL-Statement for adding an employee for given lesson.
	 */
	private PreparedStatement sqlAddEmpForLesson;

	/**
	 * SQL-Statement for deleting an employee for a give lesson.
	 */
	private PreparedStatement sqlDelEmpForLesson;
		

	/**
	 * constructor of this class. Is made private given that
	 * we only want to have one instance of LessonBroker. 
	 */
	private  LessonBroker(ControlUnit controlUnit) {
		super();
		if(controlUnit == null ) {
			throw new NullPointerException("Parameter not nullable.");
		}
		this.controlUnit = controlUnit;
		init();
		controlUnit.addDBChangeListener(this);
	}


	/**
	 * Called by constructor and refresh-method. This method
	 * gets all precompiled SQL-Statements and it handles 
	 * the parsing of the properties-file.
	 */
	private void init(){
		try {
			// A missing bundle is only printed; on a refresh the previously loaded bundle stays in
			// use.
			rb = ResourceBundle.getBundle("timetable.properties.broker.LessonBroker");
		}
		catch(MissingResourceException exc) {
			exc.printStackTrace();
		}

		try {
			sqlGetLesson = controlUnit.getDB().precompile(rb.getString("SQL_GET_LESSON"));
			sqlGetAllLessons = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_LESSONS"));
			sqlAddLesson = controlUnit.getDB().precompile(rb.getString("SQL_ADD_LESSON"));
			sqlSetLesson = controlUnit.getDB().precompile(rb.getString("SQL_SET_LESSON"));
			sqlExistsLesson = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_LESSON"));
			sqlDelLesson = controlUnit.getDB().precompile(rb.getString("SQL_DEL_LESSON"));
			sqlGetEmpsForLesson = controlUnit.getDB().precompile(rb.getString("SQL_GET_EMP_LESSON"));
			sqlAddEmpForLesson = controlUnit.getDB().precompile(rb.getString("SQL_ADD_EMP_LESSON"));
			sqlDelEmpForLesson = controlUnit.getDB().precompile(rb.getString("SQL_DEL_EMP_LESSON"));
		}
		catch(SQLException sql) {
			throw new WrappedSQLException("Cannot precompile SQL-statements.", sql);
		}
	}


	/**
	 * used for getting down to the single instance of LessonBroker.
	 * if there is no single instance available, a new one is created.
	 * @param controlUnit is needed for creating a new LessonBroker
	 */
	public static synchronized LessonBroker singleton(ControlUnit controlUnit) {
		// Once the instance exists, the given controlUnit is ignored.
		if(_instance == null) {
			_instance = new  LessonBroker(controlUnit);
		}
		return _instance;
	}

	/**
	 * just returns the instance if there is one known. Otherwise, null
	 * is returned.
	 */
	public static LessonBroker singleton() {
		// Not synchronized; returns null until singleton(ControlUnit) has run.
		return _instance;
	}

	public void refresh() {
		init();
	}

 	/**
	 *
	 * USES SubjectBroker, ScheduleBroker, EmployeeBroker and RoomBroker
	 */
	 public Lesson getLesson(int id) throws SQLException {
	 	// Brokers not yet created are made here with this controlUnit. Returns null when no row
	 	// has the ID.
	 	Lesson lesson = null;
		SubjectBroker subjectBroker = SubjectBroker.singleton();
		if(subjectBroker == null) {
			subjectBroker = SubjectBroker.singleton(controlUnit);
		}
		ScheduleBroker scheduleBroker = ScheduleBroker.singleton();
		if(scheduleBroker == null) {
			scheduleBroker = ScheduleBroker.singleton(controlUnit);
		}
		EmployeeBroker employeeBroker = EmployeeBroker.singleton();
		if(employeeBroker == null) {
			employeeBroker = EmployeeBroker.singleton(controlUnit);
		}		
		RoomBroker roomBroker = RoomBroker.singleton();
		if(roomBroker == null) {
			roomBroker = RoomBroker.singleton(controlUnit);
		}

		Vector listEmps = new Vector();
		
		sqlGetLesson.setInt(1, id);
		ResultSet result = sqlGetLesson.executeQuery();
		// Columns 1 to 3 hold the subject, schedule and room IDs.
		if(result.next()) {
			SubjectBroker.Subject tmpSubject = subjectBroker.getSubject(result.getInt(1));
			ScheduleBroker.Schedule tmpSchedule = scheduleBroker.getSchedule(result.getInt(2));
			RoomBroker.Room tmpRoom =  roomBroker.getRoom(result.getInt(3));
			result.close();

			sqlGetEmpsForLesson.setInt(1, id);
			result = sqlGetEmpsForLesson.executeQuery();
			// Employee IDs are gathered first and looked up only after this result set is closed.
			while(result.next()) {
				listEmps.add(new Integer(result.getInt(1)));
			}
			result.close();
			EmployeeBroker.Employee[] tmpEmps;
			// No linked employees gives null, not an empty array; equals still matches such
			// lessons because Arrays.equals treats two null arrays as equal.
			if(listEmps.size() == 0) {
				tmpEmps = null;
			}
			else {
				tmpEmps = new EmployeeBroker.Employee[listEmps.size()];
				for(int i  = 0; i < listEmps.size(); i ++) {
					tmpEmps[i] = employeeBroker.getEmployee(((Integer)listEmps.get(i)).intValue());
				}
			}
			
			lesson = new Lesson(id, tmpSchedule, tmpSubject, tmpRoom, tmpEmps);
		}
		result.close();
		
	 	return lesson;
	}

 	/**
 	 * Array-version of getLesson(int id). Simply loops once from 
 	 * the first given lessonID to the last and returns an array
 	 * of all searched lessons.
 	 * @param id[] Array of lessonIDs
 	 * @return lesson[] Array of lessons if some are found, otherwise an array of NULL-values
 	 * @exception SQLException is thrown if an error occurred
 	 * @exception NullPointerException is thrown if the paramter id is NULL.
	 */
	 public Lesson[] getLesson(int id[]) throws SQLException {
	 	if(id == null) {
	 		throw new NullPointerException("Parameter not nullable");
	 	}
	 	// The result has the same length as id, with null for each ID without a row; an empty
	 	// array gives an empty result.
	 	Lesson[] lesson = new Lesson[id.length];
	 	for(int i = 0; i < id.length; i ++) {
	 		lesson[i] = getLesson(id[i]);
	 	}
	 	return lesson;
	 }


 	/**
	 * @return Array of all available lessons or null if there are
	 * none in database.
	 * @exception SQLException is thrown if something goes wrong at db.
	 */
	 public Lesson[] getAllLessons() throws SQLException {
	 	int[] tmpIDs = null;
	 	Vector listLessonIDs = new Vector();

	 	ResultSet result = sqlGetAllLessons.executeQuery();

	 	while(result.next()) {
	 		listLessonIDs.add(new Integer(result.getInt(1)));
	 	}
	 	result.close();

	 	// No lessons gives null rather than an empty array.
	 	if(listLessonIDs.size()==0) {
	 		return null;
	 	}

	 	tmpIDs = new int[listLessonIDs.size()];

	 	for(int i = 0; i < listLessonIDs.size(); i ++) {
	 		tmpIDs[i] = ((Integer)listLessonIDs.get(i)).intValue();
	 	}

	 	// Each ID is then loaded in full, so n lessons cost n further lesson queries plus their
	 	// employee, subject, schedule and room lookups.
	 	return getLesson(tmpIDs);
	 }


	 public Lesson addLesson(ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject, RoomBroker.Room room, EmployeeBroker.Employee[] employees) throws SQLException {
	 	if(schedule == null || subject == null || room == null || employees == null) {
	 		throw new NullPointerException("Parameter not nullable");
	 	}
	 	Lesson lesson = null;

	 	sqlAddLesson.setInt(1, schedule.getID());
	 	sqlAddLesson.setInt(2, subject.getID());
	 	sqlAddLesson.setInt(3, room.getID());
	 	sqlAddLesson.executeUpdate();
	 	controlUnit.getDB().commit();

	 	// The new row is found again by schedule, subject and room; with several matches the first
	 	// returned row is used, and with none the method returns null.
	 	sqlExistsLesson.setInt(1, schedule.getID());
	 	sqlExistsLesson.setInt(2, subject.getID());
	 	sqlExistsLesson.setInt(3, room.getID());

	 	ResultSet result = sqlExistsLesson.executeQuery();
	 	if(result.next()) {
	 		// there should always be a res.next() !!!
	 		int tmpID = result.getInt(1);
	 		// Existing employee links of the found row are removed first, so a lesson already
	 		// stored with this schedule, subject and room ends up with exactly the given
	 		// employees. An empty array leaves it with none, which getLesson reads back as null.
	 		sqlDelEmpForLesson.setInt(1, tmpID);
	 		sqlDelEmpForLesson.executeUpdate();
	 		for(int i = 0; i < employees.length; i ++) {
		 		sqlAddEmpForLesson.setInt(1, tmpID);
		 		sqlAddEmpForLesson.setInt(2, employees[i].getID());
		 		sqlAddEmpForLesson.executeUpdate();
		 		controlUnit.getDB().commit();
	 		}
	 		lesson = getLesson(tmpID);
		}
		result.close();
		return lesson;
	 }


	public Lesson setLesson(int id, ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject, RoomBroker.Room room, EmployeeBroker.Employee[] employees) throws SQLException {
	 	if(schedule == null || subject == null || room == null || employees == null) {
	 		throw new NullPointerException("Parameter not nullable");
	 	}

	 	// Unknown IDs are rejected before anything is written.
	 	if(getLesson(id)==null) {
	 		throw new InvalidParameterException("A lesson with the id " + id + " doesn't exist in database.");
	 	}

	 	// The placeholder order here is subject, schedule, room, id, unlike the schedule, subject,
	 	// room order used for SQL_ADD_LESSON; it must match the SQL_SET_LESSON text in the
	 	// properties file.
	 	sqlSetLesson.setInt(1, subject.getID());
	 	sqlSetLesson.setInt(2, schedule.getID());
	 	sqlSetLesson.setInt(3, room.getID());
	 	sqlSetLesson.setInt(4, id);
	 	sqlSetLesson.executeUpdate();
	 	// Each step commits on its own, so a failure partway leaves the earlier updates stored.
	 	controlUnit.getDB().commit();

	 	sqlDelEmpForLesson.setInt(1, id);
	 	sqlDelEmpForLesson.executeUpdate();
	 	controlUnit.getDB().commit();

	 	for(int i = 0; i < employees.length; i++) {
	 		sqlAddEmpForLesson.setInt(1, id);
	 		sqlAddEmpForLesson.setInt(2, employees[i].getID());
	 		sqlAddEmpForLesson.executeUpdate();
	 		controlUnit.getDB().commit();
	 	}

	 	return getLesson(id);
	 }


 	/**
	 * deletes a Lesson.
	 * @param lesson the lesson which should be deleted
	 * @return deleted lesson.
	 * @exception NullPointerException is thrown if parameter is NULL.
	 * @exception InvalidParameterException if the returned lesson from
	 * database (getLesson-method) does not equal the submitted
	 * lesson.
	 * @exception SQLException
	 */
	public Lesson delLesson(Lesson lesson) throws SQLException {
		if(lesson == null ) {
			throw new NullPointerException("Parameter not nullable.");
		}
		// The stored lesson must equal the given one in ID, room, schedule, subject and employees
		// in the same order, so a stale copy is rejected.
		Lesson l = getLesson(lesson.getID());
		if(l != null && l.equals(lesson) ) {
			// Both deletes are covered by the single commit below.
			sqlDelLesson.setInt(1, lesson.getID());
			sqlDelLesson.executeUpdate();
			sqlDelEmpForLesson.setInt(1, lesson.getID());
			sqlDelEmpForLesson.executeUpdate();
			controlUnit.getDB().commit();
			return l;
		}
		else {
			throw new InvalidParameterException("Lesson with the given parameters doesn't exists in database");
		}
	}



	 /**
	 * only returned from getLesson.
	 */
	public class Lesson {
	 	/**
	 	 * Inner class: every Lesson keeps a reference to the broker that built it, and only the
	 	 * broker can construct one.
	 	 */
	 	private ScheduleBroker.Schedule schedule;
	 	private SubjectBroker.Subject subject;
	 	private RoomBroker.Room room;
	 	private EmployeeBroker.Employee[] employees;
	 	private int id;

	 	private Lesson(int id, ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject, RoomBroker.Room room, EmployeeBroker.Employee[] employees) {
	 		this.schedule = schedule;
	 		this.subject = subject;
	 		this.room =  room;
	 		this.employees = employees;
	 		this.id = id;
	 	}

	 	public ScheduleBroker.Schedule getSchedule()  {
	 		return schedule;
	 	}

		public SubjectBroker.Subject getSubject()  {
	 		return subject;
	 	}

	 	public RoomBroker.Room getRoom()  {
	 		return room;
	 	}

	 	public EmployeeBroker.Employee[] getEmployees()  {
	 		return employees;
	 	}

	 	public int getID()  {
	 		return id;
	 	}

	 	/**
	 	 * Employees are compared element by element in array order, which is the order
	 	 * SQL_GET_EMP_LESSON returns them in.
	 	 */
	 	public boolean equals(Object obj) {
	 		if(obj instanceof Lesson) {
	 			Lesson lesson = (Lesson)obj;

	 			if(this.getID() == lesson.getID() &&
	 				Arrays.equals(this.getEmployees(), lesson.getEmployees()) &&
	 				this.getRoom().equals(lesson.getRoom()) &&
	 				this.getSchedule().equals(lesson.getSchedule()) &&
	 				this.getSubject().equals(lesson.getSubject()) ) {

	 				return true;
	 			}
	 		}
	 		return false;
	 	}
	}
}
