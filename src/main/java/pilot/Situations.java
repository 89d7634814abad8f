package pilot;

import java.util.Vector;

/**
 * Situation names, their constraints, and a ring of the last windowSize situation vectors, each
 * holding one entry per name.
 */
public class Situations implements StatesAndSituations {

	protected int windowSize_;             /** the size of the time window   **/
	protected Vector names_;               /** names of situations	          **/
	protected Vector[] situationValues_;   /** value vectors of namesVector _**/
	protected Vector constraints_;			 /** the vector holding the 
													 * constraints of situations **/
	protected int currentIndex_;            /** current time index of situations_**/
	
	protected Vector tempSituation_; 	/** a temporary current situation **/
   
	public Situations() {
		this.setWindowSize(Pilot.WINDOW_SIZE);
		names_ = new Vector();
		constraints_ = new Vector();
	}
	
	public Situations(int windowSize_) {
		this.setWindowSize(windowSize_);
		names_ = new Vector();
		constraints_ = new Vector();
	}
	
	/* Size and Index */
	public void setWindowSize(int windowSize) {
		// Replaces the value array and resets the index, so stored situations are dropped.
		this.windowSize_ = windowSize;
		/** create object holding situations **/
		situationValues_ = new Vector[this.getWindowSize()];
		/** current index **/
		this.setCurrentIndex(0);
	}
	
	public int getWindowSize() {
		return (this.windowSize_);
	}
	
	/* Situation Names*/
	public void setNames(Vector names) {
		names_ = names;
	}
	
	public Vector getNames() {
		return names_;
	}
	
	public void addName(String name) {
		names_.addElement(name);
	}
	
	/* Situation Values */
	public void setSituationValues(Vector[] situationValues) {
		situationValues_ = situationValues;
	}
	
	public void setSituationValues(int i, Vector situationValue) {
		situationValues_[i] = situationValue;
	}
	
	public Vector[] getSituationValues() {
		return situationValues_;
	}
	
	/** situation array at index i **/
	public Vector getSituationValues(int i) {
		/** boundaries check **/ 
		if(i<this.getWindowSize() && i>=0)
			return situationValues_[i];
		else
			return null;
	}
	
	/**
	 * The index moves before storing. With a window of 5 the values land at 1, 2, 3, 4, 0, 1 and
	 * so on, so index 0 is filled last.
	 */
	public void addSituationValues(Vector situationValue) {
		/** current index is incremented according to the size of situations_ array **/
		if(this.getCurrentIndex() < this.getWindowSize()-1)
			this.setCurrentIndex(this.getCurrentIndex()+1);
		else 
			this.setCurrentIndex(0);
		/** add situation array **/
		setSituationValues(this.getCurrentIndex(), situationValue);
	}
	
	/** current index **/
	public void setCurrentIndex(int index) {
		currentIndex_ = index;
	}
   
	public int getCurrentIndex() {
		return currentIndex_;
	}
	
	/** size of Vector names_ **/
	public int size() {
		return names_.size();
	}
	
	/** get index of situation by giving its name**/
	public int getNameIndex(String name) {
		// Match ignores case. Returns -1 when no name matches.
		for(int i=0; i<this.size(); i++)
			if(names_.elementAt(i).toString().toUpperCase().equalsIgnoreCase(name.toUpperCase()))
				return i;
		return -1;
	}
	
