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
 * Broker f\u00FCr die Equipment, die in R\u00E4umen lagern
 *
 */
public class EquipmentBroker implements DBChangeListener {
  /**
   * Set only by singleton(ControlUnit). Until that call, singleton() returns null.
   */
  private static EquipmentBroker _instance;
  private ControlUnit controlUnit;
  private ResourceBundle rb;
  private PreparedStatement sqlGetEquip;
  private PreparedStatement sqlGetEquipForRoom;
  private PreparedStatement sqlAddEquip;
  private PreparedStatement sqlDelEquip;
  private PreparedStatement sqlSetEquip;
  private PreparedStatement sqlGetAllEquips;
  private PreparedStatement sqlGetAllEquipsForRoom;
  private PreparedStatement sqlExistsEquip;
  private PreparedStatement sqlDelEquipForRoom;
  /**
   * Holds the id of the standard entry. It is 1 until loadStandardEquipment reads a row, and it
   * keeps its previous value whenever a load fails.
   */
  private int standardEquipment =1;

  /**
   * Standart-Konstruktor
   *
   * @param controlUnit Referenz auf die ControlUnit
   */
  private EquipmentBroker(ControlUnit controlUnit) {
    if (controlUnit==null) throw new NullPointerException("Parameter not nullable.");
    this.controlUnit = controlUnit;
    init();
    controlUnit.addDBChangeListener(this);
  }
  
  /**
   * Die Standardeinrichtung, welche immer da ist, selcetet die Eintraege, enathaelt aber 
   * keinen String.
   * 
   * @return Die ID der Standardeinrichtung.
   */
	
  public int getStandardEquipment() 
  {
  	// Queries the database on every call, so each getEquipment call runs this lookup before its
  	// own query.
  	loadStandardEquipment();
	  
	return standardEquipment;
  }
  
  /**
   * Initialisiert das Objekt.
   */
  private void init() {
    try {
      rb = ResourceBundle.getBundle("timetable.properties.broker.EquipmentBroker");
    } catch (MissingResourceException exc) {
      exc.printStackTrace();
    }
    try{
      sqlGetEquip             = this.controlUnit.getDB().precompile( rb.getString("SQL_GET_EQUIP") );
      sqlAddEquip             = this.controlUnit.getDB().precompile( rb.getString("SQL_ADD_EQUIP") );
      sqlSetEquip             = this.controlUnit.getDB().precompile( rb.getString("SQL_SET_EQUIP") );
      sqlGetAllEquips         = this.controlUnit.getDB().precompile( rb.getString("SQL_GET_ALL_EQUIPS") );
      sqlExistsEquip          = this.controlUnit.getDB().precompile( rb.getString("SQL_EXISTS_EQUIP") );
      sqlDelEquip             = this.controlUnit.getDB().precompile( rb.getString("SQL_DEL_EQUIP") );
      sqlGetEquipForRoom      = this.controlUnit.getDB().precompile( rb.getString("SQL_GET_EQUIP_FOR_ROOM") );
      sqlGetAllEquipsForRoom  = this.controlUnit.getDB().precompile( rb.getString("SQL_GET_ALL_EQUIPS_FOR_ROOM") );
      sqlDelEquipForRoom      = this.controlUnit.getDB().precompile( rb.getString("SQL_DEL_EQUIP_FOR_ROOM") );
    } catch (SQLException sql){
      throw new WrappedSQLException("Cannot precompileSQL-statements.", sql);
    }
    // Must run after the precompile block, because it uses sqlExistsEquip and sqlAddEquip. On
    // refresh it also reloads the standard id.
    this.loadStandardEquipment();
  }
  
  /**
   * Stellt die Standardeinrichtung in der Datenbank, falls sie fehlen sollte.
   */
  
