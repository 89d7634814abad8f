/*
 * Lets Pilot.initPanel build a table for States or Situations from window size and names.
 */
package pilot;

import java.util.Vector;

public interface StatesAndSituations {
	
	public void setWindowSize(int size);
	public int getWindowSize();
	public void setNames(Vector names);
	public Vector getNames();
	public void addName(String name);
	public int size();
	
}
