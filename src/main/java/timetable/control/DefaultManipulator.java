package timetable.control;

import java.sql.SQLException;

import timetable.db.EmployeeBroker;
import timetable.db.LessonBroker;
import timetable.db.RoomBroker;
import timetable.db.ScheduleBroker;
import timetable.db.SubjectBroker;

    public class DefaultManipulator implements Manipulator{
		private static DefaultManipulator _instance = null; //the singleton instance
		private LessonBroker lessonBroker = null;
		private ControlUnit controlUnit;
		
//----------constructors-------------------------------------------
	/**
 	* Returns the singleton instance, creating it with the given
 	* <code>ControlUnit</code> on the first call.
 	*/
		public static DefaultManipulator singleton(ControlUnit cu){
			// Only the first ControlUnit passed here is used. Later calls return the existing
			// instance unchanged.
			if(_instance == null) _instance = new DefaultManipulator(cu);
			return _instance;
		}
	
	/**
 	* Returns the singleton. 
 	*/
 		public static DefaultManipulator singleton(){
 			// Returns null until singleton(ControlUnit) has run once.
 			return _instance;
 		}
	
	/**
 	* This constructor, being called by <code>DefaultManipulator.singleton(ControlUnit)</code>,
 	* converts references to the instances of the broker classes.
 	*/
 		private DefaultManipulator(ControlUnit cu){
			controlUnit = cu;
			lessonBroker = LessonBroker.singleton(cu);
		}
		
//---------methods---------------------------------------------------
	
	
	/**
 	* Sets a <code>Lesson</code> record into the broking database consisting of the passed data.
 	*@param schedule the <code>Lesson</code> underlying <code>Schedule</code>.
 	*@param subject the <code>Lesson</code> <code>Subject</code>.
 	*@param room the <code>Lesson</code> <code>Room</code>.
	*@param employees<code>Lesson</code> <code>Employee</code> 
	* (can be given as NN employee).
 	*@return a <code>Lesson</code> instance according to the given data or <code>null</code> if an error occured.
 	*/
 		public LessonBroker.Lesson setLesson(ScheduleBroker.Schedule schedule, SubjectBroker.Subject subject, RoomBroker.Room room, EmployeeBroker.Employee[] employees){
 			// An SQLException is printed and swallowed, so null is the only sign to the caller
 			// that nothing was stored.
 			try{
 				return lessonBroker.addLesson(schedule,subject, room, employees);
 			}catch(SQLException exc){
 				exc.printStackTrace();
 			}
 			return null;
 		}
		
	
	/**
 	* Deletes the passed <code>Lesson</code> from the broking database.
 	*@param lesson the  Lesson you want to delete.
 	*/
 		public void deleteLesson(LessonBroker.Lesson lesson){
 			// An SQLException is printed and swallowed, so the caller cannot tell whether the
 			// lesson was removed.
 			try{
				lessonBroker.delLesson(lesson);
 			}catch(SQLException exc){
 				exc.printStackTrace();
			}
 		}
		
	}
