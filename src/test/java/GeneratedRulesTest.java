/*
 * Writes a two-situation file to a temporary folder, loads it through a new SituationRecognizer,
 * and checks how the Jess rules built for situation S react to bound variable values. Each sample
 * resets the communicator, binds all five variables and runs the engine once. The test then reads
 * the flags and lists that the rules leave on the Situation objects. The last test reads
 * jessFiles/S.jes into a fresh engine and expects rules named S_start and S_action0_rule, in that
 * order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import jess.Defrule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that JESSCommunicator generates from a situations file, run one sample at a time as
 * the recognizer's loop runs them.
 */
public class GeneratedRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken from the recognizer after loading, so each test drives the same communicator the
     * recognizer holds.
     */
    private SituationRecognizer recognizer;
    private JESSCommunicator jess;
    private Situation s;

    @Before
    public void setUp() throws Exception {
        File file = folder.newFile("situations.xml");
        FileWriter w = new FileWriter(file);
        // The XML escapes read as "<10" for Startup's end and ">5&<40" for S's speed. S's start
        // also needs gear LOWERED, mode other than A-A, code other than 5, and light ON or STBY.
        // S's action fires on code "!5", and its additional rule on speed above 30 with
        // probability 0.5.
        w.write("<situations>\n"
                + " <situation name=\"Startup\" timewindow=\"5\">\n"
                + "  <nextsituations><nextsituation>S</nextsituation></nextsituations>\n"
                + "  <constraints startProbability=\"VBP\" endProbability=\"VBP\">\n"
                + "   <constraint name=\"speed\" end=\"&lt;10\"/>\n"
                + "  </constraints>\n"
                + " </situation>\n"
                + " <situation name=\"S\" timewindow=\"5\">\n"
                + "  <constraints startProbability=\"VBP\" endProbability=\"VBP\">\n"
                + "   <constraint name=\"speed\" start=\"&gt;5&amp;&lt;40\"/>\n"
                + "   <constraint name=\"gear\" start=\"LOWERED\"/>\n"
                + "   <constraint name=\"mode\" start=\"!A-A\"/>\n"
                + "   <constraint name=\"code\" start=\"!5\"/>\n"
                + "   <constraint name=\"light\" start=\"ON|STBY\"/>\n"
                + "  </constraints>\n"
                + "  <actions><action name=\"code\" probability=\"SP\" priority=\"1\">!5</action></actions>\n"
                + "  <additionalrules><rule name=\"speed\" start=\"&gt;30\" probability=\"0.5\"/></additionalrules>\n"
                + " </situation>\n"
                + "</situations>\n");
        w.close();
        recognizer = new SituationRecognizer();
        // Loading must succeed, or getSituation("S") below would have nothing to return.
        assertTrue(recognizer.loadXMLFile(file));
        jess = recognizer.jessCommunicator;
        s = recognizer.getSituation("S");
    }

    /** One pass of the loop: the facts are asserted anew and the rules run. */
    private void sample(String speed, String gear, String mode, String code, String light) {
        jess.reset();
        jess.bindVariable("speed", speed);
        jess.bindVariable("gear", gear);
        jess.bindVariable("mode", mode);
        jess.bindVariable("code", code);
        jess.bindVariable("light", light);
        // The engine runs only after all five bindings, because S's start rule tests all five
        // variables together.
        jess.runEngine();
    }

    private boolean starts(String speed, String gear, String mode, String code, String light) {
        // Resetting S first makes the returned flag depend on this sample alone, not on an earlier
        // call.
        s.reset();
        sample(speed, gear, mode, code, light);
        return s.startConditionsSatisfied;
    }

    @Test
    public void startRuleHoldsOnlyWhenEveryConditionDoes() {
        // Both speed bounds are strict: 20 and 20.5 pass, 5 and 40 fail. Each later case breaks
        // exactly one condition: gear RAISED, mode A-A excluded by "!", code 5, or light OFF,
        // which is neither ON nor STBY.
        assertTrue(starts("20", "LOWERED", "NAV", "4", "ON"));
        assertTrue(starts("20.5", "LOWERED", "NAV", "4", "STBY"));
        assertFalse(starts("5", "LOWERED", "NAV", "4", "ON"));
        assertFalse(starts("40", "LOWERED", "NAV", "4", "ON"));
        assertFalse(starts("20", "RAISED", "NAV", "4", "ON"));
        assertFalse(starts("20", "LOWERED", "A-A", "4", "ON"));
        assertFalse(starts("20", "LOWERED", "NAV", "5", "ON"));
        assertFalse(starts("20", "LOWERED", "NAV", "4", "OFF"));
    }

    @Test
    public void endRuleHoldsForTheCurrentSituationOnItsCondition() {
        Situation startup = recognizer.getSituation("Startup");
        sample("20", "LOWERED", "NAV", "4", "ON");
        assertFalse(startup.endConditionsSatisfied);
        // There is no reset between the two samples, so the true flag comes from this sample: 9 is
        // below Startup's end bound of 10.
        sample("9", "LOWERED", "NAV", "4", "ON");
        assertTrue(startup.endConditionsSatisfied);
    }

    @Test
    public void actionAndAdditionalRulesFireOnceOnTheirConditions() {
        // Speed 35 with code 5 fails the start rule and the action, but speed 35 is above 30. The
        // additional rule therefore records 0.5, once, even though the sample is taken twice.
        sample("35", "LOWERED", "NAV", "5", "ON");
        sample("35", "LOWERED", "NAV", "5", "ON");
        assertEquals("[]", s.performedActions.toString());
        assertEquals("[0.5]", s.additionalStartProbabilities.toString());
        // After the reset, speed 20 with code 4 meets the action's "!5" and records 0.3 once over
        // three samples. Speed 20 is not above 30, so the additional rule stays silent.
        s.reset();
        sample("20", "LOWERED", "NAV", "4", "ON");
        sample("20", "LOWERED", "NAV", "4", "ON");
        sample("20", "LOWERED", "NAV", "4", "ON");
        assertEquals("[0.3]", s.performedActions.toString());
        assertEquals("[]", s.additionalStartProbabilities.toString());
    }

    @Test
    public void debugOutputIsARuleFileThatBatchReads() throws Exception {
        // A fresh engine holds no rules of its own, so the listed rules come only from the batch
        // file. JESSCommunicator is declared before the batch so that it exists when the file is
        // read.
        jess.Rete engine = new jess.Rete();
        engine.executeCommand("(defclass JESSCommunicator JESSCommunicator)");
        engine.executeCommand("(batch jessFiles/S.jes)");
        Iterator rules = engine.listDefrules();
        assertEquals("S_start", ((Defrule) rules.next()).getName());
        assertEquals("S_action0_rule", ((Defrule) rules.next()).getName());
    }
}
