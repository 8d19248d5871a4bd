package timetable.db;

import java.security.InvalidParameterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

/**
 * This broker will be used as data-broker to acess some static data or to deliver this data to other 
 * instances.<br>
 * Some data like days or employes are mostly constant and so should managed here.
 */
public class DayBroker implements DBChangeListener {
    
    /**
     * Immutable value holder for one day row; instances are built only by this broker from query
     * results, so callers cannot create their own.
     */
    public class Day {
        private int dayId;
        private String dayName;
        private boolean isSet;

        /** 
         * Private constructor prevents cconstructing a Day.
         * @param day A String object containing the name of a day.
         */
        private Day(int id, String day, boolean set) {
            dayId = id;
            dayName = day;
            isSet = set;
        }
        
        public boolean isSet() {
            return isSet;
        }
        
        /**
         * Returns an generated id of a day.
         * @return int containing a generated id.
         */
        public int getDayId() {
            return dayId;
        }
        
        /**
         * Returns an the name of a day.
         * @return String containing the name of a day.
         */
        public String getDayName() {
            return dayName;
        }
        
        /**
         * Returns the name of the day.
         */
        public String toString() {
            return dayName;
        }
        
        /**
         * This method return true if the given object is equal to this day
         * (same id and same dayname).
         * 
         * @param obj The object to compare to.
         * @return TRUE if obj is a Day with equal id and dayname, FALSE otherwise.
         */
        public boolean equals(Object obj) {
            if (obj instanceof Day) {
                Day d = (Day) obj;
                // isSet is not compared, so two days differing only in isSet are equal. delDay
                // relies on this id-plus-name match.
                if (this.getDayId() == d.getDayId() && this.getDayName().equals(d.getDayName())) {
                    return true;
                }
            }
                
            return false;
        }
        
        /**
         * Returns a cloned Day object.
         * @return the cloned Day-object.
         */
        public Object clone() {
            // Copy used by getDay so callers never hold the instance stored in dayMap.
            Day rv = new Day(dayId, dayName, isSet);
            return rv;
        }
    }
    
    // Singleton pattern
    private static DayBroker _instance;
    private ControlUnit controlUnit;
    private ResourceBundle rb;
    private ResourceBundle rbD;

    // prepared statements
    private PreparedStatement sqlAddDay;
    private PreparedStatement sqlDelDay;
    private PreparedStatement sqlSetDay;
    private PreparedStatement sqlGetAllDays;
    private PreparedStatement sqlGetAllDaysInDB;
    private PreparedStatement sqlExistsDay;
    
    /**
     * Starts empty so getDayCount and getAllDay return zero entries rather than failing before the
     * first refresh.
     */
    private Day[] dayMap = new Day[0];
	
	private ScheduleBroker scheduleBroker;
	private BlockBroker blockBroker;
    
    /**
     * Get count of the existing days.
     * @return int containing the count of existing days.
     */
    public int getDayCount() {
        return dayMap.length;
    }
    
    // Array for the days of a week, holds the names of days.
    // This can be changed easily by changing property DayList.
    public static final String[] dayList = new String[7];

    /**
     * Fetching all Day rows existing in the database and stores them
     * in the local dayMap array.
     */
    public void refreshDayMap() throws SQLException {
        // Cleared first, so if the query throws, dayMap stays empty instead of keeping stale rows.
        dayMap = new Day[0];
        // The row count is unknown until the result set is exhausted, so rows are collected here
        // before sizing the array.
        Vector list = new Vector(); // mapping the day entities to this vector in order to allocate the size later
        int tmpId = -1;
        String tmpName = "";
        boolean tmpSet = true;
        Day day = null;
        ResultSet result = sqlGetAllDays.executeQuery();
        
        while (result.next()) {
            tmpId = result.getInt(1);
            tmpName = result.getString(2);
            tmpSet = result.getBoolean(3);
            day = new Day(tmpId, tmpName, tmpSet);
            list.add(day);
        }
        
        Day[] days = new Day[list.size()];
        
        for (int i = 0; i < days.length; i++) {
            days[i] = (Day) list.get(i);
        }
        
        // dayMap is replaced in one assignment, so readers see either the old array or the
        // complete new one.
        dayMap = days;
    }

    /*
     * This construcotr instantiate this class and should only created by the singleton()-instanciation-method.
     * @param controlUnit The control unit needed to acess database, etc.
     */
    private DayBroker(ControlUnit controlUnit) {
        if (controlUnit == null)
            throw new NullPointerException("Parameter not nullable.");
        
        this.controlUnit = controlUnit;
        // Initialisation runs in the constructor, so a broker that is returned always has compiled
        // statements and a loaded dayMap, or construction has thrown.
        init();
        controlUnit.addDBChangeListener(this);
    }

