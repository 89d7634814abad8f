import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The recognizer as main builds it, driven through its window, with the example situations and
 * flight values that the test writes for the simulator stand-in.
 */
public class SituationRecognizerTest {

    /** Writes the flight values at once, so that the stand-in never reads half a file. */
    static void flightValues(String values) throws Exception {
        File file = new File(System.getenv("FLIGHTSIM_VALUES"));
        File next = new File(file.getPath() + ".new");
        Files.write(next.toPath(), values.getBytes("UTF-8"));
        Files.move(next.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    @Test
    public void groundSpeedSwitchesStartupToTaxiAndStopReturnsToStartup() throws Exception {
        flightValues("GroundSpeed 0\nLandingGear 1\nParkingBrakes 1\n");
        SituationRecognizer recognizer = new SituationRecognizer();
        recognizer.sampleInterval = 20;
        SituationWindow window = recognizer.situationWindow;
        window.load(new File("examples/situations.xml"));
        window.startButton.doClick();
        Thread.sleep(500);
        assertEquals("Startup", recognizer.currentSituationName);

        flightValues("GroundSpeed 20\nLandingGear 1\nParkingBrakes 1\n");
        for (int i = 0; i < 100 && !recognizer.currentSituationName.equals("Taxi"); i++)
            Thread.sleep(50);
        assertEquals("Taxi", recognizer.currentSituationName);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("Current situation: Taxi", window.currentLabel.getText());

        window.stopButton.doClick();
        assertFalse(recognizer.isRunning());
        assertEquals("Startup", recognizer.currentSituationName);
        assertTrue(recognizer.getSituation("Startup").isCurrent());
        assertFalse(recognizer.getSituation("Taxi").isCurrent());
        assertTrue(window.startButton.isEnabled());
    }
}
