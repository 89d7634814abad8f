package jess;

import java.io.Serializable;

/**
 * Stand-in for the Jess library: one typed value of the language (see RU). Variables and function
 * calls are values too; the accessors taking a Context resolve them first.
 */
public class Value implements Serializable {
    private int m_type;
    private Object m_value;

    /** A symbol, string or variable (the variable's name without "?"). */
    public Value(String value, int type) {
        this((Object) value, type);
    }

    /** An integer, or a fact id when type is RU.FACT. */
    public Value(int value, int type) {
        this(Integer.valueOf(value), type);
    }

    /** A float. */
    public Value(double value, int type) {
        this(Double.valueOf(value), type);
    }

    /** A list, or a function call when type is RU.FUNCALL. */
    public Value(ValueVector value, int type) {
        this((Object) value, type);
    }

    /** An external address: any Java object. */
    public Value(Object value) {
        this(value, RU.EXTERNAL_ADDRESS);
    }

    /** A fact that the parser read as an argument of assert, its fields not yet resolved. */
    Value(Fact fact) {
        this(fact, RU.FACT);
    }

    private Value(Object value, int type) {
        m_value = value;
        m_type = type;
    }

    public int type() {
        return m_type;
    }

    /** The value itself, a variable's value, or the result of a function call. */
    public Value resolveValue(Context context) throws JessException {
        if (m_type == RU.VARIABLE)
            return context.getVariable((String) m_value);
        if (m_type == RU.FUNCALL)
            return ((Funcall) m_value).execute(context);
        return this;
    }

    public String stringValue(Context context) throws JessException {
        Value v = resolveValue(context);
        return v.m_value instanceof String ? (String) v.m_value : v.toString();
    }

    public ValueVector listValue(Context context) throws JessException {
        return (ValueVector) checked(context, RU.LIST, "a list");
    }

    public Object externalAddressValue(Context context) throws JessException {
        return checked(context, RU.EXTERNAL_ADDRESS, "an external address");
    }

    /** The fact itself, or the asserted fact with this id. */
    public Fact factValue(Context context) throws JessException {
        Object o = checked(context, RU.FACT, "a fact");
        return o instanceof Fact ? (Fact) o : context.getEngine().findFactById(((Integer) o).intValue());
    }

    /** The contents as they are: the String, Number, ValueVector, Fact or Java object. */
    Object raw() {
        return m_value;
    }

    double numericValue(Context context) throws JessException {
        return ((Number) checked(context, RU.INTEGER | RU.FLOAT, "a number")).doubleValue();
    }

    private Object checked(Context context, int types, String what) throws JessException {
        Value v = resolveValue(context);
        if ((v.m_type & types) == 0)
            throw new JessException("Value", "Not " + what + ":", v.toString());
        return v.m_value;
    }

    /** Equal to a Value of the same type and contents, or to a String that is its contents. */
    public boolean equals(Object o) {
        if (o instanceof Value)
            return m_type == ((Value) o).m_type && m_value.equals(((Value) o).m_value);
        return m_value.equals(o);
    }

    public int hashCode() {
        return m_value.hashCode();
    }

    public String toString() {
        switch (m_type) {
        case RU.STRING:
            return "\"" + ((String) m_value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        case RU.VARIABLE:
            return "?" + m_value;
        case RU.FACT:
            return m_value instanceof Fact ? m_value.toString() : "<Fact-" + m_value + ">";
        case RU.EXTERNAL_ADDRESS:
            return "<External-Address:" + m_value.getClass().getName() + ">";
        default:
            return m_value.toString();
        }
    }
}
