package jess;

/**
 * Stand-in for the Jess library: the kind of a fact. An ordered template has no slots; a template
 * made by defclass has the one slot OBJECT.
 */
public class Deftemplate {
    private String m_name;
    private String[] m_slots;

    Deftemplate(String name, String[] slots) {
        m_name = name;
        m_slots = slots;
    }

    public String getName() {
        return m_name;
    }

    /** The slot's position in a fact's values, or -1 for an ordered template or unknown slot. */
    int slotIndex(String slot) {
        for (int i = 0; m_slots != null && i < m_slots.length; i++)
            if (m_slots[i].equals(slot))
                return i;
        return -1;
    }

    boolean hasSlots() {
        return m_slots != null;
    }

    String slotName(int i) {
        return m_slots[i];
    }

    public String toString() {
        return "(deftemplate " + m_name + ")";
    }
}
