package timetable.db;

import java.security.InvalidParameterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import timetable.control.ControlUnit;

/**
 * DB-broker to create and access subjects from a DB.
 */
public class SubjectBroker implements DBChangeListener {
  /**
   * Holds the one broker; the ControlUnit of the first call to singleton(ControlUnit) is kept for
   * all later use.
   */
  private static SubjectBroker _instance = null;
  private ControlUnit controlUnit;
  private ResourceBundle rb;
  
  private PreparedStatement sqlGetSub;
  private PreparedStatement sqlAddSub;
  private PreparedStatement sqlSetSub;
  private PreparedStatement sqlExistsSub;
  private PreparedStatement sqlDelSub;
  private PreparedStatement sqlGetAllSubs;
  private PreparedStatement sqlGetEquipmentForSubject;
  private PreparedStatement sqlGetHearerForSubject;
  private PreparedStatement sqlDelHearerForSub;
  private PreparedStatement sqlDelEquipForSub;
  private PreparedStatement sqlAddHearerForSub;
  private PreparedStatement sqlAddEquipForSub;
  private PreparedStatement sqlGetUsedBlocksForSub;
  private PreparedStatement sqlGetWeeklyBlocksForSub;
  private PreparedStatement sqlAddSubForBlock;
  private PreparedStatement sqlAddNN;
  private PreparedStatement sqlGetNN;
  private PreparedStatement sqlSetAmount;
  private PreparedStatement sqlGetRemBlocksForSub;
  
  private HashMap subjectHashMap = new HashMap();
  
  //~ Constructors ===============================================================
  
  /**
   * Constructor with given <code>ControlUnit</code>.
   *
   * @param controlUnit A <code>ControlUnit</code> object as database access object.
   */
  private SubjectBroker(ControlUnit controlUnit) {
    if (controlUnit == null) {
       throw new NullPointerException("Parameter not nullable.");
    }
    this.controlUnit = controlUnit;
    init();
    controlUnit.addDBChangeListener(this);
  }
  
  //~ Methods ====================================================================
  
  /**
   * Initialize this SubjectBroker.
   */
  private void init() {
     try {
        rb = ResourceBundle.getBundle("timetable.properties.broker.SubjectBroker");
    }
    catch(MissingResourceException exc) {
        exc.printStackTrace();
    }
      
    try {
      // Statements are compiled once here and reused; each method rebinds their parameters before
      // executing.
      sqlGetSub = controlUnit.getDB().precompile(rb.getString("SQL_GET_SUB"));
      sqlGetAllSubs = controlUnit.getDB().precompile(rb.getString("SQL_GET_ALL_SUBS"));
      sqlAddSub = controlUnit.getDB().precompile(rb.getString("SQL_ADD_SUB"));
      sqlSetSub = controlUnit.getDB().precompile(rb.getString("SQL_SET_SUB"));
      sqlExistsSub = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_SUB"));
      sqlDelSub = controlUnit.getDB().precompile(rb.getString("SQL_DEL_SUB"));
      sqlGetEquipmentForSubject = controlUnit.getDB().precompile(rb.getString("SQL_GET_EQUIP_SUB"));
      sqlGetHearerForSubject = controlUnit.getDB().precompile(rb.getString("SQL_GET_HEARER_SUB"));
      sqlDelHearerForSub = controlUnit.getDB().precompile(rb.getString("SQL_DEL_HEARER_SUB"));
      sqlDelEquipForSub = controlUnit.getDB().precompile(rb.getString("SQL_DEL_EQUIP_SUB"));
      sqlAddHearerForSub = controlUnit.getDB().precompile(rb.getString("SQL_ADD_HEARER_SUB"));
      sqlAddEquipForSub = controlUnit.getDB().precompile(rb.getString("SQL_ADD_EQUIP_SUB"));
      sqlGetUsedBlocksForSub = controlUnit.getDB().precompile(rb.getString("SQL_GET_USED_BLOCKS"));
      sqlGetWeeklyBlocksForSub = controlUnit.getDB().precompile(rb.getString("SQL_GET_WEEKLY_BLOCKS"));
      sqlAddSubForBlock = controlUnit.getDB().precompile(rb.getString("SQL_ADD_SUB_BL"));
      sqlAddNN = controlUnit.getDB().precompile(rb.getString("SQL_ADD_NN"));
      sqlGetNN = controlUnit.getDB().precompile(rb.getString("SQL_GET_NN"));
      sqlSetAmount = controlUnit.getDB().precompile(rb.getString("SQL_SET_AMOUNT"));
      sqlGetRemBlocksForSub = controlUnit.getDB().precompile(rb.getString("SQL_GET_REM_BLOCKS"));
      
    }
    catch(SQLException sql) {
      // Rethrown unchecked so the constructor declares no SQLException; when this happens in the
      // constructor, no instance is stored.
      throw new WrappedSQLException("Cannot precompile SQL-statements.",sql);
    }
    try {
      // A load failure is only printed, so the broker still exists with an empty or partly filled
      // cache.
      refreshSubjectMap();
      
    }
    catch(SQLException exc) {
      exc.printStackTrace();
    }
    
  }//end init
  
