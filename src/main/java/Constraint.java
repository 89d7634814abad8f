/** This class is used to store constraint associated with a situation */
public class Constraint {

    /**
     * The variable name is what every generated pattern for this constraint tests.
     */
    String variableName;
    /**
     * Either condition may be null; a null one adds no pattern to the situation's start or end
     * rule.
     */
    String startCondition;
    String endCondition;

    public Constraint(String variableName, String startCondition,
            String endCondition) {
        this.variableName = variableName;
        this.startCondition = startCondition;
        this.endCondition = endCondition;
    }

    public String getVariableName() {
        return variableName;
    }

    public String getStartCondition() {
        return startCondition;
    }

    public String getEndCondition() {
        return endCondition;
    }

}