    private void init() {
        try {
            rb = ResourceBundle.getBundle("timetable.properties.broker.DayBroker");
        }
        catch(MissingResourceException exc) {
            exc.printStackTrace();
        }
        
        try {
            rbD = ResourceBundle.getBundle("timetable.properties.broker.DayList");
        }
        catch(MissingResourceException exc) {
            System.err.println("No daylist from property available");
            exc.printStackTrace();
        }
        
        // Filling daysArray
        for (int i = 0; i < dayList.length; i++) {
            // Expects keys day0 to day6 in the DayList bundle, one per slot of dayList.
            dayList[i] = rbD.getString("day" + i);
        }

        try {
            sqlAddDay = controlUnit.getDB().precompile(rb.getString("SQL_ADD_DAY"));
            sqlSetDay = controlUnit.getDB().precompile(rb.getString("SQL_SET_DAY"));
            sqlGetAllDays = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_DAYS"));
            sqlGetAllDaysInDB = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_DAYS_IN_DB"));
            sqlExistsDay = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_DAY"));
            sqlDelDay = controlUnit.getDB().precompile(rb.getString("SQL_DEL_DAY"));
        }
        catch(SQLException sql) {
            throw new WrappedSQLException("Cannot precompileSQL-statements.", sql);
        }
        
        try {
            // dayMap is loaded last because it needs sqlGetAllDays, which is compiled just above.
            refreshDayMap();
        }
        catch (SQLException sql) {
            throw new WrappedSQLException("Cannot refreshdayMap.", sql);
        }
    }
    
    /**
     * Get singleton instance.
     * @param controlUnit The controlunit needed to acess the database, etc.
     */
    public static synchronized DayBroker singleton(ControlUnit controlUnit) {
        // The controlUnit is only used on the first call; later calls return the existing instance
        // and ignore the argument.
        if (_instance == null) {
            _instance = new DayBroker(controlUnit);
        }
        return _instance;
    }

    /**
     * Get singleton instance.
     * Be careful with this, it returns null if no instance has been created
     * with a {@link ControlUnit} yet.
     */
    public static DayBroker singleton() {
        return _instance;
    }
    
    /**
     * @see timetable.db.DBChangeListener#refresh()
     */
    public void refresh() {
        // Re-reads both bundles, recompiles every statement and reloads dayMap from the database.
        init();
    }
    
    /**
     * Gets the data of a day as a new {@link Day} object. 
     * @param ids An array with Database ids of the days to retrieve.
     * @return An array of {@link Day} containing the daydata.
     */
    public Day[] getDay(int[] ids) {
        Day[] rv = new Day[ids.length];
        for (int i = 0; i < rv.length; i++) {
            // Entries for unknown ids are null; the result keeps the same length and order as ids.
            rv[i] = getDay(ids[i]);
        }
        
        return rv;
    }
    
    /**
     * @param dbId The database id of the day as int to retrieve its data.
     * @return The data of the day as an {@link Day} instance, or null if no day with this id is known.
     */
    public Day getDay(int dbId) {
        int logicalId = -1;
        
        try {
            // Resolves through the cached dayMap only, so a day added to the database after the
            // last refresh is not found here.
            logicalId = getLogicalId(dbId);
        } catch(MissingResourceException exc) {
            exc.printStackTrace(); // no day with this id in dayMap
            return null;
        }
        return (Day) dayMap[logicalId].clone();
    }
    
    /**
     * Gets an Array of all days registered in database, passed through {@link #sorter(Day[])}.
     * @return An Array of all days.
     */
    public Day[] getAllDay() {
    	/*
    	  Note:	To reduce possible lag of refetching all days out of
    	  		the database, only {@link #dayMap} will be copied by this method.
    	  @see DayBroker#getAllDaysInDB()
    	*/	
        Day[] clonedData = new Day[dayMap.length];
        // Only the array is new; its Day references are the ones held in dayMap.
        System.arraycopy(dayMap, 0, clonedData, 0, dayMap.length);
        return sorter(clonedData);
    }
    
