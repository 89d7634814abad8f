/*
 * Runs Jess built-in functions through Rete.executeCommand on a fresh engine per test. It checks
 * their return values, the facts they leave and what they print. setUp redirects System.out into a
 * byte buffer so printed output can be searched, and tearDown restores the original stream. The
 * buffer accumulates everything a test prints, so later checks must pick text that earlier output
 * cannot supply.
 */
package jess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The project's Jess functions, run as Jess code through Rete.executeCommand. */
public class FunctionsTest {
    private PrintStream m_stdout;
    private ByteArrayOutputStream m_out = new ByteArrayOutputStream();
    private Rete m_engine;

    @Before
    public void setUp() {
        m_stdout = System.out;
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(m_out, true));
        m_engine = new Rete();
    }

    @After
    public void tearDown() {
        // Restores the console so other tests do not print into this buffer.
        System.setOut(m_stdout);
    }

    private String run(String command) throws JessException {
        // The Value's text, such as "<Fact-0>" or "FALSE", is what the tests compare.
        return m_engine.executeCommand(command).toString();
    }

    private String facts() {
        StringBuilder sb = new StringBuilder();
        for (Iterator i = m_engine.listFacts(); i.hasNext();)
            sb.append(i.next());
        return sb.toString();
    }

    @Test
    public void batchRunsAFileAndReportsAMissingOne() throws Exception {
        File file = File.createTempFile("rules", ".clp");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("; a rule and a fact\n(defrule copy (a ?x) => (assert (b ?x)))\n(assert (a 1))\n");
        w.close();
        // batch reads the comment, rule and assert. The copy rule then fires only on run, adding
        // (b 1).
        run("(batch \"" + file.getPath() + "\")");
        m_engine.run();
        assertEquals("(a 1)(b 1)", facts());
        try {
            run("(batch no/such/file.clp)");
            fail();
        } catch (JessException je) {
            // An unquoted path that does not exist must raise a JessException mentioning "Cannot
            // open file".
            assertTrue(je.getMessage().contains("Cannot open file"));
        }
    }

    @Test
    public void assertAndAssertStringRefuseTheSameFactTwice() throws Exception {
        // A duplicate assert returns FALSE, while a duplicate assert-string returns a fact with id
        // -1. Either way only two facts remain.
        assertEquals("<Fact-0>", run("(assert (altitude 250.0))"));
        assertEquals("FALSE", run("(assert (altitude 250.0))"));
        assertEquals("<Fact-1>", run("(assert-string \"(gear LOWERED)\")"));
        assertEquals("<Fact--1>", run("(assert-string \"(gear LOWERED)\")"));
        assertEquals("(altitude 250.0)(gear LOWERED)", facts());
    }

    @Test
    public void watchPrintsFactsAndFiringsUntilUnwatch() throws Exception {
        run("(defrule copy (a ?x) => (assert (b ?x)))");
        run("(watch facts)");
        run("(watch rules)");
        run("(assert (a 1))");
        m_engine.run();
        // After unwatch all, asserting (c 1) must print nothing, as the last check shows.
        run("(unwatch all)");
        run("(assert (c 1))");
        m_engine.run();
        String out = m_out.toString();
        assertTrue(out, out.contains(" ==> f-0 (a 1)"));
        assertTrue(out, out.contains("FIRE copy f-0"));
        assertTrue(out, out.contains(" ==> f-1 (b 1)"));
        assertFalse(out, out.contains("(c 1)"));
    }

    @Test
    public void agendaCountsOnlyActivationsNotFired() throws Exception {
        run("(defrule seen (a ?x) => (assert (b ?x)))");
        run("(assert (a 1))");
        run("(agenda)");
        assertTrue(m_out.toString(), m_out.toString().contains("[Activation: seen f-0]"));
        assertTrue(m_out.toString().contains("For a total of 1 activations."));
        m_engine.run();
        // The buffer still holds "a total of 1", so this check looks for the 0 count printed after
        // the rule fired.
        run("(agenda)");
        assertTrue(m_out.toString(), m_out.toString().contains("For a total of 0 activations."));
    }

    @Test
    public void tryCatchesAFailingCallAndThrowRaisesItAgain() throws Exception {
        // The catch body's value, 42, is returned when parsing fails; on success, the call's own
        // result is returned.
        assertEquals("42", run("(try (call java.lang.Integer parseInt \"x\") catch 42)"));
        assertEquals("7", run("(try (call java.lang.Integer parseInt \"7\") catch 42)"));
        try {
            // The test expects ?ERROR to stay bound after the try, so a throw outside it raises
            // the NumberFormatException again. The next case throws from inside the catch.
            run("(try (call java.lang.Integer parseInt \"x\") catch) (throw ?ERROR)");
            fail();
        } catch (JessException je) {
            assertTrue(je.getCause() instanceof NumberFormatException);
        }
        try {
            run("(try (call java.lang.Integer parseInt \"x\") catch (throw ?ERROR))");
            fail();
        } catch (JessException je) {
            assertTrue(je.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void complementKeepsWhatTheFirstListLacks() throws Exception {
        // The result keeps the second list's elements that the first lacks, duplicates included,
        // so 3 appears twice.
        assertEquals("(3 3)", run("(complement$ (create$ 1 2) (create$ 2 3 3))"));
    }

    @Test
    public void typePredicates() throws Exception {
        // A float counts as a number, and the symbol abc does not.
        assertEquals("TRUE", run("(numberp 2.5)"));
        assertEquals("FALSE", run("(numberp abc)"));
    }
}
