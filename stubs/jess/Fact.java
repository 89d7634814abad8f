package jess;

/**
 * Stand-in for the Jess library: a fact in working memory, its fields in order, or for a template
 * with slots its slot values in slot order.
 */
public class Fact {
    private Deftemplate m_deftemplate;
    private ValueVector m_values;
    private int m_factId = -1;

    Fact(Deftemplate deftemplate, ValueVector values) {
        m_deftemplate = deftemplate;
        m_values = values;
    }

    public int getFactId() {
        return m_factId;
    }

    void setFactId(int id) {
        m_factId = id;
    }

    public String getName() {
        return m_deftemplate.getName();
    }

    public Deftemplate getDeftemplate() {
        return m_deftemplate;
    }

    ValueVector getValues() {
        return m_values;
    }

    /** The same kind and the same values: the engine keeps only one of such facts. */
    boolean sameAs(Fact other) {
        return m_deftemplate == other.m_deftemplate && m_values.equals(other.m_values);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("(").append(getName());
        for (int i = 0; i < m_values.size(); i++) {
            if (m_deftemplate.hasSlots())
                sb.append(" (").append(m_deftemplate.slotName(i)).append(" ").append(m_values.get(i)).append(")");
            else
                sb.append(" ").append(m_values.get(i));
        }
        return sb.append(")").toString();
    }
}
