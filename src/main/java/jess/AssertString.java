/*
 * Asserts the single fact written as text in the first argument and returns the engine's result as
 * a fact value.
 */
package jess;

import java.io.Serializable;

class AssertString implements Userfunction, Serializable {
  public String getName () {
    return "assert-string";
  }

  public Value call (ValueVector vv, Context context) throws JessException {
    String fs = vv.get(1).stringValue(context);
    Rete r = context.getEngine();
    int retval = r.assertString(fs);
    return new Value(retval, RU.FACT);
  }

}
