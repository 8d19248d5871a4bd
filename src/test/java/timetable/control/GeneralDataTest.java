/*
 * Checks the general settings on their own in-memory database: the seven days, the block length,
 * and the blocks with the schedules created for each one. The creator and info seeker are static
 * and shared, so blocks made in one test remain for the other, and every block count is taken
 * relative to a count read first.
 */
package timetable.control;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import timetable.db.BlockBroker;
import timetable.db.DayBroker;

/**
 * Days, block length and blocks through DefaultCreator and DefaultInfoSeeker as GeneralInfoPane
 * calls them, on a new database.
 */
class GeneralDataTest {
    static ControlUnit control = new DefaultControlUnit(
            "jdbc:h2:mem:general;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'");
    static DefaultCreator creator = DefaultCreator.singleton(control);
    static DefaultInfoSeeker infoSeeker = DefaultInfoSeeker.singleton(control);

    @Test
    void daysBlockLengthAndBlocksWithTheirSchedules() throws Exception {
        // A new database is expected to hold seven days starting with Montag, with the first five
        // set and the sixth not set.
        DayBroker.Day[] days = infoSeeker.getDays();
        assertEquals(7, days.length);
        assertEquals("Montag", days[0].getDayName());
        assertTrue(days[4].isSet());
        assertFalse(days[5].isSet());

        // Four parallel arrays with one slot per day; only Monday and Saturday carry an id and a
        // name, the other slots hold 0 and null, and afterwards Monday reads "Mo" and Saturday is
        // set.
        creator.setDays(new boolean[] {true, false, false, false, false, true, false},
                new int[] {days[0].getDayId(), 0, 0, 0, 0, days[5].getDayId(), 0},
                new String[] {"Mo", null, null, null, null, "Samstag", null},
                new boolean[] {true, false, false, false, false, true, false});
        days = infoSeeker.getDays();
        assertEquals("Mo", days[0].getDayName());
        assertTrue(days[5].isSet());
        assertEquals("Mo", infoSeeker.listDays()[0]);

        // The default block length is 90 minutes, so a block created at 08:00 reads "08:00 -
        // 09:30".
        assertEquals(90, infoSeeker.getBlocklength());
        int count = infoSeeker.listAllBlocks().length;
        creator.createBlock("10:00");
        BlockBroker.Block first = creator.createBlock("08:00");
        assertEquals("08:00 - 09:30", first.toString());
        BlockBroker.Block[] blocks = infoSeeker.listAllBlocks();
        assertEquals(count + 2, blocks.length);
        // Each block gets 3 * 7 schedules, one per day and weekly value; with two blocks, for
        // example, that is 42.
        assertEquals(3 * 7 * (count + 2), control.getScheduleBroker().getScheduleCount());

        // Changing the block length recomputes the end of existing blocks: 08:00 plus 45 minutes
        // gives 08:45.
        creator.setBlocklength(45);
        assertEquals(45, infoSeeker.getBlocklength());
        assertEquals("08:45", control.getBlockBroker().getBlock(first.getID()).getEndTime());

        // Moving the 08:00 block to 11:00 makes it last, since the list is expected in start-time
        // order, with 10:00 just before it.
        BlockBroker.Block changed = creator.setBlock(first.getID(), "11:00");
        blocks = infoSeeker.listAllBlocks();
        assertEquals("10:00", blocks[blocks.length - 2].getStartTime());
        assertEquals(changed, blocks[blocks.length - 1]);

        creator.deleteBlock(new BlockBroker.Block[] {changed});
        assertEquals(count + 1, infoSeeker.listAllBlocks().length);
        // Deleting the block also removes its 21 schedules.
        assertEquals(3 * 7 * (count + 1), control.getScheduleBroker().getScheduleCount());

        DayBroker.Day sunday = days[6];
        control.getDayBroker().delDay(sunday);
        assertEquals(6, infoSeeker.getDays().length);
        // Deleting the same day a second time is expected to throw InvalidParameterException.
        assertThrows(java.security.InvalidParameterException.class, () -> control.getDayBroker().delDay(sunday));
    }

    @Test
    void malformedStartTimeIsNotStored() {
        // Neither "07.00" nor "7:00h" is accepted: the create adds no block and the set leaves
        // 07:00, which is checked after refresh.
        BlockBroker.Block block = creator.createBlock("07:00");
        int count = infoSeeker.listAllBlocks().length;
        creator.createBlock("07.00");
        creator.setBlock(block.getID(), "7:00h");
        control.getBlockBroker().refresh();
        assertEquals(count, control.getBlockBroker().getAllBlocks().length);
        assertEquals("07:00", control.getBlockBroker().getBlock(block.getID()).getStartTime());
    }
}
