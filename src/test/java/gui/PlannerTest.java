/*
 * Fills one shared in-memory database once, then drives a single MainFrame through its handler
 * methods on the event thread. The data is two blocks, three employees, a room with a beamer and a
 * plain room, one hearer group and three subjects. The tests run in a fixed order and share the
 * frame. Each test starts with the first teacher chosen, and all lessons are deleted after it, so
 * every test plans into an empty week. Helpers build mouse, drag and drop events by hand and wait
 * for deferred work before the assertions run.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import timetable.control.DefaultControlUnit;
import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.control.GUIStub;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.EquipmentBroker.Equipment;
import timetable.db.HearerBroker.Hearer;
import timetable.db.LessonBroker.Lesson;
import timetable.db.RoomBroker.Room;
import timetable.db.ScheduleBroker.Schedule;
import timetable.db.SubjectBroker.Subject;

/**
 * Planning, moving and viewing lessons through the planner's handlers as MainFrame joins them, and
 * the state rules of GUIStub they rest on. Runs on a display (Xvfb in CI).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlannerTest {
    static DefaultCreator creator;
    static DefaultInfoSeeker infoSeeker;
    static MainFrame frame;
    static Employee teacher, assistant, otherTeacher;
    static Room lab, seminar;
    static Hearer hearer;

    @BeforeAll
    static void enterDataAndOpen() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the data entered here alive until MainFrame opens its own
        // connection with the same URL.
        String url = "jdbc:h2:mem:planner;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";
        DefaultControlUnit control = new DefaultControlUnit(url);
        creator = DefaultCreator.singleton(control);
        infoSeeker = DefaultInfoSeeker.singleton(control);
        creator.createBlock("08:00");
        creator.createBlock("09:45");
        creator.createEmployee("Lang", Employee.TEACHER);
        creator.createEmployee("Kunz", Employee.ASSISTANT);
        // Lang is read while he is the only teacher. Once Meier exists, index 1 is taken as him,
        // so this setup relies on the listing keeping Lang first.
        teacher = infoSeeker.listEmployees(Employee.TEACHER)[0];
        assistant = infoSeeker.listEmployees(Employee.ASSISTANT)[0];
        creator.createEmployee("Meier", Employee.TEACHER);
        otherTeacher = infoSeeker.listEmployees(Employee.TEACHER)[1];
        creator.createEquipment("Beamer");
        Equipment beamer = infoSeeker.listEquipments(null)[0];
        // The count of 2 is what the room press in test 5 shows as "Beamer (2)".
        beamer.setCount(2);
        creator.createRoom("Labor", "L 1");
        creator.createRoom("Seminarraum", "S 1");
        // Only the first room, Labor, gets the beamer. Optik needs the beamer, so test 1 expects
        // Labor at the head of its room list.
        creator.setEquipmentRoom(new Equipment[] {beamer}, infoSeeker.listAllRooms()[0]);
        lab = infoSeeker.listAllRooms()[0];
        seminar = infoSeeker.listAllRooms()[1];
        creator.addHearer("Physik", "1. Semester");
        hearer = infoSeeker.listAllHearers()[0];
        // The block counts are read through remaining blocks. An even-week lesson takes Optik from
        // 2 to 1.5, a weekly lesson takes Mechanik from 1 to 0, and Akustik at 0.5 cannot be
        // planned weekly.
        Subject optics = creator.createSubject("Optik", 1, 1000, 2f, teacher);
        creator.setEquipmentForSubject(new Equipment[] {beamer}, optics);
        creator.addHearerToSubject(optics, new Hearer[] {hearer});
        creator.createSubject("Akustik", 1, 1000, 0.5f, teacher);
        creator.createSubject("Mechanik", 1, 1000, 1f, teacher);
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame(url);
            frame.setVisible(true);
        });
    }

    @BeforeEach
    void chooseTeacher() throws Exception {
        // Test 2 calls this method again after choosing another teacher, to put the planner back
        // on the first teacher.
        onEdt(() -> {
            frame.lstTeacher.setSelectedValue(teacher, false);
            frame.lstTeacher_valueChanged(new ListSelectionEvent(frame.lstTeacher, 0, 0, false));
        });
    }

    @AfterEach
    void removeLessons() {
        // Every lesson goes after each test, so the slots and remaining blocks of the next test do
        // not depend on the one before.
        creator.deleteAllLessons();
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * The action runs on the event thread. A checked exception is caught there and rethrown on the
     * test thread, because invokeAndWait would not pass it through.
     */
    static void onEdt(Action action) throws Exception {
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        // the ReadyListener's work waits behind this event
        SwingUtilities.invokeAndWait(() -> {});
        // The exception is rethrown only after the second wait, so deferred work has finished even
        // when the action failed.
        if (thrown[0] != null) throw thrown[0];
    }

    /**
     * Returns -1 when no listed subject has the name.
     */
    static int subjectIndex(String name) {
        for (int i = 0; i < frame.lstSubject.getModel().getSize(); i++)
            if (((Subject) frame.lstSubject.getModel().getElementAt(i)).getName().equals(name)) return i;
        return -1;
    }

    /**
     * Selects the subject and then sends a press 2 pixels inside its cell, as the list handler
     * would receive it from a click.
     */
    static void pressSubject(String name) throws Exception {
        onEdt(() -> {
            int index = subjectIndex(name);
            frame.lstSubject.setSelectedIndex(index);
            Rectangle cell = frame.lstSubject.getCellBounds(index, index);
            frame.lstSubject_mousePressed(new MouseEvent(frame.lstSubject, MouseEvent.MOUSE_PRESSED, 0, 0,
                    cell.x + 2, cell.y + 2, 1, false));
        });
    }

    /**
     * The 5-pixel offset keeps the point inside the cell, clear of the grid lines.
     */
    static Point cellPoint(int row, int column) {
        Rectangle cell = frame.tableLessonTimetable.getCellRect(row, column, true);
        return new Point(cell.x + 5, cell.y + 5);
    }

    /**
     * A slot is chosen by the release handler, so only a release event is sent.
     */
    static void clickCell(int row, int column) throws Exception {
        onEdt(() -> {
            Point p = cellPoint(row, column);
            frame.tableLessonTimetable_mouseReleased(new MouseEvent(frame.tableLessonTimetable,
                    MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false));
        });
    }

    /**
     * No real drag supplies data through the drop context, so getTransferable is overridden to
     * hand back the given transfer.
     */
    static DropTargetDropEvent drop(DropTarget target, Point p, Transferable transfer) {
        return new DropTargetDropEvent(target.getDropTargetContext(), p, DnDConstants.ACTION_MOVE,
                DnDConstants.ACTION_MOVE) {
            public Transferable getTransferable() {
                return transfer;
            }
        };
    }

    static void pickRoomAndConfirm(Room room) throws Exception {
        onEdt(() -> frame.lstRoom.setSelectedValue(room, false));
        assertTrue(frame.butOk.isEnabled());
        onEdt(() -> frame.butOk.doClick());
    }

    /** A drag gesture at the point of the component; starting the drag itself fails without a mouse. */
    static void dragGesture(Component component, Point origin, java.util.function.Consumer<DragGestureEvent> handler)
            throws Exception {
        // The register and unregister methods are empty, so this recognizer attaches no listeners
        // to the component. It only serves as the source of the built gesture.
        DragGestureRecognizer recognizer = new DragGestureRecognizer(DragSource.getDefaultDragSource(),
                component, DnDConstants.ACTION_MOVE) {
            protected void registerListeners() {}
            protected void unregisterListeners() {}
        };
        DragGestureEvent gesture = new DragGestureEvent(recognizer, DnDConstants.ACTION_MOVE, origin,
                Arrays.asList(new MouseEvent(component, MouseEvent.MOUSE_DRAGGED, 0, 0,
                        origin.x, origin.y, 0, false)));
        // The handler's failure to start a real drag is swallowed. What it did before that, such
        // as storing the dragged lesson, stays in place for the assertions.
        onEdt(() -> {
            try {
                handler.accept(gesture);
            } catch (InvalidDnDOperationException noRealDrag) {
            }
        });
    }

    /**
     * Each grid cell holds a CellWrapper, and the cast fails if a cell holds anything else.
     */
    static Lesson[] lessonsAt(int row, int column) {
        return ((GUIStub.CellWrapper) frame.tableLessonTimetable.getValueAt(row, column)).getLessons();
    }

    @Test
    @Order(0)
    void startShowsTeachersAndTheGridWithItsBlocks() {
        assertEquals(teacher, frame.lstTeacher.getModel().getElementAt(0));
        // The grid has eight columns: one for the block times plus seven days, with column 1 being
        // Montag.
        assertEquals(8, frame.tableLessonTimetable.getColumnCount());
        assertEquals("Montag", frame.tableLessonTimetable.getColumnName(1));
        Component block = frame.tableLessonTimetable.prepareRenderer(
                frame.tableLessonTimetable.getCellRenderer(1, 0), 1, 0);
        // Rows follow the order of the blocks, so row 1 is the 09:45 block.
        assertEquals("09:45 - 11:15", ((JLabel) block).getText());
    }

    @Test
    @Order(1)
    void planALessonAndItsRemainingBlocksFall() throws Exception {
        pressSubject("Optik");
        // Pressing a subject enters the subject state and marks the slots that subject can take as
        // free.
        assertEquals(GUIStub.STATE_CHOOSE_SUBJECT, frame.stub.getCurrentState());
        assertTrue(((GUIStub.CellWrapper) frame.tableLessonTimetable.getValueAt(0, 1)).hasFreeSchedule());
        assertTrue(frame.edtHelp.getText().contains("freien Termine des Fachs"));

        clickCell(0, 1);
        // A chosen slot preselects weekly. Clicking even switches the lesson to even weeks.
        assertTrue(frame.radWeekly.isSelected());
        assertEquals(Arrays.asList(lab), Arrays.asList(frame.stub.getRoomList().getElementAt(0)));
        onEdt(() -> frame.radEven.doClick());
        onEdt(() -> frame.lstAssistant.setSelectedValue(assistant, false));
        pickRoomAndConfirm(lab);

        Lesson[] lessons = lessonsAt(0, 1);
        assertEquals(1, lessons.length);
        // An even-week lesson counts half a block, so Optik falls from 2 to 1.5.
        assertEquals(Schedule.EVENWEEK, lessons[0].getSchedule().isWeekly());
        assertEquals(Arrays.asList(teacher, assistant), Arrays.asList(lessons[0].getEmployees()));
        assertEquals(1.5, ((Subject) frame.lstSubject.getModel().getElementAt(subjectIndex("Optik"))).getRemainingBlocks());

        pressSubject("Mechanik");
        clickCell(1, 2);
        pickRoomAndConfirm(seminar);
        Subject mechanics = (Subject) frame.lstSubject.getModel().getElementAt(subjectIndex("Mechanik"));
        // One weekly lesson uses Mechanik's single block, leaving 1 − 1 = 0.
        assertEquals(0.0, mechanics.getRemainingBlocks());
        // Pressing a subject with nothing left chooses no subject and clears the list selection.
        pressSubject("Mechanik");
        assertNull(frame.stub.getSubject());
        assertTrue(frame.lstSubject.isSelectionEmpty());
    }

    @Test
    @Order(2)
    void changesOfMindLeaveThePlannerReadyToPlan() throws Exception {
        // the subject is dragged to another slot after a slot and a room were chosen
        pressSubject("Optik");
        clickCell(0, 1);
        onEdt(() -> frame.lstRoom.setSelectedValue(lab, false));
        Subject optics = frame.stub.getSubject();
        Rectangle listed = frame.lstSubject.getCellBounds(subjectIndex("Optik"), subjectIndex("Optik"));
        // The subject is dragged from the list and dropped on the cell at row 1, column 2. The
        // drop replaces the chosen slot and returns the planner to the schedule state.
        dragGesture(frame.lstSubject, new Point(listed.x + 2, listed.y + 2), frame::lstSubject_dragGestureRecognized);
        onEdt(() -> frame.tableTimetableDropTarget_drop(drop(frame.dndTargetTimetable, cellPoint(1, 2),
                frame.new SubjectTransfer(optics))));
        assertEquals(GUIStub.STATE_CHOOSE_SCHEDULE, frame.stub.getCurrentState());
        pickRoomAndConfirm(lab);
        assertEquals(1, lessonsAt(1, 2).length);

        // another teacher is picked while a slot and a room are chosen
        pressSubject("Optik");
        clickCell(0, 1);
        onEdt(() -> frame.lstRoom.setSelectedValue(lab, false));
        onEdt(() -> frame.lstTeacher.setSelectedValue(otherTeacher, false));
        // Choosing another teacher drops the chosen room, so OK is disabled and the room list is
        // empty.
        assertFalse(frame.butOk.isEnabled());
        assertEquals(0, frame.stub.getRoomList().getSize());
        chooseTeacher();
        pressSubject("Optik");
        clickCell(0, 1);
        pickRoomAndConfirm(lab);
        assertEquals(1, lessonsAt(0, 1).length);

        // the chosen slot is cancelled by dropping the subject back on the subject list
        pressSubject("Mechanik");
        clickCell(0, 3);
        Subject mechanics = frame.stub.getSubject();
        onEdt(() -> frame.lstSubjectDropTarget_drop(drop(frame.dndTargetSubjectList, new Point(2, 2),
                frame.new SubjectTransfer(mechanics))));
        // Dropping the subject back on the list clears the slot and returns the planner to the
        // teacher state.
        assertNull(frame.stub.getSchedule());
        assertEquals(GUIStub.STATE_CHOOSE_TEACHER, frame.stub.getCurrentState());
        assertEquals(0, frame.stub.getRoomList().getSize());
        pressSubject("Mechanik");
        clickCell(0, 3);
        pickRoomAndConfirm(seminar);
        // Three lessons now exist: Optik at rows 1 and 0 of the first two weekday columns, and
        // Mechanik at row 0, column 3.
        assertEquals(3, infoSeeker.listLessons(teacher).length);
    }

    @Test
    @Order(3)
    void moveALessonToAnotherSlot() throws Exception {
        pressSubject("Optik");
        clickCell(0, 1);
        pickRoomAndConfirm(lab);
        assertEquals(1, lessonsAt(0, 1).length);

        // Selecting the cell first lets the drag handler find the lesson under the gesture.
        onEdt(() -> frame.tableLessonTimetable.changeSelection(0, 1, false, false));
        dragGesture(frame.tableLessonTimetable, cellPoint(0, 1), frame::tableTimetable_dragGestureRecognized);
        // Starting the drag deletes the lesson from the database at once and keeps it in
        // dragObject. Its slot shows as free again, and the planner is back in the subject state.
        assertEquals(GUIStub.STATE_CHOOSE_SUBJECT, frame.stub.getCurrentState());
        assertEquals(0, infoSeeker.listLessons(teacher).length);
        assertTrue(((GUIStub.CellWrapper) frame.tableLessonTimetable.getValueAt(0, 1)).hasFreeSchedule());

        onEdt(() -> frame.tableTimetableDropTarget_drop(drop(frame.dndTargetTimetable, cellPoint(1, 2),
                frame.new LessonTransfer(frame.dragObject))));
        pickRoomAndConfirm(lab);
        // After the room is confirmed, the lesson exists only at its new slot, and the teacher
        // still has exactly one lesson.
        assertEquals(0, lessonsAt(0, 1).length);
        assertEquals(1, lessonsAt(1, 2).length);
        assertEquals(1, infoSeeker.listLessons(teacher).length);

        onEdt(() -> frame.tableLessonTimetable.changeSelection(0, 1, false, false));
        dragGesture(frame.tableLessonTimetable, cellPoint(0, 1), frame::tableTimetable_dragGestureRecognized);
        // The cell is empty by now, so the gesture finds nothing to drag.
        assertNull(frame.dragObject);
    }

    @Test
    @Order(4)
    void plansOfRoomHearerGroupAndEmployee() throws Exception {
        pressSubject("Optik");
        clickCell(1, 1);
        onEdt(() -> frame.lstAssistant.setSelectedValue(assistant, false));
        pickRoomAndConfirm(lab);

        onEdt(() -> frame.cmbRoomChoice.setSelectedItem(lab));
        // The room, hearer and employee views place the lesson in the same row and column as the
        // planner grid.
        assertEquals(1, ((GUIStub.CellWrapper) frame.room_model.getValueAt(1, 1)).getLessonCount());
        onEdt(() -> frame.cmbSemesterChoice.setSelectedItem(hearer));
        assertEquals(1, ((GUIStub.CellWrapper) frame.hearer_model.getValueAt(1, 1)).getLessonCount());
        onEdt(() -> frame.cmbEmployee.setSelectedItem(assistant));
        assertEquals(1, ((GUIStub.CellWrapper) frame.employee_model.getValueAt(1, 1)).getLessonCount());
        onEdt(() -> frame.cmbRoomChoice.setSelectedItem(seminar));
        // The lesson is in the lab, so the seminar room's plan is empty at that slot.
        assertEquals(0, ((GUIStub.CellWrapper) frame.room_model.getValueAt(1, 1)).getLessonCount());
    }

    @Test
    @Order(5)
    void pressingARoomShowsItsEquipment() throws Exception {
        pressSubject("Mechanik");
        clickCell(0, 5);
        for (Room room : new Room[] {lab, seminar}) {
            onEdt(() -> {
                // The press point comes from the room's position in the list for the chosen slot
                // and subject, so it hits that room's cell.
                int index = Arrays.asList(infoSeeker.listRooms(frame.stub.getSchedule(), frame.stub.getSubject())).indexOf(room);
                Rectangle cell = frame.lstRoom.getCellBounds(index, index);
                frame.lstRoom_mousePressed(new MouseEvent(frame.lstRoom, MouseEvent.MOUSE_PRESSED, 0, 0,
                        cell.x + 2, cell.y + 2, 1, false));
            });
            assertTrue(frame.edtHelp.getText().contains(room.getName() + " (" + room.getNumber() + ")"));
            // Only the lab has the beamer, and it is shown with its count of 2.
            assertEquals(room == lab, frame.edtHelp.getText().contains("Beamer (2)"));
            onEdt(() -> frame.lstRoom_mouseReleased(null));
        }
    }

    @Test
    @Order(6)
    void statesThatAreNotAcceptedAreRefused() throws Exception {
        // CONFIRM cannot be entered from the teacher state. The refusal leaves the state
        // unchanged.
        assertThrows(IllegalStateException.class, () -> frame.stub.enterState(GUIStub.STATE_CONFIRM));
        assertEquals(GUIStub.STATE_CHOOSE_TEACHER, frame.stub.getCurrentState());

        pressSubject("Akustik");
        clickCell(0, 1);
        // Akustik has only 0.5 blocks, so weekly is disabled and even is preselected.
        assertFalse(frame.radWeekly.isEnabled());
        assertTrue(frame.radEven.isSelected());
        onEdt(() -> frame.lstRoom.setSelectedValue(lab, false));
        // Setting weekly directly on the stub goes around the disabled button. The stub itself
        // then refuses to confirm, and no lesson is stored.
        frame.stub.setWeekly(Schedule.EVERYWEEK);
        assertThrows(RuntimeException.class, () -> frame.stub.enterState(GUIStub.STATE_CONFIRM));
        assertEquals(0, infoSeeker.listLessons(teacher).length);

        onEdt(() -> frame.radOdd.doClick());
        onEdt(() -> frame.lstRoom.setSelectedValue(lab, false));
        onEdt(() -> frame.butOk.doClick());
        assertEquals(1, infoSeeker.listLessons(teacher).length);
        Subject acoustics = (Subject) frame.stub.getSubjectList().getElementAt(subjectIndex("Akustik"));
        // One odd-week lesson uses Akustik's 0.5 blocks, leaving 0.
        assertEquals(0.0, acoustics.getRemainingBlocks());
        // Here the stub is driven through its states by hand with a subject that has nothing left.
        // It reaches the room state, but confirming is refused and the lesson count stays at 1.
        frame.stub.setSubject(acoustics);
        frame.stub.enterState(GUIStub.STATE_CHOOSE_SUBJECT);
        frame.stub.setCellWrapper((GUIStub.CellWrapper) frame.tableLessonTimetable.getValueAt(1, 1));
        frame.stub.enterState(GUIStub.STATE_CHOOSE_SCHEDULE);
        frame.stub.setRoom(lab);
        frame.stub.enterState(GUIStub.STATE_CHOOSE_ROOM);
        assertThrows(RuntimeException.class, () -> frame.stub.enterState(GUIStub.STATE_CONFIRM));
        assertEquals(1, infoSeeker.listLessons(teacher).length);
    }
}
