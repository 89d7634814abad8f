package jess;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Jess library: the rule engine. It has no Rete network: whenever working memory
 * or the rules change, every rule is matched against all facts again and the agenda is brought up
 * to date. A match that newly appears becomes an activation, an activation fires at most once, and
 * a match that disappears takes its activation with it. run fires the newest activation first.
 * The public methods are synchronized and the listings are copies, so a viewer may list facts,
 * rules and globals from another thread while the engine runs.
 */
public class Rete {
    private static final int REMOVED = 0x80000000;

    private Context m_globalContext = new Context(this, null);
    private Map<String, Userfunction> m_functions = new HashMap<String, Userfunction>();
    private Map<String, Defrule> m_rules = new LinkedHashMap<String, Defrule>();
    private Map<String, Defglobal> m_globals = new LinkedHashMap<String, Defglobal>();
    private Map<String, Deftemplate> m_templates = new LinkedHashMap<String, Deftemplate>();
    private List<Fact> m_deffacts = new ArrayList<Fact>();
    private List<Fact> m_definstances = new ArrayList<Fact>();
    private List<Fact> m_facts = new ArrayList<Fact>();
    private List<Activation> m_agenda = new ArrayList<Activation>();
    private List<JessListener> m_listeners = new ArrayList<JessListener>();
    private int m_nextFactId;
    private int m_eventMask;
    private boolean m_resetGlobals = true;
    private PrintWriter m_out = new PrintWriter(System.out, true);

    public Rete() {
        Watch watch = new Watch();
        Userfunction[] functions = {new Batch(), new Assert(), new AssertString(), watch, new Watch(watch),
            new Agenda(), new TryCatchThrow(TryCatchThrow.TRY), new TryCatchThrow(TryCatchThrow.THROW),
            new Complement(), new TypeP("numberp", RU.INTEGER | RU.FLOAT), new TypeP("integerp", RU.INTEGER),
            new TypeP("floatp", RU.FLOAT), new TypeP("stringp", RU.STRING), new TypeP("symbolp", RU.ATOM),
            new TypeP("lexemep", RU.ATOM | RU.STRING), new TypeP("multifieldp", RU.LIST),
            new TypeP("external-addressp", RU.EXTERNAL_ADDRESS)};
        for (Userfunction f : functions)
            m_functions.put(f.getName(), f);
        for (String name : Builtin.NAMES)
            m_functions.put(name, new Builtin(name));
    }

    Userfunction findUserfunction(String name) {
        return m_functions.get(name);
    }

    /** Runs the Jess code and returns the value of its last form. */
    public synchronized Value executeCommand(String command) throws JessException {
        return new Jesp(new StringReader(command), this).parse(false);
    }

    public Context getGlobalContext() {
        return m_globalContext;
    }

    /** Whether reset sets each global back to its defglobal value. */
    public void setResetGlobals(boolean resetGlobals) {
        m_resetGlobals = resetGlobals;
    }

    /** Fires activations, newest first, until none is left; returns how many fired. */
    public synchronized int run() throws JessException {
        int fired = 0;
        for (Activation a = nextActivation(); a != null; a = nextActivation()) {
            a.setInactive();
            broadcast(2, a);
            Context context = contextOf(a.getToken().m_bindings);
            for (Value action : a.getRule().getActions())
                action.resolveValue(context);
            fired++;
        }
        return fired;
    }

    private Activation nextActivation() {
        for (int i = m_agenda.size() - 1; i >= 0; i--)
            if (!m_agenda.get(i).isInactive())
                return m_agenda.get(i);
        return null;
    }

    /**
     * Retracts every fact, sets the globals back while setResetGlobals(true) holds, and asserts
     * the deffacts and definstances again.
     */
    public synchronized void reset() throws JessException {
        for (Fact f : m_facts)
            broadcast(16 | REMOVED, f);
        m_facts.clear();
        m_nextFactId = 0;
        updateAgenda();
        if (m_resetGlobals)
            for (Defglobal g : m_globals.values())
                m_globalContext.setVariable(g.getName(), g.getInitializer().resolveValue(m_globalContext));
        for (Fact f : m_deffacts)
            expandAndAssert(f, m_globalContext);
        for (Fact f : m_definstances)
            expandAndAssert(f, m_globalContext);
    }

    /** Removes rules, globals, templates, deffacts, definstances and facts. */
    public synchronized void clear() throws JessException {
        m_rules.clear();
        m_globals.clear();
        m_globalContext.clear();
        m_templates.clear();
        m_deffacts.clear();
        m_definstances.clear();
        m_facts.clear();
        m_agenda.clear();
        m_nextFactId = 0;
        broadcast(2048, null);
    }