  /**
   * Getting the sole instance of this class.
   *
   * @param controlUnit the DB to get access
   */
  public static synchronized SubjectBroker singleton(ControlUnit controlUnit) {
    //single instance of SubjectBroker
    if (_instance == null) {
      // The argument only matters on the first call; later calls return the existing broker and
      // ignore it.
      _instance = new SubjectBroker(controlUnit);
    }
    return _instance;
  }//end singleton
  
  /**
   * Getting the sole instance of this class.
   */
  public static SubjectBroker singleton() {
    // Returns null until singleton(ControlUnit) has run once, which is why callers below fall back
    // to the one-argument form.
    return _instance;
  }//end singleton
  
  /* (non-Javadoc)
   * @see timetable.db.DBChangeListener#refresh()
   */
  public void refresh() {
    // Re-runs the whole setup: reloads the bundle, precompiles every statement again and rebuilds
    // the subject cache from the DB.
    init();
  }
  
  /**
   * Refresh one single Subject
   *
   * @return Subject
   */
  public Subject refreshOneSubject(Subject sub) throws SQLException {
    //some helper objects
    Vector listHearer = new Vector();
    Vector listEquip = new Vector();
    
    Subject tmpSub = null;
    
    EmployeeBroker emb = EmployeeBroker.singleton();
    if (emb == null)
      emb = EmployeeBroker.singleton(controlUnit);
    
    float tmpTotBlock = -1;
    
    HearerBroker.Hearer[] tmpHearer = null;
    HearerBroker.Hearer hearer = null;
    HearerBroker hb = HearerBroker.singleton();
    if (hb == null)
      hb = HearerBroker.singleton(controlUnit);
    
    EquipmentBroker.Equipment[] tmpEquip = null;
    EquipmentBroker.Equipment equip = null;
    EquipmentBroker eqb = EquipmentBroker.singleton();
    if (eqb == null)
      eqb = EquipmentBroker.singleton(controlUnit);
    
    sqlGetSub.setInt(1,sub.getID());
    ResultSet result = sqlGetSub.executeQuery();
    if (result.next()) {
      int tmpID = result.getInt(1);
      String tmpName = result.getString(2);
      int tmpExpStud = result.getInt(3);
      int tmpMaxStud = result.getInt(4);
      tmpTotBlock = result.getFloat(5);
      int tmpTeacherId = result.getInt(6);
      
      sqlGetHearerForSubject.setInt(1,tmpID);
      ResultSet tmpResult = sqlGetHearerForSubject.executeQuery();
      listHearer.removeAllElements();
      while (tmpResult.next()) {
        int tmpHearerID = tmpResult.getInt(1);
        hearer = hb.getHearer(tmpHearerID);
        listHearer.add(hearer);
      }
      tmpResult.close();
      
      sqlGetEquipmentForSubject.setInt(1,tmpID);
      tmpResult = sqlGetEquipmentForSubject.executeQuery();
      listEquip.removeAllElements();
      while (tmpResult.next()) {
        int tmpEquipID = tmpResult.getInt(1);
        equip = eqb.getEquipment(tmpEquipID, null);
        listEquip.add(equip);
      }
      tmpResult.close();
      
      // No links give a null array, not an empty one; readers of getHearer and getUsedEquipment
      // must handle null.
      if (listHearer.size() == 0)
        tmpHearer = null;
      else {
        tmpHearer = new HearerBroker.Hearer[listHearer.size()];
        for (int i=0; i<listHearer.size(); i++) {
          tmpHearer[i] = (HearerBroker.Hearer)listHearer.get(i);
        }
      }
      
      if (listEquip.size() == 0)
        tmpEquip = null;
      else {
        tmpEquip = new EquipmentBroker.Equipment[listEquip.size()];
        for (int i=0; i<listEquip.size(); i++) {
          tmpEquip[i] = (EquipmentBroker.Equipment)listEquip.get(i);
        }
      }
      
      EmployeeBroker.Employee teacher = emb.getEmployee(tmpTeacherId);
      
      //create new subject
      tmpSub = new Subject(tmpID,tmpName,tmpHearer,tmpExpStud,tmpMaxStud,tmpEquip,0,tmpTotBlock, teacher);
      // The entry under this id is replaced by a new object; callers still holding the old one
      // keep its old field values.
      subjectHashMap.remove(new Integer(sub.getID()));
      subjectHashMap.put(new Integer(tmpSub.getID()),tmpSub);
    }
    
    // Null if no row has this id; the cache is then left unchanged.
    return tmpSub;
  }
  
