package jess;

import java.io.Serializable;

/**
 * An implementation of the type predicate functions, which check
 * whether their argument has one of the given types.
 */

class TypeP implements Userfunction, Serializable {

    /**
       * Create a function object for the function <tt>name</tt>,
       * which must check for a value of type <tt>type</tt>
       *
       * @param name The function name.
       * @param type A mask of <tt>RU</tt> types.
       */
    TypeP(String name, int type) {
        m_name = name;
        m_type = type;
    }

    /**
       * Return the function name.
       *
       * @return The function name.
       */
    public String getName() {
        return m_name;
    }

    /**
       * Evaluate the function.
       *
       * @param vv The arguments passed to the function in a ValueVector.
       * @param context The Jess execution context.
       * @return A Value.
       */
    public Value call(ValueVector vv, Context context) throws JessException {
        // The type is a bit mask, so one function can accept several types; any shared bit means
        // TRUE. The argument is resolved first, so a variable is judged by its value. Only the
        // first argument is examined.
        if ((vv.get(1).resolveValue(context).type() & m_type) != 0) {
            return Funcall.TRUE;
        } else {
            return Funcall.FALSE;
        }
    }

    private String m_name;
    private int m_type;
}
