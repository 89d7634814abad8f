/*
 * Drives a SituationRecognizer through its window's buttons, the way a user would. The test
 * changes what the recognizer samples by rewriting the file named by the FLIGHTSIM_VALUES
 * environment variable. The static helpers, also used by other tests, write that file, load and
 * start the example situations, poll for a situation, drain the Swing event queue and find
 * components. The tests check three things: ground speed moves Startup to Taxi, pause holds the
 * situation, and stop, whether running or paused, returns to Startup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The recognizer as main builds it, driven through its window, with the example situations and
 * flight values that the test writes for the simulator stand-in.
 */
public class SituationRecognizerTest {

    /** Writes the flight values at once, so that the stand-in never reads half a file. */
    static void flightValues(String values) throws Exception {
        // FLIGHTSIM_VALUES must be set; with it unset, new File(null) throws NullPointerException.
        File file = new File(System.getenv("FLIGHTSIM_VALUES"));
        File next = new File(file.getPath() + ".new");
        Files.write(next.toPath(), values.getBytes("UTF-8"));
        // The ".new" file is complete before it replaces the target. ATOMIC_MOVE throws if the
        // file system cannot make the rename atomic.
        Files.move(next.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    /** Loads the example situations and presses Start; the recognizer is then in Startup. */
    static SituationRecognizer start() throws Exception {
        SituationRecognizer recognizer = new SituationRecognizer();
        // A short interval lets the fixed sleeps and polls below span several passes.
        recognizer.sampleInterval = 20;
        // Calling load directly skips the Load button's file chooser dialog.
        recognizer.situationWindow.load(new File("examples/situations.xml"));
        recognizer.situationWindow.startButton.doClick();
        Thread.sleep(500);
        assertEquals("Startup", recognizer.currentSituationName);
        return recognizer;
    }

    static void waitFor(SituationRecognizer recognizer, String situation) throws Exception {
        // Polls at most 100 times at 50 ms, about five seconds, then asserts so a timeout reports
        // both names.
        for (int i = 0; i < 100 && !recognizer.currentSituationName.equals(situation); i++)
            Thread.sleep(50);
        assertEquals(situation, recognizer.currentSituationName);
    }

    /** Waits until the event thread has shown what was handed to it. */
    static void flushEvents() throws Exception {
        // invokeAndWait returns only after every task queued earlier has run, such as
        // showSituationStates' invokeLater update.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** The first component of the given type in a window, and for a button, with that text. */
    static Component find(Container container, Class type, String text) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component c = components[i];
            // A null text matches any component of the type; otherwise the component is cast to
            // AbstractButton. The search is depth first in component order and returns null when
            // nothing matches.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
                return c;
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void groundSpeedSwitchesStartupToTaxiAndStopReturnsToStartup() throws Exception {
        flightValues("GroundSpeed 0\nLandingGear 1\nParkingBrakes 1\n");
        SituationRecognizer recognizer = start();
        SituationWindow window = recognizer.situationWindow;

        flightValues("GroundSpeed 20\nLandingGear 1\nParkingBrakes 1\n");
        waitFor(recognizer, "Taxi");
        flushEvents();
        assertEquals("Current situation: Taxi", window.currentLabel.getText());

        // Stop joins the recognizer thread through endPass, so isRunning is already false on the
        // next line.
        window.stopButton.doClick();
        assertFalse(recognizer.isRunning());
        assertEquals("Startup", recognizer.currentSituationName);
        assertTrue(recognizer.getSituation("Startup").isCurrent());
        assertFalse(recognizer.getSituation("Taxi").isCurrent());
        assertTrue(window.startButton.isEnabled());
        flushEvents();
        assertEquals("Current situation: Startup", window.currentLabel.getText());
        // No rows means the states map handed to the window at stop was empty.
        assertEquals(0, window.statesModel.getRowCount());
    }

    @Test
    public void pauseHoldsTheSituationAndStopWorksWhilePaused() throws Exception {
        flightValues("GroundSpeed 0\nLandingGear 1\nParkingBrakes 1\n");
        SituationRecognizer recognizer = start();
        SituationWindow window = recognizer.situationWindow;
        window.pauseButton.doClick();
        flightValues("GroundSpeed 20\nLandingGear 1\nParkingBrakes 1\n");
        Thread.sleep(300);
        assertEquals("Startup", recognizer.currentSituationName);

        // Pause leaves mustPrepare false, so the next Start resumes without calling
        // recognizerWillStart. Right after the restart the situation is still Startup, even though
        // the speed is already 20.
        assertFalse(window.mustPrepare);
        window.startButton.doClick();
        assertEquals("Startup", recognizer.currentSituationName);
        waitFor(recognizer, "Taxi");

        window.pauseButton.doClick();
        // Stop stays enabled while paused because mustPrepare is false.
        assertTrue(window.stopButton.isEnabled());
        window.stopButton.doClick();
        assertEquals("Startup", recognizer.currentSituationName);
        assertTrue(recognizer.getSituation("Startup").isCurrent());
        assertFalse(recognizer.getSituation("Taxi").isCurrent());
    }
}