  /**
   * Rebuilds the cache from all subject rows. The map is cleared first, so an SQLException part
   * way leaves only the subjects read so far.
   */
  public void refreshSubjectMap() throws SQLException {
    //empty subject - hash map
    subjectHashMap.clear();
    
    Subject tmpSub = null;
    
    Vector listSub = new Vector(); //save all subjects
    //some helper objects
    Vector listHearer = new Vector();
    Vector listEquip = new Vector();
    
    EmployeeBroker emb = EmployeeBroker.singleton();
    if (emb == null)
      emb = EmployeeBroker.singleton(controlUnit);
    
    float tmpTotBlock = -1;
    
    HearerBroker.Hearer[] tmpHearer = null;
    HearerBroker.Hearer hearer = null;
    HearerBroker hb = HearerBroker.singleton();
    if (hb == null)
      hb = HearerBroker.singleton(controlUnit);
    
    EquipmentBroker.Equipment[] tmpEquip = null;
    EquipmentBroker.Equipment equip = null;
    EquipmentBroker eqb = EquipmentBroker.singleton();
    if (eqb == null)
      eqb = EquipmentBroker.singleton(controlUnit);
    
    
    ResultSet result = sqlGetAllSubs.executeQuery();
    while (result.next()) {
      int tmpID = result.getInt(1);
      String tmpName = result.getString(2);
      int tmpExpStud = result.getInt(3);
      int tmpMaxStud = result.getInt(4);
      tmpTotBlock = result.getFloat(5);
      int tmpTeacherId = result.getInt(6);
      
      sqlGetHearerForSubject.setInt(1,tmpID);
      ResultSet tmpResult = sqlGetHearerForSubject.executeQuery();
      listHearer.removeAllElements();
      while (tmpResult.next()) {
        int tmpHearerID = tmpResult.getInt(1);
        hearer = hb.getHearer(tmpHearerID);
        listHearer.add(hearer);
      }
      tmpResult.close();
      
      sqlGetEquipmentForSubject.setInt(1,tmpID);
      tmpResult = sqlGetEquipmentForSubject.executeQuery();
      listEquip.removeAllElements();
      while (tmpResult.next()) {
        int tmpEquipID = tmpResult.getInt(1);
        equip = eqb.getEquipment(tmpEquipID, null);
        listEquip.add(equip);
      }
      tmpResult.close();
      
      if (listHearer.size() == 0)
        tmpHearer = null;
      else {
        tmpHearer = new HearerBroker.Hearer[listHearer.size()];
        for (int i=0; i<listHearer.size(); i++) {
          tmpHearer[i] = (HearerBroker.Hearer)listHearer.get(i);
        }
      }
      
      if (listEquip.size() == 0)
        tmpEquip = null;
      else {
        tmpEquip = new EquipmentBroker.Equipment[listEquip.size()];
        for (int i=0; i<listEquip.size(); i++) {
          tmpEquip[i] = (EquipmentBroker.Equipment)listEquip.get(i);
        }
      }
      
      EmployeeBroker.Employee teacher = emb.getEmployee(tmpTeacherId);
      
      //create new subject
      tmpSub = new Subject(tmpID,tmpName,tmpHearer,tmpExpStud,tmpMaxStud,tmpEquip,0, tmpTotBlock,teacher);
      //add to list
      listSub.add(tmpSub);
      subjectHashMap.put(new Integer(tmpSub.getID()),tmpSub);
    }
    
  }
  
