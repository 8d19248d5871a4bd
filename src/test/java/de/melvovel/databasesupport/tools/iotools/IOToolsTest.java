/*
 * Copies files with IOTools and BetterIOTools inside a temporary folder. The tests check that
 * copies are byte-exact, that the overwrite flag is obeyed, and that a missing file or a directory
 * is refused as a source.
 */
package de.melvovel.databasesupport.tools.iotools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOToolsTest {

    @TempDir
    File dir;

    @Test
    void filecopyCopiesAndKeepsAnExistingFileWithoutOverwrite() throws Exception {
        File source = new File(dir, "source.bin");
        // The bytes include 0xff, LF and CR, so a copy that decoded text or changed line ends
        // would fail the byte comparison.
        byte[] data = {0, 1, 2, (byte) 0xff, 10, 13};
        Files.write(source.toPath(), data);
        File copy = new File(dir, "copy.bin");

        BetterIOTools.filecopy(source.getPath(), copy.getPath());
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        File text = new File(dir, "text.txt");
        Files.writeString(text.toPath(), "neu");
        // With overwrite off, an existing target is kept byte for byte and false is returned. With
        // overwrite on, the target is replaced, and the next two lines swap its contents back and
        // forth.
        assertFalse(IOTools.filecopy(text.getPath(), copy.getPath(), false));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        assertTrue(IOTools.filecopy(text.getPath(), copy.getPath(), true));
        assertEquals("neu", Files.readString(copy.toPath()));
        assertTrue(BetterIOTools.filecopy(source.getPath(), copy.getPath(), true));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
    }

    @Test
    void missingSourceIsRefused() {
        File copy = new File(dir, "copy.txt");
        assertThrows(FileNotFoundException.class,
                () -> IOTools.filecopy(new File(dir, "missing").getPath(), copy.getPath()));
        // A directory given as the source is refused with the same exception as a missing file.
        assertThrows(FileNotFoundException.class,
                () -> BetterIOTools.filecopy(dir.getPath(), copy.getPath()));
        // Neither refused copy leaves a target file behind.
        assertFalse(copy.exists());
    }
}
