package jess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Jess library: one match of a rule, the facts its patterns matched (not those
 * inside not or or) and the variables it bound.
 */
public class Token {
    final List<Fact> m_facts;
    final Map<String, Value> m_bindings;

    Token(List<Fact> facts, Map<String, Value> bindings) {
        m_facts = facts;
        m_bindings = bindings;
    }

    Token with(Fact fact, Map<String, Value> bindings) {
        List<Fact> facts = new ArrayList<Fact>(m_facts);
        facts.add(fact);
        return new Token(facts, bindings);
    }
}
