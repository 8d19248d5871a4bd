package gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The exit button and closing the window end each program with status 0 after the
 * database is closed. Both call System.exit, so each case runs the real start in a child JVM. Runs
 * on a display (Xvfb in CI).
 */
class ExitTest {

    /** Child JVM: starts the window through its main, then presses the named button or closes it. */
    public static void main(String[] args) throws Exception {
        Class.forName(args[1]).getMethod("main", String[].class).invoke(null, (Object) new String[] {args[0]});
        SwingUtilities.invokeAndWait(() -> {
            Frame frame = Frame.getFrames()[0];
            if (args[2].equals("close"))
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            else
                button(frame, args[2]).doClick();
        });
        System.exit(3);
    }

    static JButton button(Container container, String text) {
        JButton found = null;
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
            if (c instanceof Container && (found = button((Container) c, text)) != null) return found;
        }
        return null;
    }

    /** A child JVM running main above; status 3 means the window did not end the process. */
    static Process start(String url, String window, String action) throws Exception {
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "gui.ExitTest", url, window, action)
                .inheritIO().start();
    }

    @Test
    void exitButtonAndClosingTheWindowCloseTheDatabaseAndEnd(@TempDir File dir) throws Exception {
        String[][] cases = { {"gui.MainFrame", "Ende"}, {"gui.MainFrame", "close"},
                {"timetable.creatorGUI.CreatorGUI", "Beenden"}, {"timetable.creatorGUI.CreatorGUI", "close"} };
        for (int i = 0; i < cases.length; i++) {
            // without the close on exit H2 leaves its lock file behind
            String url = "jdbc:h2:" + dir + "/exit" + i + ";FILE_LOCK=FILE;DB_CLOSE_ON_EXIT=FALSE;"
                    + "INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";
            Process child = start(url, cases[i][0], cases[i][1]);
            assertTrue(child.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, child.exitValue(), cases[i][0] + " " + cases[i][1]);
            assertTrue(new File(dir, "exit" + i + ".mv.db").exists());
            assertFalse(new File(dir, "exit" + i + ".lock.db").exists(), cases[i][0] + " " + cases[i][1]);
        }
    }

    @Test
    void theEditorEndsEvenWhenItsDatabaseCannotBeClosed(@TempDir File dir) throws Exception {
        Process child = start("jdbc:h2:" + dir + "/missing;IFEXISTS=TRUE", "timetable.creatorGUI.CreatorGUI", "close");
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, child.exitValue());
    }
}
