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
 * Single shared broker for rooms and their equipment links; the SQL text comes from the RoomBroker
 * properties bundle.
 */
public class RoomBroker implements DBChangeListener {

	/**
	 * holds instance of RoomBroker because of the fact
	 * that it implements singleton-pattern.
	 */
	private static RoomBroker _instance;

	/**
	 * holds instance of the controlunit for getting
	 * access to database-connetions, logger and other 
	 * super-classes
	 */
	private ControlUnit controlUnit;

	/**
	 * holds resources from the properties-file for the later
	 * use.
	 */
	private ResourceBundle rb;

	/**
	 * SQL-Statement for getting a specific room.
	 */
	private PreparedStatement sqlGetRoom;

	/**
	 * SQL-Statement for adding a new room.
	 */
	private PreparedStatement sqlAddRoom;

	/**
	 * SQL-Statement for setting a specific room.
	 */
	private PreparedStatement sqlSetRoom;

	/**
	 * SQL-Statement for looking up a room by name and number.
	 */
	private PreparedStatement sqlExistsRoom;	
	
	/**
	 * SQL-Statement for deleting a specific room.
	 */
	private PreparedStatement sqlDelRoom;
   
	/**
	 * SQL-Statement for retrieving all available
	 * rooms from db
	 */
	private PreparedStatement sqlGetAllRooms;

	/**
	 * SQL-Statement for getting all equipment for given room.
	 */
	private PreparedStatement sqlGetEquipForRoom;

	/**
	 * SQL-Statement for adding an equipment for given room.
	 */
	private PreparedStatement sqlAddEquipForRoom;

	/**
	 * SQL-Statement for deleting an equipment for a give room.
	 */
	private PreparedStatement sqlDelEquipForRoom;
		
	/**
	 * Holds instance of EquipmentBroker used for
	 * the equipment of rooms.
	 */
	private EquipmentBroker eqB = null;

	/**
	 * constructor of this class. Is made private given that
	 * we only want to have one instance of RoomBroker. 
	 */
	private  RoomBroker(ControlUnit controlUnit) {
		super();
		if(controlUnit == null ) {
			throw new NullPointerException("Parameter not nullable");
		}
		this.controlUnit = controlUnit;
		init();
		controlUnit.addDBChangeListener(this);
	}


	/**
	 * Called by constructor and refresh-method. This method
	 * gets all precompiled SQL-Statements and it handles 
	 * the parsing of the properties-file.
	 */
	private void init(){
		try {
			// A missing bundle is only printed; on a refresh the previously loaded bundle stays in
			// use.
			rb = ResourceBundle.getBundle("timetable.properties.broker.RoomBroker");
		}
		catch(MissingResourceException exc) {
			exc.printStackTrace();
		}

		try {
			sqlGetRoom = controlUnit.getDB().precompile(rb.getString("SQL_GET_ROOM"));
			sqlGetAllRooms = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_ROOMS"));
			sqlAddRoom = controlUnit.getDB().precompile(rb.getString("SQL_ADD_ROOM"));
			sqlSetRoom = controlUnit.getDB().precompile(rb.getString("SQL_SET_ROOM"));
			sqlExistsRoom = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_ROOM"));
			sqlDelRoom = controlUnit.getDB().precompile(rb.getString("SQL_DEL_ROOM"));
			sqlGetEquipForRoom = controlUnit.getDB().precompile(rb.getString("SQL_GET_EQUIP_FOR_ROOM"));
			sqlAddEquipForRoom = controlUnit.getDB().precompile(rb.getString("SQL_ADD_EQUIP_FOR_ROOM"));
			sqlDelEquipForRoom = controlUnit.getDB().precompile(rb.getString("SQL_DEL_EQUIP_FOR_ROOM"));
		}
		catch(SQLException sql) {
			throw new WrappedSQLException("Cannot precompile SQL-statements.", sql);
		}
	}


	/**
	 * used for getting down to the single instance of RoomBroker.
	 * if there is no single instance available, a new one is created.
	 * @param controlUnit is needed for creating a new RoomBroker
	 */
	public static synchronized RoomBroker singleton(ControlUnit controlUnit) {
		// Once the instance exists, the given controlUnit is ignored.
		if(_instance == null) {
			_instance = new  RoomBroker(controlUnit);
		}
		return _instance;
	}

	/**
	 * just returns the instance if there is one known. Otherwise, null
	 * is returned.
	 */
	public static RoomBroker singleton() {
		// Not synchronized; returns null until singleton(ControlUnit) has run.
		return _instance;
	}

	public void refresh() {
		init();
	}

 


