package jess;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Jess library: the parser. It reads lists, symbols, strings, numbers and
 * variables, runs each top-level form in the engine and knows the constructs defrule, defglobal
 * and deffacts. Inside a pattern, "&", "~" and the ":" after "&" are symbols of their own, so that
 * ?x&:(> ?x 5) and ~value read as separate terms.
 */
public class Jesp {
    private Reader m_reader;
    private Rete m_engine;
    private String m_text;
    private int m_pos;
    private int m_line = 1;

    public Jesp(Reader reader, Rete engine) {
        m_reader = reader;
        m_engine = engine;
    }

    /**
     * Runs every form of the input and returns the value of the last one (FALSE when there is
     * none). There is no interactive prompt, so the argument is not used.
     */
    public Value parse(boolean prompt) throws JessException {
        Value result = Funcall.FALSE;
        while (skipBlank()) {
            int start = m_pos;
            int line = m_line;
            try {
                Value form = readValue();
                result = evaluate(form, m_text.substring(start, m_pos));
            } catch (JessException je) {
                je.setContext(line, m_text.substring(start, m_pos));
                throw je;
            }
        }
        return result;
    }

    /** Reads the next form without running it. */
    Value read() throws JessException {
        if (!skipBlank())
            throw error("Unexpected end of input");
        return readValue();
    }

    private Value evaluate(Value form, String text) throws JessException {
        Context global = m_engine.getGlobalContext();
        if (form.type() != RU.FUNCALL)
            return form.resolveValue(global);
        Funcall f = (Funcall) form.raw();
        String name = f.getName();
        if (name.equals("defrule")) {
            List<Value> body = new ArrayList<Value>();
            for (int i = f.get(2).type() == RU.STRING ? 3 : 2; i < f.size(); i++)
                body.add(f.get(i));
            int arrow = body.indexOf(new Value("=>", RU.ATOM));
            if (arrow < 0)
                throw error("Expected => in defrule " + f.get(1));
            m_engine.addDefrule(new Defrule(f.get(1).toString(), body.subList(0, arrow),
                    body.subList(arrow + 1, body.size()), text));
        } else if (name.equals("defglobal")) {
            // The token between a global's name and its value is skipped unchecked, where Jess
            // requires it to be =.
            for (int i = 1; i + 2 < f.size(); i += 3)
                m_engine.addDefglobal(new Defglobal((String) f.get(i).raw(), f.get(i + 2)));
        } else if (name.equals("deffacts")) {
            for (int i = f.get(2).type() == RU.STRING ? 3 : 2; i < f.size(); i++)
                m_engine.addDeffact(m_engine.toFact((Funcall) f.get(i).raw()));
        } else
            return form.resolveValue(global);
        return Funcall.TRUE;
    }

    private Value readValue() throws JessException {
        char c = m_text.charAt(m_pos);
        if (c == '(') {
            m_pos++;
            List<Value> items = new ArrayList<Value>();
            while (true) {
                if (!skipBlank())
                    throw error("Unexpected end of input");
                if (m_text.charAt(m_pos) == ')')
                    break;
                items.add(readValue());
            }
            m_pos++;
            if (items.isEmpty() || items.get(0).type() != RU.ATOM)
                throw error("Expected a function name");
            Funcall f = new Funcall(items.get(0).toString(), m_engine);
            boolean isAssert = f.getName().equals("assert");
            for (int i = 1; i < items.size(); i++) {
                Value item = items.get(i);
                f.add(isAssert && item.type() == RU.FUNCALL ? new Value(m_engine.toFact((Funcall) item.raw())) : item);
            }
            return new Value(f, RU.FUNCALL);
        }
        if (c == ')')
            throw error("Unexpected )");
        if (c == '"')
            return readString();
        if (c == '&' || c == '~' || (c == ':' && m_pos > 0 && m_text.charAt(m_pos - 1) == '&')) {
            m_pos++;
            return new Value(String.valueOf(c), RU.ATOM);
        }
        int start = m_pos;
        // The | connective that Jess allows in patterns is no delimiter here, so a|b reads as one
        // symbol and matches only that symbol.
        while (m_pos < m_text.length() && " \t\r\n()\";&".indexOf(m_text.charAt(m_pos)) < 0)
            m_pos++;
        String token = m_text.substring(start, m_pos);
        if (token.startsWith("?") && token.length() > 1)
            return new Value(token.substring(1), RU.VARIABLE);
        if (token.matches("[-+]?\\d+"))
            try {
                return new Value(Integer.parseInt(token), RU.INTEGER);
            } catch (NumberFormatException tooLong) {
                return new Value(Double.parseDouble(token), RU.FLOAT);
            }
        if (token.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?"))
            return new Value(Double.parseDouble(token), RU.FLOAT);
        return new Value(token, RU.ATOM);
    }

    private Value readString() throws JessException {
        StringBuilder sb = new StringBuilder();
        for (m_pos++; m_pos < m_text.length(); m_pos++) {
            char c = m_text.charAt(m_pos);
            if (c == '"') {
                m_pos++;
                return new Value(sb.toString(), RU.STRING);
            }
            if (c == '\\' && m_pos + 1 < m_text.length())
                c = m_text.charAt(++m_pos);
            if (c == '\n')
                m_line++;
            sb.append(c);
        }
        throw error("Unterminated string");
    }

    /** Skips white space and comments; false at the end of the input. */
    private boolean skipBlank() throws JessException {
        if (m_text == null)
            m_text = readAll();
        while (m_pos < m_text.length()) {
            char c = m_text.charAt(m_pos);
            if (c == ';') {
                while (m_pos < m_text.length() && m_text.charAt(m_pos) != '\n')
                    m_pos++;
            } else if (Character.isWhitespace(c)) {
                if (c == '\n')
                    m_line++;
                m_pos++;
            } else
                return true;
        }
        return false;
    }

    private String readAll() throws JessException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            for (int n; (n = m_reader.read(buffer)) > 0;)
                sb.append(buffer, 0, n);
        } catch (IOException ioe) {
            throw new JessException("Jesp", "Cannot read input", ioe);
        }
        return sb.toString();
    }

    private JessException error(String message) {
        return new JessException("Jesp", message, "at line " + m_line);
    }
}
