package jess;

/**
 * Stand-in for the Jess library: a function that Jess code can call by its name. It gets its
 * arguments unevaluated; element 0 of the vector is the function's name.
 */
public interface Userfunction {
    String getName();

    Value call(ValueVector vv, Context context) throws JessException;
}