  /**
   * Getting a subject with unique id
   *
   * @param id this id will be matched for the created subject.
   * @return Subject the subject object with the unique id, or null if unknown
   */
  public Subject getSubject(int id) throws SQLException {
    Subject sub = (Subject)subjectHashMap.get(new Integer(id));
    if (sub == null)
      return null;
    
    double rem = getRemBlock(sub.getID(), sub.getExpStudentCount(),sub.getMaxStudentCount(), sub.getTotalBlocks());
    sub.setRemainingBlocks(rem);
    return sub;
  }
  
  /**
   * Getting all subjects with given ids
   * @param id The unique ids of subjects
   */
  public Subject[] getSubject(int[] id) throws SQLException {
    // The result keeps the order and length of id. Every id must be in the cache: a missing one
    // gives null, and the call on it below throws NullPointerException.
    if (id == null)
      throw new NullPointerException("Parameter not nullable");
    
    Subject[] sub = new Subject[id.length];
    
    for (int i=0; i<id.length; i++){
      sub[i] = (Subject)subjectHashMap.get(new Integer(id[i]));
      
      double rem = getRemBlock(sub[i].getID(), sub[i].getExpStudentCount(),sub[i].getMaxStudentCount(), sub[i].getTotalBlocks());
      sub[i].setRemainingBlocks(rem);
      
    }
    return sub;
  }
  
  /**
   * Getting all subjects.
   *
   * @return  Subject[]  all subject rows, sorted by name
   * @exception  SQLException  on database errors
   */
  public Subject[] getAllSubject() throws SQLException {
    
    
    // Copied into a new array so sorting does not touch the map; the Subject objects themselves
    // are shared with the cache. Remaining blocks are whatever was last stored, not re-read.
    Collection col = subjectHashMap.values();
    
    
    Subject[] clonedData = new Subject[col.size()];
    
    System.arraycopy(col.toArray(), 0, clonedData, 0, col.size());
    
    Arrays.sort(clonedData,new Comparator() {
      
      public int compare(Object o1,Object o2) {
        
        // Case-sensitive String order, e.g. "Zoology" sorts before "art".
        return ((Subject)o1).getName().compareTo(((Subject)o2).getName());
        
      }
      
      public boolean equals(Object obj) {
        
        return equals(obj);
        
      }
      
    });
    
    
    return clonedData;
    
  }//end getAllSubject()
  