	/**
	 *
	 * USES EquipmentBroker
	 */
	 public Room getRoom(int id) throws SQLException {
	 	// Returns null when no row has the ID.
	 	Room room = null;
	 	Vector listEquipIDs = new Vector();

	 	sqlGetRoom.setInt(1, id);
	 	ResultSet result = sqlGetRoom.executeQuery();

	 	if(result.next()) {
	 			// Columns 1 to 4 hold ID, name, number and class level.
	 			int tmpID = result.getInt(1);
	 			String tmpName = result.getString(2);
	 			String tmpNumber = result.getString(3);
	 			int tmpClassLevel = result.getInt(4);
	 			result.close();

	 			// The eqB field is resolved again on every call; a missing EquipmentBroker is
	 			// created with this controlUnit.
	 			if((eqB = EquipmentBroker.singleton()) == null) {
	 				eqB = EquipmentBroker.singleton(controlUnit);
	 			}

	 			EquipmentBroker.Equipment[] tmpEquip = null;

	 			// room without equipment, needed to look up its equipment
	 			room = new Room(tmpID, tmpName, tmpNumber, null);
	 			tmpEquip = eqB.getAllEquipment(room);

	 			// The room passed to getAllEquipment is discarded; only this second instance
	 			// carries the equipment.
	 			room = new Room(tmpID, tmpName, tmpNumber, tmpEquip);
	 			room.classLevel = tmpClassLevel;
		}
		
	 	return room;
	 }

	 
 	/**
 	 * Array-version of getRoom(int id). Simply loops once from 
 	 * the first given roomID to the last and returns an array
 	 * of all searched rooms.
 	 * @param id[] Array of roomIDs
 	 * @return room[] Array of rooms if some are found, otherwise an array of NULL-values
 	 * @exception SQLException is thrown if an error occurred
 	 * @exception NullPointerException is thrown if the paramter id is NULL.
	 */
	 public Room[] getRoom(int id[]) throws SQLException {
	 	if(id == null) {
	 		throw new NullPointerException("Parameter not nullable");
	 	}
	 	// Same length as id, with null for each ID without a row.
	 	Room[] room = new Room[id.length];
	 	for(int i = 0; i < id.length; i ++) {
	 		room[i] = getRoom(id[i]);
	 	}
	 	return room;
	 }


	/**
	 * @return Array of all available rooms or null if there are
	 * none in database.
	 * @exception SQLException is thrown if something goes wrong at db.
	 *
	 * USES EquipmentBroker
	 */
	 public Room[] getAllRooms() throws SQLException {

	 	int[] tmpIDs = null;
	 	Vector listRoomIDs = new Vector();

	 	// Runs the SQL_GET_ALL_ROOMS text from the bundle on each call instead of the precompiled
	 	// statement.
	 	ResultSet result = controlUnit.getDB().executeQuery(rb.getString("SQL_GET_ALL_ROOMS"));

	 	while(result.next()) {
	 		listRoomIDs.add(new Integer(result.getInt(1)));
	 	}
	 	result.close();

	 	// No rooms gives null rather than an empty array.
	 	if(listRoomIDs.size()==0) {
	 		return null;
	 	}

	 	tmpIDs = new int[listRoomIDs.size()];

	 	for(int i = 0; i < listRoomIDs.size(); i ++) {
	 		tmpIDs[i] = ((Integer)listRoomIDs.get(i)).intValue();
	 	}

	 	return getRoom(tmpIDs);
	 }

	
	
	 /**
	 * 
	 * USES equipmentBroker
	 */
	 public Room addRoom(String name, String number, EquipmentBroker.Equipment[] availEquipment) throws SQLException {

	 	if((eqB = EquipmentBroker.singleton()) == null) {
	 		eqB = EquipmentBroker.singleton(controlUnit);
	 	}

	 	Room room = null;

	 	sqlAddRoom.setString(1, name);
	 	sqlAddRoom.setString(2, number);
	 	sqlAddRoom.executeUpdate();
	 	controlUnit.getDB().commit();
	 	
	 	// The new row is found again by name and number; with several matches the first is used,
	 	// and with none the method returns null.
	 	sqlExistsRoom.setString(1, name);
	 	sqlExistsRoom.setString(2, number);	 	
	 	
	 	ResultSet result = sqlExistsRoom.executeQuery();
	 	if(result.next()) {
	 		// there should always be a res.next() !!!
	 		int tmpID = result.getInt(1);
	 		String tmpName = result.getString(2);
	 		String tmpNumber = result.getString(3);
	 		
	 		// The standard equipment is always linked first and the given equipment follows; null
	 		// means standard equipment only.
	 		sqlAddEquipForRoom.setInt(1, tmpID);
	 		sqlAddEquipForRoom.setInt(2, eqB.getStandardEquipment());
	 		sqlAddEquipForRoom.executeUpdate();
	 		controlUnit.getDB().commit();

	 		if(availEquipment != null) {
		 		// Existing links are not removed first, so a room already stored under this name
		 		// and number gains these links on top of its current ones.
		 		for(int i = 0; i < availEquipment.length; i ++) {
			 		sqlAddEquipForRoom.setInt(1, tmpID);
			 		sqlAddEquipForRoom.setInt(2, availEquipment[i].getID());
			 		sqlAddEquipForRoom.executeUpdate();
		 		}
	 		}
	 		// The inserts of the loop above are all committed here together.
	 		controlUnit.getDB().commit();
	 		room = getRoom(tmpID);
		}	 	

		return room;
	}

