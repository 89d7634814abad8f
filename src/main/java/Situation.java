import java.util.HashMap;
import java.util.Vector;

/**
 * Holds one situation's inputs and recomputes its start and end probabilities each sampling loop.
 * Two situations are equal when their names match.
 */
public class Situation {
  
  
  /** A situation is a class which contains the data necessary
   * to recognize this particular situation. 
   */
 
  protected final double MIN_END_PROB_LOW = 0.4;
  /**
   * A previous situation's end probability is raised to at least MIN_END_PROB_LOW. From
   * MIN_END_PROB_HIGH on, it counts as 1.0.
   */
  protected final double MIN_END_PROB_HIGH = 0.7;
  protected final double WEIGHT_ACTIONS = 0.25;
   
  protected String situationName;
  protected JESSCommunicator jessCommunicator;
  // the different types of data
  protected Vector constraints;
  protected Vector actions;
  protected Vector rules;
  // start and end probabilities
  protected Vector additionalStartProbabilities = new Vector();
  protected Vector additionalEndProbabilities = new Vector();
  protected double startConstraintsProbability;
  protected double endConstraintsProbability;
  // probabilities of the actions performed in this situation
  protected Vector performedActions = new Vector();
  protected boolean startConditionsSatisfied = false;
  protected boolean endConditionsSatisfied = false;
  // timing variables, used only for the end probability
  protected long timeWindow = 0;
  protected long startTime = 0;
  protected boolean isCurrent = false;
  // the current start and end probabilities
  protected double startProbability = 0.0D;
  protected double endProbability = 0.0D;
  // names of the previous situations
  protected Vector previousSituations = new Vector();
  protected double prevEndProbThreshhold = 0.5;
    
  /** A new Situation which initializes.
   * @param name String, name of this object
   * @param communicator JESSCommunicator, Wrapper to the jess rule engine
   */
  public Situation(String name, JESSCommunicator communicator) {
    situationName = name;
    jessCommunicator = communicator;
  }

  /** Add a name to the list of previous situations for this situation
   * if it is not there yet.
   * @param prevSituationName String
   */
  public void addPreviousSituation(String prevSituationName) {
    if (!previousSituations.contains(prevSituationName)) {
      previousSituations.add(prevSituationName);
    }
  }    

/** Set the state of this situation.
 * @param newState String, either started, finished or null (reset).
 */
public void setState(String newState) {
    // null clears both flags. "started" and "finished" each set only their own flag and leave the
    // other unchanged.
    if (newState == null) {
        startConditionsSatisfied = false;
        endConditionsSatisfied = false;
    } else if (newState.equals(Constants.STARTED)) {
        startConditionsSatisfied = true;
    } else if (newState.equals(Constants.ENDED)) {
        endConditionsSatisfied = true;
    }
    else {
    	  // An unknown state is reported and leaves both flags as they were.
    	  ExceptionHandler.handleException("Not a valid state: " + newState +
    	                                   " for the situation " + situationName);
    }
  }
    
  /** Add an action that has been performed to this situation's list.
   * @param actp double, how probable the performed action is.
   */
  public void addPerformedAction(double actp) {
    performedActions.add(new Double(actp));
  }
    
  /** Reset this situation, actions, states and Jess data.
   */
  public void reset() {
    performedActions = new Vector();
    setState(null);
    startTime = 0;
    isCurrent = false; 
    // also reset in Jess
    jessCommunicator.resetSituation(this);
    additionalStartProbabilities.clear();
    additionalEndProbabilities.clear();
  }    
  /** Get the most recently calculated start probability
   * @return double, start probability.
   */
  public double getStartProbability() {
    return startProbability;
  }
    
