public class Rule extends Constraint{
  /**
   * The probability is stored as given, with no range check, and is exposed through
   * getProbability.
   */
  protected double probability;
    /**
     * Data class to store the rule-based constraints.
     * 
     * @param name Name of the rule.
     * @param contents Rule file contents.
     * @param onPredicate Name of the predicate that can be used to reference to this rule's success.
     * @param probability probability of this rule being fired.
     */
    public Rule(String name, String contents, String onPredicate, double probability) {
      super(name, contents, onPredicate);
      this.probability = probability;
    }
    /**
     * @return probability of the rule firing.
     */
    public double getProbability(){
      return probability;
    }
}
