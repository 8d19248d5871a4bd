package timetable.control;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import de.melvovel.databasesupport.tools.database.SimpleDatabase;
import timetable.db.BlockBroker;

class SetDBTest {

    @Test
    void listenerReadsTheNewDatabase() throws Exception {
        String init = ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:timetable/schema.sql'";
        ControlUnit control = new DefaultControlUnit("jdbc:h2:mem:first" + init);
        BlockBroker blocks = control.getBlockBroker();
        DefaultCreator.singleton(control).createBlock("08:00");

        SimpleDatabase second = new SimpleDatabase("org.h2.Driver", "jdbc:h2:mem:second" + init);
        second.open();
        second.executeUpdate("INSERT INTO Block (startTime, blocklengthId) VALUES ('10:00', 1)");

        control.addDBChangeListener(blocks);
        control.setDB(second);
        assertSame(second, control.getDB());
        assertEquals(1, blocks.getAllBlocks().length);
        assertEquals("10:00", blocks.getAllBlocks()[0].getStartTime());
    }
}
