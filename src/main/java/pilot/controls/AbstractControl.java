/*
 * Holds what every pilot control shares: a type string, a vector of choices, a parent object and a
 * java.lang class found by simple name. Subclasses supply how a value is read and mapped to a
 * choice index.
 */
package pilot.controls;

import java.util.Vector;

/**
* Abstract pilot control
*/
public abstract class AbstractControl {

	// variables
	protected String type_;
	protected Vector choices_;	// vector with choices
	protected Object parent_;
	protected Class controlClass_;


	/**
	* Returns control value
	*/
	public abstract Integer getControlValue();

	public abstract Integer getControlClassifiedValue(Object value);

	public void setChoices(Vector choices){ choices_ = choices; }
	public Vector getChoices() { return choices_; }

	public void setType(String type) { type_ = type; }
	public String getType() { return type_; }

	public void setParent(Object parent) { parent_ = parent; }
	public Object getParent() { return parent_; }

	public void setControlClass(String type)
	{
		try {
			// An unknown name only prints a message and leaves controlClass_ as it was, which is
			// null if it was never set.
			controlClass_ = Class.forName("java.lang." + type);
		} catch (ClassNotFoundException e) {
			System.out.println("Could not find class java.lang." + type + "!");
		}
	}
	public Class getControlClass() { return controlClass_; }
}
