/*
 * Builds two Situations, Previous and Next, on one recognizer's JESSCommunicator and makes
 * Previous a previous situation of Next. setUp gives Next a start constraints probability of 1.0
 * and the state "started". Each test sets fields such as isCurrent, the state, added
 * probabilities, performed actions or startTime by hand. It then compares Next's calculated start
 * or end probability with an expected value within 1e-9.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** Situation's start and end probabilities at the edges of their rules. */
public class SituationTest {
    private HashMap situations = new HashMap();
    private Situation previous;
    private Situation next;

    @Before
    public void setUp() {
        JESSCommunicator jess = new SituationRecognizer().jessCommunicator;
        previous = new Situation("Previous", jess);
        next = new Situation("Next", jess);
        situations.put("Previous", previous);
        situations.put("Next", next);
        next.addPreviousSituation("Previous");
        next.setStartConstraintsProbability(1.0);
        next.setState("started");
    }

    private double startAfterPreviousEnds(double previousEnd) {
        // Makes Previous current with the given end probability before Next's start is calculated.
        previous.isCurrent = true;
        previous.endProbability = previousEnd;
        return next.calculateStartProbability(situations);
    }

    @Test
    public void previousSituationsEndScalesTheStart() {
        // The expected values jump at 0.7: an end of 0.69 gives 0.69, while 0.7 gives 1.0. An end
        // of 0.2 gives 0.4, the same start as when Previous is not current at all.
        assertEquals(0.4, startAfterPreviousEnds(0.2), 1e-9);
        assertEquals(0.69, startAfterPreviousEnds(0.69), 1e-9);
        assertEquals(1.0, startAfterPreviousEnds(0.7), 1e-9);
        previous.isCurrent = false;
        assertEquals(0.4, next.calculateStartProbability(situations), 1e-9);
        next.isCurrent = true;
        assertEquals(1.0, next.calculateStartProbability(situations), 1e-9);
    }

    @Test
    public void performedActionsRaiseTheStartAndAreCappedAtOne() {
        next.isCurrent = true;
        // With the state cleared and Next current, two actions of 0.5 give 0.75, which matches 1 −
        // 0.5 × 0.5. Actions of 2.0 and 3.0 give 0.0, not a value above one.
        next.setState(null);
        next.addPerformedAction(0.5);
        next.addPerformedAction(0.5);
        assertEquals(0.75, next.calculateStartProbability(situations), 1e-9);
        next.reset();
        next.isCurrent = true;
        next.addPerformedAction(2.0);
        next.addPerformedAction(3.0);
        assertEquals(0.0, next.calculateStartProbability(situations), 1e-9);
    }

    @Test
    public void addedProbabilitiesCombineAndOneDecides() {
        next.isCurrent = true;
        next.setState(null);
        // Two added starts of 0.5 and 0.2 give 0.6, which matches 1 − 0.5 × 0.8. An added 1.0
        // gives 1.0 even when Next is not current. An added end of 0.5 counts only while Next is
        // current.
        next.addStartProbability(0.5);
        next.addStartProbability(0.2);
        assertEquals(0.6, next.calculateStartProbability(situations), 1e-9);
        next.isCurrent = false;
        next.addStartProbability(1.0);
        assertEquals(1.0, next.calculateStartProbability(situations), 1e-9);
        next.addEndProbability(0.5);
        assertEquals(0.0, next.calculateEndProbability(), 1e-9);
        next.isCurrent = true;
        assertEquals(0.5, next.calculateEndProbability(), 1e-9);
        next.addEndProbability(1.0);
        assertEquals(1.0, next.calculateEndProbability(), 1e-9);
    }

    @Test
    public void timeWindowRaisesTheEndUntilItIsOver() {
        next.setCurrent(true);
        next.setTimeWindow(100000);
        // startTime is in milliseconds, so 30000 of a 100000 window gives 0.3. With end
        // constraints 0.5 and the state "finished", the result is 0.65. Once 200000 have passed,
        // beyond the window, it is 1.0.
        next.startTime = System.currentTimeMillis() - 30000;
        assertEquals(0.3, next.calculateEndProbability(), 1e-9);
        next.setEndConstraintsProbability(0.5);
        next.setState("finished");
        assertEquals(0.65, next.calculateEndProbability(), 1e-9);
        next.startTime = System.currentTimeMillis() - 200000;
        assertEquals(1.0, next.calculateEndProbability(), 1e-9);
    }
}