  public void loadStandardEquipment() 
  {
  	// Ensures the standard entry exists and caches its id. The standard entry is the row stored
  	// under the empty name, and column 1 of the lookup holds its id.
  	int tmpStandard = -1;
  	  
  	try{
  		sqlExistsEquip.setString(1, "");

		ResultSet result = sqlExistsEquip.executeQuery();

		if (result.next()) 
		{
			tmpStandard = result.getInt(1);
				
			standardEquipment = tmpStandard;

			result.close();
		}
		else
		{
			// No such row exists yet, so the method inserts it, commits, and repeats the lookup to
			// learn the id the database assigned.
			sqlAddEquip.setString(1, "");
			
			sqlAddEquip.executeUpdate();
			this.controlUnit.getDB().commit();
			
			sqlExistsEquip.setString(1, "");

			result = sqlExistsEquip.executeQuery();

			if (result.next())
			{
				tmpStandard = result.getInt(1);
				
				standardEquipment = tmpStandard;

				result.close();
				
			}
				
		}

  	} catch (SQLException exc) {
  		// The error is only printed, so standardEquipment silently keeps its earlier value.
  		exc.printStackTrace();
  	}
  	
  }

  /**
   * Liefert die EquipmentBroker-Instanz.
   *
   * @return Liefert die EquipmentBroker-Instanz.
   */
  public static EquipmentBroker singleton() { return _instance; }


  /**
   * L\u00E4dt den EquipmentBroker neu.
   */
  public void refresh() { this.init(); }


  /**
   * Liefert die EquipmentBroker-Instanz.
   *
   * @return Liefert die EquipmentBroker-Instanz.
   */
  public static synchronized EquipmentBroker singleton(ControlUnit controlUnit) {
    // Synchronized so that concurrent first calls create a single instance. Later calls ignore
    // their argument and return the existing broker.
    if (_instance == null)
      _instance = new EquipmentBroker(controlUnit);
    return _instance;
  }


  /**
   * Liefert das spezifizierte Equipment.
   * @param equipID Equipment-ID
   * @param room Raum oder null
   * @return Liefert das spezifizierte Equipment oder null, falls es nicht gefunden wurde
   * oder die Standardeinrichtung ist.
   * @exception SQLException
   */
  public Equipment getEquipment(int equipID, RoomBroker.Room room) throws SQLException {
  	
    // The standard entry is reported as null, the same as an unknown id, so callers cannot tell
    // the two apart.
    if (equipID == this.getStandardEquipment())
    {
    	return null;
    }
    
    Equipment equip = null;

    // With a room, column 3 carries the amount in that room. Without a room, the amount is
    // NO_AMOUNT.
    if (room!=null) {
      sqlGetEquipForRoom.setInt(1, equipID);
      sqlGetEquipForRoom.setInt(2, room.getID());
      ResultSet result = sqlGetEquipForRoom.executeQuery();
      if (result.next()) {
        int    tmpID = result.getInt(1);
        String tmpName = result.getString(2);
        int    tmpCount = result.getInt(3);
        equip = new Equipment(tmpID, tmpName, tmpCount);
      }
    } else {
      sqlGetEquip.setInt(1, equipID);
      ResultSet result = sqlGetEquip.executeQuery();
      if (result.next()) {
        int    tmpID = result.getInt(1);
        String tmpName = result.getString(2);
        equip = new Equipment(tmpID, tmpName, Equipment.NO_AMOUNT);
      }
    }
    return equip;
  }


  /**
   * Liefert alle Equipments mit den gegebenen IDs.
   * @param equipID Array von Equipment-IDs
   * @param room Raum oder null
   * @return Liefert alle Equipments mit den gegebenen IDs.
   * @exception NullPointerException Wird geworfen, falls equipID NULL ist.
   * @exception SQLException
   */
  public Equipment[] getEquipment(int[] equipID, RoomBroker.Room room) throws SQLException {
    if (equipID==null) throw new NullPointerException("Parameter not nullable");

    // The result has the same length and order as equipID. Unknown ids and the standard id give
    // null entries.
    Equipment[] equips = new Equipment[equipID.length];

    for (int i=0; i<equipID.length; i++) {
      equips[i] = getEquipment(equipID[i], room);
    }
    return equips;
  }