    /**
     * Fetches all days registered in the database table and returns them in an array in the order delivered by the database. 
     * @return An Array of all days.
     */
    public Day[] getAllDaysInDB() throws SQLException {
        Vector list = new Vector();
        int tmpId = -1;
        String tmpName = "";
        boolean tmpSet = true;
        Day day = null;
        // Uses its own query and does not touch dayMap, so it can differ from getAllDay until
        // refreshDayMap runs.
        ResultSet result = sqlGetAllDaysInDB.executeQuery();
        
        while(result.next()) {
            tmpId = result.getInt(1);
            tmpName = result.getString(2);
            tmpSet = result.getBoolean(3);
            day = new Day(tmpId, tmpName, tmpSet);
            list.add(day);
        }
        
        Day[] days = new Day[list.size()];
        
        for (int i = 0; i < days.length; i++) {
            days[i] = (Day) list.get(i);
        }
        
        Day[] rv = new Day[days.length];
        System.arraycopy(days, 0, rv, 0, days.length);
        
        return rv;
    }
    
    
    /**
     * This method gets the position of the given object in {@link #dayMap}-Array.
     * @param dbId The database id of searched day.
     * @return The logical id as position in dayMap-Array of the data object with the matching database id.
     */
    public int getLogicalId(int dbId) {
        for (int i = 0; i < dayMap.length; i++) {
            if (dayMap[i].getDayId() == dbId) {
                return i;
            }
        }
        // Callers must catch this when the id is unknown; getDay turns it into null.
        throw new MissingResourceException("No matching dayname in dayMap found.", null, null);
    }
    
    /**
     * Sets the day in database table and returns a new {@link Day} object with the new data.
     * @param dayname the name of day to register.
     * @return The registered Day.
     */
    public Day addDay(String dayname) throws SQLException {
        if (dayname == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        Day day = null;
        sqlAddDay.setString(1, dayname);
        sqlAddDay.executeUpdate();
        // Committed before the lookup below so the query sees the inserted row.
        controlUnit.getDB().commit();
        
        sqlExistsDay.setString(1, dayname);
        // The day is found again by name; if several rows share the name, the first row returned
        // is used. If none is found, null is returned.
        ResultSet result = sqlExistsDay.executeQuery();
        int tmpId = -1;
        String tmpName = "";
        
        if (result.next()) {
            tmpId = result.getInt(1);
            tmpName = result.getString(2);
            // isSet is always true here, whatever the stored row holds.
            day = new Day(tmpId, tmpName, true);
        }
       
        // The schedule broker is created with this controlUnit if it does not exist yet, so the
        // refresh below always has an instance.
        if ((scheduleBroker = ScheduleBroker.singleton()) == null) {
        	scheduleBroker = ScheduleBroker.singleton(controlUnit);
        }
        	
        // dayMap is reloaded by the schedule refresh (fillSchedulesInDB), not here.
        scheduleBroker.refreshScheduleMap();
        
        return day;
    }
    
    /**
     * Updates the data of a day in the database. Old data will be overwritten.
     * @param id The database id of the day to modify.
     * @param name The name of the day, replaces old data.
     * @param set Set field of the day.
     * @return The updated day as a new instance of {@link Day}.
     */
    public Day setDay(int id, String name, boolean set) throws SQLException {
        if (name == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        Day day = null;
        
        sqlSetDay.setString(1, name);
        sqlSetDay.setBoolean(2, set);
        // Parameter order follows the SQL_SET_DAY text: name is 1, set is 2, id is 3.
        sqlSetDay.setInt(3, id);
        sqlSetDay.executeUpdate();
        controlUnit.getDB().commit();
        
        // Reloaded before the lookup so the returned day carries the updated name and flag.
        refreshDayMap();
        return getDay(id);
    }
    
    /**
     * Deletes a day. But only if id and dayname is equal to an existing row in database.
     * @param day The {@link Day}-object to delete.
     * @return The deleted Day object.
     */
    public Day delDay(Day day) throws SQLException {
        if (day == null) {
            throw new NullPointerException("Parameter not nullable");
        }
        
        // trying to get the previously stored information
        Day dayDB = getDay(day.getDayId());
        
        // Deletion happens only when the cached day matches the caller's id and name.
        if (dayDB != null && dayDB.equals(day)) {
            sqlDelDay.setInt(1, day.getDayId());
            sqlDelDay.executeUpdate();
            controlUnit.getDB().commit();

            // dayMap is reloaded before the schedule map so that the schedule refresh sees the
            // current days.
            refreshDayMap();
            
            if ((scheduleBroker = ScheduleBroker.singleton()) == null) {
            	scheduleBroker = ScheduleBroker.singleton(controlUnit);
            }
            	
            scheduleBroker.refreshScheduleMap();
            return day;
        }
        else {
            throw new InvalidParameterException("Day with the given parameters doesn't exists in database");
        }
    }
    
    /**
     * Returns the given array of {@link Day} unchanged; no sorting is applied. 
     * @param unsorted The array to return.
     * @return The same array.
     */
    public Day[] sorter(Day[] unsorted) {
        return unsorted;
    }
}
