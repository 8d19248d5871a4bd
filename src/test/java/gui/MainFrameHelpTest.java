/*
 * Opens the planner on an in-memory database holding one block. The help text is checked once at
 * start, and again after it has been overwritten and the mouse has moved over a lesson cell.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import timetable.control.DefaultControlUnit;
import timetable.control.DefaultCreator;

/**
 * The planner's help pane follows the mouse, and shows a page again after other text was
 * written into it. Runs on a display (Xvfb in CI).
 */
class MainFrameHelpTest {

    @Test
    void helpPaneFollowsTheMouse() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. Without it,
        // the block created here would be gone when MainFrame connects with the same URL. INIT
        // loads the schema on each connect.
        String url = "jdbc:h2:mem:mainhelp;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";
        // One block gives the grid a row 0, which the cell at row 0, column 1 needs.
        DefaultCreator.singleton(new DefaultControlUnit(url)).createBlock("08:00");
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame(url);
            frame[0].setVisible(true);
        });
        assertTrue(frame[0].edtHelp.getText().contains("links einen Dozenten"));

        SwingUtilities.invokeAndWait(() -> {
            // The pane is overwritten first, so the later assertion passes only if the mouse move
            // writes the page into the pane again.
            frame[0].edtHelp.setText("anderer Text");
            Rectangle cell = frame[0].tableLessonTimetable.getCellRect(0, 1, true);
            // Column 0 holds the block times, so column 1 is the first weekday. The point lies 5
            // pixels inside the cell so that it maps to that cell and not to a border.
            frame[0].tableLessonTimetable.dispatchEvent(new MouseEvent(frame[0].tableLessonTimetable,
                    MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5, 0, false));
        });
        assertTrue(frame[0].edtHelp.getText().contains("links einen Dozenten"));
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
    }
}