  /**
   * Liefert alle Equipments, die in diesem Raum liegen. Falls kein Raum angegeben ist, werden alle
   * eingetragenen Equipments geliefert.
   * @param room Raum
   * @return Liefert alle Equipments, die in diesem Raum liegen. Falls kein Raum angegeben ist, werden alle
   * eingetragenen Equipments geliefert.
   * @exception SQLException
   */
  public Equipment[] getAllEquipment(RoomBroker.Room room) throws SQLException {
    Vector listEquips = new Vector();

    if (room!=null){
      sqlGetAllEquipsForRoom.setInt(1, room.getID());
      // Uses the cached standard id without reloading it, unlike getEquipment.
      sqlGetAllEquipsForRoom.setInt(2, this.standardEquipment);
      ResultSet result = sqlGetAllEquipsForRoom.executeQuery();
      while (result.next()) {
        int    tmpID = result.getInt(1);
        String tmpName = result.getString(2);
        int    tmpCount = result.getInt(3);
        listEquips.add(new Equipment(tmpID, tmpName, tmpCount));
      }
    } else {
      sqlGetAllEquips.setInt(1, this.standardEquipment);
      ResultSet result = sqlGetAllEquips.executeQuery();
      while (result.next()) {
        int    tmpID = result.getInt(1);
        String tmpName = result.getString(2);
        int tmpCount = Equipment.NO_AMOUNT;
        listEquips.add(new Equipment(tmpID, tmpName, tmpCount));
      }
    }

    // Returns null rather than an empty array when there are no rows, so callers must check for
    // null.
    if (listEquips.size()==0) return null;

    Equipment[] equips = new Equipment[listEquips.size()];
    for (int i=0; i<equips.length; i++) {
      equips[i] = (Equipment)listEquips.get(i);
    }
    return equips;
  }

  /**
   * F\u00FCgt etwas Equipment in die Datenbank.
   *
   * @param name Der Name des Equipments.
   * @return Das Equipment.
   * @exception SQLException 
   */

public Equipment addEquipment(String name) throws SQLException {
  if (name==null) throw new NullPointerException("Parameter not nullable");
  Equipment equip = null;
    
  sqlAddEquip.setString(1, name);
  sqlAddEquip.executeUpdate();
  this.controlUnit.getDB().commit();
    
  // The new id is read back by name after the commit. If several rows share the name, the first
  // row the query returns is used, and the method returns null when none is found.
  sqlExistsEquip.setString(1, name);

  ResultSet result = sqlExistsEquip.executeQuery();

  if (result.next()) {
    int    tmpID = result.getInt(1);
    String tmpName = result.getString(2);
    equip = new Equipment(tmpID,tmpName, Equipment.NO_AMOUNT);
  }
  return equip;
}

  /**
   * Setzt einen Eintrag des Equipments auf den neuen Namen.
   *
   * @param id Die ID des Equipments, welches gesetzt werden soll und ungleich der 
   * Standardeinrichtung sein muss.
   * @param name Der neue Name des Equipments.
   * @return Das Equipment.
   * @exception SQLException 
   */
 public Equipment setEquipment(int id, String name) throws SQLException {
   if (name==null) throw new NullPointerException("Parameter not nullable");
   
   // This check must come before the existence check. getEquipment returns null for the standard
   // id, which would otherwise raise InvalidParameterException instead of this
   // IllegalArgumentException.
   if (id == this.getStandardEquipment())
   {
	   throw new IllegalArgumentException("The equipmentId = " + id + " can not be set with another name.");	   
   }
   
   if (getEquipment(id,null) == null) 
   {
   		throw new java.security.InvalidParameterException("An equipment with the id " + id + " doesn't exist in database");
   }
   
   sqlSetEquip.setString(1, name);
   sqlSetEquip.setInt(2, id);
   	
   sqlSetEquip.executeUpdate();
   this.controlUnit.getDB().commit();
    
   // Reloaded so the caller gets the stored row and not the arguments.
   return getEquipment(id, null);
 
 }
 
