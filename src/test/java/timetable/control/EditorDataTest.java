/*
 * Exercises the editor's data operations against an in-memory H2 database that is built from the
 * schema script. The control unit, creator and info seeker are static and shared by every test in
 * the class, so rows written by one test stay visible to the others. For that reason the lookup
 * helpers find rows by name, number or label rather than by position. Each test creates rows
 * through the creator, reads them back through the info seeker and asserts renames, deletions and
 * links. The last test opens a separate JDBC connection to the same named database to see the
 * writes from outside the control unit.
 */
package timetable.control;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.HearerBroker.Hearer;
import timetable.db.RoomBroker.Room;
import timetable.db.SubjectBroker.Subject;

/**
 * Employees, equipment, rooms, hearers and subjects through DefaultCreator and DefaultInfoSeeker as
 * the editor's panes call them.
 */
class EditorDataTest {
    /**
     * The name "editor" keeps this database apart from the other test classes' databases, and
     * DB_CLOSE_DELAY=-1 keeps it alive between connections, so the plain URL used by the second
     * connection reaches the same data.
     */
    static ControlUnit control = new DefaultControlUnit(
            "jdbc:h2:mem:editor;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'");
    static DefaultCreator creator = DefaultCreator.singleton(control);
    static DefaultInfoSeeker infoSeeker = DefaultInfoSeeker.singleton(control);

    /**
     * Scans the whole list and returns the first employee whose name matches exactly, or null when
     * none matches or the list itself is null; the tests use the null result to prove that a
     * rename or delete took effect.
     */
    static Employee employee(String name) {
        Employee[] all = infoSeeker.listEmployees();
        for (int i = 0; all != null && i < all.length; i++)
            if (all[i].getName().equals(name)) return all[i];
        return null;
    }

    /**
     * Same exact-name search as employee, over the list returned for a null argument.
     */
    static Equipment equipment(String name) {
        Equipment[] all = infoSeeker.listEquipments(null);
        for (int i = 0; all != null && i < all.length; i++)
            if (all[i].getName().equals(name)) return all[i];
        return null;
    }

    /**
     * Matches on the room number rather than the name, because the tests change a room's name and
     * number separately.
     */
    static Room room(String number) {
        Room[] all = infoSeeker.listAllRooms();
        for (int i = 0; all != null && i < all.length; i++)
            if (all[i].getNumber().equals(number)) return all[i];
        return null;
    }

    /**
     * Matches on toString, which the tests expect to read as the semester, a space and the course,
     * for example "3. Semester Informatik B.Sc.".
     */
    static Hearer hearer(String semester, String course) {
        Hearer[] all = infoSeeker.listAllHearers();
        for (int i = 0; all != null && i < all.length; i++)
            if (all[i].toString().equals(semester + " " + course)) return all[i];
        return null;
    }

    /**
     * Returns the subject whose name equals the argument exactly, or null when none does.
     */
    static Subject subject(String name) {
        Subject[] all = infoSeeker.listAllSubjects();
        for (int i = 0; i < all.length; i++)
            if (all[i].getName().equals(name)) return all[i];
        return null;
    }

    @Test
    void employeesWithRolesAndNN() {
        // The NN employee is expected to exist on a new database before this test creates any
        // employee.
        Employee nn = infoSeeker.getNNEmployee();
        assertEquals("NN", nn.getName());
        creator.createEmployee("Meier", Employee.TEACHER);
        creator.createEmployee("Kunz", Employee.ASSISTANT);
        Employee meier = employee("Meier");
        assertEquals(Employee.TEACHER, meier.getStatus());
        assertNotNull(employee("NN"));
        // The role filters are checked both ways: Meier has TEACHER only and Kunz has ASSISTANT
        // only, and NN is expected not to appear under ASSISTANT.
        assertTrue(Arrays.asList(infoSeeker.listEmployees(Employee.TEACHER)).contains(meier));
        assertFalse(Arrays.asList(infoSeeker.listEmployees(Employee.TEACHER)).contains(employee("Kunz")));
        assertFalse(Arrays.asList(infoSeeker.listEmployees(Employee.ASSISTANT)).contains(nn));

        // Status is combined with a bitwise OR; the test expects TEACHER | ASSISTANT to be stored
        // as 3, and the renamed employee to appear under the ASSISTANT filter as well.
        creator.setEmployee("Meyer", Employee.TEACHER | Employee.ASSISTANT, meier.getID());
        assertNull(employee("Meier"));
        assertEquals(3, employee("Meyer").getStatus());
        assertTrue(Arrays.asList(infoSeeker.listEmployees(Employee.ASSISTANT)).contains(employee("Meyer")));

        // NN cannot be changed or removed: setEmployee returns null for NN's id, and after
        // deleteEmployee(nn) the lookup still finds the same NN.
        assertNull(creator.setEmployee("Otto", 1, nn.getID()));
        creator.deleteEmployee(nn);
        assertEquals(nn, employee("NN"));

        // Before Meyer is deleted, Meyer's lessons are removed and Meyer's subjects are moved to
        // NN; the test expects Meyer's subject list to be empty and the subject to be listed under
        // NN.
        Subject subject = creator.createSubject("Statik", 1, 1000, 2f, employee("Meyer"));
        creator.delLessonsOfEmp(employee("Meyer"));
        creator.setSubjectsToNN(infoSeeker.listSubjects(employee("Meyer")));
        assertEquals(0, infoSeeker.listSubjects(employee("Meyer")).length);
        assertTrue(Arrays.asList(infoSeeker.listSubjects(nn)).contains(subject));
        creator.deleteEmployee(employee("Meyer"));
        assertNull(employee("Meyer"));
    }

