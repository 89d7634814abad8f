package pilot.xmlparser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the pilot's XML files (controls.xml, situations.xml) into DOM elements.
 */
public class XMLparser {

	/**
	 * Returns the root element of the XML file at path or, when there is no such file, of the
	 * classpath resource of that name. A file that cannot be read or parsed is reported and gives
	 * null. The type names the kind of file, "xml", the only kind read.
	 */
	public static Element loadXMLFile(String path, String type) {
		try {
			InputStream in;
			try {
				in = new FileInputStream(path);
			} catch (FileNotFoundException fnfe) {
				in = ClassLoader.getSystemResourceAsStream(path);
				if (in == null)
					throw fnfe;
			}
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.out.println("Error in pilot.xmlparser.XMLparser.loadXMLFile(): " + path + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the descendant elements of elm with the given tag, in document order.
	 */
	public static List<Element> getMatchingElements(Element elm, String tag) {
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = elm.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			elements.add((Element) nodes.item(i));
		return elements;
	}

	/**
	 * Returns the value of the attribute, or def when the element lacks it.
	 */
	public static String getAttribute(Element elm, String name, String def) {
		return elm.hasAttribute(name) ? elm.getAttribute(name) : def;
	}
}
