package timetable.control;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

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
 * Ein Default-Erzeugen und -Loeschen von Daten
 */
public class DefaultCreator implements Creator, DBChangeListener {
    
    /**
     * Standardwert des Pflicht-Flags, wenn ein Hearer einem Fach zugeordnet wird
     */
    public final int DEFAULT_MANDATORY = 2;
    
    /**
     * There is one instance per program. All database methods below catch SQLException and only
     * print it, so callers never see the failure; they get null, -1 or no change instead. Where an
     * argument is checked, null is rejected with IllegalArgumentException before any database
     * work.
     */
    private static DefaultCreator _instance;
    private static ControlUnit controlUnit;
    
    private DayBroker daB;
    private BlockBroker blB;
    private EmployeeBroker emB;
    private EquipmentBroker eqB;
    private RoomBroker roB;
    private SubjectBroker suB;
    private ScheduleBroker scB;
    private HearerBroker heB;
    private LessonBroker leB;
    
    private PreparedStatement sqlSubjectsToNN,   // Faecher dem Nichtnamen zuweisen
                              sqlDelLessonOfEmp, // Lesson eines Mitarbeiters löschen
                              sqlAddHearerToSubject, // Einen Hörer zu einem fach hinzufügen
                              sqlRemHearerFromSubject, // Hörer aus einem Fach entfernen
                              sqlExistsHearerSubject,  // Hörer/Fach existiert?
                              sqlSetMandatory,         // Setzt das Pflicht-Flag eines Hoerers fuer ein Fach
                              sqlSetEquipmentRoom,     // Anzahl einer Ausstattung in einem Raum setzen
                              sqlDelSemesterName,      // Ein Semester loeschen
                              sqlSetSemesterName,      // Den Namen eines Semesters aendern
                              sqlAddSemesterName,      // Ein Semester definieren
                              sqlExistsSemesterName,   // Semester existiert?
                              sqlGetHearerId,          // Ein bestimmter Hoerer
                              sqlDelCourseName,        // Ein Studiengang loeschen
                              sqlSetCourseName,        // Den Namen einees Studiengangs aendern
                              sqlAddCourseName,        // Ein Studiengang anlegen
                              sqlExistsCourseName,     // Studiengang forhanden?
                              sqlGetLessonWithoutHearer, // Lesson ohne Hearer
                              sqlDelLesson,            // Eine gegebene Lesson loeschen
                              sqlSetHearerAmount,      // Die Anzahl einer Hoerergruppe veraendern
                              sqlGetDependendSubjectOnHearer; // Alle Subjects, die von einem gegebenen Hoerer
                                                              // abhaengen
                              
    
    private ResourceBundle rb;
    
    /** Erzeuge eine Instanz
     */
    public static synchronized DefaultCreator singleton(ControlUnit controlUnit) {
        // The first call fixes the ControlUnit; later calls return the same instance and ignore
        // their argument.
        if(_instance == null) {
            _instance = new DefaultCreator(controlUnit);
        }
        return _instance;
    }
    
    /** Diese Instanz zurückgeben, ohne sie neu zu erzeugen */
    public static DefaultCreator singleton() {
        // Returns null until singleton(ControlUnit) has run once.
        return _instance;
    }
    
    /**
     * Reruns init, which reloads the bundle, prepares every statement again and fetches the
     * brokers anew.
     */
    public void refresh() {
        init();
    }

    private DefaultCreator(ControlUnit control) {
        if(control == null) {
            // Only singleton(ControlUnit) reaches this constructor, so a null argument fails
            // before any instance is stored.
            throw new NullPointerException("Parameter not nullable.");
        }
        controlUnit = control;
        init();
        controlUnit.addDBChangeListener(this);
    }
    
