/*
 * Interface for the application's database access: the current Database, one broker per kind of
 * timetable record, and the InfoSeeker, Manipulator and Creator services. setDB replaces the
 * database, and addDBChangeListener registers objects to be told about that replacement.
 */
package timetable.control;

import de.melvovel.databasesupport.tools.database.Database;

import timetable.db.BlockBroker;
import timetable.db.DBChangeListener;
import timetable.db.DayBroker;
import timetable.db.EmployeeBroker;
import timetable.db.EquipmentBroker;
import timetable.db.HearerBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

public interface ControlUnit{
	Database getDB();

	ScheduleBroker getScheduleBroker();
	BlockBroker getBlockBroker();
	EmployeeBroker getEmployeeBroker();
	LessonBroker getLessonBroker();
	SubjectBroker getSubjectBroker();
	RoomBroker getRoomBroker();
	HearerBroker getHearerBroker();
	EquipmentBroker getEquipmentBroker();
	DayBroker getDayBroker();
	
	void addDBChangeListener(DBChangeListener dbl);
	void setDB(Database db);

	InfoSeeker getInfoSeeker();
	Manipulator getManipulator();
	Creator getCreator();
}
