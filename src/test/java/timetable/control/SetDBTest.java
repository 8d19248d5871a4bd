/*
 * Checks that setDB moves the control unit's brokers and the existing creator over to another
 * database. Several brokers are used on the first database before the switch. The second database
 * is filled by plain SQL with one row of each kind. After setDB, every broker is expected to read
 * those rows, and the creator is expected to write into the second database.
 */
package timetable.control;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import de.melvovel.databasesupport.tools.database.SimpleDatabase;

class SetDBTest {

    @Test
    void everyBrokerAndTheCreatorUseTheNewDatabase() throws Exception {
        String init = ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";
        ControlUnit control = new DefaultControlUnit("jdbc:h2:mem:first" + init);
        DefaultCreator creator = DefaultCreator.singleton(control);
        creator.createBlock("08:00");
        creator.createRoom("Labor", "L 1");
        creator.createEmployee("Erster", 1);
        creator.createEquipment("Beamer");
        // The return values are discarded; these calls only reach the lesson and hearer brokers
        // before the switch, so those brokers also count as obtained before setDB.
        control.getLessonBroker();
        control.getHearerBroker();

        SimpleDatabase second = new SimpleDatabase("org.h2.Driver", "jdbc:h2:mem:second" + init);
        second.open();
        // The rows are ordered so that referenced rows come first: block before schedule, course
        // and semester before hearer, subject before SubjectBlocks and lesson; the id value 1
        // assumes new identity counters.
        String[] rows = { "INSERT INTO Block (startTime, blocklengthId) VALUES ('10:00', 1)",
                "INSERT INTO Room (name, number) VALUES ('Saal', 'S 2')",
                "INSERT INTO Employee (name, status) VALUES ('Zweiter', 1)",
                "INSERT INTO Equipment (name) VALUES ('Kreide')",
                "INSERT INTO Course (courseName) VALUES ('Info')",
                "INSERT INTO Semester (semesterName) VALUES ('1')",
                "INSERT INTO Hearer (semesterId, courseId, semesterStudentCount) VALUES (1, 1, 20)",
                "INSERT INTO Subject (name, expStudentCount, maxStudentCount, teacherId) VALUES ('Mathe', 20, 30, 1)",
                "INSERT INTO SubjectBlocks (subjectId, totalBlocks) VALUES (1, 2)",
                "INSERT INTO Schedule (scheduleId, dayId, blockId, weekly) VALUES (1, 1, 1, 3)",
                "INSERT INTO Lesson (scheduleId, subjectId, roomId) VALUES (1, 1, 1)" };
        for (int i = 0; i < rows.length; i++)
            second.executeUpdate(rows[i]);
        // The inserts are committed before the control unit switches to this database.
        second.commit();

        control.setDB(second);
        assertSame(second, control.getDB());
        assertEquals("10:00", control.getBlockBroker().getAllBlocks()[0].getStartTime());
        assertEquals("S 2", control.getRoomBroker().getAllRooms()[0].getNumber());
        assertEquals("Zweiter", control.getEmployeeBroker().getEmployee(1).getName());
        assertEquals("Kreide", control.getEquipmentBroker().getAllEquipment(null)[0].getName());
        assertEquals(20, control.getHearerBroker().getAllHearer()[0].getSemesterStudentCount());
        assertEquals("Mathe", control.getSubjectBroker().getAllSubject()[0].getName());
        // Only the one schedule row inserted above exists, unlike the 21 per block that creating a
        // block through the creator produces.
        assertEquals(1, control.getScheduleBroker().getScheduleCount());
        assertEquals("Mathe", control.getLessonBroker().getAllLessons()[0].getSubject().getName());

        creator.createRoom("Hörsaal", "H 1");
        ResultSet rooms = second.executeQuery("SELECT COUNT(*) FROM Room");
        rooms.next();
        // Saal plus the room just created by the creator gives 2, which shows that the creator
        // writes to the new database.
        assertEquals(2, rooms.getInt(1));
    }
}
