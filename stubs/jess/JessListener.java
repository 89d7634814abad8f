package jess;

/**
 * Stand-in for the Jess library: receives the engine's events whose type is in its event mask.
 */
public interface JessListener {
    void eventHappened(JessEvent event) throws JessException;
}
