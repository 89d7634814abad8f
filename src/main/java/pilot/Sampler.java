package pilot;

import java.util.Vector;

import pilot.controls.AbstractControl;
import pilot.jesscommunicator.JessCommunicator;

/**
 * Each period it samples every control, stores the values, runs the Jess rules, stores the
 * situation they mark and updates both tables.
 */
public class Sampler extends Thread {
	
	protected static States states_;
	protected static Situations situations_;
	protected static Vector controls_;
	protected static JessCommunicator communicator_;
	protected static int samplePeriod_;
	
	private final int DEFAULT_PERIOD = 2000;
	
	/**
	 * Templates are registered here, before setStates and setSituations add the objects as facts.
	 */
	public Sampler() {
		controls_ = new Vector();
		samplePeriod_ = DEFAULT_PERIOD;
		communicator_ = new JessCommunicator();
		communicator_.addClassTemplate("pilot.States");
		communicator_.addClassTemplate("pilot.Situations");
	}
	
	/** set states_ **/	
	public void setStates(States s) {
		states_ = s;
		communicator_.addObjectFact(states_);
	}
	public States getStates() {
		return states_;
	}
	
	/** set situations_ **/	
	public void setSituations(Situations s) {
		situations_ = s;
		communicator_.addObjectFact(situations_);
	}
	public Situations getSituations() {
		return situations_;
	}
	/** add a control instance **/ 
	public void addControl(String className, String type, Vector choices) {
		AbstractControl newControl = null;
		try {
			newControl = (AbstractControl)Class.forName("pilot.controls."+className).newInstance();
			newControl.setType(type);
			newControl.setChoices(choices);
			newControl.setParent(this);
		}
		catch(Exception exc) {
			System.out.println("Error in pilot.sampler.addControl()");
			exc.printStackTrace();
		}
		// A null is still added when creation fails, so positions keep matching the state names.
		controls_.addElement(newControl);
	}
	
	/** set communicator_ **/
	public void setCommunicator(JessCommunicator jc) {
		communicator_ = jc;
	}
	/** get communicator_ **/
	public JessCommunicator getCommunicator() {
		return communicator_;
	}
	
    public void run() {
    	int samples = 0;
    	while(true) {
    		long t = System.currentTimeMillis();
      	/** sample states **/
      	Vector state = new Vector();
			// A control that could not be created (null) gives "", which keeps the positions.
			for(int i=0; i<controls_.size(); i++)
   			state.addElement(controls_.elementAt(i) == null ? ""
   					: ((AbstractControl)controls_.elementAt(i)).getControlValue());
   		/** store sampled state to vector of state arrays **/
   		states_.addVariableValues(state);
   		/** update state table **/
   		Pilot.appendState(state,Pilot.tblStates_,Pilot.indexStates_);
   		/** reset temp situation before evaluating the new state **/
   		situations_.resetTempSituation();
   		/** run Jess rules **/
   		communicator_.runEngine();
   		/** store current situation **/
   		situations_.addSituationValues(situations_.getTempSituation());
   		/** update situation table **/
   		Pilot.appendState(situations_.getSituationValues(situations_.getCurrentIndex()),
   								Pilot.tblSituations_,Pilot.indexSituations_);
   		/** determine remaining time to sleep **/
    		long tDiff = (System.currentTimeMillis()-t);
    		// For example, a cycle of 350 ms with the 2000 ms period sleeps 1650 ms. An overrun
    		// cycle does not sleep at all.
    		long remainingTime = samplePeriod_-tDiff;
    		System.out.println("remaining time: "+remainingTime);
    		/** sleep in order to ensure sample period **/
    		try {
    			if(remainingTime>0) Thread.sleep(remainingTime); 
    		}
        	catch(Exception exc) {
				System.out.println("Error in pilot.sampler.run(): sleep failed");
   		}
   		/** stop after six samples **/
			if(++samples==6)
				break;
		} 
	}	

}
