/*
 * Classifies an integer into the first interval in a list that holds it, and returns that
 * interval's index or null. setChoices builds the intervals from pairs of bound strings.
 */
package pilot.controls;

import java.util.Vector;

/**
  * Abstract common controls
  *
  */
public abstract class IntervalControl extends AbstractControl {

	/**
	* Returns the corresponding control value for specified
	* input value
	*/
	public Integer getControlClassifiedValue(Object value)
	{
		Integer val1, val2;

		Integer v = (Integer)value;
		// A null lower bound matches values below the upper bound, and a null upper bound matches
		// values above the lower one. Equal bounds match exactly, and other pairs hold values
		// above the lower bound up to the upper. Example: bounds ("",0),(0,10),(10,"") put 10 in
		// index 1.
		for (int i = 0; i < choices_.size(); i++) {
			val1 = ((Integer[])(choices_.elementAt(i)))[0];
			val2 = ((Integer[])(choices_.elementAt(i)))[1];
			if (val2 == null && v.intValue() > val1.intValue())
				return new Integer(i);
			if (val1 == null && v.intValue() < val2.intValue())
				return new Integer(i);
			// open-ended interval that does not match
			if (val1 == null || val2 == null)
				continue;
			if (val1.intValue() == val2.intValue() && val1.intValue() == v.intValue())
				return new Integer(i);
			if (v.intValue() > val1.intValue() && v.intValue() <= val2.intValue())
				return new Integer(i);
		}

		return null;
	}


	public void setChoices(Vector choices)
	{
		String str1, str2;
		Integer val1, val2;
		choices_ = new Vector();

		for (int i = 0; i < choices.size(); i++) {
			str1 = ((String[])(choices.elementAt(i)))[0];
			str2 = ((String[])(choices.elementAt(i)))[1];
			// An empty bound string becomes null, which marks an open end. Any other bound string
			// must parse as an integer.
			val1 = !str1.equalsIgnoreCase("") ? new Integer(str1) : null;
			val2 = !str2.equalsIgnoreCase("") ? new Integer(str2) : null;
			Integer i1[] = new Integer[] {val1, val2};
			choices_.addElement(i1);
		}
	}
}
