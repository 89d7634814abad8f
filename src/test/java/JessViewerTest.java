/*
 * Runs the recognizer on the example situations with ground speed 0 and then pauses it. It presses
 * the Jess viewer's facts, rules and globals buttons and checks the fact table's text after each
 * press. The press helper flattens the table into one tab-separated string, so each check can look
 * for a fact, a rule name or a name and its value.
 */
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.table.TableModel;

import org.junit.Test;

/** The recognizer's Jess viewer after a pass of the loop over the example situations. */
public class JessViewerTest {

    private static String press(JessViewer viewer, String button) {
        ((JButton) SituationRecognizerTest.find(viewer, JButton.class, button)).doClick();
        TableModel table = viewer.tblFactbase_.getModel();
        String shown = "";
        // A tab follows every cell, so the globals check can require the name and its quoted value
        // in adjacent cells.
        for (int row = 0; row < table.getRowCount(); row++)
            for (int column = 0; column < table.getColumnCount(); column++)
                shown += table.getValueAt(row, column) + "\t";
        return shown;
    }

    @Test
    public void listsTheSampledFactsTheGeneratedRulesAndTheCurrentSituation() throws Exception {
        SituationRecognizerTest.flightValues("GroundSpeed 0\nLandingGear 1\nParkingBrakes 1\n");
        SituationRecognizer recognizer = SituationRecognizerTest.start();
        // Pausing ends the running pass first, so the engine's facts stay still while the viewer
        // reads them.
        recognizer.situationWindow.pauseButton.doClick();
        JessViewer viewer = recognizer.jessViewer;
        String facts = press(viewer, "facts");
        assertTrue(facts, facts.contains("(ground_speed 0)"));
        String rules = press(viewer, "rules");
        assertTrue(rules, rules.contains("Taxi") && rules.contains("TakeOff"));
        String globals = press(viewer, "globals");
        assertTrue(globals, globals.contains("*currentSituation*\t\"Startup\""));
    }
}
