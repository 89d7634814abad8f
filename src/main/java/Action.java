/** This class is used to store action rules of a situation */
//i.e. rules which will cause an automatic action to be performed

public class Action {

    /**
     * Stores one action rule: a variable name, a value, a probability and a priority.
     */
    protected String variableName;
    protected double priority;
    protected double probability;
    protected String value;

    // an action rule in our scheme consists of four parts: a variableName, a
    // value, a probability associated with the action and a priority
    public Action(String variableName, String value, double probability,
            double priority) {
        this.variableName = variableName;
        this.value = value;
        this.probability = probability;
        this.priority = priority;
    }

    public String getVariableName() {
        return variableName;
    }

    /**
     * A null value makes addSituationRules report the action and generate no rule for it.
     */
    public String getValue() {
        return value;
    }

    /**
     * Passed unchanged to addPerformedAction when the action's rule fires. No range is checked
     * here.
     */
    public double getProbability() {
        return probability;
    }
}
