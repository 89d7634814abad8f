import java.io.File;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Runs the sampling loop on its own thread. Each pass runs Jess, updates every situation's
 * probabilities and may switch the current situation.
 */
public class SituationRecognizer implements Runnable {
  
     
    /**The most important class for the Situation Recognizer.
     * All other classes have to be initiated through this class because
     * it forms the heart of the system.
     */

  
    protected JESSCommunicator jessCommunicator;
    protected JessViewer jessViewer;
    protected SituationWindow situationWindow;
    protected XMLParser xmlParser;
    protected VariableWindow variableWindow;
    protected VariableReader variableReader;
    protected HashMap situations;
    protected HashMap situationStates = new HashMap(); // used to display
    // the two (start & end) probabilities per situation
    // the interval at which the program polls for information in milliseconds.
    // 5 Hz by default.
    protected int sampleInterval = 200;
    /**
     * Cleared by pause and stop. It is checked only at the top of the loop, so the running
     * iteration finishes first. Volatile, so the loop's thread sees the change made on another.
     */
    protected volatile boolean running = false;
    protected DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    // The timing info
    protected long startTime = 0;
    protected long timeActive = 0;  

    /**
     * "Startup" must be a situation in the loaded file, because the loop and stopRecognizer look
     * it up by this name.
     */
    protected String currentSituationName = Constants.DEFAULT_FIRST_SITUATION;// the name of the current situation
    
    protected double startThreshhold = 0.3;// how high the probability has to be before it qualifies as a better situation
    protected double endThreshhold = 0.8;// the probability limit before this situation has to end.
    
    /** This comparator orders situations by descending start probability.
     */
    protected Comparator situationsComparator = new Comparator() {
      /**Compares two objects to see their sorting in the map.
       * @param obj1 Object
       * @param obj2 Object
       * @return int, see Comparator interface documentation.
       */
      public int compare(Object obj1, Object obj2) {
        try {    	  
    	    double firstProbability = ((Situation)obj1).getStartProbability();
    	    double secondProbability = ((Situation)obj2).getStartProbability();
          
          // A higher start probability sorts first, and equal probabilities compare as 0.
          if (firstProbability > secondProbability) return -1;
          else if (firstProbability < secondProbability) return 1;
          else return 0;
        }
        catch(ClassCastException e) {
        	  ExceptionHandler.handleException("Objects in situationsMap were not situations but: " + obj1.getClass().getName() +
        	                                   ", " + obj2.getClass().getName(),
        	                                   e);
          return 0;
        }
      }
      
      /**Has to be implemented to comply with the Comparator interface.
       * @param obj Object
       * @return boolean, always false
       */
      public boolean equals(Object obj) {
        return false;
      }
    };
    /**
     * Instance of the SituationRecognizer, with GUI and settings
     */
    
    public SituationRecognizer() {
      // The communicator is built first because every other component takes it. variableWindow
      // must exist before the reader and the situation window.
      jessCommunicator = new JESSCommunicator(this);
      jessViewer = new JessViewer(jessCommunicator);
      xmlParser = new XMLParser(jessCommunicator);
      variableWindow = new VariableWindow();
      variableReader = new VariableReader(variableWindow, jessCommunicator);
      situationWindow = new SituationWindow(this, variableWindow, jessViewer);
    }
    
    /**
     * This method display's the class's GUI.
     */
    public void showWindow() {
      situationWindow.setVisible(true);
    }