    /** Asserts a copy of the fact with its fields resolved; the new id, or -1 if already there. */
    public synchronized int expandAndAssert(Fact fact, Context context) throws JessException {
        ValueVector values = new ValueVector();
        for (int i = 0; i < fact.getValues().size(); i++)
            values.add(fact.getValues().get(i).resolveValue(context));
        Fact f = new Fact(fact.getDeftemplate(), values);
        for (Fact other : m_facts)
            if (other.sameAs(f))
                return -1;
        f.setFactId(m_nextFactId++);
        m_facts.add(f);
        broadcast(16, f);
        updateAgenda();
        return f.getFactId();
    }

    /** Asserts a fact written as text, such as "(altitude 250.0)". */
    public synchronized int assertString(String fact) throws JessException {
        Value v = new Jesp(new StringReader(fact), this).read();
        if (v.type() != RU.FUNCALL)
            throw new JessException("assert-string", "Not a fact:", fact);
        return expandAndAssert(toFact((Funcall) v.raw()), m_globalContext);
    }

    public synchronized Iterator listFacts() {
        return new ArrayList<Fact>(m_facts).iterator();
    }

    public synchronized Iterator listDefrules() {
        return new ArrayList<Defrule>(m_rules.values()).iterator();
    }

    public synchronized Iterator listDefglobals() {
        return new ArrayList<Defglobal>(m_globals.values()).iterator();
    }

    public synchronized Enumeration listDeftemplates() {
        return Collections.enumeration(new ArrayList<Deftemplate>(m_templates.values()));
    }

    public synchronized Enumeration listActivations() {
        return Collections.enumeration(new ArrayList<Activation>(m_agenda));
    }

    public PrintWriter getOutStream() {
        return m_out;
    }

    public int getEventMask() {
        return m_eventMask;
    }

    public void setEventMask(int mask) {
        m_eventMask = mask;
    }

    public synchronized void addJessListener(JessListener listener) {
        m_listeners.add(listener);
    }

    public synchronized void removeJessListener(JessListener listener) {
        m_listeners.remove(listener);
    }

    /** There is no applet host here, so batch always reads local files. */
    public java.applet.Applet getApplet() {
        return null;
    }

    /** The ids of the token's facts, such as "f-1, f-3". */
    public static String factList(Token token) {
        StringBuilder sb = new StringBuilder();
        for (Fact f : token.m_facts)
            sb.append(sb.length() > 0 ? ", " : "").append("f-").append(f.getFactId());
        return sb.toString();
    }

    Fact findFactById(int id) throws JessException {
        for (Fact f : m_facts)
            if (f.getFactId() == id)
                return f;
        throw new JessException("Rete", "No such fact", "f-" + id);
    }

    /** The template of that name; an ordered one is made on first use. */
    Deftemplate findDeftemplate(String name) {
        Deftemplate t = m_templates.get(name);
        if (t == null)
            m_templates.put(name, t = new Deftemplate(name, null));
        return t;
    }

    void addDeftemplate(Deftemplate template) {
        m_templates.put(template.getName(), template);
    }

    /** A fact read as a list, its fields not yet resolved. */
    Fact toFact(Funcall f) {
        ValueVector values = new ValueVector();
        for (int i = 1; i < f.size(); i++)
            values.add(f.get(i));
        return new Fact(findDeftemplate(f.getName()), values);
    }

    synchronized void addDefrule(Defrule rule) throws JessException {
        m_rules.put(rule.getName(), rule);
        broadcast(1, rule);
        updateAgenda();
    }

    synchronized void addDefglobal(Defglobal global) throws JessException {
        m_globals.put(global.getName(), global);
        m_globalContext.setVariable(global.getName(), global.getInitializer().resolveValue(m_globalContext));
    }

    synchronized void addDeffact(Fact fact) {
        m_deffacts.add(fact);
    }

    /** Asserts (NAME (OBJECT object)), again on every reset until clear. */
    synchronized int addDefinstance(String name, Value object) throws JessException {
        Deftemplate t = m_templates.get(name);
        if (t == null || !t.hasSlots())
            throw new JessException("definstance", "No defclass named", name);
        Fact f = new Fact(t, new ValueVector().add(object));
        m_definstances.add(f);
        return expandAndAssert(f, m_globalContext);
    }

    private void broadcast(int type, Object object) throws JessException {
        if (type != 2048 && (m_eventMask & type & ~REMOVED) == 0)
            return;
        for (JessListener l : new ArrayList<JessListener>(m_listeners))
            l.eventHappened(new JessEvent(this, type, object));
    }

