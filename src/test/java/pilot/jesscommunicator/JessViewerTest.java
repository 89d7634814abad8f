/*
 * Drives a fresh JessCommunicator viewer through its Swing components. setUp gathers every
 * component of the frame, and the helpers put the rulebase and factbase paths into the first two
 * text fields and click Load, run and show. The tests then read the fourth column of the first
 * table.
 */
package pilot.jesscommunicator;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The pilot's Jess viewer driven through its load panel and its run and show buttons. */
public class JessViewerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled once in setUp in depth-first order, parent before children, so the index that find
     * takes counts in that order.
     */
    private List<Component> components = new ArrayList<Component>();
    private JessViewer viewer;

    @Before
    public void setUp() {
        viewer = new JessCommunicator().getViewer();
        collect(viewer.frame_.getContentPane());
    }

    private void collect(Component c) {
        components.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child);
    }

    /**
     * The post-decrement makes index the number of earlier matches to skip: index 1 passes the
     * first JTextField and returns the second.
     */
    private <T> T find(Class<T> type, int index) {
        for (Component c : components)
            if (type.isInstance(c) && index-- == 0)
                return type.cast(c);
        throw new AssertionError("no " + type);
    }

    /**
     * Clicks every button with exactly that label; a label that no button has does nothing and
     * raises no error.
     */
    private void press(String text) {
        for (Component c : components)
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text))
                ((AbstractButton) c).doClick();
    }

    private String file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        return file.getPath();
    }

    /**
     * Relies on the first text field taking the rulebase path and the second the factbase path,
     * both set before Load is clicked.
     */
    private void load(String rulebase, String factbase) {
        find(JTextField.class, 0).setText(rulebase);
        find(JTextField.class, 1).setText(factbase);
        press("Load");
        press("run");
        press("show");
    }

    /**
     * Rows are joined without a separator, so the expected strings list the facts back to back.
     */
    private String shownFacts() {
        JTable table = find(JTable.class, 0);
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++)
            sb.append(table.getValueAt(row, 3));
        return sb.toString();
    }

    @Test
    public void loadRunAndShowListTheFactsTheRulesAsserted() throws Exception {
        String factbase = file("factbase.clp",
                "(deffacts flight (gear down) (speed 20) (flaps 1) (lights on) (brakes off))");
        // Speed 20 is above 5, so the rule fires once and (taxiing 20) follows the five deffacts.
        String rulebase = file("rulebase.clp",
                "(defrule taxiing (gear down) (speed ?s&:(> ?s 5)) => (assert (taxiing ?s)))");
        load(rulebase, factbase);
        assertEquals("(gear down)(speed 20)(flaps 1)(lights on)(brakes off)(taxiing 20)", shownFacts());
    }

    @Test
    public void aMissingFileChangesNothing() throws Exception {
        String factbase = file("factbase.clp", "(deffacts flight (gear down))");
        load(new File(folder.getRoot(), "missing.clp").getPath(), factbase);
        assertEquals("(gear down)", shownFacts());
    }
}
