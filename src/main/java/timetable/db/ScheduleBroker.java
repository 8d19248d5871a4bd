package timetable.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

public class ScheduleBroker implements DBChangeListener {

	private static ScheduleBroker _instance;
	private ControlUnit controlUnit;
	private ResourceBundle rb;

	private PreparedStatement
		sqlGetAllSchedules,
		sqlFillSchedulesInDB,
		sqlDelSchedulesInDB;
	private Schedule[] scheduleMap = {};
	private DayBroker dayBroker;
	private BlockBroker blockBroker;

	
	public int getScheduleCount(){
		return scheduleMap.length;
	}

	/**
	 * Updates the map (cache) regarding current database-values.
	 */
	private ScheduleBroker(ControlUnit controlUnit) {
		// Fails here, at construction, instead of later at the first database call.
		if (controlUnit == null) {
			throw new NullPointerException("Parameter not nullable.");
		}
		this.controlUnit = controlUnit;
		this.init();
		controlUnit.addDBChangeListener(this);
	}

	private void init() {
		try {
			rb =
				ResourceBundle.getBundle(
					"timetable.properties.broker.ScheduleBroker");
		} catch (MissingResourceException exc) {
			exc.printStackTrace();
		}

		try {
			this.sqlGetAllSchedules =
				controlUnit.getDB().precompile(
					rb.getString("SQL_GET_ALL_SCHEDULES"));
			this.sqlFillSchedulesInDB =
				controlUnit.getDB().precompile(
					rb.getString("SQL_FILL_SCHEDULES"));
			this.sqlDelSchedulesInDB =
				controlUnit.getDB().precompile(
					rb.getString("SQL_DEL_SCHEDULES"));
		} catch (SQLException sql) {
			throw new WrappedSQLException(
				"Cannot precompile SQL-statements.",
				sql);
		}

		try {
			// Creates a broker only when none exists yet.
			if ((this.blockBroker = BlockBroker.singleton()) == null) {
				this.blockBroker = BlockBroker.singleton(controlUnit);
			}
			if ((this.dayBroker = DayBroker.singleton()) == null) {
				this.dayBroker = DayBroker.singleton(controlUnit);
			}
			this.loadScheduleMap();
		} catch (SQLException sql) {
			sql.printStackTrace();
			throw new WrappedSQLException(
				"Cannot refreshscheduleMap.",
				sql);
		}
	}

	public void refreshScheduleMap() throws SQLException {
		// Order matters: the fill reuses the same IDs from 1 every time, so the old rows go first.
		// The load comes last so the cache sees the new rows.
		this.deleteSchedulesInDB();
		this.fillSchedulesInDB();
		this.loadScheduleMap();
	}

	public void loadScheduleMap() throws SQLException {

			Vector listSchedules = new Vector();
			ResultSet result =
				this.controlUnit.getDB().executeQuery(
					this.rb.getString("SQL_GET_ALL_SCHEDULES"));
			// Each row's block is looked up through blockBroker, so both brokers are resolved
			// before the loop. An existing singleton is reused.
			if ((this.blockBroker = BlockBroker.singleton()) == null) {
				this.blockBroker = BlockBroker.singleton(controlUnit);
			}
			if ((this.dayBroker = DayBroker.singleton()) == null) {
				this.dayBroker = DayBroker.singleton(controlUnit);
			}
			while (result.next()) {
				int tmpID = result.getInt(1);
				int tmpDay = result.getInt(2);
				int tmpWeekly = result.getInt(3);
				int tmpBlockID = result.getInt(4);
				BlockBroker.Block block =
					this.blockBroker.getBlock(tmpBlockID);

				listSchedules.add(
					new Schedule(tmpID, tmpDay, tmpWeekly, block));
			}
			result.close();
			Schedule[] scheds = new Schedule[listSchedules.size()];
			for (int i = 0; i < scheds.length; i++) {
				scheds[i] = (Schedule) listSchedules.get(i);
			}
			// The cache is swapped in one assignment, so readers see either the whole old array or
			// the whole new one.
			scheduleMap = scheds;

	}

	/**
	 * Returns a singleton-instance of this class.
	 * 
	 * @return ScheduleBroker
	 */
	public static synchronized ScheduleBroker singleton(ControlUnit controlUnit) {
		// Only the first call's controlUnit is used. Later arguments are ignored once the instance
		// exists.
		if (_instance == null) {
			_instance = new ScheduleBroker(controlUnit);
		}
		return _instance;
	}

	/**
	 * Returns a singleton-instance of this class.
	 * 
	 * @return ScheduleBroker
	 */
	public static ScheduleBroker singleton() {
		// Returns null until singleton(ControlUnit) has run once.
		return _instance;
	}

	/**
	 * Searches the schedule-cache for a Schedule with the requested ID.
	 * 
	 * @param int
	 * @return Schedule-instance (a clone), or null if the requested schedule
	 * 	cannot be found in cache
	 */
	public Schedule getSchedule(int id) {
		int logicalId = -1;
		try {
			logicalId = this.getLogicalId(id);
		} catch (MissingResourceException exc) {
			exc.printStackTrace();
			return null;
		}
		return (Schedule) scheduleMap[logicalId].clone();
	}

	/**
	 * Linear search mapping a database ID to its index in scheduleMap. When no entry matches it
	 * throws MissingResourceException, which getSchedule(int) turns into null.
	 */
	public int getLogicalId(int dbId) {
		for (int i = 0; i < this.scheduleMap.length; i++) {
			if (scheduleMap[i].getID() == dbId) {
				return i;
			}
		}
		throw new MissingResourceException(
			"No matching schedule in scheduleMap found.",
			null,
			null);
	}

