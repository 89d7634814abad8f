/*
 * Reports failures and debug output to the console. The static handleException overloads print a
 * message to standard error. The JessException overload also prints the engine's line, cause, data
 * and program text. JESSCommunicator calls these when a JESS command fails and then carries on. An
 * instance also acts as a SAX ErrorHandler that prints XML parse errors and warnings to standard
 * output.
 */
import jess.JessException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class ExceptionHandler implements ErrorHandler {

    /**
     * When true, debugMessage prints, and JESSCommunicator writes each situation's generated rules
     * to the jessFiles directory.
     */
    public static boolean DEBUG = true;

    protected ExceptionHandler() {

    }

    /**
     * Each call returns a new instance, not a shared one.
     */
    public static ExceptionHandler getInstance() {
        return new ExceptionHandler();
    }

    public static void handleException(String message) {
        System.err.println(message);
    }

    public static void handleException(String message, Exception e) {
        System.err.println(message);
        if (e != null)
            System.err.println(e.getMessage());
    }

    public static void handleException(String message, JessException e) {
        System.err.println(message);
        if (e != null) {
            System.err.println("line " + e.getLineNumber() + ": " + e.getMessage());
            if (e.getCause()!=null) 
                System.err.println("\tcause: " + e.getCause().getMessage());
            System.err.println("\tdata: " + e.getData());
            System.err.println("\tprogram: " + e.getProgramText());
        }
    }

    public static void debugMessage(String message) {
        if (DEBUG) {
            System.out.println(message);
        }
    }

    /**
     * None of these callbacks rethrows the exception.
     */
    public void error(SAXParseException e) {
        System.out.println("Error while parsing XML file: " + e.getMessage());
    }

    public void fatalError(SAXParseException e) {
        System.out.println("Fatal error while parsing XML file: "
                + e.getMessage());
    }

    public void warning(SAXParseException e) {
        System.out.println("Something not right in the XML file: "
                + e.getMessage());
    }

}
