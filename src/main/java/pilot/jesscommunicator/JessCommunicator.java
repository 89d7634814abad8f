/*
 * Wraps one Jess engine and its viewer window. Files and rule strings run as Jess commands, Java
 * classes and objects become templates and facts, runEngine resets and fires the rules, and
 * showFacts turns working memory into table rows. Engine errors are caught and printed, never
 * thrown.
 */
package pilot.jesscommunicator;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import jess.Context;
import jess.Fact;
import jess.Funcall;
import jess.RU;
import jess.Rete;
import jess.Value;

/**
* The JessCommunicator enables the pilot subject to communicate
* with a Jess instance
*/

public class JessCommunicator
{
	protected Rete engine_;
	protected JessViewer viewer_;

	/**
	* Constructor
	*/
	public JessCommunicator()
	{
		engine_ = new Rete();
		// The viewer starts hidden; its buttons act on this communicator.
		viewer_ = new JessViewer(this);

		try {
			// Reset gives the new engine a cleared working memory with its initial fact before
			// anything is loaded.
			engine_.reset();
		} catch (Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.JessCommunicator()");
		}
	}

	/**
	* Loads knowledge from file
	*/
	public void loadKnowledge(String filename)
	{
		// The filename is spliced in unquoted, so it must read as a single Jess token.
		String cmd = "(batch " + filename + ")";

		try {
			engine_.executeCommand(cmd);
		} catch (Exception e) {
			System.out.println("ERROR in loadKnowledge: filename=" + filename);
			e.printStackTrace();
		}
	}

	/**
	* Runs engine
	*/
	public void runEngine()
	{
		try {
			// Reset before run drops facts left from an earlier run and re-asserts the deffacts,
			// so each run starts from the loaded knowledge.
			engine_.reset();
			engine_.run();
		} catch (Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.runEngine()");
			e.printStackTrace();
		}
	}


	/**
	* Returns fact collection
	*/
	public Object[][] showFacts()
	{
		Fact fact;
		Iterator facts = engine_.listFacts();
		// row ends as the index of the last fact, so three facts leave it at 2 and give a 3x4
		// result. With no facts it stays -1 and the array is empty.
		int row = -1;
		Vector factlist = new Vector();
		while(facts.hasNext())
		{
			fact = (Fact)facts.next();

   			String factId= String.valueOf(fact.getFactId());
   			String name = fact.getName();
   			String templateName = fact.getDeftemplate().getName();
   			String content = fact.toString();

			factlist.add(new Object[] { factId, name, templateName, content });
			row ++;
		}

		Object[][] result = new Object[row+1][4];
		for (int i = 0; i <= row; i++) {
			result[i] = (Object[])factlist.elementAt(i);
		}

		return result;
	}


	/**
	* Defines a class template (a new fact slot)
	*/
	public void addClassTemplate(String class_name)
	{
		try {
			Context context = engine_.getGlobalContext();
			Value className = new Value(class_name, RU.ATOM);
			Funcall df = new Funcall("defclass", engine_);
			// The same name serves as template name and Java class, so class_name must be a fully
			// qualified class name. addObjectFact later finds this template by that name.
			df.add(className).add(new Value(class_name, RU.ATOM));
			df.execute(context);
		} catch(Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.addClassTemplate()");
			e.printStackTrace();
		}
	}


	/**
	* Creates a Jess instance (fact) of class Object
	*/
	public void addObjectFact(Object o)
	{
		try {
			Context context = engine_.getGlobalContext();
			Value clazz = new Value(o.getClass().getName(), RU.ATOM);
			Funcall fact =
				new Funcall( "definstance", engine_ )
					.arg(clazz)
					.arg(new Value(o))
					.arg(new Value("static",RU.ATOM));
			fact.execute(context);
		} catch(Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.addObjectFact()");
			e.printStackTrace();
		}
	}


	/**
	* Shows existing templates
	*/
	public void showTemplates()
	{
		try {
			System.out.println("TEMPLATES");
			Enumeration er = engine_.listDeftemplates();
			while(er.hasMoreElements()) System.out.println(er.nextElement().toString());
		} catch(Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.showTemplates()");
		}
	}


	/**
	* Sets the JessViewer
	*/
	public void setViewer(JessViewer viewer) { viewer_ = viewer; }


	/**
	* Returns the jess viewer
	*/
	public JessViewer getViewer() { return viewer_; }


	/**
	* Sets a Jess rule in the fact base
	*/
	public void setRule(String rule)
	{
		try {
			engine_.executeCommand(rule);  // jess rule definition
			System.out.println(rule);
		} catch(Exception e) {
			System.out.println("Error in pilot.jesscommunicator.JessCommunicator.setRule()");
			System.out.println(rule);
		}
	}

}
