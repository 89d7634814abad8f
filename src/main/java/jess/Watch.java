package jess;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * This class implements the 'watch' and 'unwatch' functions.  It looks just
 * like a Jess listener.
 */

class Watch implements Userfunction, JessListener, Serializable {
    /**
     * Which kinds of event are printed; only the instance without a partner ever sets these, and
     * the unwatch instance clears its partner's copies.
     */
    private boolean m_facts, m_rules, m_compilations, m_activations;

    private Watch m_partner;

    Watch() {}

    /**
     * Giving a partner makes this the "unwatch" function; it never listens itself but edits and
     * detaches the partner.
     */
    Watch(Watch partner) {
        m_partner = partner;
    }

    /**
       Get the name of this function ("watch" or "unwatch")
    */

    public String getName() {
        if (m_partner == null)
            return "watch";
        else
            return "unwatch";
    }

    /**
       Install the event mask, and install this object as a
       listener if we are not already listening.  Return whether
       any of the listening flags was already set.
    */

    private boolean installListener(int eventMask, Rete engine) {
        // Read before any flag is set, so the listener is added only when no flag was on, never
        // twice.
        boolean success = (m_facts || m_rules || m_activations || m_compilations);
        engine.setEventMask(engine.getEventMask() | eventMask);
        if (!success)
            engine.addJessListener(this);
        return success;
    }

    /**
       Remove the given event types from the engine's event mask.
       Remove the partner object as a Jess listener only if the
       partner is not watching anything.
       Return whether any of the partner's listening flags is still set.
    */

    private boolean removeListener(int eventMask, Rete engine) {
        // The caller clears the partner's flag first, so the listener is dropped once the last
        // flag goes off.
        boolean success = (m_partner.m_facts ||
                           m_partner.m_rules ||
                           m_partner.m_activations ||
                           m_partner.m_compilations);
        engine.setEventMask(engine.getEventMask() & ~eventMask);
        if (!success)
            engine.removeJessListener(m_partner);
        return success;
    }

    /**
       Call the function.  This function will make this class
       a JessListener, or cause a JessListener to be removed.
       @param vv The arguments to the function
       @param context The execution context in which to evaluate this expression
    */

    public Value call(ValueVector vv, Context context) throws JessException {
        // Only the argument at index 1 is read; an unknown name throws below.
        String type = vv.get(1).stringValue(context);
        Rete engine = context.getEngine();

        if (type.equals("rules")) {
            if (m_partner == null) {
                installListener(2, engine);
                m_rules = true;
            } else {
                m_partner.m_rules = false;
                removeListener(2, engine);
            }
        } else if (type.equals("facts")) {
            if (m_partner == null) {
                installListener(16, engine);
                m_facts = true;
            } else {
                m_partner.m_facts = false;
                removeListener(16, engine);
            }
        } else if (type.equals("activations")) {
            if (m_partner == null) {
                installListener(4, engine);
                m_activations = true;
            } else {
                m_partner.m_activations = false;
                removeListener(4, engine);
            }
        } else if (type.equals("compilations")) {
            if (m_partner == null) {
                installListener(1, engine);
                m_compilations = true;
            } else {
                m_partner.m_compilations = false;
                removeListener(1, engine);
            }
        } else if (type.equals("all")) {
            if (m_partner == null) {
                // The first install runs while all flags are still off and adds the listener;
                // setting the flags next makes the later installs only widen the mask.
                installListener(1, engine);
                m_rules = m_facts = m_activations = m_compilations = true;
                installListener(2, engine);
                installListener(16, engine);
                installListener(4, engine);
            } else {
                // Flags are cleared before any removal so every removeListener call sees them off.
                m_partner.m_rules = m_partner.m_facts = m_partner.m_activations = m_partner.m_compilations = false;
                removeListener(1, engine);
                removeListener(2, engine);
                removeListener(16, engine);
                removeListener(4, engine);
            }
        } else
            throw new JessException("watch", "watch: can't watch/unwatch", type);

        return Funcall.TRUE;
    }

    /**
       Handle the event by dispatching through to the
       thing watch() knows how to watch.
    */

    public void eventHappened(JessEvent eventObj) throws JessException {
        int type = eventObj.getType();
        // The high bit marks a retraction/removal event
        boolean retract = ((type & 0x80000000) != 0);
        Rete engine = (Rete)eventObj.getSource();

        // The event codes match the mask bits set in call: 2 rules, 16 facts, 4 activations, 1
        // compilations.
        switch (type & 0x7fffffff) {
        case 2:
            if (m_rules)
                ((Activation)eventObj.getObject()).debugPrint(engine.getOutStream());
            break;

        case 16:
            if (m_facts) {
                Fact f = (Fact)eventObj.getObject();
                PrintWriter out = engine.getOutStream();
                out.print(retract ? " <== " : " ==> ");
                out.print("f-");
                out.print(f.getFactId());
                out.print(" ");
                out.println(f);
                out.flush();
            }
            break;

        case 4:
            if (m_activations) {
                Activation act = (Activation)eventObj.getObject();
                PrintWriter out = engine.getOutStream();
                out.print(retract ? "<== " : "==> ");
                out.print("Activation: ");
                out.print(act.getRule().getName());
                out.print(" : ");
                out.println(Rete.factList(act.getToken()));
                out.flush();
            }
            break;

        case 1:
            // Only non-retraction compilation events print a trace.
            if (m_compilations & !retract) {
                PrintWriter out = engine.getOutStream();
                HasLHS rule = (HasLHS)eventObj.getObject();
                out.println(rule.getCompilationTrace());
                out.flush();
            }
            break;

        case 2048:
            // Stop watching everything and unregister this listener
            m_compilations = m_activations = m_facts = m_rules = false;
            engine.removeJessListener(this);
            break;
        }
    }
}
