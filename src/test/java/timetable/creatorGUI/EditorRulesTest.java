/*
 * Drives the editor's panes with synthetic clicks and key events to check rules enforced in the
 * GUI layer, such as refusing an empty room number or keeping an employee's roles on rename. One
 * CreatorGUI is opened for the whole class, and the creator and info seeker use its control unit,
 * so data from earlier tests stays in the lists and items are looked up by name where order could
 * vary. clickAndCloseDialog tells whether a button showed a message: null means no dialog
 * appeared.
 */
package timetable.creatorGUI;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import timetable.control.DefaultCreator;
import timetable.control.DefaultInfoSeeker;
import timetable.db.EmployeeBroker.Employee;
import timetable.db.HearerBroker.Hearer;
import timetable.db.RoomBroker.Room;
import timetable.db.SubjectBroker.Subject;

/**
 * Rules of the editor's panes, as CreatorGUI builds them. Runs on a display (Xvfb in CI).
 */
class EditorRulesTest {
    static CreatorGUI gui;
    static DefaultCreator creator;
    static DefaultInfoSeeker infoSeeker;

    @BeforeAll
    static void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            gui = new CreatorGUI(
                    "jdbc:h2:mem:rules;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'");
            gui.setVisible(true);
        });
        creator = DefaultCreator.singleton(gui.controlUnit);
        infoSeeker = DefaultInfoSeeker.singleton(gui.controlUnit);
    }

    /** Clicks the button later and returns the dialog it opens, closed, or null after a while. */
    static JDialog clickAndCloseDialog(javax.swing.AbstractButton button) throws Exception {
        // invokeLater is used because a modal dialog blocks the event thread until it closes; the
        // test thread has to stay free to find the dialog and dispose it.
        SwingUtilities.invokeLater(() -> button.doClick());
        JDialog found = null;
        // Polls up to 20 times, 50 ms apart, so it gives up after about one second.
        for (int i = 0; i < 20 && found == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) found = (JDialog) w;
        }
        if (found != null) {
            JDialog dialog = found;
            SwingUtilities.invokeAndWait(() -> dialog.dispose());
        }
        // The empty task returns only after the events queued before it have run, including the
        // rest of the button's action.
        SwingUtilities.invokeAndWait(() -> {});
        return found;
    }

    static void press(JComponent c, int x, int y, int id) {
        // A left-button event with a click count of 1 at (x, y), of the given type.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void clickRow(JList list, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Presses and releases 2 px inside the row's cell bounds, as a real click on the row
            // would.
            java.awt.Rectangle cell = list.getCellBounds(row, row);
            press(list, cell.x + 2, cell.y + 2, MouseEvent.MOUSE_PRESSED);
            press(list, cell.x + 2, cell.y + 2, MouseEvent.MOUSE_RELEASED);
        });
    }

    static void type(JComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((javax.swing.text.JTextComponent) field).setText(text);
            // setText fires no key events, so the field's key listeners are called directly with a
            // synthetic press, and they see the new text.
            KeyEvent key = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
            for (KeyListener listener : field.getKeyListeners())
                listener.keyPressed(key);
        });
    }

    @Test
    void firstClickOnABlockSelectsIt() throws Exception {
        GeneralInfoPane pane = gui.generalInfoPane;
        creator.createBlock("08:00");
        SwingUtilities.invokeAndWait(() -> pane.loadBlockList());
        clickRow(pane.lstBlocks, 0);
        assertEquals(0, pane.lstBlocks.getSelectedIndex());
        assertTrue(pane.butBlockChange.isEnabled());

        type(pane.txtStartTime, "07:30");
        // No dialog means the change was accepted and stored.
        assertNull(clickAndCloseDialog(pane.butBlockChange));
        assertEquals("07:30", infoSeeker.listAllBlocks()[0].getStartTime());
        clickRow(pane.lstBlocks, 0);
        assertEquals(0, pane.lstBlocks.getSelectedIndex());
        // Clicking the already selected row a second time is expected to clear the selection.
        clickRow(pane.lstBlocks, 0);
        assertTrue(pane.lstBlocks.isSelectionEmpty());
    }

    @Test
    void emptiedRoomNumberIsNotStored() throws Exception {
        creator.createRoom("Labor", "L 1");
        RoomPane pane = gui.genRoomPane.roomPane;
        SwingUtilities.invokeAndWait(() -> gui.genRoomPane.load());
        SwingUtilities.invokeAndWait(() -> pane.lstRoom.setSelectedIndex(0));
        type(pane.txtNumber, "");
        type(pane.txtRoomName, "Chemielabor");
        // An empty number brings up a dialog, and neither the number nor the name is stored.
        assertNotNull(clickAndCloseDialog(pane.butSetRoom));
        Room room = infoSeeker.listAllRooms()[0];
        assertEquals("L 1", room.getNumber());
        assertEquals("Labor", room.getName());

        type(pane.txtNumber, "L 1");
        type(pane.txtRoomName, "Chemielabor");
        assertNull(clickAndCloseDialog(pane.butSetRoom));
        assertEquals("Chemielabor", infoSeeker.listAllRooms()[0].getName());
    }

    @Test
    void renamingAnEmployeeKeepsTheRoles() throws Exception {
        EmployeePane pane = gui.employeePane;
        type(pane.txtChoosenEmp, "Roth");
        SwingUtilities.invokeAndWait(() -> {
            pane.chkAssistant.doClick();
            pane.chkTeacher.doClick();
            pane.butAddEmp.doClick();
            for (int i = 0; i < pane.lstEmp.getModel().getSize(); i++)
                if (((Employee) pane.lstEmp.getModel().getElementAt(i)).getName().equals("Roth"))
                    pane.lstEmp.setSelectedIndex(i);
        });
        // Only the name is changed; the status stored for Rothe is expected to be ASSISTANT alone,
        // the roles set when Roth was added.
        type(pane.txtChoosenEmp, "Rothe");
        assertNull(clickAndCloseDialog(pane.butSetEmp));
        for (Employee e : infoSeeker.listEmployees())
            if (e.getName().startsWith("Roth")) assertEquals("Rothe " + Employee.ASSISTANT, e.getName() + " " + e.getStatus());
    }

    @Test
    void changingOneHearersFlagAsksOnlyForThatHearersLessons() throws Exception {
        creator.createBlock("14:00");
        creator.createRoom("Werkstatt", "W 1");
        creator.createEmployee("Weber", Employee.TEACHER);
        Employee teacher = null;
        for (Employee e : infoSeeker.listEmployees(Employee.TEACHER))
            if (e.getName().equals("Weber")) teacher = e;
        creator.addHearer("Chemie", "1. Semester");
        creator.addHearer("Chemie", "2. Semester");
        Hearer first = null, second = null;
        for (Hearer h : infoSeeker.listAllHearers())
            if (h.toString().equals("1. Semester Chemie")) first = h;
            else if (h.toString().equals("2. Semester Chemie")) second = h;
        Subject both = creator.createSubject("Thermodynamik", 1, 1000, 1f, teacher);
        creator.addHearerToSubject(both, new Hearer[] {first, second});
        Subject other = creator.createSubject("Statik", 1, 1000, 1f, teacher);
        creator.addHearerToSubject(other, new Hearer[] {second});
        // The only lesson belongs to Statik, whose only hearer is the second group.
        gui.controlUnit.getManipulator().setLesson(infoSeeker.listSchedules(other)[0], other,
                infoSeeker.listAllRooms()[infoSeeker.listAllRooms().length - 1], new Employee[] {teacher});

        SubjectHearerPane pane = gui.genSubjectPane.subjectHearerPane;
        Hearer edited = first;
        // Simulates a table edit by setting the changed row, the column, the old value and the new
        // cell value directly.
        SwingUtilities.invokeAndWait(() -> {
            pane.loadSubs();
            pane.cmbSubject.setSelectedItem(both);
            for (int i = 0; i < pane.rows.length; i++)
                if (pane.rows[i][0].equals(edited)) pane.changedRow = i;
            pane.changedCol = 1;
            pane.changedStr = (String) pane.rows[pane.changedRow][1];
            pane.rows[pane.changedRow][1] = pane.mandOptions[1];
        });
        // A throwaway button routes comboBox_actionPerformed through clickAndCloseDialog; since
        // the Statik lesson does not involve the edited hearer, no dialog is expected and the
        // lesson stays.
        javax.swing.JButton choose = new javax.swing.JButton();
        choose.addActionListener(e -> pane.comboBox_actionPerformed(e));
        assertNull(clickAndCloseDialog(choose));
        assertEquals(1, infoSeeker.getMandatory(first, both));
        assertEquals(1, infoSeeker.listLessons(teacher).length);
    }

    @Test
    void renamingASubjectKeepsItsLessonsWithoutAsking() throws Exception {
        creator.createBlock("12:00");
        creator.createRoom("Hörsaal", "H 1");
        creator.createEmployee("Lang", Employee.TEACHER);
        // Index 0 relies on the order of the teacher list.
        Employee teacher = infoSeeker.listEmployees(Employee.TEACHER)[0];
        Subject subject = creator.createSubject("Optik", 1, 1000, 2f, teacher);
        gui.controlUnit.getManipulator().setLesson(infoSeeker.listSchedules(subject)[0], subject,
                infoSeeker.listAllRooms()[0], new Employee[] {teacher});

        SubjectPane pane = gui.genSubjectPane.subjectPane;
        SwingUtilities.invokeAndWait(() -> {
            gui.genSubjectPane.load();
            pane.lstSubjects.setSelectedIndex(0);
        });
        type(pane.txtName, "Optik I");
        // A rename with an existing lesson is expected to show no dialog and to keep that lesson.
        assertNull(clickAndCloseDialog(pane.butSetSub));
        assertEquals("Optik I", infoSeeker.listSubjects(teacher)[0].getName());
        assertEquals(1, infoSeeker.listLessons(teacher).length);
    }

    @Test
    void setCountsStartsFromTheCountsStoredLast() throws Exception {
        creator.createEmployee("Kunz", Employee.TEACHER);
        Employee teacher = null;
        for (Employee e : infoSeeker.listEmployees(Employee.TEACHER))
            if (e.getName().equals("Kunz")) teacher = e;
        Subject subject = creator.createSubject("Akustik", 1, 1000, 1f, teacher);
        SubjectHearerPane pane = gui.genSubjectPane.subjectHearerPane;
        SwingUtilities.invokeAndWait(() -> {
            pane.loadSubs();
            pane.cmbSubject.setSelectedItem(subject);
        });
        type(pane.txtExp, "30");
        SwingUtilities.invokeAndWait(() -> pane.butSetCount.doClick());
        // "viele" is not a number, so it is refused and the field goes back to 30, the count
        // stored last.
        type(pane.txtExp, "viele");
        SwingUtilities.invokeAndWait(() -> pane.butSetCount.doClick());
        assertEquals("30", pane.txtExp.getText());
        assertEquals(30, infoSeeker.listSubjects(teacher)[0].getExpStudentCount());
    }
}