  /**
   * Add new subject
   *
   * @param name Subjectname
   * @param hearer hearer associated with this subject
   * @param expStudentCount Expected count of Students
   * @param maxStudentCount Maximal count of Students
   * @param usedEquipment Used Equipment during the subject
   * @param totalBlocks count all blocks
   * @return Subject
   */
  public Subject addSubject(String name, HearerBroker.Hearer[] hearer, int expStudentCount, int maxStudentCount, EquipmentBroker.Equipment[] usedEquipment, float totalBlocks, EmployeeBroker.Employee teacher) throws SQLException {
    Subject sub = null;
    int tmpID = -1;
    
    //construct NN
    int teacherId = -1;
    EmployeeBroker emB;
    if ((emB = EmployeeBroker.singleton()) == null)
      emB = EmployeeBroker.singleton(controlUnit);
    
    // Without a teacher the placeholder employee id is used; if none exists yet (negative id), one
    // is created.
    if (teacher == null) {
      teacherId = emB.getNN_ID();
    }
    else
      teacherId = teacher.getID();
    
    if (teacherId < 0)
      teacherId = emB.addNN_ID();
    
    
    
    //add one subject
    sqlAddSub.setString(1,name);
    sqlAddSub.setInt(2,expStudentCount);
    sqlAddSub.setInt(3,maxStudentCount);
    sqlAddSub.setInt(4, teacherId);
    sqlAddSub.executeUpdate();
    // Committed before the id lookup so the new row is visible to the query below.
    controlUnit.getDB().commit();
    
    //get id of the just added subject
    sqlExistsSub.setString(1,name);
    sqlExistsSub.setInt(2,expStudentCount);
    sqlExistsSub.setInt(3,maxStudentCount);
    ResultSet result = sqlExistsSub.executeQuery();
    if (result.next()) {
      tmpID = result.getInt(1);
      result.close();
      
      //add blocks
      sqlAddSubForBlock.setInt(1,tmpID);
      sqlAddSubForBlock.setDouble(2 , totalBlocks);
      sqlAddSubForBlock.executeUpdate();
      controlUnit.getDB().commit();
      
      if (hearer != null) {
        //add all hearer to this subject
        for (int i=0; i< hearer.length; i++) {
          sqlAddHearerForSub.setInt(1, tmpID);
          sqlAddHearerForSub.setInt(2, hearer[i].getID());
          sqlAddHearerForSub.setByte(3, (byte) 0);
          sqlAddHearerForSub.executeUpdate();
          controlUnit.getDB().commit();
        }
      }
      
      if (usedEquipment != null) {
        //add all equipment
        for (int i=0; i< usedEquipment.length; i++) {
          sqlAddEquipForSub.setInt(1,tmpID);
          sqlAddEquipForSub.setInt(2,usedEquipment[i].getID());
          sqlAddEquipForSub.executeUpdate();
          controlUnit.getDB().commit();
        }
      }
      
      // Cached with the teacher as passed, which may be null even though the row holds the
      // placeholder id.
      sub = new Subject(tmpID,name,hearer,expStudentCount,maxStudentCount,usedEquipment, 0 , totalBlocks, teacher);
      
      subjectHashMap.put(new Integer(sub.getID()),sub);
      
      
      // Returns the same cached object, now with remaining blocks read from the DB.
      sub = getSubject(tmpID);
    }
    
    //return new subject or null
    return sub;
  }//end addSubject
  
  
  /**
   * Remaining blocks of a subject: total minus used blocks from the DB,
   * or -10 if the subject has no block row.
   */
  private double getRemBlock(int subjectID, int expStud, int maxStud, float totBlock) throws SQLException {
    
    double usedBlocks = -1;
    double tmpRemBlocks =-10;
    
    sqlGetRemBlocksForSub.setInt(1, subjectID);
    ResultSet result = sqlGetRemBlocksForSub.executeQuery();
    if (result.next()) {
      double tmpTotal = result.getDouble(1);
      usedBlocks = result.getDouble(2);
      tmpRemBlocks = tmpTotal - usedBlocks;
    }
    result.close();
    
    return tmpRemBlocks;
  }
  
