package timetable.control;

import timetable.db.BlockBroker.Block;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.LessonBroker.Lesson;
import timetable.db.RoomBroker.Room;
import timetable.db.SubjectBroker.Subject;

/**
 * Creates, changes and deletes timetable entities. create* methods return the new object.
 */
public interface Creator {
	Employee createEmployee(String name, int kind_id);
	Subject createSubject(String name, int hpw, int maxSize, float weighting, Employee dedicated_teacher);
	Room createRoom(String name, String max_hearer);
	Equipment createEquipment(String name);
	Block createBlock(String name);
	
	void deleteBlock(Block b );
	void deleteEquipment(Equipment[] es );
	void deleteEmployee(Employee emp);
	void deleteSubject(Subject subj);
	void deleteRoom(Room r);
	
	void setEquipmentCountForRoom(Equipment e, Room r, int count );
	void setEquipmentForSubject( Equipment[] e, Subject s);
	/**
	 * The set* methods change an existing entity, identified by id or, in setSubject, by
	 * original_subj.
	 */
	Employee setEmployee(String name, int kind_id, int id);
	void setSubjectsToNN( Subject[] ss );
	void delLessonsOfEmp( Employee emp );
	Equipment setEquipment( int id, String name );
	Room setRoom(int id, String raum_name, String max_hearer, Equipment[] equs);
	Subject setSubject(String subj_name, int subj_hours_per_week,
			int subj_max_hearer, float subj_divisor, Employee teacher, Subject original_subj);
	void deleteLessons( Lesson[] lessons );
}
