package jess;

import java.util.List;

/**
 * Stand-in for the Jess library: a rule, its conditional elements (patterns, not, or, test) and
 * its actions, kept as the parser read them, with the text it was written in.
 */
public class Defrule implements HasLHS {
    private String m_name;
    private List<Value> m_conditions;
    private List<Value> m_actions;
    private String m_text;

    Defrule(String name, List<Value> conditions, List<Value> actions, String text) {
        m_name = name;
        m_conditions = conditions;
        m_actions = actions;
        m_text = text;
    }

    public String getName() {
        return m_name;
    }

    /** The rule as it was written. */
    public String listNodes() {
        return m_text;
    }

    public String getCompilationTrace() {
        return m_name + ": " + m_conditions.size() + " conditional elements";
    }

    List<Value> getConditions() {
        return m_conditions;
    }

    List<Value> getActions() {
        return m_actions;
    }
}
