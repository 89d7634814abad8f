package jess;

import java.util.Hashtable;

/**
 * Stand-in for the Jess library: the variables that Jess code sees. A rule's context holds the
 * variables its match bound; globals (names such as "*x*") always live in the engine's global
 * context. The table is synchronized, so the viewers may read globals while the engine runs.
 */
public class Context {
    private Rete m_engine;
    private Context m_parent;
    private Hashtable<String, Value> m_variables = new Hashtable<String, Value>();

    Context(Rete engine, Context parent) {
        m_engine = engine;
        m_parent = parent;
    }

    public Rete getEngine() {
        return m_engine;
    }

    public Value getVariable(String name) throws JessException {
        Value v = m_variables.get(name);
        if (v != null)
            return v;
        if (m_parent != null)
            return m_parent.getVariable(name);
        throw new JessException("Context.getVariable", "No such variable", name);
    }

    public void setVariable(String name, Value value) {
        if (m_parent != null && name.startsWith("*"))
            m_parent.setVariable(name, value);
        else
            m_variables.put(name, value);
    }

    /** This stand-in has no return function, so no code ever returns early. */
    public boolean returning() {
        return false;
    }

    public Value getReturnValue() {
        return null;
    }

    void clear() {
        m_variables.clear();
    }
}