    public void run() {
      try{ 
	    	running = true;
	    	System.out.println("Recognizer started at: " + timeFormatter.format(new Date()));
	    	// start the timing
	    	startTime = System.currentTimeMillis();

	    	while (running) {
	
	    	  // reset the Jess communicator
	        jessCommunicator.reset(); 
	    	  long startLoop = System.currentTimeMillis();
          // get the data from the window, load variables in the memory
          variableReader.loadVariables();
    
          // calculate the probabilities
          jessCommunicator.runEngine();
            
	        Situation highestSit = null;
		    	// end probabilities have to be checked first to make later choises
		    	// more accurate
		    	Set keys = situations.keySet();
	        for (Iterator iter = keys.iterator(); iter.hasNext();) {
	          String nextName = iter.next().toString();
	          Situation nextSit = (Situation)situations.get(nextName);
	          nextSit.calculateEndProbability();
	          // This re-stores the same object under an existing key, so the key set is not
	          // structurally changed during iteration.
	          situations.put(nextName, nextSit);
	        }
	        
	        // calculate the start probabilities
		    for (Iterator iter = keys.iterator(); iter.hasNext();) {
			    String nextName = iter.next().toString();
			    Situation nextSit = (Situation)situations.get(nextName);
			    double nextStartProb = nextSit.calculateStartProbability(situations);
			    addSituationProbs(nextName, nextStartProb, nextSit.getEndProbability());
			    situations.put(nextName, nextSit);
			    // find the situation with the highest probability
			    if (!nextName.equals(currentSituationName) &&  // must not be current situation
				      nextStartProb > 0 &&                        // must have probability > 0.
				      (highestSit == null || 
				       highestSit.getStartProbability() < nextStartProb)){
	            highestSit = nextSit;
	          }
		    }
		    Situation curSit = (Situation)situations.get(currentSituationName);
		    // possible changes : new   current  apply       highest start
		    //                    null  --       nothing        --
		    //                    done  --       nothing        --
		    //                    not   --       run previous   current start
		    //                    run   new      reset current  current end
		    if (highestSit != null && 
			      (curSit.getEndProbability() == 1.0 ||
               highestSit.getStartProbability() > startThreshhold &&  // highest start must be above treshold
                  (curSit.getStartProbability() < highestSit.getStartProbability() || // and higher than current situation's
                    curSit.getEndProbability() > endThreshhold)))   // or maximum end is bad.
	      {
		      // setCurrent(false) resets the old situation's actions, flags, added probabilities
		      // and Jess state before the new one starts.
		      curSit.setCurrent(false);  // ends current (also resets)
		      situations.put(currentSituationName, curSit);
		      // only then can the new situation be initiated
		      curSit = highestSit;
		      // print out the timer
		      long timeElapsed = timeActive + System.currentTimeMillis() - startTime;
		      System.out.println("New situation: " + curSit.getSituationName() + " after: " + timeElapsed + " ms.");
	     
	      }
		    // This runs every pass. It has no effect on an already-current situation, while a new
		    // one records its start time and tells Jess.
		    curSit.setCurrent(true); // runs new or current
		    currentSituationName = curSit.getSituationName();
		    situations.put(currentSituationName, curSit);  // new situation in map
		    // display string for situations
        situationWindow.showSituationStates(curSit, situationStates);
	    		// wait for the amount of time necessary.
		    	long waitTime = sampleInterval - (System.currentTimeMillis()-startLoop);
		    	if (waitTime > 0){
		    	  Thread.sleep(waitTime);
		    	}
		    	else if (waitTime < 0) { // for debgging
		    		ExceptionHandler.debugMessage("Loop was " + (-1*waitTime) + " ms too long");
		    	}
	      }
      }
      catch(InterruptedException ie){
    	  	ExceptionHandler.debugMessage("The SituationRecognizer has been interrupted");
      }
    }

  public void pauseRecognizer() {
    running = false;
    System.out.println("Recognizer paused at: " + timeFormatter.format(new Date()));
    long time = System.currentTimeMillis();
    // Active milliseconds accumulate across pauses. run() sets a fresh startTime when it resumes.
    timeActive += time - startTime;
  }
    
  public void stopRecognizer() {
    running = false;
    System.out.println("Recognizer stopped at: " + timeFormatter.format(new Date()));
    situationStates.clear();
    // reset the jess environment
    jessCommunicator.resetEngine(); 
    Collection sits = situations.values();
    for (Iterator iter = sits.iterator(); iter.hasNext();){
      ((Situation)iter.next()).reset();
    }
    // After a stop, the recognizer returns to "Startup" and makes it current again, so the next
    // run starts from there.
    currentSituationName = Constants.DEFAULT_FIRST_SITUATION;
    Situation curSit = getSituation(currentSituationName);
    curSit.setCurrent(true);
    // reset timing variables
    timeActive = 0;
  }
    
