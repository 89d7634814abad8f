/*
 * Runs a file of engine commands named by the first argument. It reads the local file, or, when an
 * applet is set, a URL resolved against the applet's document base. If opening fails, it falls
 * back to a resource on the system class path. It then parses the text into the engine and closes
 * the reader afterwards.
 */
package jess;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;

class Batch implements Userfunction, Serializable {
	public String getName () {
		return "batch";
	}

	public Value call (ValueVector vv, Context context) throws JessException {
		String filename = vv.get(1).stringValue(context);
		Value retval = Funcall.FALSE;
		Reader theReader = null;

		try {
			if (context.getEngine().getApplet() == null) {
				theReader = new FileReader(filename);
			} else {
				URL loc =
					new URL(
						context.getEngine().getApplet().getDocumentBase(),
						vv.get(1).stringValue(context));
				theReader = new InputStreamReader(loc.openStream());
			}
		} catch (Exception ex) {
			// Try for a resource in the classpath
			ClassLoader cl = getClass().getClassLoader();
			// Any exception from the attempts above lands here, not only a missing file. If no
			// such resource exists either, the original exception is wrapped.
			InputStream is = cl.getSystemResourceAsStream(filename);
			if (is == null)
				throw new JessException("batch", "Cannot open file", ex);
			theReader = new InputStreamReader(is);
		}

		try {
			Jesp jesp = new Jesp(theReader, context.getEngine());
			// The parse result becomes the return value.
			retval = jesp.parse(false);
		} finally {
			// Guarantees closure of the stream opened above.
			if (theReader != null)
				try {
					theReader.close();
				} catch (IOException ioe) {
				}

		}
		return retval;
	}
}