	 public Room setRoom(int id, String name, String number, EquipmentBroker.Equipment[] availEquipment) throws SQLException {

	 	// Unknown IDs are rejected before anything is written.
	 	if(getRoom(id)==null) {
	 		throw new InvalidParameterException("A room with the id " + id + " doesn't exist in database.");
	 	}

	 	sqlSetRoom.setString(1, name);
	 	sqlSetRoom.setString(2, number);
	 	sqlSetRoom.setInt(3, id);
	 	sqlSetRoom.executeUpdate();
	 	// Each step commits on its own, so a failure partway leaves the earlier updates stored.
	 	controlUnit.getDB().commit();

	 	// All equipment links are removed, including the standard equipment; only the given array
	 	// is linked again, so null leaves the room with none.
	 	sqlDelEquipForRoom.setInt(1, id);
	 	sqlDelEquipForRoom.executeUpdate();
	 	controlUnit.getDB().commit();

	 	if(availEquipment != null) {
		 	for(int i = 0; i < availEquipment.length; i++) {
		 		sqlAddEquipForRoom.setInt(1, id);
		 		sqlAddEquipForRoom.setInt(2, availEquipment[i].getID());
		 		sqlAddEquipForRoom.executeUpdate();
		 		controlUnit.getDB().commit();
		 	}
	 	}

	 	return getRoom(id);
	 }

 	/**
	 * deletes a room.
	 * @param room the room which should be deleted
	 * @return deleted room.
	 * @exception NullPointerException is thrown if parameter is NULL.
	 * @exception InvalidParameterException if the returned room
	 * from database (getRoom-method) does not equal the submitted in room.
	 * @exception SQLException
	 */
	public Room delRoom(Room room) throws SQLException {
		if(room == null ) {
			throw new NullPointerException("Parameter not nullable.");
		}
		Room r = getRoom(room.getID());
		// Room equality ignores equipment, so a copy with outdated equipment still matches and is
		// deleted.
		if(r != null && r.equals(room) ) {
			// Both deletes are covered by the single commit below.
			sqlDelRoom.setInt(1, room.getID());
			sqlDelRoom.executeUpdate();
			sqlDelEquipForRoom.setInt(1, room.getID());
			sqlDelEquipForRoom.executeUpdate();
			controlUnit.getDB().commit();
			// returns this room
			return r;
		}
		else {
			throw new InvalidParameterException("A room with the given parameters doesn't exists in database");
		}
	}

	
	/**
	 * only returned from getRoom
	 */
	public class Room {
	 	/**
	 	 * Inner class: every Room keeps a reference to the broker that built it, and only the
	 	 * broker can construct one.
	 	 */
	 	private int id;
	 	private String name;
	 	private String number;
	 	private EquipmentBroker.Equipment[] availEquipment;
	 	private int classLevel;

		/**
		 * Shows only the number, not the name.
		 */
		public String toString() {
			return number;
		}
	 
	 	private Room(int id, String name, String number, EquipmentBroker.Equipment[] availEquipment) {
	 		this.id = id;
	 		this.name = name;
	 		this.number = number;
	 		this.availEquipment = availEquipment;
	 	}

	 	public int getID() {
	 		return id;
	 	}

	 	public String getName() {
	 		return name;
	 	}

		public String getNumber() {
			return number;
	 	}

	 	public EquipmentBroker.Equipment[] getAvailEquipment() {
	 		return availEquipment;
	 	}

	 	/**
	 	 * The class level stored with the room; the planner's room list colours rooms by it.
	 	 */
	 	public int getClassLevel() {
	 		return classLevel;
	 	}

	 	/**
	 	 * Compares ID, name and number only; equipment is not part of equality.
	 	 */
	 	public boolean equals(Object obj) {
	 		if(obj instanceof Room) {

	 			Room room = (Room)obj;

	 			if(this.getID() == room.getID() &&
	 				this.getName().equals(room.getName()) &&
	 				this.getNumber().equals(room.getNumber()) ) {

	 				return true;
	 			}
	 		}
	 		return false;
	 	}
	}
}
