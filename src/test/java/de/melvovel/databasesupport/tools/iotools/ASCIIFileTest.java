/*
 * Checks ASCIIFile's line helpers on one temporary file, so each step works on the lines the step
 * before it left.
 */
package de.melvovel.databasesupport.tools.iotools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ASCIIFileTest {

    @TempDir
    File dir;

    @Test
    void writeReadAppendInsertAndCount() throws Exception {
        File file = new File(dir, "lines.txt");

        // With false as the last argument, write reports failure and creates no file. With true it
        // creates the file, and reading it back turns CRLF into LF and ends every line with LF.
        assertFalse(ASCIIFile.write(file, "a", false));
        assertFalse(file.exists());
        assertTrue(ASCIIFile.write(file, "a\r\nb", true));
        assertEquals("a\nb\n", ASCIIFile.read(file));

        assertTrue(ASCIIFile.append(file, "c"));
        assertEquals(Arrays.asList("a", "b", "c"), ASCIIFile.readAsVector(file));

        // Index 1 puts the new line before "b". Index 9 lies past the four lines, so it throws.
        assertTrue(ASCIIFile.insert(file, "x", 1));
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ASCIIFile.readAsArray(file));
        assertEquals(4, ASCIIFile.countLines(file));
        assertThrows(IndexOutOfBoundsException.class, () -> ASCIIFile.insert(file, "y", 9));

        // Append does not create a missing file; it returns false.
        assertFalse(ASCIIFile.append(new File(dir, "missing.txt"), "c"));
    }
}
