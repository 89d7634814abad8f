/*
 * Asserts each argument after the function name as a fact and returns the id of the last one
 * asserted.
 */
package jess;

import java.io.Serializable;

class Assert implements Userfunction, Serializable {
  public String getName() {
    return "assert";
  }

  public Value call(ValueVector vv, Context context)
    throws JessException {
    int retval = -1;
    Rete r = context.getEngine();
    
    for (int i=1; i<vv.size(); i++) {
      Fact f = vv.get(i).factValue(context);
      retval = r.expandAndAssert(f, context);
    }

    // FALSE results when no fact argument is given or the last assertion returns -1.
    if (retval != -1)
      return new Value(retval, RU.FACT);
    else
    return Funcall.FALSE;
  }
}
