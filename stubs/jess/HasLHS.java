package jess;

/**
 * Stand-in for the Jess library: a construct with conditional elements, such as a rule.
 */
public interface HasLHS {
    String getCompilationTrace();
}
