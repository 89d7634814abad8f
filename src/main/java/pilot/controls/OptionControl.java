/*
 * Classifies a value by its text. setChoices keeps the first entry of each choice array, and a
 * value maps to the index of the first equal choice, ignoring case, or to null. Example: choices
 * ARMED, DISARMED with "armed" give 0.
 */
package pilot.controls;

import java.util.Vector;

/**
  * Abstract common controls
  *
  */
public abstract class OptionControl extends AbstractControl {

	public void setChoices(Vector choices)
	{
		choices_ = new Vector();

		for (int i = 0; i < choices.size(); i++) {
			Object o1 = ((Object [])(choices.elementAt(i)))[0];
			choices_.addElement(o1);
		}
	}


	/**
	* Returns the corresponding control value for specified
	* input value
	*/
	public Integer getControlClassifiedValue(Object value)
	{
		String v = value.toString();
		for (int i = 0; i < choices_.size(); i++)
			if (v.equalsIgnoreCase(choices_.elementAt(i).toString()))
				return new Integer(i);

		return null;
	}
}