  /** Calculate the probability that this situation will start.
   * @param situationsMap HashMap, containing the objects stored by their names
   * @return double, start probability calculated.
   */
  public double calculateStartProbability(HashMap situationsMap) {
          
    // if one predicate is 1.0 then this situation returns 1.0;
    double predProb = 1.0;
    // Predicates combine as independent chances: predProb is the product of (1 - p). For example,
    // 0.5 and 0.2 give 0.4. A value of exactly 1.0 returns at once.
    for (int i = 0; i < additionalStartProbabilities.size(); i++) {
      double nextProb = ((Double)additionalStartProbabilities.get(i)).doubleValue();
      if (nextProb == 1.0) {
        startProbability = 1.0D;
        return startProbability;
      }
      else predProb *= 1.0 - nextProb;
    }
    
    double prevEndProb = 1.0;
    // The previous-situation factor applies only while this situation is not current. A running
    // situation is not held back by its predecessor.
    if (!isCurrent) {
    	            
      // calculate a factor by which the start of the new one will be multiplied.
      Situation prevSit = getPreviousSituation(situationsMap);
      double prevSitProb;
      // With no current previous situation, -1 is used, so the max below yields 0.4. A previous
      // end of 0.55 gives 0.55, and 0.8 gives 1.0.
      if (prevSit != null)
        prevSitProb = prevSit.getEndProbability();
      else 
        prevSitProb = -1.0D;
      // the factor is the end probability of the current previous situation, at least MIN_END_PROB_LOW;
      // from MIN_END_PROB_HIGH on it counts as 1.0.
     
        double boundProb = Math.max(prevSitProb, MIN_END_PROB_LOW);
        if (boundProb >= MIN_END_PROB_HIGH) prevEndProb = 1.0;      
        else prevEndProb = boundProb; 
    } 
    // calculate one factor by which the start of this situation will be multiplied.
    // this factor scales up the most certain, most important action event.
    double actionProb = 1.0;
    for (int i = 0; i < performedActions.size(); i++) {
      // Actions combine like predicates. Values above 1.0 make factors negative, and two of them
      // can push the product above 1.
      actionProb *= 1.0 - ((Double)performedActions.get(i)).doubleValue();
    }
    if (actionProb > 1.0){
    	  ExceptionHandler.handleException("actionProb of situation " + situationName + 
    	                                   " is bigger than 1!");
    	  actionProb = 1.0D;
    }
    
    double start = 0.0D;
    if (startConditionsSatisfied){
    		start = startConstraintsProbability;
    }
    // calculated the probability
    startProbability = prevEndProb * (1.0 - (1.0 - start) * actionProb * predProb);
    // The result is truncated, not rounded, to two decimals: 0.876 becomes 0.87.
    startProbability = ((int)(startProbability * 100.0)) / 100.0;
        
    return startProbability;
  }
    
  /** Get the most recently calculated end probability.
   * @return double, end probability.
   */
  public double getEndProbability() {
    return endProbability;
  }
    
    /** Calculate the end probability given the elapsed time.
     * @return double, end probability.
     */
  public double calculateEndProbability() {
    // A situation that is not current always has end probability 0.
    if (!isCurrent) {
      endProbability = 0.0D;
      return endProbability;
    }
    double predProb = 1.0;
    for (int i = 0; i < additionalEndProbabilities.size(); i++) {
      double nextProb = ((Double)additionalEndProbabilities.get(i)).doubleValue();
      if (nextProb == 1.0) {
        endProbability = 1.0D;
        return endProbability;
      }
      else predProb *= 1.0 - nextProb;
    }
    double timeEnd = 0.0D;
    // calculate the time ratio
    if (startTime > 0 && timeWindow > 0) {
      // This is the elapsed fraction of the window. For example, 3000 ms into a 10000 ms window
      // gives 0.3. It is capped at 1.0, so a full window alone yields an end probability of 1.0.
      timeEnd = ((double)System.currentTimeMillis() - startTime) / timeWindow;
    }
    
      // time is not on our side, just set to maximum
      if (timeEnd > 1.0) {
        timeEnd = 1.0;
      }
    
    // For example, with end conditions unmet, timeEnd 0.3 and predProb 1.0, the end probability is
    // 0.3. The result is truncated to two decimals below.
    endProbability = 1.0 - (1.0 - (endConditionsSatisfied ? endConstraintsProbability : 0.0D)) * (1.0 - timeEnd) * predProb;
    endProbability = ((int)(endProbability * 100.0D)) / 100.0D;
    return endProbability;
  } 
  
