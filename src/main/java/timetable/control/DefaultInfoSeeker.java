package timetable.control;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.db.BlockBroker;
import timetable.db.DayBroker;
import timetable.db.EmployeeBroker;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.HearerBroker;
import timetable.db.HearerBroker.Hearer;
import timetable.db.LessonBroker;
import timetable.db.LessonBroker.Lesson;
import timetable.db.RoomBroker;
import timetable.db.RoomBroker.Room;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;
import timetable.db.SubjectBroker.Subject;

/**
 * This class is the default implementation of an InfoSeeker for querying the broker classes. All data produced here is stored in instances of the matching inner class declarations in the corresponding broker class. <code>DefaultInfoSeeker</code> is defined as a singleton.
 *
 */
public class DefaultInfoSeeker implements InfoSeeker{
	
//---------local variables----------------------------------------------
	
	private static DefaultInfoSeeker _instance = null; // the singleton instance
	private HashMap check = new HashMap(84);
	private RoomBroker roomBroker = null;
	private ScheduleBroker scheduleBroker = null;
	private EmployeeBroker employeeBroker = null;
	private LessonBroker lessonBroker = null;
	private EquipmentBroker equipmentBroker = null; 
	private BlockBroker blockBroker = null;
	private HearerBroker hearerBroker = null;
	private SubjectBroker subjectBroker = null;
	private DayBroker dayBroker = null;
	private ControlUnit controlUnit = null;
	/**
	 * The bundle is loaded when the instance is created, so a missing bundle throws
	 * MissingResourceException out of the constructor. Every key read in init must be present in
	 * it.
	 */
	private ResourceBundle rb = ResourceBundle.
			getBundle("timetable.properties.broker.DefaultInfoSeeker"); //holds the SQL statements
	private PreparedStatement sqlListRooms = null;
	private PreparedStatement sqlListEmployeesStatus = null;
	private PreparedStatement sqlListEmployeesSchedule = null;
	private PreparedStatement sqlListDays = null;
	private PreparedStatement sqlListLessonsEmployee = null;
	private PreparedStatement sqlListLessonsHearer = null;
	private PreparedStatement sqlListLessonsRoom = null;
	private PreparedStatement sqlListSchedules = null;
	private PreparedStatement sqlListSubjects = null;
	private PreparedStatement sqlGetOtherSchedule = null;
	private PreparedStatement sqlListEmployeesWithoutSpecifiedStatus = null;
	private PreparedStatement sqlGetDepLessonsHearer = null;
	private PreparedStatement sqlGetDependenLessonsRoomEquip = null;
	private PreparedStatement sqlGetLessonIDsFromSub = null;
	private PreparedStatement sqlGetMandatoryFromSubHearer = null;
	private PreparedStatement sqlListCourseName = null;
	private PreparedStatement sqlListSemesterName = null;
	private PreparedStatement sqlListSemNamesByCourse = null;

	
//---------constructors-------------------------------------------
	
	/**
	 * Returns the singleton instance, creating it with the given <code>ControlUnit</code> on the first call.
	 */
	public static DefaultInfoSeeker singleton(ControlUnit cu){
		// Only the first ControlUnit passed here is used. Later calls return the existing instance
		// unchanged.
		if(_instance == null) _instance = new DefaultInfoSeeker(cu);
		return _instance;
	}
	
	/**
	 * Returns null until singleton(ControlUnit) has run once.
	 */
	public static DefaultInfoSeeker singleton(){
		return _instance;
	}
	
	/**
	 * This constructor, being called by <code>DefaultInfoSeeker.singleton(ControlUnit)</code>, converts references to the instances of the broker classes.
	 */
	private DefaultInfoSeeker(ControlUnit cu){
		// controlUnit must be set before init runs, because init reads the database connection
		// from it.
		controlUnit = cu;
		blockBroker = BlockBroker.singleton(cu);
		employeeBroker = EmployeeBroker.singleton(cu);
		equipmentBroker = EquipmentBroker.singleton(cu);
		hearerBroker = HearerBroker.singleton(cu);
		lessonBroker = LessonBroker.singleton(cu);
		roomBroker = RoomBroker.singleton(cu);
		scheduleBroker = ScheduleBroker.singleton(cu);
		subjectBroker = SubjectBroker.singleton(cu);
		dayBroker = DayBroker.singleton(cu);
		init();
	}
//---------methods----------------------------------------------------------	
	
