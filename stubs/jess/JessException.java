package jess;

/**
 * Stand-in for the Jess library: an error in parsing or running Jess code.
 */
public class JessException extends Exception {
    private String m_data;
    private int m_lineNumber = -1;
    private String m_programText;

    public JessException(String routine, String message, String data) {
        super(routine + ": " + message + " " + data);
        m_data = data;
    }

    public JessException(String routine, String message, Throwable cause) {
        super(routine + ": " + message + " " + cause, cause);
        m_data = String.valueOf(cause);
    }

    public String getData() {
        return m_data;
    }

    /** The line of the program text where the error arose, or -1 when not parsed from text. */
    public int getLineNumber() {
        return m_lineNumber;
    }

    public String getProgramText() {
        return m_programText;
    }

    /** Set by the parser for the first form that fails; later calls keep the first place. */
    void setContext(int lineNumber, String programText) {
        if (m_programText == null) {
            m_lineNumber = lineNumber;
            m_programText = programText;
        }
    }
}
