package pilot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Element;

import pilot.jesscommunicator.JessViewer;
import pilot.xmlparser.XMLparser;

/**
 * Reads the control and situation files, hands the generated Jess rules to the Sampler and shows
 * one table for states and one for situations. Sampler.run fills these tables through appendState.
 */
public class Pilot{
	
	protected static States states_;
	protected static Situations situations_;
	protected static Sampler sampler_;
   
   /** interactive swing components **/
   
   protected static JButton btnJessViewer;
	protected static JTable tblStates_;
	protected static JTable tblSituations_;
   
	/**
	 * Next table column to fill. It starts at 1 because column 0 holds the names, and it keeps
	 * counting past the window size once the table starts shifting.
	 */
	protected static int indexStates_ = 1;
	protected static int indexSituations_ = 1;
	
	protected static final int WINDOW_SIZE = 5;
	
	public static void main(String[] args) {
      /* initialize classes */
		states_ = new States(WINDOW_SIZE);
		situations_ = new Situations(WINDOW_SIZE);
		sampler_ = new Sampler();
		// setStates and setSituations also add these objects to Jess as facts, so both must exist
		// before these calls.
		sampler_.setStates(states_);
		sampler_.setSituations(situations_);
      /** read XML files **/
		readControlFile("controls.xml","xml");
		readSituationFile("situations.xml","xml");
      /** translate constraint rules into jess rules and set it **/
		Vector rules = situations_.parseConstraintRules();
		for(int i=0; i<rules.size(); i++) 
			sampler_.getCommunicator().setRule((rules.elementAt(i)).toString()); 
      /** initialize GUI **/
		initializeGUI();
	}
	
