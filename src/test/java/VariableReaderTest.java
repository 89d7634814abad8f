/*
 * Writes flight value files, calls loadVariables on a new recognizer's reader, and checks the
 * newest value queued for each variable. The expected values record the conversions. Throttle
 * 0.005 reads "0" and 0.97 reads "3". Master mode 2 reads "A-G", while 9 passes through unchanged.
 * One DEDState value sets both DED_FACK and DED_STPT.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** VariableReader's conversions of the values that the simulator stand-in reads from its file. */
public class VariableReaderTest {

    private static Object last(VariableReader reader, String name) {
        // Reads the newest entry of that variable's Queue in the reader's map.
        return ((Queue) reader.variables.get(name)).getLastElement();
    }

    @Test
    public void convertsTheSimulatorsValues() throws Exception {
        VariableReader reader = new SituationRecognizer().variableReader;
        SituationRecognizerTest.flightValues("Throttle 0.005\nLandingGear 1\nMasterMode 2\nDEDState 2\n"
                + "SpeedBrakesLeft 32767\nSpeedBrakesRight 32767\nWheelBrakes 0\n");
        reader.loadVariables();
        assertEquals("0", last(reader, VariableConstants.THROTTLE));
        assertEquals("LOWERED", last(reader, VariableConstants.LANDING_GEAR));
        assertEquals("A-G", last(reader, VariableConstants.MASTER_MODE));
        assertEquals("1", last(reader, VariableConstants.DED_FACK));
        assertEquals("0", last(reader, VariableConstants.DED_STPT));
        assertEquals("1.0", last(reader, VariableConstants.SPEED_BRAKES));
        assertEquals("0.0", last(reader, VariableConstants.WHEEL_BRAKES));
        // With no LandingGear line, only a comment, the gear reads "RAISED". DEDState 1 swaps the
        // two DED values to "0" and "1".
        SituationRecognizerTest.flightValues("Throttle 0.97\n# gear up\nMasterMode 9\nDEDState 1\n");
        reader.loadVariables();
        assertEquals("3", last(reader, VariableConstants.THROTTLE));
        assertEquals("RAISED", last(reader, VariableConstants.LANDING_GEAR));
        assertEquals("9", last(reader, VariableConstants.MASTER_MODE));
        assertEquals("0", last(reader, VariableConstants.DED_FACK));
        assertEquals("1", last(reader, VariableConstants.DED_STPT));
    }

    @Test
    public void anUnreadableFileAddsNoValues() throws Exception {
        VariableReader reader = new SituationRecognizer().variableReader;
        // With the file deleted, loadVariables throws nothing, and the throttle queue stays empty.
        new File(System.getenv("FLIGHTSIM_VALUES")).delete();
        reader.loadVariables();
        assertEquals(0, ((Queue) reader.variables.get(VariableConstants.THROTTLE)).size());
    }
}
