package jess;

import java.io.PrintWriter;

/**
 * Stand-in for the Jess library: a rule ready to fire on one match. It turns inactive once fired,
 * and stays on the agenda so that it does not fire again while its match lasts.
 */
public class Activation {
    private Defrule m_rule;
    Token m_token;
    private boolean m_inactive;

    Activation(Defrule rule, Token token) {
        m_rule = rule;
        m_token = token;
    }

    public Defrule getRule() {
        return m_rule;
    }

    public Token getToken() {
        return m_token;
    }

    public boolean isInactive() {
        return m_inactive;
    }

    void setInactive() {
        m_inactive = true;
    }

    /** The line that watch rules prints when the rule fires. */
    public void debugPrint(PrintWriter out) {
        out.println("FIRE " + m_rule.getName() + " " + Rete.factList(m_token));
        out.flush();
    }

    public String toString() {
        return "[Activation: " + m_rule.getName() + " " + Rete.factList(m_token) + "]";
    }
}
