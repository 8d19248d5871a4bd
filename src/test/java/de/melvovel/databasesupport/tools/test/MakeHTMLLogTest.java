/*
 * Builds an HTML test protocol with MakeHTMLLog from TestedMethod records. The test checks the
 * heading, links, anchors, parameters, numbered results and exception notes in the written file,
 * and that an empty record list produces no log.
 */
package de.melvovel.databasesupport.tools.test;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.melvovel.databasesupport.tools.iotools.ASCIIFile;

class MakeHTMLLogTest {

    @TempDir
    File dir;

    @Test
    void logListsSectionsMethodsResultsAndExceptions() throws Exception {
        // The record made from only a class and a method name leads the list. The second log below
        // shows that the link and anchor come from this leading record, not from the later full
        // record for insert.
        TestedMethod section = new TestedMethod("ASCIIFile", "insert");
        TestedMethod passed = new TestedMethod("ASCIIFile", "insert", "inserts a line", "Tester",
                "insert at line 1", 0L, "ASCIIFileTest");
        passed.setParameter(new String[] {"dest", "text"});
        passed.setMethodLog("ran");
        passed.setExistsResult(true);
        // The entries are numbered from 0, so "a" becomes entry 0 and "b" appears as "1. b<br>".
        passed.setResultlog(MakeHTMLLog.showStringArray(new String[] {"a", "b"}));
        passed.setWithoutException(true);
        TestedMethod failed = new TestedMethod("ASCIIFile", "append", "appends", "Tester",
                "append to a missing file", 0L, "ASCIIFileTest");
        failed.setParameter(new String[0]);
        // Only this record has an exception log and no run without exception. With limit -1, split
        // keeps trailing empty parts, so the number of parts minus one counts the phrase exactly,
        // and the count must be 1.
        failed.setExceptionlog("IOException");

        File log = new File(dir, "log.html");
        assertTrue(MakeHTMLLog.makeHTML("text files", new TestedMethod[] {section, passed, failed}, log, true));
        String html = ASCIIFile.read(log);

        assertTrue(html.contains("Test-protocol of class : &quot;ASCIIFile&quot;"));
        assertTrue(html.contains("Tested by Tester"));
        assertTrue(html.contains("<a href=\"#insert\">insert</a>"));
        assertTrue(html.contains("<a name=\"insert\"></a>"));
        assertTrue(html.contains("<li>dest</li>"));
        assertTrue(html.contains("1. b<br>"));
        assertEquals(1, html.split("Method has thrown exception", -1).length - 1);
        assertTrue(html.trim().endsWith("</html>"));

        // An empty record array yields false.
        assertFalse(MakeHTMLLog.makeHTML("none", new TestedMethod[0], new File(dir, "empty.html"), true));

        File second = new File(dir, "second.html");
        assertTrue(MakeHTMLLog.makeHTML("text files", new TestedMethod[] {new TestedMethod("ASCIIFile", "read"), passed}, second, true));
        html = ASCIIFile.read(second);
        assertTrue(html.contains("<a href=\"#read\">read</a>"));
        assertFalse(html.contains("<a href=\"#insert\">"));
    }
}
