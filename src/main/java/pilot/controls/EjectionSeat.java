/*
 * Replays six sample seat states, three DISARMED then three ARMED, one per getControlValue call.
 * Each maps to the index of the choice with the same text, ignoring case.
 */
package pilot.controls;

import java.util.Vector;

/**
* Simulation of ejection seat control
*/
public class EjectionSeat extends OptionControl {

	private Vector values_;
	private int index_;


	public EjectionSeat()
	{
		setControlClass("String");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement("DISARMED");
		values_.addElement("DISARMED");
		values_.addElement("DISARMED");
		values_.addElement("ARMED");
		values_.addElement("ARMED");
		values_.addElement("ARMED");
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		return getControlClassifiedValue(values_.elementAt(index_++));
	}
}