  /** Set whether or not this situation is chosen the current one.
   * @param s boolean, true if it becomes the current one, false if it is stopped.
   */
  public void setCurrent(boolean s) {
    // Only the false-to-true transition records startTime and notifies Jess. Repeated true calls
    // keep the original start time.
    if (s && !isCurrent){
      // if its a new situation and didn't run before
    	  startTime = System.currentTimeMillis();  
    	  jessCommunicator.setCurrentSituation(situationName);
        
    }
    else if (isCurrent && !s){
      reset();
    }
    // This is assigned after reset(), which has already set isCurrent to false.
    isCurrent = s;
  }
    
    /** Find the previous situation and return it.
     *@param situationsMap HashMap
     * @return Situation.
     */
    public Situation getPreviousSituation(HashMap situationsMap) {
      Object name;
      for (int i = 0; i < previousSituations.size(); i++) {
        name = previousSituations.get(i);
        // Every name added as a previous situation must be a key in the map. The first current
        // one, in insertion order, is returned.
        Situation prevSit = (Situation)situationsMap.get(name.toString());
        if (prevSit.isCurrent()) { 
          return prevSit;
        }
      }        
      return null;
    }
       
    /** Add a predicate containing the probability to this situation.
     * @param stp double, probability to add.
     */
    public void addStartProbability(double stp) {
      additionalStartProbabilities.add(new Double(stp));
    }
    
    /** Add a predicate containing the probability to this situation.
     * @param enp double, probability to add.
     */
    public void addEndProbability(double enp) {
      additionalEndProbabilities.add(new Double(enp));
    }
    
    /** This method returns true if this situation is chosen the current one
     * @return boolean
     */
    public boolean isCurrent() {
        return isCurrent;
    }
    
/** Getter function for the name of this situation
 * @return String
 */
    public String getSituationName() {
        return situationName;
    }
    
/** Getter function for the constraints stored by this situation.
 * @return Vector
 */
    public Vector getConstraints() {
        return constraints;
    }
    
/** Setter function for the constraints to be checked by this situation.
 * @param constraints Vector containing Constraint objects.
 */
    public void setConstraints(Vector constraints) {
        this.constraints = constraints;
    }
    
    /**Sets the start conditions' probability.
    *@param startCProb double.
    */
    public void setStartConstraintsProbability(double startCProb) {
      startConstraintsProbability = startCProb;
    }

  /**Sets the end conditions' probability.
    *@param endCProb double.
    */
    public void setEndConstraintsProbability(double endCProb) {
      endConstraintsProbability = endCProb;
    }

  /**Getter function for the actions.
    *@return Vector.
    */
    public Vector getActions() {
      return actions;
    }
    
  /**Sets the facts' action list.
    *@param actions Vector.
    */
    public void setActions(Vector actions) {
      this.actions = actions;
    }
    
    /**Getter function to get this situations rules.
      *@return Vector.
      */
    public Vector getRules() {
      return rules;
    }
    
    /**Sets this situations rule-based constraints to the vector.
      *@param rules Vector.
      */
    public void setRules(Vector rules) {
      this.rules = rules;
    }
    
  /**Sets the end probability time window.
    *@param timeWindow long.
    */
    public void setTimeWindow(long timeWindow) {
      this.timeWindow = timeWindow;
    }   
    
    /** Two situations with equal names are equal.
     * @param oth Object, other situation to check.
     * @return boolean, true if they are equal.
     */
    public boolean equals(Object oth) {
        if (!(oth instanceof Situation)) 
            return false;
        
        return (((Situation)oth).getSituationName()).equals(situationName);
    }    
}
