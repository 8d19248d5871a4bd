/*
 * Checks BlockBroker's static time helpers: computeEndTime adds minutes to an HH:MM or HH:MM:SS
 * clock time and wraps past midnight, computeDuration counts minutes forward across midnight, and
 * malformed times throw IllegalArgumentException.
 */
package timetable.db;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BlockTimeTest {

    @Test
    void endTimeAndDurationFollowTheClock() {
        assertEquals("09:30", BlockBroker.computeEndTime("08:00", 90));
        // 23:40 plus 30 minutes is 24:10, which wraps to 00:10.
        assertEquals("00:10", BlockBroker.computeEndTime("23:40", 30));
        assertEquals("10:15:30", BlockBroker.computeEndTime("08:45:30", 90));
        assertEquals(90, BlockBroker.computeDuration("08:00", "09:30"));
        // The end is earlier than the start, so the span crosses midnight: 90 minutes to 24:00
        // plus 75 gives 165.
        assertEquals(165, BlockBroker.computeDuration("22:30", "01:15"));
    }

    @Test
    void malformedTimesAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> BlockBroker.computeEndTime("8:00", 90));
        assertThrows(IllegalArgumentException.class, () -> BlockBroker.computeEndTime("08.00", 90));
        assertThrows(IllegalArgumentException.class, () -> BlockBroker.computeEndTime("24:00", 90));
        assertThrows(IllegalArgumentException.class, () -> BlockBroker.computeDuration("08:00", "09:60"));
    }
}