	/**
	 * This method initialises all prepared sql-statements
	 */
	private void init(){
		try{
			// All statements are prepared in one try block, in this order. An SQLException stops
			// the sequence, leaving the failing statement and every one after it null.
			sqlListRooms = controlUnit.getDB().precompile(rb.getString("SQL_LIST_Rooms"));
		    sqlListEmployeesStatus = controlUnit.getDB().precompile(rb.getString("SQL_LIST_EmployeesStatus"));
		    sqlListEmployeesSchedule = controlUnit.getDB().precompile(rb.getString("SQL_LIST_EmployeesSchedule"));
			sqlListDays = controlUnit.getDB().precompile(rb.getString("SQL_LIST_Days"));
		    sqlListLessonsEmployee = controlUnit.getDB().precompile(rb.getString("SQL_LIST_LessonsEmployee"));
		    sqlListLessonsHearer = controlUnit.getDB().precompile(rb.getString("SQL_LIST_LessonsHearer"));
		    sqlListLessonsRoom = controlUnit.getDB().precompile(rb.getString("SQL_LIST_LessonsRoom"));
		    sqlListSchedules = controlUnit.getDB().precompile(rb.getString("SQL_LIST_Schedules"));
		    sqlListSubjects = controlUnit.getDB().precompile(rb.getString("SQL_LIST_Subjects"));
		    sqlGetOtherSchedule = controlUnit.getDB().precompile(rb.getString("SQL_GET_OtherSchedule"));
		    sqlListEmployeesWithoutSpecifiedStatus = controlUnit.getDB().precompile(rb.getString("SQL_LIST_Employees_without_specified_Status"));
		    sqlGetLessonIDsFromSub = controlUnit.getDB().precompile(rb.getString("SQL_GET_LESSONID_SUB"));
		    sqlGetMandatoryFromSubHearer = controlUnit.getDB().precompile(rb.getString("SQL_GET_MAN_SUB_HEARER"));
			sqlGetDepLessonsHearer = controlUnit.getDB().precompile(rb.getString("SQL_GET_DEP_LESSON_HEARER"));
			sqlGetDependenLessonsRoomEquip = controlUnit.getDB().precompile(rb.getString("SQL_GET_DEP_LESSON_EQUIP_ROOM"));
			sqlListCourseName = controlUnit.getDB().precompile(rb.getString("SQL_GET_COURSES"));
			sqlListSemesterName = controlUnit.getDB().precompile(rb.getString("SQL_GET_SEMS"));
			sqlListSemNamesByCourse = controlUnit.getDB().precompile(rb.getString("SQL_GET_SEMS_BY_COURSE"));
			
		}catch(SQLException sql){
			sql.printStackTrace();
		}
	}
	