  /** This method is called just before the first sampling is initiated.
      *It must be called in order to start Situations with end-situation rules.
      */
  public void recognizerWillStart() {
	  	// situations is set only by loadXMLFile, so this must be called after a successful load.
	  	Situation curSit = (Situation)situations.get(currentSituationName);
	  	curSit.setState(Constants.STARTED);
	  	curSit.setCurrent(true);
	  	// the situation only knows about the current situation now, not about others.
	  	jessCommunicator.setCurrentSituation(currentSituationName);
  }
    
  public boolean isRunning() {
    return running;
  }
    
  /**
   * Loads the given xml file; returns false if parsing failed.
   */
  public boolean loadXMLFile(File xmlfile) {
    // The communicator is cleared before parsing, so a failed parse still leaves it empty.
    jessCommunicator.clear();
    // parse the file, in case of an error return false right away
    boolean ok = xmlParser.parseXMLFile(xmlfile);
    if (!ok) {
      ExceptionHandler.debugMessage("Parsing of xml file failed");
      return ok;
    }
	// this is the data that the SituationRecognizer needs to run.
	situations = xmlParser.getSituations();
	// add the rules for each situation
	jessCommunicator.addSituationRules(situations);
    return ok;
  }
  
    /** 
     *Calling this method initiates the end probability for the specified
     *situation. This method is called on an event of which you know it indicates
     *the end of the specified situation.  
     *@param sn String, name of the situation .
     *@param state String, either "started" or "finished".
     */    
  public void setSituationState(String sn, String state) {
    // sn must name a loaded situation. The put stores the same object back.
    Situation sit = (Situation)situations.get(sn);
    sit.setState(state);
    situations.put(sn, sit);
  }
  
  /** Call this method to add a performed action to the situation specified.
   * An action basically scales up the start probability.
   * This is because you now are certain that this situation has really started.
   * @param sn String
   * @param actp double
   */
  public void addPerformedAction(String sn, double actp) {
    Situation situation = (Situation)situations.get(sn);
    situation.addPerformedAction(actp);
    situations.put(sn, situation);
  }
  
  /** Add a probability to the start probability of the specified situation.
   * This probability has to be calculated separately by a predicate in your screenplay file.
   * If at any time the probability is 1.0 then the start probability will be this.
   * @param sn String, name of the situation.
   * @param stp double, probability to be added.
   */
  public void addStartProbability(String sn, double stp) {
    Situation situation = (Situation)situations.get(sn);
    situation.addStartProbability(stp);
    situations.put(sn, situation);
  }
  
  /** Call this method to add a probability to the end probability of the specified situation.
   * This has to be calculated separately by a predicate in your screenplay file.
   * If at any time the probability is 1.0 then the end probability will be this.
   * @param sn String, name of the situation.
   * @param enp double, probability.
   */
  public void addEndProbability(String sn, double enp) {
    Situation situation = (Situation)situations.get(sn);
    situation.addEndProbability(enp);
    situations.put(sn, situation);
  }
  
  public static void main(String[] args) {

    SituationRecognizer sitRecognizer = new SituationRecognizer();
    sitRecognizer.showWindow();
  }
    
  /** Given a name, this method getsthe specified situation.
   * @param sn String, name of the situation.
   * @return Situation.
   */
  public Situation getSituation(String sn) {
    Situation situation = (Situation)situations.get(sn);
    // An unknown name is reported, but null is still returned.
    if (situation == null) ExceptionHandler.handleException(
    		"Situation " + sn + " is not a valid situation.");
    return situation;
  }
    
  /** This method takes the probabilities from a situation and puts
   * them in a map so that an observer can easily get his hands on them.
   * @param name String, name of the situation.
   * @param start double, start probability.
   * @param end double, end probability.
   */
  protected void addSituationProbs(String name, double start, double end) {
    // The entry is [start, end], keyed by situation name and replaced on every loop.
    Vector probs = new Vector(0);
    probs.add(new Double(start));
    probs.add(new Double(end));
    situationStates.put(name, probs);
  }
  
}