    /** SQL-Statements vorbereiten und Broker holen. */
    private void init() {
        try {
            // All SQL text comes from this bundle by key, so every key used below and in
            // deleteAllLessons must exist in it.
            rb = ResourceBundle.getBundle("timetable.properties.broker.DefaultCreator");
        } catch (MissingResourceException exc) {
            exc.printStackTrace();
        }
        
        try {
            // The first failing precompile ends this block, so the statements after it keep their
            // former value. The brokers below are fetched regardless.
            sqlSubjectsToNN =       controlUnit.getDB().precompile(rb.getString("SQL_SUBJECTS_TO_NN"));
            sqlDelLessonOfEmp =     controlUnit.getDB().precompile(rb.getString("SQL_DEL_LESSON_OF_EMP"));
            sqlAddHearerToSubject = controlUnit.getDB().precompile(rb.getString("SQL_ADD_HEARER_SUBJECT"));
            sqlRemHearerFromSubject=controlUnit.getDB().precompile(rb.getString("SQL_REM_HEARER_SUBJECT"));
            sqlExistsHearerSubject =controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_HEARER_SUBJECT"));
            sqlSetMandatory =       controlUnit.getDB().precompile(rb.getString("SQL_SET_MANDATORY"));
            sqlSetEquipmentRoom =   controlUnit.getDB().precompile(rb.getString("SQL_SET_EQUIP_ROOM"));
            sqlAddSemesterName =    controlUnit.getDB().precompile(rb.getString("SQL_ADD_SEM"));
            sqlSetSemesterName =    controlUnit.getDB().precompile(rb.getString("SQL_SET_SEM"));
            sqlDelSemesterName =    controlUnit.getDB().precompile(rb.getString("SQL_DEL_SEM"));
            sqlExistsSemesterName = controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_SEM"));
            sqlGetHearerId =        controlUnit.getDB().precompile(rb.getString("SQL_GET_HEARER_ID"));
            sqlAddCourseName =      controlUnit.getDB().precompile(rb.getString("SQL_ADD_COURSENAME"));
            sqlDelCourseName =      controlUnit.getDB().precompile(rb.getString("SQL_DEL_COURSENAME"));
            sqlSetCourseName =      controlUnit.getDB().precompile(rb.getString("SQL_SET_COURSENAME"));
            sqlExistsCourseName =   controlUnit.getDB().precompile(rb.getString("SQL_EXISTS_COURSENAME"));
            sqlGetLessonWithoutHearer = controlUnit.getDB().precompile(rb.getString("SQL_GET_LESSON_WITHOUT_HEARER"));
            sqlDelLesson =          controlUnit.getDB().precompile(rb.getString("SQL_DEL_LESSON"));
            sqlSetHearerAmount =    controlUnit.getDB().precompile(rb.getString("SQL_SET_HEARER_AMOUNT"));
            sqlGetDependendSubjectOnHearer = controlUnit.getDB().precompile(rb.getString("SQL_GET_DEP_SUB_HEARER"));
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        daB = DayBroker.singleton(controlUnit);
        heB = HearerBroker.singleton(controlUnit);
        blB = BlockBroker.singleton(controlUnit);
        eqB = EquipmentBroker.singleton(controlUnit);
        emB = EmployeeBroker.singleton(controlUnit);
        suB = SubjectBroker.singleton(controlUnit);
        roB = RoomBroker.singleton(controlUnit);
        leB= LessonBroker .singleton(controlUnit);
        scB= ScheduleBroker .singleton(controlUnit);
    }
    
// -------------------------------  CREATE  --------------------------------        
    
    /**
     * Erzeuge einen neuen Block aus dem uebergebenen String.
     * 
     * @param time Der String mit den Zeitangaben.
     * @return Der Block welcher erzeugt wurde.
     */
    public BlockBroker.Block createBlock(String time) {
        BlockBroker.Block block = null;
        try {
            block = blB.addBlock(time);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return block;
    }

    
// -------------------------------  SET  --------------------------------        

    /**
     * Veraendere einen Block mit der uebergebenen ID.
     * 
     * @param time Die neue Zeitangabe
     * @param id Die ID des alten Blocks
     * @return Der veraenderte Block
     */
    public BlockBroker.Block setBlock(int id, String time) {
        BlockBroker.Block block = null;
        try {
            block = blB.setBlock(id, time);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return block;
    }
    
// -------------------------------  DELETE  --------------------------------        

    /**
     * Loesche alle uebergebenen Bloecke; null-Eintraege werden uebersprungen.
     * @param block Die zu loeschenen Bloecke
     */
    public void deleteBlock(BlockBroker.Block[] block) {
        // Each block goes through deleteBlock(Block), which catches its own SQLException, so one
        // failing delete does not stop the rest.
        for(int i=0; i < block.length; i++) {
            if(block[i] != null) {
                deleteBlock(block[i]);
            }
        }
    }

    /**
     * Loesche einen Block.
     * @param block Das zu entfernende Blockobjekt
     */
    public void deleteBlock(BlockBroker.Block block) {
        try {
            blB.delBlock(block);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
    
    
    /**
     * Setze Name und Auswahl aller als geaendert markierten Tage. Alle Arrays muessen gleich lang sein.
     * @param set Ob Tage gewaehlt werden sollen.
     */
    public void setDays(boolean[] changed, int[] dayIDs, String[] daynames, boolean[] set) {
        // Only entries with changed[i] set are written. Each day catches its own SQLException, so
        // one failure does not stop the others.
        if( changed  == null || dayIDs == null || daynames == null || set == null ||
            changed.length != dayIDs.length   || dayIDs.length != daynames.length || dayIDs.length != set.length ) {
            throw new IllegalArgumentException("All parameter must have the same length.");
        }
        for(int i=0; i < dayIDs.length; i++) {
            if(changed[i]) {
                try {
                    daB.setDay(dayIDs[i], daynames[i], set[i]);
                } catch (SQLException exc) {
                    exc.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Setze die Laenge, die ein Block besitzen soll.
     * @param duration Die Dauer, die ein Block besitzen soll.
     */
    public void setBlocklength(int duration) {
        try {
            blB.setBlocklength(duration);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
    /**
     * Loesche alle Lessons
     */
    public void deleteAllLessons() {
        try {
            // This statement is read from the bundle and run unprepared on each call, unlike the
            // ones prepared in init.
            controlUnit.getDB().executeUpdate(rb.getString("SQL_DEL_ALL_LESSONS"));
            controlUnit.getDB().commit();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
    
    /**
     * Ohne Wirkung.
     */
    public void clearDB() {}


    /**
     * Veraendere einen Empmloyee. Der Nichtname-Employee wird nicht veraendert.
     * @param newName Der neue Name des Empmloyee.
     * @param newStatus Der neue Status des Empmloyee.
     * @param empID Die ID des alten Empmloyee.
     * @return Der veraenderte Empmloyee oder null.
     */
    public EmployeeBroker.Employee setEmployee(String newName, int newStatus, int empID) {
        EmployeeBroker.Employee rv = null;
        try {
            // The not-named employee is never changed: for its id the method returns null without
            // writing.
            if(emB.getNN_ID() == empID) {
                return rv;
            }
            rv = emB.setEmployee(empID, newName, newStatus);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv; 
    }
    
    /**
     * Weise allen übergebenen Subject als notNamed zu
     * @param subjects Die Subjects
     */
    public void setSubjectsToNN(SubjectBroker.Subject[] subjects) {
        if(subjects == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // A negative id means the not-named employee does not exist yet, so it is created
            // before any subject is assigned to it.
            int nnID = emB.getNN_ID();
            if(nnID < 0) {
                nnID = emB.addNN_ID();
            }
            for(int i=0; i < subjects.length; i++) {
                // Bound as employee id, then subject id. Each subject is committed on its own, so
                // an SQLException part way leaves the earlier subjects reassigned.
                sqlSubjectsToNN.setInt(1, nnID );
                sqlSubjectsToNN.setInt(2, subjects[i].getID());
                sqlSubjectsToNN.executeUpdate();
                controlUnit.getDB().commit();
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
    /** 
     * Ermittle die ID des NamelessName im Employee
     * @return Die ID der notnamed-Employee-ID
     */
    public int getNNEmployeeID() {
        // -1 is returned when the lookup fails, inside the negative range that setSubjectsToNN
        // reads as no such employee.
        int nnID = -1;
        try {
            nnID = emB.getNN_ID();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return nnID;
    }
    
    /** Loesche alle Lessons eines Employee. */
    public void delLessonsOfEmp(EmployeeBroker.Employee emp) {
        try {
            sqlDelLessonOfEmp.setInt (1, emp.getID());
            sqlDelLessonOfEmp.executeUpdate();
            controlUnit.getDB().commit();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    

// -------------------------------  DELETE  --------------------------------        

    /** Loesche ein Subjectobjekt */
    public void deleteSubject(SubjectBroker.Subject subject) {
        if(subject == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            suB.delSubject(subject);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    

    /**
     * Loesche einen Employee.
     * @param employee Der zu loeschende Empmloyee
     */
    public void deleteEmployee(EmployeeBroker.Employee employee) {
        if(employee == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            emB.delEmployee(employee);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }    
    
    
// -------------------------------  CREATE  --------------------------------        

    /**
     * Erzeuge einen neuen Empmloyee.
     * @param name Der Name des neuen Empmloyee.
     * @param status Der Status des neu anzulegenen Empmloyee.
     * @return Derzeit immer null.
     */
    public EmployeeBroker.Employee createEmployee(String name, int status) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        EmployeeBroker.Employee rv = null;
        try {
            emB.addEmployee(name, status);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv; 
    }
    
// -------------------------------  SET  --------------------------------        

    /**
     * Veraendere ein Equipment.
     * @param name Setze den Namen einer Equipment
     * @param id Deren ID, deren Name veraendert werden soll.
     * @return Derzeit immer null.
     */
    public EquipmentBroker.Equipment setEquipment(int id, String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        EquipmentBroker.Equipment rv = null;
        try {
            eqB.setEquipment(id, name);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv;
    }

// -------------------------------  CREATE  --------------------------------        

    /**
     * Erzeuge ein neues Equipment.
     * @param name Der Name des neuen Equipments.
     * @return Derzeit immer null.
     */
    public EquipmentBroker.Equipment createEquipment(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        EquipmentBroker.Equipment rv = null;
        try {
            eqB.addEquipment(name);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv;
    }
    
// -------------------------------  DELETE  --------------------------------        

    /**
     * Loesche alle uebergebenen Equipments; null-Eintraege werden uebersprungen.
     * 
     * @param equipment Die zu loeschende Equipment.
     */
    public void deleteEquipment(EquipmentBroker.Equipment[] equipment) {
        if(equipment == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        EquipmentBroker.Equipment rv = null;
        try {
            // Null entries are skipped. A failing delete ends the loop: equipment before it stays
            // deleted, and the rest is left in place.
            for(int i=0 ; i < equipment.length ; i++) {
                if(equipment[i] != null) {
                    eqB.delEquipment(equipment[i]);
                }
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
    
// -------------------------------  SET  --------------------------------        

    /**
     * Veraendere einen Room.
     * @param name Er soll nun diesen Namen besitzen.
     * @param number Er soll nun diese Nummer besitzen.
     * @param equipments Der Room soll diese Ausstattung besitzen. 
     * @param id Der Room mit dieser ID soll veraendert werden.
     * @return Das neue Room
     */
    public RoomBroker.Room setRoom(int id, String name, String number, EquipmentBroker.Equipment[] equipments) {
        if(number == null || name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        RoomBroker.Room rv = null;
        try {
            rv = roB.setRoom(id, name, number, equipments);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv;
    }
    
           
// -------------------------------  CREATE  --------------------------------        

    /**
     * Erzeuge ein neuen Room.
     * @param name Der Name des neuen Rooms.
     * @param number Die Raumnummer des neuen Rooms
     * @return Das neu angelegte Room
     */
    public RoomBroker.Room createRoom(String name, String number) {
        if(number == null || name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        RoomBroker.Room rv = null;
        try {
            // A new room starts without equipment; setEquipmentRoom assigns it later.
            rv =  roB.addRoom(name, number, null);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return rv;
    }
    
// -------------------------------  DELETE  --------------------------------        

    /**
     * Loesche einen Room.
     * @param room Der zu loeschende Room
     */
    public void deleteRoom(RoomBroker.Room room) {
        if(room == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            roB.delRoom(room);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  SET  --------------------------------        

    /**
     * Veraendere einen Subject. Hearer und Ausstattung werden vom alten Fach uebernommen.
     * @param name Der Name des Fachs.
     * @param exp Die erwartete Anzahl von Studenten in dem Fach.
     * @param max Die Zahl der Studenten, um die Gruppe noch annehmbar zu halten.
     * @param blocks Die Anzahl der Bloecke, welche zum Abhalten des Faches benoetigt werden.
     * @param teacher Der Empmloyee, der dieses Fach abhalten darf.
     * @param selected Das Fach, das zu aendern ist.
     * @return Das veraenderte Fach.
     */
    public SubjectBroker.Subject setSubject(String name, int exp, int max, float blocks, EmployeeBroker.Employee teacher, SubjectBroker.Subject selected) {
        if(name == null || teacher == null || selected == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        SubjectBroker.Subject subject = null;
        try {
            // Hearer and equipment are taken from the selected object, not from a fresh read, so
            // they are written back exactly as that object holds them.
            subject =  suB.setSubject(selected.getID(), name, selected.getHearer(), exp, max, 
                            selected.getUsedEquipment(), blocks, teacher) ;
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return subject;
    }

// -------------------------------  DELETE  --------------------------------        

    /** Loesche alle gegebenen Lessons */
    public void deleteLessons(LessonBroker.Lesson[] lessons) {
        if(lessons == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            for(int i=0; i < lessons.length; i++ ) {
                // Entries go to the broker as they are, null included. The first SQLException
                // stops the loop with the earlier lessons already deleted.
                leB.delLesson(lessons[i]);
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  CREATE  --------------------------------        

    /**
     * Erzeuge einen neuen Subject.
     * @param name Der Name des Fachs.
     * @param exp Die erwartete Anzahl von Studenten in dem Fach.
     * @param max Die Zahl der Studenten, um die Gruppe noch annehmbar zu halten.
     * @param blocks Die Anzahl der Bloecke, welche zum Abhalten des Faches benoetigt werden.
     * @param teacher Der Employee, der dieses Fach abhalten darf.
     * @return Das neuangelegte Fach.
     */
    public SubjectBroker.Subject createSubject(String name, int exp, int max, float blocks, EmployeeBroker.Employee teacher) {
        SubjectBroker.Subject subject = null;
        try {
            // A new subject starts with no hearers and no equipment. Name and teacher are not
            // checked for null here.
            subject =  suB.addSubject(name, null, exp, max, null, blocks, teacher) ;
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return subject;
    }
    
// -------------------------------  SET  --------------------------------        


    /**
     * Setze das Pflicht-Flag eines Hearers fuer ein Fach, sofern die Zuordnung existiert.
     * @param sub Das zugehoerige Fach.
     * @param hearer Das Semesterobjekt.
     * @param newMandatory Der neue Wert des Mandatory-Flags.
     */
    public void setMandatory(SubjectBroker.Subject sub, HearerBroker.Hearer hearer, int newMandatory) {
        if(sub == null || hearer == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {

            // Mal suchen, ob der Hearer für das Subject existiert
            sqlExistsHearerSubject.setInt(1, hearer.getID());
            sqlExistsHearerSubject.setInt(2, sub.getID());
            result = sqlExistsHearerSubject.executeQuery();
            
            // Falls vorhanden, Mandatory setzen
            if(result.next()) {
                // Bound as flag, hearer id, subject id; the SQL under SQL_SET_MANDATORY must use
                // this order. Without an assignment row nothing is written and nothing is
                // reported.
                sqlSetMandatory.setInt(1, newMandatory);
                sqlSetMandatory.setInt(2, hearer.getID());
                sqlSetMandatory.setInt(3, sub.getID());
                sqlSetMandatory.executeUpdate();
                controlUnit.getDB().commit();
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
// -------------------------------  CREATE  --------------------------------        

    /**
     * Ordne die uebergebenen Hearer dem Fach zu, sofern sie noch nicht zugeordnet sind.
     * @param sub Das zugehoerige Fach.
     * @param hearer Die Semesterobjekte, welche zugeordnet werden sollen.
     */
    public void addHearerToSubject(SubjectBroker.Subject sub, HearerBroker.Hearer[] hearer) {
        if(sub == null || hearer == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            for(int i=0; i < hearer.length; i++ ) {
                // Mal suchen, ob der Hearer für das Subject existiert
                sqlExistsHearerSubject.setInt(1, hearer[i].getID());
                sqlExistsHearerSubject.setInt(2, sub.getID());
                result = sqlExistsHearerSubject.executeQuery();
                
                // Falls vorhanden, nichts tun
                if(result.next()) {
                    result.close();
                } else {                      // Falls nicht, Datensatz erzeugen
                    // A new assignment always gets DEFAULT_MANDATORY as its flag. Only
                    // setMandatory changes it afterwards, and only for rows that already exist.
                    sqlAddHearerToSubject.setInt(1, hearer[i].getID());
                    sqlAddHearerToSubject.setInt(2, sub.getID());
                    // Standardwert fuer das Pflicht-Flag
                    sqlAddHearerToSubject.setInt(3, DEFAULT_MANDATORY);
                    sqlAddHearerToSubject.executeUpdate();
                    controlUnit.getDB().commit();
                    // Fach neu laden
                    suB.refreshOneSubject(sub);
                }
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
        
// -------------------------------  DELETE  --------------------------------        

    /**
     * Entferne die Zuordnung der uebergebenen Hearer zu dem Fach.
     * @param sub Das zugehoerige Fach.
     * @param hearer Die Semesterobjekte, welche entfernt werden sollen.
     */
    public void remHearerFromSubject(HearerBroker.Hearer[] hearer, SubjectBroker.Subject sub) {
        if(sub == null || hearer == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            for(int i=0; i < hearer.length; i++ ) {

                // Mal suchen, ob der Hearer für das Subject existiert
                sqlExistsHearerSubject.setInt(1, hearer[i].getID());
                sqlExistsHearerSubject.setInt(2, sub.getID());
                result = sqlExistsHearerSubject.executeQuery();
                
                // Falls vorhanden, entfernen
                if(result.next()) {
                    result.close();
                    sqlRemHearerFromSubject.setInt(1, hearer[i].getID() );
                    sqlRemHearerFromSubject.setInt(2, sub.getID() );
                    sqlRemHearerFromSubject.executeUpdate();
                    controlUnit.getDB().commit();
                }           
            }
            // Fach neu laden
            suB.refreshOneSubject(sub);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  SET  --------------------------------        

   /** 
     * Veraendere die Anzahl der Equipment in einem bestimmten Room
     * @param equipment Die Equipment, 
     * @param room welche in diesem Room
     * @param count die Anzahl auf diesen Wert
     */
    public void setEquipmentCountForRoom(EquipmentBroker.Equipment equipment, RoomBroker.Room room, int count) {
        if(equipment == null || room == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // Bound as count, room id, equipment id; the SQL under SQL_SET_EQUIP_ROOM must use
            // this order. Each call commits on its own.
            sqlSetEquipmentRoom.setInt(1, count);
            sqlSetEquipmentRoom.setInt(2, room.getID());
            sqlSetEquipmentRoom.setInt(3, equipment.getID());
            sqlSetEquipmentRoom.executeUpdate();
            controlUnit.getDB().commit();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  CREATE  --------------------------------        

    /**
     * Setze die Ausstattung eines Raums samt der jeweiligen Anzahl
     * @param equip Die Equipment-Objekte, welche diesem Room zugeschrieben werden sollen.
     * @param room Der Room, welchem die Equipment hinzugefuegt werden soll.
     */
    public void setEquipmentRoom(EquipmentBroker.Equipment[] equip, RoomBroker.Room room) {
        if(room == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // setRoom stores equip as the room's complete equipment before any count is written. A
            // null array is stored as such, and the method returns without writing counts.
            roB.setRoom(room.getID(), room.getName(), room.getNumber(), equip);
            if(equip == null) {
                return;
            }
            for(int i=0; i < equip.length; i++) {
                // Every entry must be non-null. A null entry makes setEquipmentCountForRoom throw
                // IllegalArgumentException, which this catch does not handle, and the counts
                // already written stay committed.
                setEquipmentCountForRoom(equip[i], room, equip[i].getCount());
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  SET  --------------------------------        

    /** Setze die Ausstattung in einem Fach */
    public void setEquipmentForSubject(EquipmentBroker.Equipment[] equipment, SubjectBroker.Subject subject) {
        if(subject == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // Only the equipment changes; every other field is passed back from the given subject
            // object as it stands.
            suB.setSubject(subject.getID(), subject.getName(), subject.getHearer(), 
                    subject.getExpStudentCount(), subject.getMaxStudentCount(), 
                    equipment, subject.getTotalBlocks(), subject.getTeacher() );
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  DELETE  --------------------------------        
    
    /** Setze die Ausstattung in einem Room */
    public void remEquipmentRoom(EquipmentBroker.Equipment[] equip, RoomBroker.Room room) {
        if(room == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // As in setEquipmentRoom, equip replaces the room's whole equipment list rather than
            // naming items to take away. No counts are written here.
            roB.setRoom(room.getID(), room.getName(), room.getNumber(), equip);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  DELETE  --------------------------------        

    /** Loesche alle gegebenen Lessons */
    public void delLessons(LessonBroker.Lesson[] lessons) {
        if(lessons == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // Same handling as deleteLessons: entries are passed on unchecked, and the first
            // SQLException stops the loop after earlier deletions.
            for(int i=0; i < lessons.length; i++ ) {
                leB.delLesson(lessons[i]);
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  CREATE  --------------------------------        

    /**
     * Erzeuge ein neues Semester, sofern es noch nicht existiert.
     * @param name Der Name des neuen Semester.
     */
    public void addSemesterName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            // The name is the key, so an existing semester of that name makes this a silent no-op.
            sqlExistsSemesterName.setString(1, name);
            result = sqlExistsSemesterName.executeQuery();
            if(result.next()) {
                return;
            }
            sqlAddSemesterName.setString(1, name);
            sqlAddSemesterName.executeUpdate();
            controlUnit.getDB().commit();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  SET  --------------------------------        
    
    /**
     * Benenne ein Semester um.
     * @param oldName Der alte Name des Semester.
     * @param newName Der neue Name des Semester.
     */
    public void setSemesterName(String oldName, String newName) {
        if(oldName == null || newName == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            sqlExistsSemesterName.setString(1, oldName);
            result = sqlExistsSemesterName.executeQuery();
            // Column 1 of the existence query is the id the update uses. An unknown old name
            // changes nothing.
            if(result.next()) {
                int semId = result.getInt(1);
                sqlSetSemesterName.setString(1, newName );
                sqlSetSemesterName.setInt(2, semId);
                sqlSetSemesterName.executeUpdate();
                controlUnit.getDB().commit();
            }
            
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }


// -------------------------------  DELETE  --------------------------------        
    
    /**
     * Loesche ein Semester.
     * @param name Ein String, welcher das Semesterobjekt identifiziert.
     */
    public void delSemesterName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            sqlExistsSemesterName.setString(1, name);
            result = sqlExistsSemesterName.executeQuery();
            // Column 1 of the existence query is the semester id. An unknown name deletes nothing.
            if(result.next()) {
                int semId = result.getInt(1);
                sqlDelSemesterName.setInt(1, semId);
                sqlDelSemesterName.executeUpdate();
                controlUnit.getDB().commit();
            }   
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  CREATE  --------------------------------        

    /** Füge einen weiteren Hearer in der DB ein */
    public void addHearer(String courseName, String semName) {
        try {
            // The broker takes the semester name before the course name, the reverse of this
            // method's parameters. No existence check is made here.
            heB.addHearer(semName, courseName, 1);
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  DELETE  --------------------------------        
    
    /** Den gegebenen Hearer aus der DB loeschen */
    public void delHearer(String courseName, String semName) {
        ResultSet result = null,
                  rs = null;
        SubjectBroker.Subject[] subject = null;
        HashMap map = new HashMap();
        HearerBroker.Hearer hearer = null;
        try {
            // The course name binds first and the semester name second. If no hearer matches,
            // nothing is changed.
            sqlGetHearerId.setString(1, courseName);
            sqlGetHearerId.setString(2, semName );
            result = sqlGetHearerId.executeQuery();
            if(result.next()) {
                int hearerId = result.getInt(1);
                hearer = heB.getHearer(hearerId);
                // Alle zugehoerigen Fächer holen
                sqlGetDependendSubjectOnHearer.setInt(1, hearerId);
                rs = sqlGetDependendSubjectOnHearer.executeQuery();
                // Subjects are gathered through a map, so one returned more than once is reloaded
                // once, as far as its Subject keys compare equal.
                while(rs.next()) {
                    int tmpSubId = rs.getInt(1);
                    SubjectBroker.Subject sub = suB.getSubject(tmpSubId);
                    map.put(sub, sub);
                }
                Collection c = map.values();
                subject = new SubjectBroker.Subject[c.size()];
                c.toArray(subject);
                // The hearer is deleted only after its dependent subjects have been found, because
                // the lookup above goes through this hearer's id, and before they are reloaded, so
                // that they no longer hold it.
                heB.delHearer(hearer);
                // Abhaengige Fächer neu laden
                for(int i=0; i < subject.length; i++) {
                    suB.refreshOneSubject(subject[i]);
                }
                
            }
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }
    
// -------------------------------  CREATE  --------------------------------        

    /** Fuege einen Studiengang hinzu */
    public void addCourseName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            sqlExistsCourseName.setString(1, name);
            result = sqlExistsCourseName.executeQuery();
            if(result.next()) {
                // Unlike addSemesterName, a duplicate is reported on standard error before
                // returning.
                System.err.println("course already exists");
                return;
            }
            sqlAddCourseName.setString(1, name);
            sqlAddCourseName.executeUpdate();
            controlUnit.getDB().commit();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  DELETE  --------------------------------        
    
    /** Loesche einen Studiengang */
    public void delCourseName(String name) {
        if(name == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            sqlExistsCourseName.setString(1, name);
            result = sqlExistsCourseName.executeQuery();
            // Column 1 of the existence query is the course id. An unknown name deletes nothing.
            if(result.next()) {
                int courseId = result.getInt(1);
                sqlDelCourseName.setInt(1, courseId);
                sqlDelCourseName.executeUpdate();
                controlUnit.getDB().commit();
            }   
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  SET  --------------------------------        
    
    /** Veraendere einen Cousenamen */
    public void setCourseName(String oldName, String newName) {
        if(oldName == null || newName == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        ResultSet result = null;
        try {
            sqlExistsCourseName.setString(1, oldName);
            result = sqlExistsCourseName.executeQuery();
            // Column 1 of the existence query is the id the update uses. An unknown old name
            // changes nothing.
            if(result.next()) {
                int cId = result.getInt(1);
                sqlSetCourseName.setString(1, newName );
                sqlSetCourseName.setInt(2, cId);
                sqlSetCourseName.executeUpdate();
                controlUnit.getDB().commit();
            }   
        } catch(SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  DELETE  --------------------------------        
    
    /** Alle Lesson loeschen ohne Hearer */
    public void delLessonsWithoutHearer() {
        HashMap map = new HashMap();
        ResultSet results = null;
        LessonBroker.Lesson lesson = null;
        Integer[] lessons = null;
        try {
            results = sqlGetLessonWithoutHearer.executeQuery();
            // The map keeps each lesson id once, so an id the query returns on several rows is
            // deleted only once. Rows 7, 7, 9 give deletions of 7 and 9. Each delete is committed
            // alone, so an SQLException part way leaves the earlier lessons deleted.
            while(results.next()) {
                Integer tmpLesId = new Integer(results.getInt(1));
                map.put(tmpLesId, tmpLesId);
            }
            Collection c = map.values();
            lessons = new Integer[map.size()];
            c.toArray(lessons);
            for(int i=0; i < lessons.length; i++) {
                // Lessons are deleted by id with direct SQL here, not through leB.delLesson as in
                // delLessons.
                sqlDelLesson.setInt(1, lessons[i].intValue());
                sqlDelLesson.executeUpdate();
                controlUnit.getDB().commit();
            }
            
        } catch(SQLException exc) {
            exc.printStackTrace();
        }
    }

// -------------------------------  SET  --------------------------------        
    
    /** Setze die Menge der Studenten in einem Hoerergroup */
    public void setHearerAmount(HearerBroker.Hearer hearer, int amount) {
        if(hearer == null) {
            throw new IllegalArgumentException("Parameter not nullable.");
        }
        try {
            // Bound as amount, then hearer id; the SQL under SQL_SET_HEARER_AMOUNT must use this
            // order.
            sqlSetHearerAmount.setInt(1, amount);
            sqlSetHearerAmount.setInt(2, hearer.getID());
            sqlSetHearerAmount.executeUpdate();
            controlUnit.getDB().commit();
        } catch(SQLException exc) {
            exc.printStackTrace();
        }
    }

}
