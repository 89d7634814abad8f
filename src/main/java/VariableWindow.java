import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A table which shows all current variable values of the controller. It updates
 * its values on every set of variables. It uses a JTable.
 */
public class VariableWindow extends JFrame
{
    private JPanel mainPanel = new JPanel(new BorderLayout());
    private JScrollPane scrollPane = new JScrollPane();
    private JTable variablesTable = new JTable();
    private HashMap variables;

    /**
     * Creates a table window.
     */
    public VariableWindow()
    { super("The variables"); initialize(); }

    /**
     * Creates the JPanel with the JScrollPane and the JTable.
     */
    protected void initialize()
    {
        setSize(400, 400);
        setContentPane(mainPanel);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        initScrollPane();
        initTable();
    }

    /**
     * Adds the already created JTable to the JScrollPane.
     */
    protected void initScrollPane()
    {
        scrollPane.setViewportView(variablesTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }


    /**
     * Creates a table with 5 columns, but hidden table headers, because
     * the first shown table cell is the name of the dataset.
     */
    protected void initTable()
    {
        // Replaced by the six-column model from clearVariables before any row is added, because
        // updateVariableTable always clears first.
        variablesTable.setModel(new DefaultTableModel(0, 5));
        // headers should not be displayed
        variablesTable.setTableHeader(null);
        variablesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Method called by the VariableReader.
     * Stores the HashMap reference and updates the table via the event thread.
     * @param variables A HashMap of variable names to Queues of values, which are used to fill the table.
     */
    public void setVariables( HashMap variables )
    {
        // Keeps the reference, not a copy, so the table shows whatever the map holds when the
        // queued update runs.
        this.variables = variables;
        // Events are fired on the Swing Thread, we have to schedule the method
        // so it runs on the Swing Thread as well.
        javax.swing.SwingUtilities.invokeLater( new Thread("VariableUpdateThread")
        {
            // invokeLater only calls run() on the event dispatch thread. This Thread object is
            // never started, so its name has no effect.
            public void run()
            { updateVariableTable(); }
        });
    }

    /**
     * Throws a new RuntimeException if the calling thread is not
     * the Swing Event-Dispatcher Thread
     */
    protected void ensureEventThread()
    {
        if(SwingUtilities.isEventDispatchThread())
            return;
        throw new RuntimeException("Update method called from non-event thread.");
    }


    /**
     * Updates the JTable with the current set of variables. If the
     * table already contains rows, they are removed. A row contains the
     * name of the provided variable, followed by its stored values.
     */
    protected void updateVariableTable()
    {
        // Swing components must only be changed on the event dispatch thread, so any other caller
        // gets an exception instead of an update.
        ensureEventThread();

        // A null or empty map leaves the current table untouched.
        if (variables == null || variables.isEmpty())
        {
            ExceptionHandler.handleException("(Size of) HashMap variables invalid in VariableWindow.fillVariableTable()", null);
            return;
        }

        // delete old variables from variable-table
        clearVariables();
        // Iterate over variables HashMap elements
		for ( Object key: variables.keySet() )
		{
		 // Cast the element    		
			String variableName = key.toString();    
			Queue  variableValues = (Queue)variables.get(variableName);	    
			 	
			// A variable without values is reported and gets no row; the others are still shown.
			if (variableValues == null || variableValues.size() < 1)
			{
				ExceptionHandler.handleException("(Size of) Vector variableValues for variable " + variableName + " invalid in VariableWindow.fillVariableTable()", null);
				continue;
			}
			// build table row vector for each variable
			Vector row = new Vector(Arrays.asList(variableValues.toArray()));
			// insert variable name at first position
			row.add(0, variableName);
			// add row to the variablesTable (JTable)
			((DefaultTableModel)variablesTable.getModel()).addRow(row);

		}

    }

    /**
     * Deletes all variables from the table, by replacing the
     * underlying DefaultTableModel.
     */
    protected void clearVariables()
    {
       // Six columns hold the name plus up to five queued values. DefaultTableModel pads shorter
       // rows with nulls and cuts longer ones to this width.
       variablesTable.setModel(new DefaultTableModel(0, 6));
       // headers should not be displayed
       variablesTable.setTableHeader(null);
    }
}
