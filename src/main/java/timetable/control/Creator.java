/*
 * Interface for creating, changing and deleting timetable entities: employees, subjects, rooms,
 * equipment, blocks and lessons. The create methods take field values and return the new entity,
 * the delete methods take the entities to remove, and the set methods change an existing one and,
 * apart from setSubjectsToNN, return it. setEquipmentCountForRoom and setEquipmentForSubject link
 * equipment to rooms and subjects.
 */
package timetable.control;

import timetable.db.BlockBroker.Block;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.LessonBroker.Lesson;
import timetable.db.RoomBroker.Room;
import timetable.db.SubjectBroker.Subject;

public interface Creator {
	Employee createEmployee(String name, int status);
	Subject createSubject(String name, int exp, int max, float blocks, Employee teacher);
	Room createRoom(String name, String number);
	Equipment createEquipment(String name);
	Block createBlock(String time);
	
	void deleteBlock(Block block);
	void deleteEquipment(Equipment[] equipment);
	void deleteEmployee(Employee employee);
	void deleteSubject(Subject subject);
	void deleteRoom(Room room);
	
	/**
	 * count is the number of pieces of this equipment in the room.
	 */
	void setEquipmentCountForRoom(Equipment equipment, Room room, int count);
	void setEquipmentForSubject(Equipment[] equipment, Subject subject);
	/**
	 * The set* methods change an existing entity, identified by id or, in setSubject, by
	 * selected.
	 */
	Employee setEmployee(String newName, int newStatus, int empID);
	void setSubjectsToNN(Subject[] subjects);
	/**
	 * Deletes every lesson of the given employee.
	 */
	void delLessonsOfEmp( Employee emp );
	Equipment setEquipment( int id, String name );
	Room setRoom(int id, String name, String number, Equipment[] equipments);
	Subject setSubject(String name, int exp, int max, float blocks, Employee teacher, Subject selected);
	void deleteLessons( Lesson[] lessons );
}
