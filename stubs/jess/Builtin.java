package jess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the Jess library: the engine's own functions that the project's code and the
 * generated rules call: bind, call, str-compare, the numeric comparisons, eq, and, create$,
 * defclass and definstance.
 */
class Builtin implements Userfunction {
    static final String[] NAMES = {"bind", "call", "str-compare", "=", "<>", "<", ">", "<=", ">=", "eq", "and",
        "create$", "defclass", "definstance"};

    /** Marks an argument that does not convert to a parameter's type. */
    private static final Object NO = new Object();

    private String m_name;

    Builtin(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public Value call(ValueVector vv, Context context) throws JessException {
        if (m_name.equals("bind")) {
            Value v = vv.get(2).resolveValue(context);
            context.setVariable((String) vv.get(1).raw(), v);
            return v;
        }
        if (m_name.equals("call"))
            return callJava(vv, context);
        if (m_name.equals("str-compare"))
            return new Value(Integer.signum(vv.get(1).stringValue(context).compareTo(vv.get(2).stringValue(context))),
                    RU.INTEGER);
        if (m_name.equals("eq") || m_name.equals("and")) {
            Value first = vv.get(1).resolveValue(context);
            for (int i = 1; i < vv.size(); i++) {
                Value v = vv.get(i).resolveValue(context);
                if (m_name.equals("and") ? v.equals(Funcall.FALSE) : !v.equals(first))
                    return Funcall.FALSE;
            }
            return Funcall.TRUE;
        }
        if (m_name.equals("create$")) {
            ValueVector list = new ValueVector();
            for (int i = 1; i < vv.size(); i++) {
                Value v = vv.get(i).resolveValue(context);
                for (int j = 0; v.type() == RU.LIST && j < v.listValue(context).size(); j++)
                    list.add(v.listValue(context).get(j));
                if (v.type() != RU.LIST)
                    list.add(v);
            }
            return new Value(list, RU.LIST);
        }
        // In this stub defclass gives the template only the OBJECT slot and never reads the class
        // named in its second argument, whereas Jess also adds a slot for each JavaBeans property
        // of that class.
        if (m_name.equals("defclass")) {
            context.getEngine().addDeftemplate(new Deftemplate(vv.get(1).stringValue(context), new String[] {"OBJECT"}));
            return vv.get(1);
        }
        // Any third argument, such as static or dynamic, is ignored here; Jess uses it to choose
        // whether the fact follows the object's property changes.
        if (m_name.equals("definstance"))
            return new Value(context.getEngine().addDefinstance(vv.get(1).stringValue(context),
                    vv.get(2).resolveValue(context)), RU.FACT);
        for (int i = 2; i < vv.size(); i++) {
            double a = vv.get(i - 1).numericValue(context);
            double b = vv.get(i).numericValue(context);
            boolean holds = m_name.equals("=") ? a == b : m_name.equals("<>") ? a != b : m_name.equals("<") ? a < b
                    : m_name.equals(">") ? a > b : m_name.equals("<=") ? a <= b : a >= b;
            if (!holds)
                return Funcall.FALSE;
        }
        return Funcall.TRUE;
    }

    /**
     * (call object method args...) or (call ClassName method args...): the public method of that
     * name whose parameters the arguments convert to.
     */
    private Value callJava(ValueVector vv, Context context) throws JessException {
        Value target = vv.get(1).resolveValue(context);
        String name = vv.get(2).stringValue(context);
        Object object = target.type() == RU.EXTERNAL_ADDRESS ? target.raw() : null;
        Class<?> cls;
        try {
            cls = object != null ? object.getClass() : Class.forName(target.stringValue(context));
        } catch (ClassNotFoundException cnfe) {
            throw new JessException("call", "No such class", cnfe);
        }
        Value[] values = new Value[vv.size() - 3];
        for (int i = 0; i < values.length; i++)
            values[i] = vv.get(i + 3).resolveValue(context);
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length != values.length
                    || (object == null && !Modifier.isStatic(m.getModifiers())))
                continue;
            Object[] args = new Object[types.length];
            for (int i = 0; args != null && i < args.length; i++)
                if ((args[i] = toJava(values[i], types[i])) == NO)
                    args = null;
            if (args == null)
                continue;
            try {
                return toValue(m.invoke(object, args));
            } catch (InvocationTargetException ite) {
                throw new JessException("call", "Called method threw an exception", ite.getCause());
            } catch (IllegalAccessException iae) {
                throw new JessException("call", "Cannot call", iae);
            }
        }
        throw new JessException("call", "No method for these arguments:", cls.getName() + "." + name);
    }

    private static Object toJava(Value v, Class<?> type) {
        Object raw = v.raw();
        if (raw instanceof Number && v.type() != RU.FACT) {
            Number n = (Number) raw;
            if (type == int.class || type == Integer.class)
                return n.intValue();
            if (type == long.class || type == Long.class)
                return n.longValue();
            if (type == double.class || type == Double.class)
                return n.doubleValue();
            if (type == float.class || type == Float.class)
                return n.floatValue();
        }
        if (type == boolean.class || type == Boolean.class)
            return v.equals(Funcall.TRUE) ? Boolean.TRUE : v.equals(Funcall.FALSE) ? Boolean.FALSE : NO;
        return type.isInstance(raw) ? raw : NO;
    }

    private static Value toValue(Object o) {
        if (o == null)
            return Funcall.NIL;
        if (o instanceof String)
            return new Value((String) o, RU.STRING);
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte)
            return new Value(((Number) o).intValue(), RU.INTEGER);
        if (o instanceof Number)
            return new Value(((Number) o).doubleValue(), RU.FLOAT);
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue() ? Funcall.TRUE : Funcall.FALSE;
        return new Value(o);
    }
}
