package pilot;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/** pilot.Pilot as main starts it, then the six samples that its Start button runs. */
public class PilotTest {

    private static String header(JTable table, int column) {
        return String.valueOf(table.getColumnModel().getColumn(column).getHeaderValue());
    }

    /** A row as the table shows it, its columns in the order on screen. */
    private static String row(JTable table, int row) {
        StringBuilder sb = new StringBuilder().append(table.getValueAt(row, 0));
        for (int col = 1; col < table.getColumnCount(); col++)
            sb.append(" ").append(table.getValueAt(row, col));
        return sb.toString();
    }

    /** Each test starts Pilot anew, as a fresh run of main does. */
    @Before
    public void setUp() {
        Pilot.indexStates_ = 1;
        Pilot.indexSituations_ = 1;
    }

    @Test
    public void sixSamplesFillStatesAndSituations() {
        Pilot.main(new String[0]);
        Sampler.samplePeriod_ = 1;
        Pilot.sampler_.run();
        // The window of five shows samples 2 to 6, oldest first.
        JTable states = Pilot.tblStates_;
        assertEquals("6", header(states, 5));
        assertEquals("air refuel door 1 1 1 1 1", row(states, 0));
        assertEquals("altitude 1 1 2 2 2", row(states, 1));
        assertEquals("ejection seat 0 0 1 1 1", row(states, 3));
        assertEquals("nws 0 0 0 1 1", row(states, 5));
        JTable situations = Pilot.tblSituations_;
        assertEquals("refuel end end 0 0 0", row(situations, 0));
        assertEquals("climb 0 0 start end end", row(situations, 1));
        // A seventh sample shifts the window once more and keeps samples 3 to 6.
        Pilot.appendState(new Vector(Arrays.asList("7", "7", "7", "7", "7", "7")), states, Pilot.indexStates_);
        assertEquals("7", header(states, 5));
        assertEquals("air refuel door 1 1 1 1 7", row(states, 0));
        assertEquals("altitude 1 2 2 2 7", row(states, 1));
    }

    @Test
    public void aControlThatCannotBeCreatedLeavesItsStateEmpty() {
        Pilot.main(new String[0]);
        Sampler.controls_.removeElementAt(5);
        Pilot.sampler_.addControl("NoSuchControl", "OPTION", new Vector());
        Sampler.samplePeriod_ = 1;
        Pilot.sampler_.run();
        assertEquals("nws     ", row(Pilot.tblStates_, 5));
        assertEquals("altitude 1 1 2 2 2", row(Pilot.tblStates_, 1));
        assertEquals("climb 0 0 0 0 0", row(Pilot.tblSituations_, 1));
    }
}
