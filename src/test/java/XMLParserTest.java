/*
 * Feeds XMLParser small situation files written to a temporary folder and checks what
 * getSituations holds afterwards. A file that fails to parse returns false and keeps the
 * situations from the earlier load. Missing attributes and an empty nextsituation still let the
 * file load, with default values. A situation without a name is dropped while parsing still
 * succeeds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String text) throws Exception {
        // Each call creates a new file in the folder, and the TemporaryFolder rule deletes it
        // after the test.
        File file = folder.newFile();
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        return file;
    }

    @Test
    public void aFileThatDoesNotParseKeepsTheSituationsLoadedBefore() throws Exception {
        XMLParser parser = new XMLParser(new SituationRecognizer().jessCommunicator);
        assertTrue(parser.parseXMLFile(new File("examples/situations.xml")));
        // The unclosed document fails to parse, and the count stays at the three situations from
        // the example file.
        assertFalse(parser.parseXMLFile(file("<situations><situation name=\"A\">")));
        assertEquals(3, parser.getSituations().size());
    }

    @Test
    public void missingValuesAreReportedAndTheRestLoads() throws Exception {
        XMLParser parser = new XMLParser(new SituationRecognizer().jessCommunicator);
        assertTrue(parser.parseXMLFile(file("<situations>"
                + "<situation name=\"Startup\" timewindow=\"1\">"
                + "<nextsituations><nextsituation/><nextsituation>Taxi</nextsituation></nextsituations>"
                + "<constraints endProbability=\"VBP\"><constraint name=\"speed\" end=\"&gt;5\"/></constraints>"
                + "<actions><action name=\"gear\" probability=\"SP\">LOWERED</action></actions>"
                + "</situation><situation name=\"Taxi\" timewindow=\"1\"/></situations>")));
        Situation startup = (Situation) parser.getSituations().get("Startup");
        // Without a startProbability attribute, the start constraints probability is 0.1. An
        // action without a priority gets 0.0.
        assertEquals(0.1, startup.startConstraintsProbability, 1e-9);
        assertEquals(0.0, ((Action) startup.getActions().get(0)).priority, 1e-9);
        // The empty nextsituation does not stop Taxi from getting Startup as its previous
        // situation.
        assertEquals("[Startup]", ((Situation) parser.getSituations().get("Taxi")).previousSituations.toString());
    }

    @Test
    public void aSituationWithoutANameIsSkipped() throws Exception {
        XMLParser parser = new XMLParser(new SituationRecognizer().jessCommunicator);
        assertTrue(parser.parseXMLFile(file("<situations><situation timewindow=\"1\"/>"
                + "<situation name=\"Startup\" timewindow=\"1\"/></situations>")));
        // Parsing still returns true, and only the named situation is kept.
        assertEquals("[Startup]", parser.getSituations().keySet().toString());
    }
}
