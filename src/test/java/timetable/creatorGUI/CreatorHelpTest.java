/*
 * Opens the full editor window on its own in-memory database and checks that entering a component
 * with the mouse replaces the help text. All Swing work runs through invokeAndWait, so each
 * dispatched event has been handled before its assertion reads the help pane.
 */
package timetable.creatorGUI;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Hovering an area of the editor shows its help page. Runs on a display (Xvfb in CI).
 */
class CreatorHelpTest {

    static void enter(JComponent c) {
        // A synthetic MOUSE_ENTERED event at (1, 1) is dispatched straight to the component, so no
        // real pointer movement is needed.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
    }

    @Test
    void helpPaneFollowsTheMouse() throws Exception {
        // A one-element array is used so that the lambda can assign the window that the test
        // thread reads later.
        CreatorGUI[] gui = new CreatorGUI[1];
        SwingUtilities.invokeAndWait(() -> {
            gui[0] = new CreatorGUI(
                    "jdbc:h2:mem:creatorhelp;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'");
            gui[0].setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> enter(gui[0].tglButEmployee));
        assertTrue(gui[0].edtHelp.getText().contains("Dozenten und Assistenten"));
        SwingUtilities.invokeAndWait(() -> enter(gui[0].employeePane.panChoosen));
        assertTrue(gui[0].edtHelp.getText().contains("Rollen Dozent und Assistent"));
        SwingUtilities.invokeAndWait(() -> enter(gui[0].butExit));
        assertTrue(gui[0].edtHelp.getText().contains("beendet das Programm"));
        SwingUtilities.invokeAndWait(() -> gui[0].dispose());
    }
}