	/**
	 * Searches the schedule-cache for Schedule-instances with the requested ID's.
	 * Entries whose Schedule cannot be found are null.
	 * 
	 * @param int[]
	 * @return Schedule[] (clones are returned!)
	 */
	public Schedule[] getSchedule(int[] id) {
		if (id == null) {
			throw new NullPointerException("Parameter not nullable");
		}
		// Entries stay null for IDs with no cached schedule.
		Schedule[] scheds = new Schedule[id.length];
		for (int i = 0; i < id.length; i++) {
			scheds[i] = this.getSchedule(id[i]);
		}
		Schedule[] clonedData = new Schedule[scheds.length];
		System.arraycopy(scheds, 0, clonedData, 0, scheds.length);
		return clonedData;
	}

	/**
	 * Returns a copy of the array containing all cached schedules.
	 * 
	 * @return Schedule[]
	 */
	public Schedule[] getAllSchedules() {
		Schedule[] clonedData = new Schedule[scheduleMap.length];
		System.arraycopy(scheduleMap, 0, clonedData, 0, scheduleMap.length);
		return clonedData;
	}

	public void fillSchedulesInDB() throws SQLException {
		// Both maps are reloaded first so that the counts and arrays used below match the current
		// day and block tables.
		this.dayBroker.refreshDayMap();
		this.blockBroker.refreshBlockMap();
		int schedId = 0;
		int daySize = this.dayBroker.getDayCount();
		int size = daySize * this.blockBroker.getBlockCount();
		BlockBroker.Block[] blocks =
			this.blockBroker.getAllBlocks();
		DayBroker.Day[] days =
			this.dayBroker.getAllDay();
		
		// one schedule for each week type, block and day
		for (int i = 0; i < 3; i++) {
			for (int k = 0; k < this.blockBroker.getBlockCount(); k++) {
				for (int j = 0; j < this.dayBroker.getDayCount(); j++) {
					// IDs are laid out week type first, then block, then day, starting at 1. With
					// 5 days and 6 blocks, size is 30, so i=1, k=2, j=3 gives 30 + 10 + 3 + 1 =
					// 44, and the IDs run from 1 to 90.
					schedId = i * size + k * daySize + j + 1;
					this.sqlFillSchedulesInDB.setInt(1, schedId);
					this.sqlFillSchedulesInDB.setInt(
						2,
						this
							.dayBroker
							.getDay(days[j].getDayId())
							.getDayId());
					this.sqlFillSchedulesInDB.setInt(
						3,
						blockBroker
							.getBlock(blocks[k].getID())
							.getID());
					// Week type i + 1 runs 1..3, matching EVENWEEK, ODDWEEK and EVERYWEEK.
					this.sqlFillSchedulesInDB.setInt(4, i + 1);

					this.sqlFillSchedulesInDB.executeUpdate();
				}
			}
		}
		// A single commit follows all inserts. Rows inserted before a failing insert are not
		// committed by this method.
		controlUnit.getDB().commit();
	}

	public void deleteSchedulesInDB() throws SQLException {
		this.sqlDelSchedulesInDB.executeUpdate();
		controlUnit.getDB().commit();
	}

	/**
	 * Reloads the bundle, re-precompiles the statements and reloads the cache. It does not rewrite
	 * the schedule rows.
	 */
	public void refresh() {
		this.init();
	}

	public class Schedule {

		/**
		 * Value for isWeekly() to identify that the Schedule only belongs to
		 * a EVENWEEK
		 */
		public final static int EVENWEEK = 1;
		/**
		 * Value for isWeekly() to identify that the Schedule only belongs to
		 * a ODDWEEK
		 */
		public final static int ODDWEEK = 2;
		/**
		 * Value for isWeekly() to identify that the Schedule belongs to
		 * every week
		 */
		public final static int EVERYWEEK = 3;

		private int day;
		private int id;
		private int weekly;
		private BlockBroker.Block block;

		private Schedule(int id, int day, int weekly, BlockBroker.Block block) {
			this.day = day;
			this.id = id;
			this.block = block;
			this.weekly = weekly;
		}

		/**
		 * Returns a clone of this instance.
		 * 
		 * @return Object
		 */
		public Object clone() {
			return new Schedule(this.id, this.day, this.weekly, this.block);
		}

		/**
		 * Returns the day-ID of the schedule.
		 * 
		 * @return int
		 */
		public int getDayID() {
			return this.day;
		}

		/**
		 * Returns the ID of the current Schedule. This value is primarily known as
		 * an Identifier to be identical to the database-value.
		 * 
		 * @return int
		 */
		public int getID() {
			return this.id;
		}

		/**
		 * Returns the block of the current Schedule.
		 * 
		 * @return which block
		 */
		public BlockBroker.Block getBlock() {
			return this.block;
		}

		/**
		 * Returns whether the current Schedule refers to a special week or not.
		 * 
		 * @return which week the schedule belongs to
		 * one of
		 * <ul>
		 * <li>Schedule.EVENWEEK</li>
		 * <li>Schedule.ODDWEEK</li>
		 * <li>Schedule.EVERYWEEK</li>
		 * </ul>
		 */
		public int isWeekly() {
			return weekly;
		}

		/**
		 * Returns weather the given object is a Schedule-instance and has the same
		 * values as the current one.
		 * 
		 * @param obj
		 * @return boolean
		 */
		public boolean equals(Object obj) {
			// The Block is compared with equals, not by reference, so clones holding the same
			// Block are equal.
			if (obj instanceof Schedule) {
				Schedule sched = (Schedule) obj;
				if (this.getID() == sched.getID()
					&& this.getDayID() == sched.getDayID()
					&& this.isWeekly() == sched.isWeekly()
					&& this.getBlock().equals(sched.getBlock())) {
					return true;
				}
			}
			return false;
		}
	}
}
