/*
 * Reads controls.xml through XMLparser.loadXMLFile and checks the second CONTROL element: its
 * classname, the fallback for an absent unit attribute and its three CHOICE children. A path that
 * does not exist yields null.
 */
package pilot.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLparserTest {

    @Test
    public void readsTheResourceAndFallsBackForAnAbsentAttribute() {
        Element root = XMLparser.loadXMLFile("controls.xml", "xml");
        Element altitude = XMLparser.getMatchingElements(root, "CONTROL").get(1);
        assertEquals("Altitude", XMLparser.getAttribute(altitude, "classname", ""));
        assertEquals("none", XMLparser.getAttribute(altitude, "unit", "none"));
        assertEquals(3, XMLparser.getMatchingElements(altitude, "CHOICE").size());
    }

    @Test
    public void aMissingFileGivesNull() {
        assertNull(XMLparser.loadXMLFile("no/such/controls.xml", "xml"));
    }
}
