package pilot.jesscommunicator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
* The JessViewer contains GUI elements for visualising
* the contents of the fact base to the end user.
*/
public class JessViewer {

	// Variables
	protected JessCommunicator communicator_;
	protected JFrame frame_;
	protected boolean visible_;
	/**
	 * Each viewer writes its show output into its own table.
	 */
	private JTable tblFactbase_;


	/**
	* Constructor
	*/
	public JessViewer(JessCommunicator communicator)
	{
		// initialize frame
		initializeGUI();

		// change status of variables
		communicator_ = communicator;
		// Only the flag changes here; the frame is hidden already because it has never been shown.
		setVisible(false);
	}



	/**
	* Initialisation of GUI elements
	*/
	private void initializeGUI()
	{
		// Initialisation
		frame_ = new JFrame("Jess viewer");
		JPanel container = new JPanel();
		container.setLayout(new BorderLayout());

		// Split frame
		JPanel jpnlButtons = initButtonBar();
		JPanel jpnlFactbase = initFactbaseTable();

		// Add parts
		container.add(initLoadKnowledgePanel(), BorderLayout.NORTH);
		container.add(jpnlButtons, BorderLayout.CENTER);
		container.add(jpnlFactbase, BorderLayout.SOUTH);
		// Buttons fill the centre and the fact table sits below them in the south region.
		frame_.getContentPane().add(container);

		// Finish frame
		frame_.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Closing this frame ends the whole JVM, not just the viewer, because the close operation
		// is EXIT_ON_CLOSE.
		frame_.pack();
	}


	/**
	* Panel for loading knowledge/factbase in the working memory
	*/
	private JPanel initLoadKnowledgePanel()
	{
		// Initialise panel
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 2));
		panel.setBorder(BorderFactory.createCompoundBorder(
	  		 BorderFactory.createTitledBorder("Load knowledge"),
			 BorderFactory.createEmptyBorder(5,5,5,5))
		);

		// Define rulebase loader
		panel.add(new JLabel("Rulebase"));
		final JTextField txtRulebase = new JTextField(20);
		txtRulebase.setText("d:/Documenten/javaProjects/JessViewer/clp/rulebase.clp");
		panel.add(txtRulebase);

		// Define factbase loader
		panel.add(new JLabel("Factbase"));
		final JTextField txtFactbase = new JTextField(20);
		txtFactbase.setText("d:/Documenten/javaProjects/JessViewer/clp/factbase.clp");
		panel.add(txtFactbase);

		// Load button for rulebase/factbase
		JButton loadButton = new JButton("Load");
		loadButton.setMnemonic('l');
		loadButton.setToolTipText("Click this button to load the specified data");
		loadButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					// The factbase file is batched before the rulebase file.
					System.out.println("loading knowledge file....");

					// Input for factbase
					if(txtFactbase.getText() != null)
						communicator_.loadKnowledge(txtFactbase.getText());

					if(txtRulebase.getText() != null)
						communicator_.loadKnowledge(txtRulebase.getText());
				}
			}
		);
		panel.add(loadButton);

		return panel;
	}

	/**
	* Panel for buttons controlling the inference engine
	*/
	private JPanel initButtonBar()
	{
		// Initialise panel
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// Create run button
		JButton runButton = new JButton("run");
		runButton.setMnemonic('r');
		runButton.setToolTipText("Click this button for running the engine");
		runButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					System.out.println("Running the inference engine....");
					communicator_.runEngine();
				}
			}
		);
		panel.add(runButton);

		// Create show button (show contents of fact base)
		JButton showButton = new JButton("show");
		showButton.setMnemonic('s');
		showButton.setToolTipText("Click this button for showing the factbase");
		showButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					// The listing replaces the rows of the last one, a row a fact, and the frame
					// grows to show them all.
					Object[][] facts = communicator_.showFacts();
					DefaultTableModel model = (DefaultTableModel)tblFactbase_.getModel();
					model.setRowCount(0);
					for(int row = 0; row < facts.length; row++) {
						model.addRow(facts[row]);
					}
					frame_.pack();
				}
			}
		);
		panel.add(showButton);

		return panel;
	}


	/**
	* Interface for viewing the factbase
	*/
	private JPanel initFactbaseTable()
	{
		// Initialisation
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
  	 	panel.setBorder(BorderFactory.createCompoundBorder(
	  		BorderFactory.createTitledBorder("Factbase"),
	  		BorderFactory.createEmptyBorder(5,5,5,5))
		);

		// Content of factbase panel
		String[] header = {"fact id", "fact name", "template", "content"};
		// Empty until show lists the facts.
		tblFactbase_ = new JTable(new DefaultTableModel(header, 0));
		// The header is added by hand because the table sits outside a JScrollPane, which would
		// otherwise display it.
		panel.add(tblFactbase_.getTableHeader(), BorderLayout.NORTH);
		panel.add(tblFactbase_, BorderLayout.CENTER);

		return panel;
	}


	/**
	* Shows the JessViewer
	*/
	public void show()
	{
		// show and hide keep visible_ in step with the frame; setVisible alone changes only the
		// flag.
		frame_.setVisible(true);
		setVisible(true);
	}

	/**
	* Hides the JessViewer
	*/
	public void hide()
	{
		frame_.setVisible(false);
		setVisible(false);
	}

	/**
	* Set boolean visibility
	*/
	public void setVisible(boolean visibility) { visible_ = visibility; }


	/**
	* Returns the visibility status of the
	* JessViewer
	*/
	public boolean getVisible() { return visible_; }

}
