/*
 * A hidden frame that shows the rule engine's contents in one read-only table, filled on demand by
 * three buttons. Each button asks the communicator for facts, rules or globals, empties the
 * table's rows, then replaces both rows and column names with the result. Double-clicking a row of
 * a table with more than two columns opens a shared dialog. That dialog shows the row's second
 * cell as its title and its third cell as its text. The communicator is stored after the GUI is
 * built and is read only inside the button listeners.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The frame starts hidden and is only hidden again on close, so the same frame can be reopened
 * with setVisible(true).
 */
public class JessViewer extends JFrame {
  
  /**
   * Viewer to show all objects loaded into the Jess rule engine.
   **/
  
  protected static class RuleDialog extends JDialog{
    
    JTextArea ruleArea;
    JScrollPane scrollPane;
    private final JessViewer jessViewer;

    /**
     * Dialog to show a selected rule.
     * 
     * @param jessViewer JessViewer
     */
    public RuleDialog(JessViewer jessViewer) {
      this.jessViewer = jessViewer;
      ruleArea = new JTextArea();
      // Both scroll bars appear only when needed, so long rule text scrolls instead of being cut
      // off.
      scrollPane = new JScrollPane(ruleArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // This must run after ruleArea and scrollPane exist, because it adds the scroll pane and
      // turns editing off.
      initialize();
    }
    /**
     * Initialize the Dialog.
     */
    protected void initialize(){
      // A fixed size is used rather than pack, so the dialog stays 400 by 200 whatever the rule's
      // length.
      setSize(400, 200);
      getContentPane().add(scrollPane);
      ruleArea.setEditable(false);
    }
    /**
     * Set the contents of the dialog to the parameters.
     * 
     * @param name name of the rule
     * @param rule contents of the rule.
     */
    public void setContents(String name, String rule){
      setTitle(name);
      ruleArea.setText(rule);
    }
  }
  
  /**
   * Listeners read it only when a button is pressed, so it may be assigned after the GUI is built.
   */
  protected JESSCommunicator communicator_;

  /**
   * Each viewer has its own table. Each button replaces both its rows and its columns.
   */
  JTable tblFactbase_ = new JTable();
  /**
   * Every double click reuses this one dialog and overwrites its title and text.
   */
  protected RuleDialog ruleDialog;

  
  public JessViewer(JESSCommunicator communicator){
    super("Jess viewer");
    ruleDialog = new RuleDialog(this);
    initializeGUI();
    communicator_ = communicator;
    setVisible(false);
  }
  
  private void initializeGUI(){
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BorderLayout());
    JPanel buttonBar = initButtonBar();
    JPanel tableScrollPanel = initFactbaseTable();
    contentPane.add(buttonBar, BorderLayout.SOUTH);
    contentPane.add(tableScrollPanel, BorderLayout.CENTER);
    
    getContentPane().add(contentPane);
    setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
    // The frame's size comes from pack, which uses the table's 600 by 150 preferred viewport.
    pack();
  }
  
  
  private JPanel initButtonBar(){
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new FlowLayout());
    buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
   
    JButton btnFactbase = new JButton("facts");
    btnFactbase.setMnemonic('f');
    btnFactbase.setToolTipText("Click this button to show the facts");
    btnFactbase.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent evt){
        // The rows are cleared before the communicator is asked, so if getFacts throws, the table
        // is left empty rather than showing the old data.
        resetTable();
        Object[][] factbase = communicator_.getFacts();
        ((DefaultTableModel)tblFactbase_.getModel()).setDataVector(factbase, 
          new String[]{"id", "name", "contents"});
      }
    });
    buttonsPanel.add(btnFactbase);
    
     JButton btnRulebase = new JButton("rules");
     btnRulebase.setMnemonic('u');
     btnRulebase.setToolTipText("Click this button to show the rulebase");
     btnRulebase.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
         resetTable();
         Object[][] rulebase = communicator_.getRules();
         ((DefaultTableModel)tblFactbase_.getModel()).setDataVector(rulebase, 
           new String[]{"id", "name", "contents"});
       }
     });
     buttonsPanel.add(btnRulebase);
     
     JButton btnGlobals = new JButton("globals");
     btnGlobals.setMnemonic('g');
     btnGlobals.setToolTipText("Click this button to show the global variables");
     btnGlobals.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent evt){
         resetTable();
         // Globals come as a Vector of row Vectors with two columns. The double-click check needs
         // more than two columns, so the globals view never opens the dialog.
         Vector globals = communicator_.getGlobals();
         Vector columnNames = new Vector();
         columnNames.add("name");
         columnNames.add("value");
         ((DefaultTableModel)tblFactbase_.getModel()).setDataVector(globals, columnNames); 
       }
     });
     buttonsPanel.add(btnGlobals);
    
    return buttonsPanel;
    
  }
   
  private JPanel initFactbaseTable(){
    
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout());
    tablePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Content"), 
                                                            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    String[] columnNames = new String[]{"Id", "Name", "Content"};
    // isCellEditable returns false for every cell. setDataVector keeps this same model, so the
    // table stays read-only after each button press replaces its data.
    tblFactbase_.setModel(new DefaultTableModel(columnNames, 0){
      public boolean isCellEditable(int x, int y){
        return false;
      } 
    } );
    final JScrollPane scrollPane = new JScrollPane(tblFactbase_, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    
    tblFactbase_.setPreferredScrollableViewportSize(new Dimension(600, 150));
    tablePanel.add(scrollPane, BorderLayout.CENTER);
    tblFactbase_.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent evt){
        // Facts and rules fill three columns, so 3 > 2 opens the dialog. Globals fill two columns,
        // so 2 > 2 fails and nothing happens.
        if(evt.getClickCount() > 1 && ((DefaultTableModel)tblFactbase_.getModel()).getColumnCount() > 2) {
          // The first click of a double click selects the row, so getSelectedRow points at the
          // clicked row.
          ruleDialog.setContents(tblFactbase_.getValueAt(tblFactbase_.getSelectedRow(), 1).toString(), 
                                 tblFactbase_.getValueAt(tblFactbase_.getSelectedRow(), 2).toString());
          ruleDialog.setVisible(true);
        }
      }
    });
    return tablePanel;
  }
  
  /**
   * setRowCount(0) drops all rows but keeps the current column names.
   */
  private void resetTable(){
    ((DefaultTableModel)tblFactbase_.getModel()).setRowCount(0);
  }
}
