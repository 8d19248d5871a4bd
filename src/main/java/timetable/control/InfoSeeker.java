package timetable.control;

import timetable.db.BlockBroker;
import timetable.db.EmployeeBroker;
import timetable.db.EquipmentBroker;
import timetable.db.HearerBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

/**
 * an interface to DataBroker to read information in DB.
 * interface to be implemented by objects that shall read information from the DB.
 * normally only reading out content from DB is coded here.
 * Especially, no changing of DB is done in this class. 
 * For this purpose, see <code>Manipulator</code>.
 *  
 */
public interface InfoSeeker {

	/**
	 * finds all rooms, available for a given pair of schedule and subject
	 * @return the found rooms as array of <code>Room</code> objects.
	 */
	public RoomBroker.Room[] listRooms(ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject);

	/**
	 * GUIStub asks with type ASSISTANT for the assistant choices of a schedule.
	 */
	public EmployeeBroker.Employee[] listEmployees(ScheduleBroker.Schedule s, int type);

	/**
	 * GUIStub fills its teacher list with type TEACHER.
	 */
	public EmployeeBroker.Employee[] listEmployees(int type);
	
	public EmployeeBroker.Employee[] listEmployees();

	public SubjectBroker.Subject[] listSubjects(EmployeeBroker.Employee eBean);

	public LessonBroker.Lesson[] listLessons(EmployeeBroker.Employee t);

	public LessonBroker.Lesson[] listLessons(HearerBroker.Hearer h);
	
	public LessonBroker.Lesson[] listLessons(RoomBroker.Room currentRoom);

	public ScheduleBroker.Schedule[] listSchedules(SubjectBroker.Subject sbj);
	
	/**
	 * setWeekly uses this to swap the selected schedule for the one matching the new weekly code.
	 */
	public ScheduleBroker.Schedule getOtherSchedule(ScheduleBroker.Schedule s, int weekly);
	
	/**
	 * The order and count of days, and of blocks below, define the grid's columns and rows.
	 */
	public String[] listDays();
	
	public BlockBroker.Block[] listAllBlocks();

	public EquipmentBroker.Equipment[] listEquipments(RoomBroker.Room room);

	public RoomBroker.Room[] listAllRooms();

	public EmployeeBroker.Employee getNNEmployee();
	
	/** @return all lessons (or lesson instances) belonging to that subject */
	public LessonBroker.Lesson[] getLessons(SubjectBroker.Subject subj);

	public HearerBroker.Hearer[] listAllHearers();
}
