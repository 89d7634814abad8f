package jess;

/**
 * Stand-in for the Jess library: a function call, its name at index 0 and its arguments after.
 */
public class Funcall extends ValueVector {
    public static final Value TRUE = new Value("TRUE", RU.ATOM);
    public static final Value FALSE = new Value("FALSE", RU.ATOM);
    public static final Value NIL = new Value("nil", RU.ATOM);

    /** The engine is the one the call will run in; execute takes it from the context. */
    public Funcall(String name, Rete engine) {
        add(new Value(name, RU.ATOM));
    }

    public Funcall arg(Value value) {
        add(value);
        return this;
    }

    public String getName() {
        return get(0).toString();
    }

    /** Calls the function by name, handing it the arguments unevaluated. */
    public Value execute(Context context) throws JessException {
        Userfunction f = context.getEngine().findUserfunction(getName());
        if (f == null)
            throw new JessException("Funcall.execute", "Undefined function", getName());
        return f.call(this, context);
    }
}
