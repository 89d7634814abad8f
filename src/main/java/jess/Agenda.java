/*
 * Prints each activation of the engine's list that is not inactive to its output stream, one per
 * line, then "For a total of N activations." counting only those printed, and returns nil.
 */
package jess;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;

class Agenda implements Userfunction, Serializable {
  public String getName() {
    return "agenda";
  }

  public Value call(ValueVector vv, Context context) throws JessException {
    Rete r = context.getEngine();
    PrintWriter p = r.getOutStream();

    int count = 0;
    
    for (Enumeration e = r.listActivations(); e.hasMoreElements(); ) {
      Activation a = (Activation) e.nextElement();
      if (a.isInactive())
	continue;

      p.println(a);
      count++;
    }

    p.print("For a total of ");
    p.print(count);
    p.println(" activations.");

    return Funcall.NIL;
  }
}