  /**
   * Setting updated data of a subject identified by given id.
   *
   * @param id Unique id of subject that should be updated
   * @param name Subjectname
   * @param expStudentCount Expected count of Students
   * @param maxStudentCount Maximal count of Students
   * @param usedEquipment Used Equipments during the subject
   * @return Subject the updated object
   * @exception  SQLException  on database errors
   */
  public Subject setSubject(int id, String name, HearerBroker.Hearer[] hearer, int expStudentCount, int maxStudentCount, EquipmentBroker.Equipment[] usedEquipment, float totBlocks, EmployeeBroker.Employee teacher) throws SQLException {
    Subject sub = null;
    // Existence is checked against the cache, so an id present only in the DB is rejected.
    if (getSubject(id) == null) {
      throw new InvalidParameterException("This subject with id "+id+" doesn\'t exists in database.");
    }
    
    // A null teacher becomes the placeholder employee, so teacher.getID() below has an object to
    // call.
    if (teacher == null) {
      EmployeeBroker emB = EmployeeBroker.singleton();
      if (emB == null)
        emB = EmployeeBroker.singleton(controlUnit);
      teacher = emB.getEmployee(emB.getNN_ID());
    }
    
    sqlSetSub.setString(1,name);
    sqlSetSub.setInt(2,expStudentCount);
    sqlSetSub.setInt(3,maxStudentCount);
    sqlSetSub.setInt(4,teacher.getID());
    sqlSetSub.setInt(5,id);
    
    
    sqlSetSub.executeUpdate();
    
    //set block amount
    sqlSetAmount.setDouble(1, totBlocks);
    sqlSetAmount.setInt(2, id);
    sqlSetAmount.executeUpdate();
    controlUnit.getDB().commit();
    
    //keep the mandatory flags of the hearers (column 2)
    HashMap mandatory = new HashMap();
    sqlGetHearerForSubject.setInt(1,id);
    ResultSet links = sqlGetHearerForSubject.executeQuery();
    while (links.next())
      mandatory.put(new Integer(links.getInt(1)), new Integer(links.getInt(2)));
    
    //del all hearer
    sqlDelHearerForSub.setInt(1,id);
    sqlDelHearerForSub.executeUpdate();
    controlUnit.getDB().commit();
    
    //re-add hearer
    if (hearer != null) {
      for (int i=0; i<hearer.length; i++) {
        sqlAddHearerForSub.setInt(1, id);
        sqlAddHearerForSub.setInt(2, hearer[i].getID());
        // The third parameter is the hearer's flag as it was, 0 for a hearer that had no link, as
        // addSubject binds it.
        Integer flag = (Integer) mandatory.get(new Integer(hearer[i].getID()));
        sqlAddHearerForSub.setByte(3, flag == null ? (byte) 0 : flag.byteValue());
        sqlAddHearerForSub.executeUpdate();
        controlUnit.getDB().commit();
      }
    }
    
    //del all equipment
    sqlDelEquipForSub.setInt(1,id);
    sqlDelEquipForSub.executeUpdate();
    controlUnit.getDB().commit();
    
    //re-add equipment
    if (usedEquipment != null) {
      for (int i=0; i<usedEquipment.length; i++) {
        // Null entries are skipped here; addSubject has no such check.
        if (usedEquipment[i] != null) {
          sqlAddEquipForSub.setInt(1,id);
          sqlAddEquipForSub.setInt(2,usedEquipment[i].getID());
          sqlAddEquipForSub.executeUpdate();
          controlUnit.getDB().commit();
        }
      }
    }
    
    sub = getSubject(id);
    
    // Puts a freshly loaded object into the cache; that object, with its remaining blocks, is
    // returned.
    refreshOneSubject(sub);
    sub = getSubject(id);
    
    
    
    return sub;
  }//end setSubject
  
  /**
   * Del one subject
   *
   * @param sub delete this object to the database
   * @return the deleted subject
   * @exception NullPointer if sub is null
   * @exception InvalidParameterException if sub doesn't exists in database
   * @exception SQLException on database errors
   */
  public Subject delSubject(Subject sub) throws SQLException {
    if (sub == null) {
      throw new NullPointerException("Parameter not nullable.");
    }
    
    Subject s = getSubject(sub.getID());
    // Deletes only if the cached subject has the same id and name as the argument.
    if (s != null && s.equals(sub)) {
      sqlDelSub.setInt(1,sub.getID());
      sqlDelSub.executeUpdate();
      sqlDelHearerForSub.setInt(1,sub.getID());
      sqlDelHearerForSub.executeUpdate();
      sqlDelEquipForSub.setInt(1,sub.getID());
      sqlDelEquipForSub.executeUpdate();
      // The subject row and both link tables are removed under one commit.
      controlUnit.getDB().commit();
      
      //del from subjectHashMap
      subjectHashMap.remove(new Integer(sub.getID()));
      
      return s;
    }
    else {
      throw new InvalidParameterException("Subject "+
      "with the given parameters doesn't exists in "+
      "database");
    }
  }//end delSubject
  
  /**
   * Empty marker interface.
   */
  interface Marker {
  }
  
