/*
 * Replays six sample gear states, all LOWERED, one per getControlValue call. Each maps to the
 * index of the first choice with that text, ignoring case, or to null if none matches.
 */
package pilot.controls;

import java.util.Vector;

/**
* Simulation of a landing gear
*/
public class LandingGear extends OptionControl {

	private Vector values_;
	private int index_;


	public LandingGear()
	{
		setControlClass("String");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement("LOWERED");
		values_.addElement("LOWERED");
		values_.addElement("LOWERED");
		values_.addElement("LOWERED");
		values_.addElement("LOWERED");
		values_.addElement("LOWERED");
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		return getControlClassifiedValue(values_.elementAt(index_++));
	}
}
