/*
 * Exercises the planning rules on their own database. enterData builds two blocks, three
 * employees, a lab holding the only laser, a seminar room, one hearer group and three subjects.
 * The single test then places one lesson and checks which slots, rooms and assistants remain free,
 * and how many blocks remain. slot finds schedules by logical day, logical block and weekly value,
 * so the test does not depend on generated ids.
 */
package timetable.control;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.HearerBroker.Hearer;
import timetable.db.LessonBroker.Lesson;
import timetable.db.RoomBroker.Room;
import timetable.db.ScheduleBroker.Schedule;
import timetable.db.SubjectBroker.Subject;

/**
 * The planner's data path through DefaultInfoSeeker and the Manipulator, as GUIStub calls them,
 * and the rules for free slots, rooms, assistants and remaining blocks.
 */
class PlannerDataTest {
    static ControlUnit control = new DefaultControlUnit(
            "jdbc:h2:mem:planner;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'");
    static DefaultCreator creator = DefaultCreator.singleton(control);
    static DefaultInfoSeeker infoSeeker = DefaultInfoSeeker.singleton(control);
    static Employee teacher, other, assistant;
    static Room lab, seminar;
    static Subject optics, mechanics, chemistry;
    static Hearer hearer;

    @BeforeAll
    static void enterData() {
        creator.createBlock("08:00");
        creator.createBlock("09:45");
        creator.createEmployee("Lang", Employee.TEACHER);
        creator.createEmployee("Roth", Employee.TEACHER);
        creator.createEmployee("Kunz", Employee.ASSISTANT);
        // The indices rely on the order in which listEmployees returns employees; index 2 is not
        // used.
        Employee[] employees = infoSeeker.listEmployees();
        assistant = employees[0];
        teacher = employees[1];
        other = employees[3];
        creator.createEquipment("Laser");
        Equipment laser = infoSeeker.listEquipments(null)[0];
        // The count is set to 1 before setEquipmentRoom so that the lab holds exactly one laser;
        // lab is then read again so that it carries that equipment.
        laser.setCount(1);
        creator.createRoom("Labor", "L 1");
        creator.createRoom("Seminarraum", "S 1");
        lab = infoSeeker.listAllRooms()[0];
        seminar = infoSeeker.listAllRooms()[1];
        creator.setEquipmentRoom(new Equipment[] {laser}, lab);
        lab = infoSeeker.listAllRooms()[0];
        creator.addHearer("Physik", "1. Semester");
        hearer = infoSeeker.listAllHearers()[0];

        // Optik needs the laser and has the hearer group; Mechanik shares only the teacher and
        // Chemie shares only the hearer group, so an Optik lesson blocks one through the teacher
        // and the other through the hearers.
        optics = creator.createSubject("Optik", 1, 1000, 2f, teacher);
        creator.setEquipmentForSubject(new Equipment[] {laser}, optics);
        creator.addHearerToSubject(optics, new Hearer[] {hearer});
        mechanics = creator.createSubject("Mechanik", 1, 1000, 1f, teacher);
        chemistry = creator.createSubject("Chemie", 1, 1000, 1f, other);
        creator.addHearerToSubject(chemistry, new Hearer[] {hearer});
    }

    /**
     * Linear search over every schedule; for example, slot(0, 0, 1) is logical day 0, logical
     * block 0, weekly value 1, and null is returned when no schedule matches.
     */
    static Schedule slot(int day, int block, int weekly) {
        Schedule[] all = control.getScheduleBroker().getAllSchedules();
        for (int i = 0; i < all.length; i++)
            if (control.getDayBroker().getLogicalId(all[i].getDayID()) == day
                    && control.getBlockBroker().getLogicalId(all[i].getBlock().getID()) == block
                    && all[i].isWeekly() == weekly)
                return all[i];
        return null;
    }

    @Test
    void aBusyTeacherRoomOrHearerGroupTakesTheSlotInOverlappingWeeks() {
        // Before any lesson, Optik can use 5 set days * 2 blocks * 3 weekly values = 30 schedules.
        assertEquals(5 * 2 * 3, infoSeeker.listSchedules(optics).length);
        // For a weekly-3 schedule, asking for weekly value 1 returns the weekly-1 schedule at the
        // same day and block, and asking for 0 returns null.
        assertEquals(slot(2, 1, 1), infoSeeker.getOtherSchedule(slot(2, 1, 3), 1));
        assertNull(infoSeeker.getOtherSchedule(slot(2, 1, 3), 0));
        Lesson even = control.getManipulator().setLesson(slot(0, 0, 1), optics, lab,
                new Employee[] {teacher, assistant});
        List<Schedule> forMechanics = Arrays.asList(infoSeeker.listSchedules(mechanics));
        List<Schedule> forChemistry = Arrays.asList(infoSeeker.listSchedules(chemistry));
        // A lesson at weekly value 1 takes that schedule and the overlapping weekly-3 schedule,
        // whether the clash comes from the teacher or from the hearer group, but it leaves weekly
        // 2 and the other block free.
        for (List<Schedule> free : Arrays.asList(forMechanics, forChemistry)) {
            assertFalse(free.contains(slot(0, 0, 1)));
            assertFalse(free.contains(slot(0, 0, 3)));
            assertTrue(free.contains(slot(0, 0, 2)));
            assertTrue(free.contains(slot(0, 1, 3)));
        }
        // Day 5 is not set, so it has no free schedules.
        assertFalse(forMechanics.contains(slot(5, 0, 3)));

        // The lab is occupied at the overlapping weekly-3 schedule, so only the seminar room is
        // offered; at weekly 2 both rooms are offered.
        assertEquals(Arrays.asList(seminar), Arrays.asList(infoSeeker.listRooms(slot(0, 0, 3), mechanics)));
        assertEquals(2, infoSeeker.listRooms(slot(0, 0, 2), mechanics).length);
        // The assistant booked on the lesson is not offered at the overlapping schedule, but is
        // offered at weekly 2.
        assertFalse(Arrays.asList(infoSeeker.listEmployees(slot(0, 0, 3), 2)).contains(assistant));
        assertTrue(Arrays.asList(infoSeeker.listEmployees(slot(0, 0, 2), 2)).contains(assistant));
        // Index 1 is expected to be Optik; one lesson at a single weekly value is expected to
        // lower its remaining blocks from 2 to 1.5.
        assertEquals(1.5, infoSeeker.listSubjects(teacher)[1].getRemainingBlocks());

        // Deleting the lesson frees the weekly-3 schedule for Chemie again.
        creator.deleteLessons(new Lesson[] {even});
        assertTrue(Arrays.asList(infoSeeker.listSchedules(chemistry)).contains(slot(0, 0, 3)));
    }
}