  /**
   * Class of subject - objects including all
   * attributes of a subject row of DB.
   */
  public class Subject {
    private String name;
    private HearerBroker.Hearer[] hearer;
    private int id;
    private int expStudentCount;
    private int maxStudentCount;
    private EquipmentBroker.Equipment[] usedEquipment;
    private double remainingBlocks;
    private float totalBlocks;
    private EmployeeBroker.Employee teacher;
    
    //methods
    /**
   	 * Returns a detailed description of this object.
   	 *
   	 * @return	String	exact description, e.g. for debugging purposes
   	 */
    public String toString() {
      // Example: "(6.5) Math".
      return "("+remainingBlocks+") "+name;
    }
    
    /**
     * Constructor with given parameters.
     *
     * @param id unique id of the DB-table
     * @param hearer hearer list
     * @param name subjectname
     * @param expStudentCount expected students count
     * @param maxStudentCount maximal students count
     * @param remainingBlocks all blocks which remain to teach
     * @param totalBlocks all blocks of the subject
     * @param teacher the teacher who gives the subject
     *
     */
    private Subject(int id,
    String name,
    HearerBroker.Hearer[] hearer,
    int expStudentCount,
    int maxStudentCount,
    EquipmentBroker.Equipment[] usedEquipment,
    double remainingBlocks,
    float totalBlocks,
    EmployeeBroker.Employee teacher) {
      this.name = name;
      // Arrays and teacher are stored as given, not copied; changes made by the caller show up
      // here.
      this.hearer= hearer;
      this.id = id;
      this.expStudentCount = expStudentCount;
      this.maxStudentCount = maxStudentCount;
      this.usedEquipment = usedEquipment;
      this.remainingBlocks=remainingBlocks;
      this.totalBlocks=totalBlocks;
      this.teacher = teacher;
    }
    
    
    /**
     * Getting all remaining Blocks
     *
     * @return remainingBlocks the remainingBlocks
     */
    public double getRemainingBlocks() {
      return remainingBlocks;
    }
    
    /**
     * Setting remaining Blocks
     *
     * @param remBlocks the remainingBlocks wich remain to teach
     */
    public void setRemainingBlocks(double remBlocks) {
      this.remainingBlocks = remBlocks;
    }
    
    /**
     * Getting the teacher of this subject
     *
     * @return teacher the teacher
     */
    public EmployeeBroker.Employee getTeacher() {
      return this.teacher;
    }
    
    /**
     * Getting all blocks to teach
     *
     * @return totalBlocks count all blocks
     */
    public float getTotalBlocks() {
      return totalBlocks;
    }
    
    /**
     * Returns subject name.
     *
     * @return	String	subject
     */
    public String getName() {
      return this.name;
    }
    
    
    public HearerBroker.Hearer[] getHearer() {
      return hearer;
    }
    
    /**
     * Returns unique ID of the subject.
     *
     * @return	int	unique ID
     */
    public int getID() {
      return this.id;
    }
    
    /**
     * Returns expected count of Students
     *
     * @return expStudentCount the exexpStudentCount
     */
    public int getExpStudentCount() {
      return expStudentCount;
    }
    
    /**
     * Returns maximal count of Students
     *
     * @return maxStudentCount the maxStudentCount
     */
    public int getMaxStudentCount() {
      return maxStudentCount;
    }
    
    /**
     * Returns Equipments that are used during this subject
     *
     * @return usedEquipment the used equipment
     */
    public EquipmentBroker.Equipment[] getUsedEquipment() {
      return usedEquipment;
    }
    
    /**
     * Compare object with this object
     *
     * @return boolean result
     */
    
    public boolean equals(Object obj)
    {
      // Equal when id and name match; counts, links, blocks and teacher are not compared.
      if (obj instanceof Subject) {
        Subject sub = (Subject)obj;
        if ( (this.getID() == sub.getID())
        && (this.getName().equals(sub.getName())) )
          return true;
      }
      return false;
    }
    
    /**
     * Cloning the instance and return a copy
     *
     * @return Object result clone
     */
    public Object clone()
    {
      // Shallow copy: the hearer and equipment arrays and the teacher are shared with the
      // original.
      return new Subject(id,name,hearer,expStudentCount,maxStudentCount,usedEquipment,remainingBlocks,totalBlocks,teacher);
    }
  }//end Subject
}
