package timetable.control;

import timetable.db.EmployeeBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

/** an interface to write into DB.
 *  interface to be implemented by objects that shall write information
 * into the DB. normally only insertions, deletions or updates are 
 * coded here. Especially, no reading from DB is perfomed within the
 * implementation.
 */
public interface Manipulator {

	/**
	 * links given Schedule, subject and room by new lesson(-instance).
	 * @param teachers,  the employees lecturing in the lesson. 
	 * the 0.th element is considered beeing the main-teacher, followed by assistant-teachers.
	 * It can be null.
	 * @return the generated <code>Lesson</code> object.
	 */
	public LessonBroker.Lesson setLesson(ScheduleBroker.Schedule s, SubjectBroker.Subject subj, RoomBroker.Room room, EmployeeBroker.Employee[] teachers);

	public void deleteLesson(LessonBroker.Lesson l);
}
