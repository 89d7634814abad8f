package pilot;

import java.util.Vector;

/**
 * State names, one per control, and a ring of the last windowSize sampled value vectors.
 */
public class States implements StatesAndSituations {

	protected int windowSize_;             /** the size of the time window **/
	protected Vector names_;               /** names of states              **/
	protected Vector[] variableValues_;   /** value vectors of namesVector _**/
	protected int currentIndex_;            /** current time index of States **/
   
	public States() {
		this.setWindowSize(Pilot.WINDOW_SIZE);
		names_ = new Vector();
	}
	
	public States(int windowSize_) {
		this.setWindowSize(windowSize_);
		names_ = new Vector();
	}
	
	/* Size and Index */
	public void setWindowSize(int windowSize) {
		this.windowSize_ = windowSize;
		/** create object holding States **/
		variableValues_ = new Vector[this.getWindowSize()];
		/** current index **/
		this.setCurrentIndex(0);
	}
	
	public int getWindowSize() {
		return (this.windowSize_);
	}
	
	/* Variable Names*/
	public void setNames(Vector names) {
		names_ = names;
	}
	
	public Vector getNames() {
		return names_;
	}
	
	public void addName(String name) {
		names_.addElement(name);
	}
	
	/* Variable Values */
	public void setVariableValues(Vector[] variableValues) {
		variableValues_ = variableValues;
	}
	
	public void setVariableValues(int i, Vector states) {
		variableValues_[i] = states;
	}
	
	public Vector[] getVariableValues() {
		return variableValues_;
	}
	
	/** value array at index i **/
	public Vector getVariableValues(int i) {
		/** boundaries check **/ 
		if(i<this.getWindowSize() && i>=0)
			return variableValues_[i];
		else
			return null;
	}
	
	/**
	 * Same ring as Situations: the index moves first, so the first sample lands at 1 and index 0
	 * is filled after index 4 (window 5).
	 */
	public void addVariableValues(Vector states) {
		/** current index is incremented according to the size of variableValues_ array **/
		if(this.getCurrentIndex() < this.getWindowSize()-1)
			this.setCurrentIndex(this.getCurrentIndex()+1);
		else 
			this.setCurrentIndex(0);
		/** add value array **/
		setVariableValues(this.getCurrentIndex(), states);
	}
	
	/** value array of the current time index **/
	public Vector getLastVariableValues() {
		return getVariableValues(this.getCurrentIndex());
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
	
	/** get value of State by giving its name**/
	public String getValueOf(String name) {
		// The match ignores case. The name position is used as the index into the value vector, so
		// values must follow name order. Returns "" before any sample is stored or for an unknown
		// name.
		boolean found = false;
		int pos = 0;
		while(!found && pos<this.size()) {
			// compare all names with given name 
			if (names_.elementAt(pos).toString().toUpperCase().equalsIgnoreCase(name.toUpperCase()))  
				found = true;
			else 
				pos++;
		}
		
		/** getting most current value vector **/
		if(!found || getLastVariableValues()==null)
			return "";
		else
			return getLastVariableValues().elementAt(pos).toString();
	}

}
