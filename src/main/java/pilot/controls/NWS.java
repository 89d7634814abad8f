/*
 * Replays six sample states, four OFF then two ON, one per getControlValue call. Each maps to the
 * index of the matching choice, ignoring case.
 */
package pilot.controls;

import java.util.Vector;

/**
* Simulation of NWS
*/
public class NWS extends OptionControl {

	private Vector values_;
	private int index_;


	public NWS()
	{
		setControlClass("String");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement("OFF");
		values_.addElement("OFF");
		values_.addElement("OFF");
		values_.addElement("OFF");
		values_.addElement("ON");
		values_.addElement("ON");
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		return getControlClassifiedValue(values_.elementAt(index_++));
	}
}