    /** Matches every rule again; keeps the activations whose match lasts, in their order. */
    private void updateAgenda() throws JessException {
        Map<List<Object>, Token> matches = new LinkedHashMap<List<Object>, Token>();
        Token empty = new Token(new ArrayList<Fact>(), new HashMap<String, Value>());
        for (Defrule r : m_rules.values())
            for (Token t : match(r.getConditions(), 0, empty))
                matches.put(Arrays.<Object>asList(r, factList(t)), t);
        List<Activation> agenda = new ArrayList<Activation>();
        for (Activation a : m_agenda) {
            Token t = matches.remove(Arrays.<Object>asList(a.getRule(), factList(a.getToken())));
            if (t == null)
                broadcast(4 | REMOVED, a);
            else {
                a.m_token = t;
                agenda.add(a);
            }
        }
        for (Map.Entry<List<Object>, Token> m : matches.entrySet()) {
            Activation a = new Activation((Defrule) m.getKey().get(0), m.getValue());
            agenda.add(a);
            broadcast(4, a);
        }
        m_agenda = agenda;
    }

    /** The tokens that extend the given one through the conditional elements from i on. */
    private List<Token> match(List<Value> conditions, int i, Token token) throws JessException {
        List<Token> result = new ArrayList<Token>();
        if (i == conditions.size()) {
            result.add(token);
            return result;
        }
        Funcall ce = (Funcall) conditions.get(i).raw();
        String head = ce.getName();
        if (head.equals("test")) {
            if (!ce.get(1).resolveValue(contextOf(token.m_bindings)).equals(Funcall.FALSE))
                result.addAll(match(conditions, i + 1, token));
        } else if (head.equals("not")) {
            if (match(Collections.singletonList(ce.get(1)), 0, token).isEmpty())
                result.addAll(match(conditions, i + 1, token));
        } else if (head.equals("or")) {
            for (int b = 1; b < ce.size(); b++) {
                List<Token> branch = match(Collections.singletonList(ce.get(b)), 0, token);
                if (!branch.isEmpty()) {
                    result.addAll(match(conditions, i + 1, new Token(token.m_facts, branch.get(0).m_bindings)));
                    break;
                }
            }
        } else {
            for (int f = 0; f < m_facts.size(); f++) {
                Fact fact = m_facts.get(f);
                Map<String, Value> bindings = new HashMap<String, Value>(token.m_bindings);
                if (fact.getName().equals(head) && matchPattern(ce, fact, bindings))
                    result.addAll(match(conditions, i + 1, token.with(fact, bindings)));
            }
        }
        return result;
    }

    /** Ordered fields in order, or (slot field) pairs on a template with slots. */
    private boolean matchPattern(Funcall ce, Fact fact, Map<String, Value> bindings) throws JessException {
        ValueVector values = fact.getValues();
        Deftemplate t = fact.getDeftemplate();
        if (t.hasSlots()) {
            for (int j = 1; j < ce.size(); j++) {
                Funcall slot = (Funcall) ce.get(j).raw();
                int index = t.slotIndex(slot.getName());
                if (index < 0 || matchField(slot, 1, values.get(index), bindings) != slot.size())
                    return false;
            }
            return true;
        }
        int field = 0;
        for (int j = 1; j < ce.size(); field++) {
            j = field < values.size() ? matchField(ce, j, values.get(field), bindings) : -1;
            if (j < 0)
                return false;
        }
        return field == values.size();
    }

    /**
     * Matches one field's terms joined by "&": a literal, ~literal, a variable (bound on first
     * use, compared after) or :(predicate). Returns the index after the field, or -1.
     */
    private int matchField(ValueVector ce, int j, Value value, Map<String, Value> bindings) throws JessException {
        boolean ok = true;
        do {
            Value term = ce.get(j++);
            if (term.equals("~"))
                ok = !value.equals(ce.get(j++).resolveValue(contextOf(bindings)));
            else if (term.equals(":"))
                ok = !ce.get(j++).resolveValue(contextOf(bindings)).equals(Funcall.FALSE);
            else if (term.type() == RU.VARIABLE && !((String) term.raw()).startsWith("*")) {
                Value bound = bindings.get(term.raw());
                if (bound == null)
                    bindings.put((String) term.raw(), value);
                else
                    ok = bound.equals(value);
            } else
                ok = value.equals(term.resolveValue(m_globalContext));
        } while (ok && j < ce.size() && ce.get(j).equals("&") && ++j > 0);
        return ok ? j : -1;
    }

    private Context contextOf(Map<String, Value> bindings) {
        Context context = new Context(this, m_globalContext);
        for (Map.Entry<String, Value> binding : bindings.entrySet())
            context.setVariable(binding.getKey(), binding.getValue());
        return context;
    }
}