  /**
   * L\u00F6scht ein Equipment aus der Datenbank und aus allen R\u00E4umen.
   *
   * @param equip Das Equipment.
   * @return Das gel\u00F6schte Equipment.
   * @exception SQLException
   */

 public Equipment delEquipment(Equipment equip) throws SQLException {
 	if (equip==null) throw new NullPointerException("Parameter not nullable");

 	// Compared against the cached standard id, without a fresh load.
 	if (equip.getID()==this.standardEquipment) throw new IllegalArgumentException("The equipment with the id = " + equip.getID() + " cannot be deleted.");
 
 	Equipment tmpEquip = getEquipment(equip.getID(), null);

 	// equals compares id and name, so a copy holding an outdated name is rejected instead of
 	// deleted.
 	if (tmpEquip != null && tmpEquip.equals(equip)) 
 	{
 		sqlDelEquip.setInt(1, equip.getID());
 		sqlDelEquip.executeUpdate();
		// Room assignments for the same id are removed after the equipment row.
		sqlDelEquipForRoom.setInt(1, equip.getID());
 		sqlDelEquipForRoom.executeUpdate();
		this.controlUnit.getDB().commit();
				
		// Returns the database copy, not the argument.
		return tmpEquip;
 	} 
 	else
 	{
 		throw new InvalidParameterException("Equipment with the given parameters doesn't exists in database");
 	}
 
 }
 
  /**
   * Das Modell des Equipments.
   */
  public class Equipment {
    /**
     * Inner class, so every instance is bound to the broker that built it. Only the broker can
     * create one, because the constructor is private.
     */
    private String name;
    private int count;
    private int id;
    /**
     * Marks an amount that belongs to no room. toString then leaves out the bracket.
     */
    public final static int NO_AMOUNT = -1;

    /**
     * Liefert eine String-Representation des Equipments.
     * @return String-Representation des Equipments.
     */
    public String toString() {
      // For example, name "Chair" with count 3 gives "Chair (3)". With NO_AMOUNT it gives "Chair "
      // with a trailing space.
      return name+" "+(count==NO_AMOUNT ? "" : ("("+count+")"));
    }

    /**
     * Standardkonstruktor
     * @param id ID
     * @param name Name
     * @param count Anzahl
     */
    private Equipment(int id,String name, int count) {
      this.name = name;
      this.count = count;
      this.id = id;
    }

    /**
     * Liefert den Namen.
     * @return Liefert den Namen.
     */
    public String getName() {
      return name;
    }

    /**
     * Setzt die Anzahl.
     * @param count Anzahl
     */
    public void setCount(int count) {
      // Changes only this object; nothing is written to the database.
      this.count = count;
    }

    /**
     * Liefert die Anzahl.
     * @return Anzahl
     */
    public int getCount() {
      return count;
    }

    
    public int getID() {
    	return id;
    }
    
    /**
      * \u00DCberpr\u00FCft ob das Object gleich ist wie ein anderes Object.
      * 
      * @param obj Das andere Object.
      * @return Liefert den Wert true, wenn die beiden Objekt gleich sind, ansonsten false.
      */

    public boolean equals (Object obj)
    {
    	// count is not compared, so the same equipment read for different rooms is equal. A null
    	// name on this object throws NullPointerException.
    	if (obj instanceof Equipment) 
	    {
	    	Equipment equip = (Equipment) obj;

			if (  this.getID() == equip.getID() &&
			  this.getName().equals(equip.getName()) 	
			) return true;
	    }

	    return false;  
    }

  }
}
