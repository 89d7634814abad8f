/*
 * Replays six sample readings, all 0, one per getControlValue call. Each is matched by its text
 * against the option choices, so it maps to a choice spelled "0".
 */
package pilot.controls;

import java.util.Vector;

/**
* Simulation of an airplane maneuveringcontrol
*/
public class Designate extends OptionControl {

	private Vector values_;
	private int index_;


	public Designate()
	{
		setControlClass("Integer");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(0));
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		return getControlClassifiedValue(values_.elementAt(index_++));
	}
}