    @Test
    void equipmentAndRoomsWithTheirEquipment() {
        creator.createEquipment("Beamer");
        creator.createEquipment("Tafel");
        assertNotNull(equipment("Beamer"));
        // setEquipment takes the id first and the new name second; after the rename the old name
        // no longer resolves.
        creator.setEquipment(equipment("Tafel").getID(), "Whiteboard");
        assertNull(equipment("Tafel"));
        Equipment beamer = equipment("Beamer");

        creator.createRoom("Labor", "B 12");
        creator.createRoom("Hörsaal", "A 1");
        Room a1 = room("A 1");
        assertEquals("Hörsaal", a1.getName());
        // A new room is expected to have class level 0 and no equipment, and no equipment is
        // reported as null rather than as an empty array.
        assertEquals(0, a1.getClassLevel());
        assertNull(a1.getAvailEquipment());
        creator.setRoom(a1.getID(), "Aula", "A 2", null);
        assertNull(room("A 1"));
        Room a2 = room("A 2");
        assertEquals("Aula", a2.getName());

        Equipment whiteboard = equipment("Whiteboard");
        // The counts are set on the equipment objects before setEquipmentRoom, and the room stores
        // them; toString then shows the name followed by the count in brackets, for example
        // "Beamer (2)".
        beamer.setCount(2);
        whiteboard.setCount(1);
        creator.setEquipmentRoom(new Equipment[] {beamer, whiteboard}, a2);
        Equipment[] inRoom = room("A 2").getAvailEquipment();
        assertEquals("Beamer (2)", inRoom[0].toString());
        assertEquals("Whiteboard (1)", inRoom[1].toString());
        // Changes the stored beamer count for this room from 2 to 5 without relinking the
        // equipment.
        creator.setEquipmentCountForRoom(beamer, a2, 5);
        assertEquals(5, room("A 2").getAvailEquipment()[0].getCount());
        // The test expects exactly one equipment to be left in the room after this removal.
        creator.remEquipmentRoom(new Equipment[] {inRoom[1]}, a2);
        assertEquals(1, room("A 2").getAvailEquipment().length);
        assertEquals("Whiteboard", room("A 2").getAvailEquipment()[0].getName());

        // Deleting an equipment outright also removes it from every room that held it, so A 2 is
        // left with null.
        creator.deleteEquipment(new Equipment[] {equipment("Whiteboard")});
        assertNull(equipment("Whiteboard"));
        assertNull(room("A 2").getAvailEquipment());

        creator.deleteRoom(room("B 12"));
        assertNull(room("B 12"));
    }

    @Test
    void coursesSemestersAndHearerAmounts() {
        creator.addCourseName("Informatik");
        creator.addCourseName("Mathematik");
        int count = infoSeeker.listAllSemesterNames(null).length;
        creator.addSemesterName("1. Semester");
        creator.addSemesterName("2. Semester");
        // Adding "1. Semester" a second time is expected not to create a duplicate, so three calls
        // raise the count by only 2.
        creator.addSemesterName("1. Semester");
        assertEquals(count + 2, infoSeeker.listAllSemesterNames(null).length);
        // addHearer takes the course first and the semester second, the reverse of the hearer
        // helper's order.
        creator.addHearer("Informatik", "1. Semester");
        creator.addHearer("Informatik", "2. Semester");
        creator.addHearer("Mathematik", "2. Semester");
        // With a course name, listAllSemesterNames returns only the semesters for which that
        // course has hearers, in this order; with null it returns every semester.
        assertArrayEquals(new String[] {"1. Semester", "2. Semester"},
                infoSeeker.listAllSemesterNames("Informatik"));

        // Renaming a course or a semester carries over to the hearers that use it, so the hearer
        // is then found under both new names.
        creator.setCourseName("Informatik", "Informatik B.Sc.");
        assertTrue(Arrays.asList(infoSeeker.listAllCourseNames()).contains("Informatik B.Sc."));
        assertFalse(Arrays.asList(infoSeeker.listAllCourseNames()).contains("Informatik"));
        creator.setSemesterName("2. Semester", "3. Semester");
        Hearer hearer = hearer("3. Semester", "Informatik B.Sc.");
        // A new hearer is expected to start with a student count of 1.
        assertEquals(1, hearer.getSemesterStudentCount());
        creator.setHearerAmount(hearer, 40);
        assertEquals(40, hearer("3. Semester", "Informatik B.Sc.").getSemesterStudentCount());

        // Removes only the pairing of this course with "1. Semester", which leaves "3. Semester"
        // for the course.
        creator.delHearer("Informatik B.Sc.", "1. Semester");
        assertArrayEquals(new String[] {"3. Semester"}, infoSeeker.listAllSemesterNames("Informatik B.Sc."));
        // Deleting a semester also removes the hearers of every course in it, including
        // Mathematik's.
        creator.delSemesterName("3. Semester");
        assertNull(hearer("3. Semester", "Mathematik"));
        creator.delCourseName("Mathematik");
        assertFalse(Arrays.asList(infoSeeker.listAllCourseNames()).contains("Mathematik"));
        assertEquals(0, infoSeeker.listAllSemesterNames("Informatik B.Sc.").length);
    }

