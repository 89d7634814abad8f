/*
 * Returns as a list the values of the second list that are absent from the first, in the second
 * list's order, keeping repeats.
 */
package jess;

import java.io.Serializable;
import java.util.Hashtable;

class Complement implements Userfunction, Serializable {
  public String getName() {
    return "complement$";
  }

  public Value call(ValueVector vv, Context context) throws JessException {
    ValueVector l1 = vv.get(1).listValue(context);
    ValueVector l2 = vv.get(2).listValue(context);

    ValueVector retval = new ValueVector();

    Hashtable hash = new Hashtable();
    
    for (int i=0; i<l1.size(); i++) {
      Value v = l1.get(i).resolveValue(context);
      // Each value maps to itself, so lookups rely on Value equality. For example, (1 2) and (2 3
      // 3) give (3 3).
      hash.put(v, v);
    }

    for (int i=0; i<l2.size(); i++) {
      Value v = l2.get(i).resolveValue(context);
      if (hash.get(v) == null)
	retval.add(v);
    }

    return new Value(retval, RU.LIST);
  }
}