	/* temp situation */
	public void setTempSituation(Vector situation) {
		tempSituation_ = situation;
	}
	public Vector getTempSituation() {
		return tempSituation_;
	}
	public void resetTempSituation() {
		// One "0" per name. Fired rules replace it with "start" or "end".
		tempSituation_ = new Vector();
		for(int i=0; i<this.size(); i++)
			tempSituation_.addElement("0");
	}
	/**
	 * Unknown names are ignored. resetTempSituation must have run first so the vector exists.
	 */
	public void addValueToTempSituation(String name, String value) {
		/** get index according to given name **/
		int nameIndex = this.getNameIndex(name);
		/** check existence of index **/
		if((nameIndex>=0) && (nameIndex<this.size()))
			tempSituation_.setElementAt(value,nameIndex);
	}
	/** constraints Vector of situations_ **/
	public void setConstraints(Vector constraints) {
		constraints_ = constraints;
	}
	public Vector getConstraints() {
		return constraints_;
	}
	/**
	 * Adds the whole constraint Vector as one element. parseConstraintRules reads element i for
	 * name i.
	 */
	public void addConstraints(Vector constraints) {
		constraints_.addElement(constraints);
	}
	
	/**
     * Translates a given constraints Vector of String arrays into Jess rules.
     * @return  Vector of jess rules.
     */
    public Vector parseConstraintRules() {   
    	// Two rules per name, so 3 situations give 6 rules.
    	Vector rules = new Vector();
    	for (int i=0; i<this.size(); i++) {
    		/** getting name of rule **/
    		String name = names_.elementAt(i).toString();
    		/** parsing begin and end constraints **/
    		String[] both = this.parseBeginEndString((Vector)constraints_.elementAt(i));
    		/** translate constraints into rules **/
    		String rule_start = this.constructRule(name, both[0], "start");
    		String rule_end = this.constructRule(name, both[1], "end");
    		/** add rules to vector instance **/
    		rules.addElement(rule_start);
    		rules.addElement(rule_end);
    	}
    	return rules;
    }
	 
	 /**
     * Translates the start and end constraints for a control element into a Jess rule expression.
     * @param   con Vector of constraints, each a String array holding the
     * constraint name, and start and end value of interval.
     * @return  String array containing the two expressions (start and end).
     */
    public String[] parseBeginEndString(Vector con) {
    	String exptStart = "";
    	String exptEnd = "";
    	// Each test holds when the state value equals the given text, since str-compare returns 0
    	// on equality. For example, ["speed","low","high"] gives the start test (eq (str-compare
    	// (call ?states getValueOf "speed" ) "low") 0). The tests of all constraints are joined,
    	// for constructRule's (and ...).
    	String strStates = "(eq (str-compare (call ?states getValueOf \"";
    	/** get name and constraints **/
    	for(int i=0; i<con.size(); i++) {
    		String[] tempCon = (String[])con.elementAt(i);
    		String attName = tempCon[0];
    		String valStart = tempCon[1];
    		String valEnd = tempCon[2];
    		/** translate constraints to jess rules **/
    		exptStart = exptStart+strStates+attName+"\" ) \""+valStart+"\") 0)";
    		exptEnd = exptEnd+strStates+attName+"\" ) \""+valEnd+"\") 0)";
		}
		/** add expressions to String array and return it **/
		String[] both = new String[2];
		both[0] = exptStart;
		both[1] = exptEnd;
		return both;
    }
    
    /**
     * Constructs the Jess rule according to the given start or end expression.
     * @param   attName the name of the constrained control
     * @param   strExpt    start or end constraints of the control
     * @param   type "start" or "end" of interval
     * @return  A single jess rule.
     */
    public String constructRule(String attName, String strExpt, String type) {
    	String rule = "";
   	// The rule is named after the situation, as in calm_start. It matches the States and
   	// Situations facts added by Sampler and binds ?states and ?situations for the test and the
   	// action.
   	rule = rule + "(defrule "+attName+"_"+type+" ";
   	rule = rule + "(pilot.States (OBJECT ?states)) ";
   	rule = rule + "(pilot.Situations (OBJECT ?situations)) ";
   	rule = rule + "(test (and "+strExpt+"))";
   	rule = rule + " => ";
   	rule = rule + "(call ?situations addValueToTempSituation \""+attName+"\" \""+type+"\")";
   	rule = rule + ")";
   	return rule;
    }

}