	/**
	 * Table rows come from the names read in main, so this must run after the XML files are
	 * loaded.
	 */
	public static void initializeGUI() {
	   JFrame mainFrame = new JFrame("Pilot");
      Container container = new JPanel();
      container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
      /** states and situations panels **/
         /** states **/
      Object[] initPanel = initPanel(states_);
      JPanel pnlStates = (JPanel)initPanel[0];
      tblStates_ = (JTable)initPanel[1];
         /** situations **/
      initPanel = initPanel(situations_);
      JPanel pnlSituations = (JPanel)initPanel[0];
      tblSituations_ = (JTable)initPanel[1];
         /** start button **/
      AbstractButton btnStart = new JButton("Start"); 
      btnStart.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { sampler_.start(); }
		});
	   /** show Jess viewer button **/
	   btnJessViewer = new JButton("Show viewer"); 
      btnJessViewer.addActionListener(new ActionListener() {
	   	public void actionPerformed(ActionEvent e) { 
	   		/** check if viewer open **/
				JessViewer jViewer = sampler_.getCommunicator().getViewer();
				// The button text follows the viewer's visibility, so each press flips both.
				if(jViewer.getVisible()) {
					jViewer.hide();
					btnJessViewer.setText("Show viewer");
				}
				else {
					jViewer.show();
					btnJessViewer.setText("Hide viewer");
				}
	   	}
		});
      /** add everything to the container **/
      container.add(pnlStates);
      container.add(pnlSituations);
      container.add(btnStart);
		container.add(btnJessViewer);
      mainFrame.getContentPane().add(container);
      /** set cross platform look and feel **/
      try {
         // On failure the default look and feel stays.
         UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } catch (Exception e) {  /* do nothing */ }
      mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      mainFrame.pack();
      mainFrame.setVisible(true);
	}
	
	/**
	 * Returns an array of the panel and its table, in that order. Both tables in main are built
	 * through this method.
	 */
	public static Object[] initPanel(StatesAndSituations elm) {
	   Container panel = new JPanel();
	   panel.setLayout(new BorderLayout());
      /** determine table dimensions **/
      int usedWindowSize = elm.getWindowSize() + 1;
      Object[][] data = new Object[elm.size()][usedWindowSize];
      String[] header = new String[usedWindowSize];
      header[0] = "Name";
      for(int i=1; i<usedWindowSize; i++) {
	   	header[i] = String.valueOf(i);
	   }
      /** initialize table contents and model **/
      for(int i=0; i<elm.size(); i++) {
      	data[i][0] = elm.getNames().elementAt(i).toString();
      }
      JTable table = new JTable(data,header);
      /** add to container **/
      panel.add(table.getTableHeader(), BorderLayout.NORTH);
      panel.add(table, BorderLayout.CENTER);
      /** return container **/
      return new Object[] {panel, table};
	}
		
	/**
	 * Reads a set of controls from a control file.
	 */
	public static void readControlFile(String controls_path, String type)
	{
      // by loading a control XML file we get the root element of the DOM
      Element root = XMLparser.loadXMLFile(controls_path, type);
      // get all <CONTROL> elements in <CONTROLS>
      ArrayList<Element> controls = new ArrayList<Element>(XMLparser.getMatchingElements(root, "CONTROL"));
      Iterator<Element> it = controls.iterator();
      Element  elm = null;
      String c_name, c_type, cl_name;
      Vector choices;
      while (it.hasNext()) // proceed for each <CONTROL>
      {
         elm = it.next();
         // get name, type and classname
         c_name = XMLparser.getAttribute(elm, "name", "");
         c_type = XMLparser.getAttribute(elm, "type", "");
         cl_name = XMLparser.getAttribute(elm, "classname", "");
         // add to states
         states_.addName(c_name);
         // read the choices of the control
         choices = readChoicesControls(elm, c_type);
         // register the control with the sampler
         sampler_.addControl(cl_name, c_type, choices);
      }
	}
	
	/**
	 * Reads a set of situations from a situation file.
	 */
	public static void readSituationFile(String sits_path, String type)
	{
      // by loading a situation XML file we get the root element of the DOM
      Element root = XMLparser.loadXMLFile(sits_path, type);
      // get all <SITUATION> elements in <SITUATIONS>
      ArrayList<Element> situations = new ArrayList<Element>(XMLparser.getMatchingElements(root, "SITUATION"));
      Iterator<Element> it = situations.iterator();
      Element  elm = null;
      String s_name;
      String s_timewindow;
      while (it.hasNext()) // proceed for each <SITUATION>
      {
         elm = it.next();
         // get name and timewindow
         s_name = XMLparser.getAttribute(elm, "name", "");
         s_timewindow = XMLparser.getAttribute(elm, "timewindow", "");
         // add to situations
         situations_.addName(s_name);
         // read the Constraints of the situation
         readConstraintsSituations(elm);        
      }
	}
	
	/**
	 * Reads the elements within <CHOICES> from DOM.
	 * @return Vector of String arrays of length two containing the given
	 *         choices of a control element. In case of <OPTION> type only
	 *         the value at pos=0 is set, in case of <INTERVAL> type
	 *         begin_value is at pos=0 and end_value at pos=1.
	 */
	public static Vector readChoicesControls(Element controlelm, String type)
	{
		// The type is compared ignoring case. For any other type both slots stay null, but the
		// entry is still added, one per <CHOICE>.
		Vector choices = new Vector();
		String[] choice;
		ArrayList<Element> choiceElements = new ArrayList<Element>(XMLparser.getMatchingElements(controlelm, "CHOICE"));
		Iterator<Element> it = choiceElements.iterator(); 
		Element elm;
		while (it.hasNext())
		{
			elm = it.next();
            choice = new String[2];
			if (type.equalsIgnoreCase("OPTION"))
			{
				// read value
				choice[0] = XMLparser.getAttribute(elm, "value", "");
			}
			else if (type.equalsIgnoreCase("INTERVAL"))
			{
				// read begin and end value
				String begin_value = XMLparser.getAttribute(elm, "begin_value", "");
				String end_value = XMLparser.getAttribute(elm, "end_value", "");
				choice[0] = begin_value;
				choice[1] = end_value;
			}
			choices.add(choice);
		}
		return choices;
	}
   
   /**
	 * Reads the elements in <CONSTRAINTS>.
	 */
	public static void readConstraintsSituations(Element situationelm)
	{
		ArrayList<Element> constraintsElements = new ArrayList<Element>(XMLparser.getMatchingElements(situationelm, "CONSTRAINTS"));
		// Only the first <CONSTRAINTS> of a situation is read. A situation without one makes
		// get(0) throw IndexOutOfBoundsException.
		Element mainElm = constraintsElements.get(0);
		// get all <CONSTRAINT> in <CONSTRAINTS>
		String[] constraint;
		Vector constraints = new Vector();
		ArrayList<Element> constraintElements = new ArrayList<Element>(XMLparser.getMatchingElements(mainElm, "CONSTRAINT"));
		Iterator<Element> it = constraintElements.iterator(); 
		Element elm;
		while (it.hasNext())
		{
			// read name, start and end of a control from <CONSTRAINT>
			elm = it.next();
			String name = XMLparser.getAttribute(elm, "name", "");
			String start = XMLparser.getAttribute(elm, "start", "");
			String end = XMLparser.getAttribute(elm, "end", "");
			constraint = new String[3];
			constraint[0] = name;
			constraint[1] = start;
			constraint[2] = end;
			// Each constraint is [name, start, end], the layout parseBeginEndString reads.
			constraints.addElement(constraint);
		}
		// One Vector per situation, added right after its addName, so constraint entry i belongs
		// to situation name i.
		situations_.addConstraints(constraints);
	}
   
   /**
    * Writes element i of the state into row i of the given model column. The counter of the
    * matching table grows so the next sample goes one column further.
    */
   public static void addState(Vector state, int index, JTable table) {
   	for(int i=0; i<state.size(); i++) {
         table.getModel().setValueAt(state.elementAt(i),i,index);
      }
      if(table.equals(tblStates_))
      	indexStates_++;
      if(table.equals(tblSituations_))
      	indexSituations_++;
   }
   
   /**
    * Sample numbers up to the window size fill model columns 1 to window size directly. Later
    * samples shift the view instead.
    */
   public static void appendState(Vector state, JTable table, int index) {
   	int maxIndex = states_.getWindowSize();
      if(index<=maxIndex)
         addState(state,index,table);
      else { 
         /** table model is already full **/
         TableColumnModel colModel = table.getColumnModel();
         /** remove the second column, the oldest sample; its model column takes the new one **/
         int freeIndex = colModel.getColumn(1).getModelIndex();
         colModel.removeColumn(colModel.getColumn(1));
         /** construct a new column **/
         TableColumn newColumn = new TableColumn(freeIndex);
         newColumn.setHeaderValue(new Integer(index));
         /** add the new column to the end of the model **/
         colModel.addColumn(newColumn);
         /** add values to the new column **/
         addState(state,newColumn.getModelIndex(),table);
      }
   }
}
