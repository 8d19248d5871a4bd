/*
 * Checks Debug's nested tracing by sending its static err stream into a buffer and asserting which
 * enter, report and leave lines appear and which are suppressed, then that do_finalize reports an
 * unclosed entry.
 */
package timetable.debug;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DebugTest {

    @Test
    void tracesEnterReportAndLeaveByMode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Debug.err = new PrintStream(out, true);
        Debug.debug = true;
        try {
            Debug.enter("outer", 1);
            Debug.enter("inner", 2);
            Debug.report("shown", 2);
            // Inside the level-2 "inner" pair, a level-2 report is expected to print and a level-1
            // report to be suppressed.
            Debug.report("hidden", 1);
            Debug.leave();
            Debug.report("outer message");
            Debug.leave();
            // A level-0 pair and a report outside every pair are both expected to print nothing.
            Debug.enter("silent", 0);
            Debug.leave();
            Debug.report("outside every pair");
            Debug.enter("left open", 1);
            Debug.debug = false;
            // One pair is left open, so do_finalize should report one remaining item; the
            // preemptive timeout fails the test instead of hanging.
            assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), Debug::do_finalize);
        } finally {
            // Debug's fields are static, so they are reset here to keep later tests from
            // inheriting tracing or the buffer.
            Debug.debug = false;
            Debug.err = System.err;
        }
        String trace = out.toString();
        assertTrue(trace.contains("<1> entering: outer"));
        assertTrue(trace.contains("<2> entering: inner"));
        assertTrue(trace.contains(">>> shown"));
        assertFalse(trace.contains("hidden"));
        assertTrue(trace.contains("<2> leaving : inner"));
        assertTrue(trace.contains(">>> outer message"));
        assertTrue(trace.contains("<1> leaving : outer"));
        assertFalse(trace.contains("silent"));
        assertFalse(trace.contains("outside every pair"));
        assertTrue(trace.contains("1 items are remaining"));
    }
}
