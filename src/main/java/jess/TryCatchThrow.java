package jess;

import java.io.Serializable;

/**
 * An implementation for the <code>try</code>, <code>catch</code>,
 * and <code>throw</code> expressions.
 * In this version the <code>catch</code> expression must occur in
 * the outer level of a <code>try</code> expression.
 */

class TryCatchThrow implements Userfunction, Serializable {

    public static final String TRY = "try";
    public static final String THROW = "throw";

    /**
       * Create a function object for the function <tt>name</tt>.
       *
       * @param name The function name.
       */
    TryCatchThrow(String name) {
        m_name = name;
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
        // Any name other than "throw" is treated as try.
        if (m_name.equals(THROW)) {
            Throwable t =
                (Throwable) vv.get(1).externalAddressValue(context);
            // Resets the trace so it shows where the throw was evaluated rather than where the
            // object was created.
            t.fillInStackTrace();
            // Jess errors pass through unchanged; any other Throwable is wrapped so callers only
            // see JessException.
            if (t instanceof JessException)
                throw (JessException) t;
            throw new JessException("throw",
                                    "Exception thrown from Jess language code",
                                    t);
        }

        int catchIndex = -1;
        // Index 0 is the function name; the first "catch" atom splits body from handler.
        for (int i=1; i<vv.size(); i++) {
            if (vv.get(i).type() == RU.ATOM
                && vv.get(i).equals("catch")) {
                catchIndex = i;
                break;
            }
        }

        // A try without catch fails even if its body would succeed.
        if (catchIndex == -1)
            throw new JessException("try",
                                    "No catch block in try expression",
                                    "");

        Value retval = null;

        try {
            try {
                for (int i=1; i<catchIndex; i++) {
                    retval = vv.get(i).resolveValue(context);
                    // A return inside the body ends the try at once.
                    if (context.returning()) return context.getReturnValue();
                }
            } catch (Throwable th) {
                // An empty handler yields FALSE.
                retval = Funcall.FALSE;
                context.setVariable("ERROR", new Value(th));
                for (int i = catchIndex + 1; i < vv.size(); i++) {
                    retval = vv.get(i).resolveValue(context);
                    if (context.returning()) return context.getReturnValue();
                }
            }
        } catch (Throwable th) {
            // An error raised inside the catch block reaches the caller, a Jess error unchanged.
            if (th instanceof JessException)
                throw (JessException) th;
            throw new JessException("try", "Error in catch block", th);
        }
        return retval;
    }

    private String m_name;

}