	/**
	 * Returns the <code>Schedule</code> for the "flip-side" of the <code>Lesson</code> connected to the passed <code>Schedule</code>.
	 * @param s the <code>LessonTime</code> which is the base <code>Schedule</code>
	 * @param week the value, the flip-side week within the time-interval is expected.
	 * @return <code>Schedule</code> of the flipped <code>Lesson</code> or <code>null</code> if there is none or an SQL error occurs.
	 */
	public ScheduleBroker.Schedule getOtherSchedule(ScheduleBroker.Schedule s,int week){
		ResultSet rs; //gets result of sql-query
		try{
			// These statements are shared fields, so old bindings are cleared before each use.
			// Parameter positions must match the question marks in the SQL text from the bundle.
			sqlGetOtherSchedule.clearParameters();
			sqlGetOtherSchedule.setInt(1,s.getDayID()); // insert arguments into corresponding question marks
			sqlGetOtherSchedule.setInt(2,s.getBlock().getID());
			sqlGetOtherSchedule.setInt(3,week);
			rs = sqlGetOtherSchedule.executeQuery();
			// Only the first ID returned is used; no row gives null.
			int[] ids = analyzeResultSet(rs);
			return ids.length == 0 ? null : scheduleBroker.getSchedule(ids[0]);
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the rooms found for the given schedule and subject.
	 * @param schedule the base <code>Schedule</code>
	 * @param subject 
	 * @return the list of rooms.
	 */
	public RoomBroker.Room[] listRooms(ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject){
	    ResultSet rs; //gets result of sql-query
	    try{
	    	sqlListRooms.clearParameters();
	    	// The subject ID fills both the first and the second placeholder of the room query.
	    	sqlListRooms.setInt(1,subject.getID());
	    	sqlListRooms.setInt(2,subject.getID());
		    sqlListRooms.setInt(3,schedule.getID());
		    rs = sqlListRooms.executeQuery();
		    return roomBroker.getRoom(analyzeResultSet(rs));
	    }catch(SQLException exc){
	    	exc.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Returns all rooms.
	 * @return the list of all rooms.
	 */
	public RoomBroker.Room[] listRooms(){
    	try{
	    	return roomBroker.getAllRooms();
	    }catch(SQLException exc){
	    	exc.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Return all employees of a given status
	 * @param schedule the base <code>Schedule</code>
	 * @param status wanted status: TEACHER, ASSISTANT or both; 0 yields <code>null</code>.
	 * 
	 * @return the list of all basic employees.
	 */
	public EmployeeBroker.Employee[] listEmployees(ScheduleBroker.Schedule schedule,int status){
		int maxStatus;
		int minStatus;
		ResultSet rs;
	    
	    // Status selects an inclusive range minStatus..maxStatus. For example, TEACHER (1) gives
	    // 1..3, ASSISTANT (2) gives 2..3 and both (3) give 3..3.
	    if(status == 0) return null;
		if(status == Employee.ASSISTANT){
			minStatus = status;
			maxStatus = Employee.TEACHER | Employee.ASSISTANT;
		}else if(status == Employee.TEACHER){
			minStatus = status;
			maxStatus = Employee.TEACHER | Employee.ASSISTANT;
		}else if(status == (Employee.TEACHER | Employee.ASSISTANT)) {
			minStatus = Employee.TEACHER | Employee.ASSISTANT;
			maxStatus = Employee.TEACHER | Employee.ASSISTANT;
		}
		else throw new IllegalArgumentException("status must be TEACHER or/and ASSISTANT");
	    try{
	    	sqlListEmployeesSchedule.clearParameters();
		    sqlListEmployeesSchedule.setInt(1,minStatus);
		    sqlListEmployeesSchedule.setInt(2,maxStatus);
		    sqlListEmployeesSchedule.setInt(3,schedule.getID());
		    rs = sqlListEmployeesSchedule.executeQuery();
		    return employeeBroker.getEmployee(analyzeResultSet(rs));
		    
	    }catch(SQLException exc){
	    	exc.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Return all employees without NN with the given status
	 * @param status wanted status: 0 for all, otherwise TEACHER, ASSISTANT or both.
	 * @return the list of employees.
	 * 
	 */
	public EmployeeBroker.Employee[] listEmployees(int status){
	    ResultSet rs = null; // is set later on depending on status.
		
		try{
			// Status 0 runs a statement with no parameters. Other values bind the same ranges as
			// listEmployees(Schedule, int).
			if(status == 0){ //0 gets all Employees, but without NN
				rs = sqlListEmployeesWithoutSpecifiedStatus.executeQuery();
			}else{
				int minStatus;
				int maxStatus;
				switch (status){
						case Employee.ASSISTANT:
							minStatus = status;
							maxStatus = Employee.TEACHER | Employee.ASSISTANT;
							break;
						case Employee.TEACHER:
							minStatus = status;
							maxStatus = Employee.TEACHER | Employee.ASSISTANT;
							break;
						case Employee.TEACHER | Employee.ASSISTANT:
							minStatus = Employee.TEACHER | Employee.ASSISTANT;
							maxStatus = Employee.TEACHER | Employee.ASSISTANT;
							break;
						// An unknown status returns null without touching the database.
						default:
							return null;
				}
				sqlListEmployeesStatus.clearParameters();
			    sqlListEmployeesStatus.setInt(1,minStatus);
			    sqlListEmployeesStatus.setInt(2,maxStatus);
		    	rs = sqlListEmployeesStatus.executeQuery();
			}
			return employeeBroker.getEmployee(analyzeResultSet(rs));
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Return all basic subjects of the given employee
	 * @return the list of all basic subjects.
	 */
	public SubjectBroker.Subject[] listSubjects(EmployeeBroker.Employee employee){
        try{
        	sqlListSubjects.clearParameters();
        	sqlListSubjects.setInt(1,employee.getID());
		    ResultSet rs = sqlListSubjects.executeQuery();
		    int[] res = analyzeResultSet(rs);
		    
			return subjectBroker.getSubject(res);
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Return all active basic lessons where this employee takes part.
	 * @return the list of all currently relevant lessons.
	 */
	public LessonBroker.Lesson[] listLessons(EmployeeBroker.Employee employee){
		try{
			sqlListLessonsEmployee.clearParameters();
			sqlListLessonsEmployee.setInt(1, employee.getID());
		    ResultSet rs = sqlListLessonsEmployee.executeQuery();
			return lessonBroker.getLesson(analyzeResultSet(rs));
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Return all active lessons, where this hearer takes part.
	 * @return the list of all currently relevant lessons.
	 */
	public LessonBroker.Lesson[] listLessons(HearerBroker.Hearer hearer){
		try{
			sqlListLessonsHearer.clearParameters();
			sqlListLessonsHearer.setInt(1, hearer.getID());
		    ResultSet rs = sqlListLessonsHearer.executeQuery();
			return lessonBroker.getLesson(analyzeResultSet(rs));
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Return all active lessons, using this room.
	 * @return the list of all currently relevant lessons.
	 */
	public LessonBroker.Lesson[] listLessons(RoomBroker.Room room){
		try{
			sqlListLessonsRoom.clearParameters();
			sqlListLessonsRoom.setInt(1, room.getID());
		    
		    ResultSet rs = sqlListLessonsRoom.executeQuery();
			return lessonBroker.getLesson(analyzeResultSet(rs));
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns all free schedules for the given subject
	 * @param subject 
	 * @return the list of all currently freed schedules
	 */
	public ScheduleBroker.Schedule[] listSchedules(SubjectBroker.Subject subject){
	    try{
	    	sqlListSchedules.clearParameters();
		    sqlListSchedules.setInt(1,subject.getID());
		    ResultSet rs = sqlListSchedules.executeQuery();
		    int freeSchedules[] = analyzeResultSet(rs);
		    return scheduleBroker.getSchedule(freeSchedules);
	    }catch(SQLException exc){
	    	exc.printStackTrace();
	    }
	    return null;
	}
	
	
	/**
	 * Returns the index within the passed block array
	 * of the <code>Block</code> object identified by the ID passed.
	 * @param id the <code>Block</code> object's ID to be searched.
	 * @param bs array of <code>Block</code> objects to search in.
	 * @return the index of the <code>Block</code> found, <code>-1</code> if no such <code>Block</code> exists.
	 */
	public int mapBlockID_NormBlock(int id, BlockBroker.Block[] bs){
		// Linear search that returns the first matching index, or -1. An empty array always gives
		// -1.
		for(int i=0;i<bs.length;i++){
			if(bs[i].getID() == id) return i;
		}
		return -1; //no such object in array bs
	}
	
	/**
	 * Returns the index within the passed block array
	 * of the <code>Block</code> object passed.
	 * @param b the <code>Block</code> object to be searched.
	 * @param bs array of <code>Block</code> objects to search in.
	 * @return the index of the <code>Block</code> found, <code>-1</code> if no such <code>Block</code> exists.
	 */
	public int mapBlockID_NormBlock(BlockBroker.Block b, BlockBroker.Block[] bs){
		for(int i=0;i<bs.length;i++){
			// Matches by equals rather than by ID, so the result depends on how Block defines
			// equality.
			if(bs[i].equals(b)) return i;
		}
		return -1; //no such object in array bs
	}

	/**
	 * Returns all day names in an <code>String</code> array.
	 * @return <code>String</code> array with the names of all week-days
	 */
	public String[] listDays(){
		// The result has one name per day, in the order getAllDay returns them.
		DayBroker.Day[] days = dayBroker.getAllDay();
		String[] rv = new String[days.length];
		for(int i=0;i<days.length;i++){
			rv[i] = days[i].toString();
		}
		return rv;
	}
	
	/**
	 * Returns all Blocks in an <code>Block</code> array.
	 * @return <code>Block</code> array with all blocks
	 */
	public BlockBroker.Block[] listAllBlocks(){
		return blockBroker.getAllBlocks();
	}
	
	/**
	 * This is an private-helper-method to read out the values from a result set. It is used here
	 * to read out the id-values of the sql-searches.
	 * @param rs the <code>ResultSet</code> to read out
	 * @return the array with values from the result set.
	 * @exception SQLException if a error with accessing the result set arises
	 */
	private int[] analyzeResultSet(ResultSet rs) throws SQLException{
		// Reads column 1 of every row as an int, in row order. An empty result gives a zero-length
		// array, and an SQL NULL is read as 0 by getInt.
		Vector list = new Vector();
		while(rs.next()){
			list.add(new Integer(rs.getInt(1)));
		}
		int rv[] = new int[list.size()]; //return value
		for(int i=0;i<rv.length;i++){
			rv[i] = ((Integer) list.get(i)).intValue();
		}
		return rv;
	}

	public HearerBroker.Hearer[] listAllHearers(){
	    try{
			return hearerBroker.getAllHearer();
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return null;
	}
	
	public EmployeeBroker.Employee[] listEmployees() {
		EmployeeBroker.Employee[] emps = null;

		// get an instances
		if ((this.employeeBroker = EmployeeBroker.singleton()) == null) {
			// The singleton instance is created only once: later calls keep the first ControlUnit
			// and ignore the one passed.
			this.employeeBroker = EmployeeBroker.singleton(controlUnit);
		}

		try {
			emps = employeeBroker.getAllEmployees();
		} catch (SQLException exc) {
			exc.printStackTrace();
		}
		return emps;
	}

	public int getBlocklength() {
		int duration = 0;

		// get an instances
		if ((this.blockBroker = BlockBroker.singleton()) == null) {
			this.blockBroker = BlockBroker.singleton(controlUnit);
		}

		// Any exception is caught here, so a failure returns a duration of 0.
		try {
			duration = this.blockBroker.getBlocklength();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return duration;
	}
	

	public DayBroker.Day[] getDays() {
		DayBroker.Day[] days = null;
		
		if((this.dayBroker = DayBroker.singleton()) == null){
			this.dayBroker = DayBroker.singleton(this.controlUnit);
		}
		try{
			days = this.dayBroker.getAllDaysInDB();
		}catch(Exception exc) {
			exc.printStackTrace();
		}
		return days;
	}

	public int getLessonCount() {
		// -1 means either the query failed or it returned no row.
		int count = -1;
		try{
			// Unlike the other queries, this one runs directly and not as a prepared statement.
			ResultSet result = controlUnit.getDB().executeQuery(
					"SELECT COUNT(lessonId) FROM Lesson");
			if(result.next()){
				count = result.getInt(1);
			}
			result.close();
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return count;
	}
	

	public Equipment[] listEquipments(Room room) {
		Equipment[] equips = null;
		if((this.equipmentBroker = EquipmentBroker.singleton()) == null) {
			this.equipmentBroker = EquipmentBroker.singleton(this.controlUnit);
		}
		try {
			equips = this.equipmentBroker.getAllEquipment(room);
		} catch(SQLException exc) {
			exc.printStackTrace();
		}
		return equips;
	}
	

	public Room[] listAllRooms() {
		Room[] rooms = null;
		if((this.roomBroker = RoomBroker.singleton()) == null) {
			this.roomBroker = RoomBroker.singleton(this.controlUnit);
		}

		try {
			rooms = this.roomBroker.getAllRooms();
		} catch(SQLException exc) {
			exc.printStackTrace();
		}
		return rooms;
	}
	
	public Employee getNNEmployee() {
		Employee emp = null;
		if((this.employeeBroker = EmployeeBroker.singleton()) == null){
			this.employeeBroker = EmployeeBroker.singleton(this.controlUnit);
		}

		try{
			int nn = this.employeeBroker.addNN_ID();
			emp = this.employeeBroker.getEmployee(nn);
		} catch(SQLException exc){
			exc.printStackTrace();
		}
		return emp;
	}

	public Subject[] listAllSubjects() {
		// get an instance of the subject broker
		if ((this.subjectBroker = SubjectBroker.singleton()) == null) {
			this.subjectBroker = SubjectBroker.singleton(controlUnit);
		}
		Subject[] subs = null;
		try {
			subs = subjectBroker.getAllSubject();
		} catch (SQLException exc) {
			exc.printStackTrace();
		}
		return subs;
	}

	public Lesson[] getLessons(Subject subject) {
		if(subject == null){
			throw new IllegalArgumentException("Parameter not nullable.");
		}
		Lesson[] lessons = null;
		
		Vector lIDs = new Vector();
		try{
			// Parameter 1 is overwritten on each call, so no clearParameters is needed for this
			// one-parameter statement.
			sqlGetLessonIDsFromSub.setInt(1, subject.getID());
			ResultSet result = sqlGetLessonIDsFromSub.executeQuery();
			
			while(result.next()){
				lIDs.add(new Integer(result.getInt(1)));
			}
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		
		// If reading IDs failed partway, only the IDs read so far are passed on. If nothing was
		// read, an empty array is passed.
		int[] lessonId = new int[lIDs.size()];
		for(int i=0;i<lessonId.length;i++){
			lessonId[i] = ((Integer)lIDs.get(i)).intValue();
		}
		
		if((this.lessonBroker = LessonBroker.singleton()) == null){
			this.lessonBroker = LessonBroker.singleton(this.controlUnit);
		}
		try{
			lessons = this.lessonBroker.getLesson(lessonId);
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return lessons;
	}

	public EquipmentBroker.Equipment[] getAllEquipment() {
		EquipmentBroker.Equipment[] equips = null;
		if((this.equipmentBroker = EquipmentBroker.singleton()) == null) {
			this.equipmentBroker = EquipmentBroker.singleton(this.controlUnit);
		}
		try {
			equips = this.equipmentBroker.getAllEquipment(null);
		} catch(SQLException exc) {
			exc.printStackTrace();
		}
		return equips;
	}
	

	public int getMandatory(Hearer hearer, Subject subject) {
		if(hearer == null || subject == null){
			throw new IllegalArgumentException("Parameter not nullable");
		}
		ResultSet result = null;
		// -1 is returned when the query fails or finds no row. Otherwise the first column of the
		// first row is returned.
		int mandatory = -1;
		try{
			sqlGetMandatoryFromSubHearer.setInt(1,hearer.getID());
			sqlGetMandatoryFromSubHearer.setInt(2,subject.getID());
			result = sqlGetMandatoryFromSubHearer.executeQuery();
			if(result.next()){
				mandatory = result.getInt(1);
			}
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		
		return mandatory;
	}

	public LessonBroker.Lesson[] getDependendLessons(SubjectBroker.Subject sub, HearerBroker.Hearer[] hearer) {
		
		// An empty hearer array is rejected just like null, so at least one hearer query always
		// runs.
		if(sub == null || hearer == null || hearer.length == 0){
			throw new IllegalArgumentException("Parameter not nullable");
		}
		// Keyed by lesson ID, so a lesson found through the subject and through several hearers
		// appears once. A later put replaces the earlier entry with the same ID.
		HashMap hash = new HashMap();
		int tmpLessonId = -1;
		Lesson[] lessons = null;
		try{
			//get lesson ids from given subjects
			sqlGetLessonIDsFromSub.setInt(1,sub.getID());
			ResultSet result = sqlGetLessonIDsFromSub.executeQuery();	
			while(result.next()){
				tmpLessonId = result.getInt(1);
				Lesson tmpLesson = lessonBroker.getLesson(tmpLessonId);
				hash.put(new Integer(tmpLessonId),tmpLesson);	
			}
			
			result = null;
			//get lesson ids from given hearer
			for(int i=0;i<hearer.length;i++){
				sqlGetDepLessonsHearer.setInt(1,hearer[i].getID());
				result = sqlGetDepLessonsHearer.executeQuery();
				while(result.next()){
					tmpLessonId = result.getInt(1);
					Lesson tmpLesson = lessonBroker.getLesson(tmpLessonId);
					hash.put(new Integer(tmpLessonId),tmpLesson);						
				}
			}
			//free used resources
			result.close();
			
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		
		// The order of the result follows the HashMap and is not defined. When no lesson is found,
		// the result is null rather than an empty array.
		Collection col = hash.values();
		if(col.size() > 0){
			lessons = new Lesson[col.size()];
			col.toArray(lessons);
		}
		
		return lessons;
	}

	public Lesson[] getDependendLesson(Room room, Equipment[] equip) {
		HashMap hash = new HashMap();
		Lesson[] lessons = null;
		Lesson tmpLesson = null;
		
		//get an instance of the lesson broker
		if((this.lessonBroker = LessonBroker.singleton()) == null) {
			this.lessonBroker = LessonBroker.singleton(this.controlUnit);
		}
		
		try{
			// Each equipment item is queried together with the same room. An empty equipment array
			// yields null.
			for(int i=0;i<equip.length;i++) {
				sqlGetDependenLessonsRoomEquip.setInt(1,room.getID());
				sqlGetDependenLessonsRoomEquip.setInt(2,equip[i].getID());
				
				ResultSet result = sqlGetDependenLessonsRoomEquip.executeQuery();
				
				while(result.next()){
					tmpLesson = null;
					int tmpLessonId = result.getInt(1);
					tmpLesson = lessonBroker.getLesson(tmpLessonId);
					hash.put(new Integer(tmpLessonId),tmpLesson);					
				}
				result.close();
			}
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		
		Collection col = hash.values();
		if(col.size() > 0){
			lessons = new Lesson[col.size()];
			col.toArray(lessons);
		}
		return lessons;
	}


	public String[] listAllSemesterNames(String courseName) {
		
		String[] semNames = null;
		Vector sems = new Vector();
		ResultSet result = null;
				
		try{
			// A null course name lists all semesters; otherwise only the semesters of that course
			// are listed.
			if(courseName == null){
				result = sqlListSemesterName.executeQuery();
			}else{
				sqlListSemNamesByCourse.setString(1,courseName);
				result = sqlListSemNamesByCourse.executeQuery();
			}
		
			while(result.next()) {
				sems.addElement(result.getString(1));
			}
			result.close();
			
			// No rows gives an empty array, while an SQL error gives null.
			semNames = new String[sems.size()];
			for(int i=0;i<sems.size();i++) {
				semNames[i] = (String)sems.get(i);
			}
			
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return semNames;
	}
	
	public String[] listAllCourseNames() {
		
		String[] courseNames = null;
		Vector courses = new Vector();
		ResultSet result = null;
		
		try{
			result = sqlListCourseName.executeQuery();
			while(result.next()) {
				courses.addElement(result.getString(1));
			}
			result.close();
			
			// No rows gives an empty array, while an SQL error before this point gives null.
			courseNames = new String[courses.size()];
			
			for(int i=0;i<courses.size();i++) {
				courseNames[i] = (String)courses.get(i);
			}
			
			
		}catch(SQLException exc){
			exc.printStackTrace();
		}
		return courseNames;
	}
	
	
}
