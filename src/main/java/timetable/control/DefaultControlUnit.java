package timetable.control;

import de.melvovel.databasesupport.tools.database.Database;
import de.melvovel.databasesupport.tools.database.SimpleDatabase;

import java.util.Vector;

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

/**
 * Implements all functions that are specified for the ControlUnit-Interface.
 */
public class DefaultControlUnit implements ControlUnit{
	private Database db = null;
	private Vector listeners = new Vector();

	/**
	 * The H2 database file timetable.mv.db in the working directory. Both windows may have it open
	 * at once, and every connect runs the schema script, which creates what is missing.
	 */
	public static final String DEFAULT_URL = "jdbc:h2:./timetable;AUTO_SERVER=TRUE;"
			+ "INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";

	/**
	 * mdb is the JDBC URL of the H2 database.
	 */
	public DefaultControlUnit(String mdb) {
		db = new SimpleDatabase("org.h2.Driver", mdb,
								  "timetable", "<db-password>");		
	}
	
	// from ControlUnit
	public Database getDB() { 
		// A closed database is reopened on every call. A failure to open is only printed, so
		// callers may still receive a closed database.
		try{
			//the database will be opened if it is closed:
			if (db.isClosed())
				db.open();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return db;
	}

	//This method is used to close the database.
	public void finalize() {
		// Runs only when the garbage collector reclaims this unit, so the time of closing is not
		// predictable.
		try{
			db.close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Each broker getter returns the broker singleton bound to this control unit.
	 */
	public ScheduleBroker getScheduleBroker() {
		return ScheduleBroker.singleton(this);
	}

	public BlockBroker getBlockBroker() {
		return BlockBroker.singleton(this);
	}

	public EmployeeBroker getEmployeeBroker() {
		return EmployeeBroker.singleton(this);
	}

	public LessonBroker getLessonBroker() {
		return LessonBroker.singleton(this);
	}

	public SubjectBroker getSubjectBroker() {
		return SubjectBroker.singleton(this);
	}

	public RoomBroker getRoomBroker() {
		return RoomBroker.singleton(this);
	}

	public HearerBroker getHearerBroker() {
		return HearerBroker.singleton(this);
	}

	public DayBroker getDayBroker() {
		return DayBroker.singleton(this);
	}
	
	public EquipmentBroker getEquipmentBroker() {
		return EquipmentBroker.singleton(this);
	}

	/**
	 * The listeners added here refresh their statements on the database given to setDB.
	 */
	public void addDBChangeListener(DBChangeListener dbl) {
		listeners.add(dbl);
	}

	public void setDB(Database db) {
		this.db = db;
		for (int i = 0; i < listeners.size(); i++)
			((DBChangeListener) listeners.get(i)).refresh();
	}

	public InfoSeeker getInfoSeeker() {
		return timetable.control.DefaultInfoSeeker.singleton(this);
	}
	
	public Manipulator getManipulator() {
		return timetable.control.DefaultManipulator.singleton(this);
	}
	
	public Creator getCreator() {
		return timetable.control.DefaultCreator.singleton(this);
	}
	
}
