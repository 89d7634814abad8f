package pilot.controls;

import java.util.Vector;

/**
* Simulation of an air refuel door
*/
public class AirRefuelDoor extends OptionControl {

	private Vector values_;
	private int index_;


	public AirRefuelDoor()
	{
		setControlClass("Integer");

		// add 6 sample values
		values_ = new Vector();
		values_.addElement("OPEN");
		values_.addElement("CLOSED");
		values_.addElement("CLOSED");
		values_.addElement("CLOSED");
		values_.addElement("CLOSED");
		values_.addElement("CLOSED");
	}


	/**
	* Returns control value
	*/
	public Integer getControlValue()
	{
		// Each call consumes the next sample and index_ never wraps, so the seventh call throws
		// ArrayIndexOutOfBoundsException.
		return getControlClassifiedValue(values_.elementAt(index_++).toString());
	}
}
