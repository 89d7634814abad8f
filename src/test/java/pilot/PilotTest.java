package pilot;

import static org.junit.Assert.assertEquals;

import javax.swing.table.TableModel;

import org.junit.Test;

/** pilot.Pilot as main starts it, then the six samples that its Start button runs. */
public class PilotTest {

    private static String row(TableModel model, int row) {
        StringBuilder sb = new StringBuilder().append(model.getValueAt(row, 0));
        for (int col = 1; col < model.getColumnCount(); col++)
            sb.append(" ").append(model.getValueAt(row, col));
        return sb.toString();
    }

    @Test
    public void sixSamplesFillStatesAndSituations() {
        Pilot.main(new String[0]);
        Sampler.samplePeriod_ = 1;
        Pilot.sampler_.run();
        // Columns 1 to 4 hold samples 1 to 4; the sixth sample, past the window, goes to column 5.
        TableModel states = Pilot.tblStates_.getModel();
        assertEquals("air refuel door 0 1 1 1 1", row(states, 0));
        assertEquals("altitude 0 1 1 2 2", row(states, 1));
        assertEquals("ejection seat 0 0 0 1 1", row(states, 3));
        assertEquals("nws 0 0 0 0 1", row(states, 5));
        TableModel situations = Pilot.tblSituations_.getModel();
        assertEquals("refuel start end end 0 0", row(situations, 0));
        assertEquals("climb 0 0 0 start end", row(situations, 1));
    }
}
