package jess;

import java.util.EventObject;

/**
 * Stand-in for the Jess library: an event sent by a Rete engine to its listeners. The type is a
 * mask bit (1 rule compiled, 2 rule fired, 4 activation, 16 fact, 2048 clear); a removal carries
 * 0x80000000 as well.
 */
public class JessEvent extends EventObject {
    private int m_type;
    private Object m_object;

    public JessEvent(Object source, int type, Object object) {
        super(source);
        m_type = type;
        m_object = object;
    }

    public int getType() {
        return m_type;
    }

    public Object getObject() {
        return m_object;
    }
}
