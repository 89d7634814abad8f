/*
 * Feeds seven ground speed samples, 1 to 7, through loadVariables. It checks that the variables
 * window's ground speed row shows the newest five in columns 1 to 5, oldest first.
 */
import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

/** The variables window as VariableReader.loadVariables feeds it. */
public class VariableWindowTest {

    @Test
    public void showsTheLastFiveSampledValuesNewestLast() throws Exception {
        SituationRecognizer recognizer = new SituationRecognizer();
        for (int speed = 1; speed <= 7; speed++) {
            SituationRecognizerTest.flightValues("GroundSpeed " + speed + "\n");
            recognizer.variableReader.loadVariables();
        }
        // Drains queued event-thread work before the table is read.
        SituationRecognizerTest.flushEvents();
        JTable table = (JTable) SituationRecognizerTest.find(recognizer.variableWindow, JTable.class, null);
        int row = 0;
        // The scan has no bound, so the ground speed row must exist.
        while (!VariableConstants.GROUND_SPEED.equals(table.getValueAt(row, 0)))
            row++;
        String shown = "";
        for (int column = 1; column < 6; column++)
            shown += table.getValueAt(row, column) + " ";
        // Speeds 1 and 2 have dropped out, and the values show as doubles, such as "3.0".
        assertEquals("3.0 4.0 5.0 6.0 7.0 ", shown);
    }
}