    @Test
    void subjectsWithHearersAndEquipment() throws Exception {
        creator.createEmployee("Lang", Employee.TEACHER);
        creator.createEquipment("Labortisch");
        creator.addHearer("Physik", "4. Semester");
        Hearer hearer = hearer("4. Semester", "Physik");
        // The subject is added directly through the subject broker with the hearer already
        // attached, which is expected to give a mandatory value of 0.
        Subject withHearer = control.getSubjectBroker().addSubject("Akustik I", new Hearer[] {hearer}, 1, 1000,
                null, 1f, employee("Lang"));
        assertEquals(0, infoSeeker.getMandatory(hearer, withHearer));

        // With no lessons yet, the remaining blocks equal the total of 1.5 passed here.
        Subject subject = creator.createSubject("Optik", 1, 1000, 1.5f, employee("Lang"));
        assertEquals(1.5, subject.getRemainingBlocks());
        // setSubject returns the changed subject; the second argument becomes the expected student
        // count, 20, and the fourth becomes the total blocks, 2.
        assertEquals("Optik I", creator.setSubject("Optik I", 20, 30, 2f, employee("Lang"), subject).getName());
        // Reloaded by name so that the assertions below read the stored values.
        subject = subject("Optik I");
        assertEquals(20, subject.getExpStudentCount());
        assertEquals(2f, subject.getTotalBlocks());

        creator.addHearerToSubject(subject, new Hearer[] {hearer});
        // Linking through addHearerToSubject is expected to give mandatory value 2, unlike the 0
        // seen for a hearer passed to addSubject; setMandatory then sets it to 1.
        assertEquals(2, infoSeeker.getMandatory(hearer, subject));
        creator.setMandatory(subject, hearer, 1);
        assertEquals(1, infoSeeker.getMandatory(hearer, subject));

        creator.setEquipmentForSubject(new Equipment[] {equipment("Labortisch")}, subject("Optik I"));
        subject = subject("Optik I");
        assertEquals("Labortisch", subject.getUsedEquipment()[0].getName());
        assertEquals(hearer, subject.getHearer()[0]);
        // Changing the subject's counts again keeps the hearer link and its mandatory value of 1.
        creator.setSubject("Optik I", 25, 30, 2f, employee("Lang"), subject);
        assertEquals(1, infoSeeker.getMandatory(hearer, subject));
        // Passing null clears all of the subject's equipment, which is then reported as null.
        creator.setEquipmentForSubject(null, subject);
        assertNull(subject("Optik I").getUsedEquipment());

        creator.remHearerFromSubject(new Hearer[] {hearer}, subject);
        // For a hearer that is not linked, getMandatory returns -1 and the subject's hearer list
        // becomes null.
        assertEquals(-1, infoSeeker.getMandatory(hearer, subject));
        assertNull(subject("Optik I").getHearer());

        creator.deleteSubject(subject);
        assertNull(subject("Optik I"));
        // Deleting the hearer also unlinks it from Akustik I.
        creator.delHearer("Physik", "4. Semester");
        assertNull(subject("Akustik I").getHearer());
    }

    @Test
    void changesAreSeenAtOnceByASecondConnection() throws Exception {
        // This is a second connection to the same in-memory database, outside the control unit, so
        // its queries can only see data that the creator has already committed.
        java.sql.Connection other = java.sql.DriverManager.getConnection("jdbc:h2:mem:editor", "timetable", "<db-password>");
        creator.createEquipment("Kreide");
        creator.deleteEquipment(new Equipment[] {equipment("Kreide")});
        assertFalse(other.createStatement().executeQuery(
                "SELECT * FROM Equipment WHERE name = 'Kreide'").next());

        creator.createSubject("Akustik", 1, 1000, 3f, infoSeeker.getNNEmployee());
        // The total blocks are stored in SubjectBlocks, which is joined to Subject by subjectId;
        // the 3f passed to createSubject comes back as 3.0.
        java.sql.ResultSet blocks = other.createStatement().executeQuery("SELECT totalBlocks FROM "
                + "SubjectBlocks JOIN Subject ON Subject.subjectId = SubjectBlocks.subjectId WHERE name = 'Akustik'");
        assertTrue(blocks.next());
        assertEquals(3.0, blocks.getDouble(1));
        other.close();
    }
}
