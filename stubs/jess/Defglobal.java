package jess;

/**
 * Stand-in for the Jess library: a global variable and the expression that sets it on reset.
 */
public class Defglobal {
    private String m_name;
    private Value m_initializer;

    Defglobal(String name, Value initializer) {
        m_name = name;
        m_initializer = initializer;
    }

    /** The name as Context.getVariable takes it, such as "*currentSituation*". */
    public String getName() {
        return m_name;
    }

    Value getInitializer() {
        return m_initializer;
    }
}
