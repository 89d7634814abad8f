/*
 * Replays six sample altitude readings, 0 to 5, one per getControlValue call. Each reading is
 * classified into an interval index through the inherited choices.
 */
package pilot.controls;

import java.util.Vector;

/**
* Simulation of an airplanes Altitude control
*/
public class Altitude extends IntervalControl {

	private Vector values_;
	private int index_;


	public Altitude()
	{
		setControlClass("Integer");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement(new Integer(0));
		values_.addElement(new Integer(1));
		values_.addElement(new Integer(2));
		values_.addElement(new Integer(3));
		values_.addElement(new Integer(4));
		values_.addElement(new Integer(5));
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		// Only six values are held, so the seventh call fails in elementAt.
		return getControlClassifiedValue(values_.elementAt(index_++));
	}
}
