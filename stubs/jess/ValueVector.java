package jess;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the Jess library: a list of Values, printed in language form as "(a b c)".
 */
public class ValueVector implements Serializable {
    private ArrayList<Value> m_values = new ArrayList<Value>();

    public ValueVector add(Value value) {
        m_values.add(value);
        return this;
    }

    public Value get(int i) {
        // A bad index throws IndexOutOfBoundsException in this stub, not the JessException that
        // Jess's get declares.
        return m_values.get(i);
    }

    public int size() {
        return m_values.size();
    }

    public boolean equals(Object o) {
        return o instanceof ValueVector && m_values.equals(((ValueVector) o).m_values);
    }

    public int hashCode() {
        return m_values.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < size(); i++)
            sb.append(i > 0 ? " " : "").append(get(i));
        return sb.append(")").toString();
    }
}
