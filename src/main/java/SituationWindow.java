import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The main window of the SituationRecognizer: loads a situations file, starts, pauses and stops
 * the recognizer on a thread of its own, opens the variables window and the Jess viewer, and shows
 * the current situation with every situation's start and end probability.
 */
public class SituationWindow extends JFrame {

    protected SituationRecognizer recognizer;
    protected VariableWindow variableWindow;
    protected JessViewer jessViewer;
    protected Thread recognizerThread;
    protected boolean loaded = false;
    /** True before the first start and after a stop: the next start must prepare the recognizer. */
    protected boolean mustPrepare = true;

    protected JLabel currentLabel = new JLabel("Current situation: none");
    protected JLabel statusLabel = new JLabel("Load a situations file to begin.");
    protected DefaultTableModel statesModel =
            new DefaultTableModel(new String[]{"situation", "start", "end"}, 0);
    protected JButton loadButton = new JButton("Load…");
    protected JButton startButton = new JButton("Start");
    protected JButton pauseButton = new JButton("Pause");
    protected JButton stopButton = new JButton("Stop");
    protected JButton variablesButton = new JButton("Variables");
    protected JButton jessViewerButton = new JButton("Jess viewer");

    public SituationWindow(SituationRecognizer recognizer, VariableWindow variableWindow,
            JessViewer jessViewer) {
        super("Situation recognizer");
        this.recognizer = recognizer;
        this.variableWindow = variableWindow;
        this.jessViewer = jessViewer;

        JPanel buttons = new JPanel(new FlowLayout());
        JButton[] all = {loadButton, startButton, pauseButton, stopButton, variablesButton, jessViewerButton};
        for (int i = 0; i < all.length; i++) {
            buttons.add(all[i]);
            all[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonPressed(e.getSource());
                }
            });
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.CENTER);
        south.add(statusLabel, BorderLayout.SOUTH);
        getContentPane().add(currentLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(statesModel)), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        updateButtons(false);
        pack();
    }

    protected void buttonPressed(Object button) {
        if (button == loadButton) {
            JFileChooser chooser = new JFileChooser(new File("."));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                load(chooser.getSelectedFile());
        } else if (button == startButton) {
            if (mustPrepare)
                recognizer.recognizerWillStart();
            mustPrepare = false;
            recognizerThread = new Thread(recognizer, "SituationRecognizer");
            recognizerThread.start();
            updateButtons(true);
        } else if (button == pauseButton) {
            endPass();
            recognizer.pauseRecognizer();
            updateButtons(false);
        } else if (button == stopButton) {
            endPass();
            recognizer.stopRecognizer();
            mustPrepare = true;
            updateButtons(false);
            showSituationStates(recognizer.getSituation(Constants.DEFAULT_FIRST_SITUATION), recognizer.situationStates);
        } else if (button == variablesButton) {
            variableWindow.setVisible(true);
        } else if (button == jessViewerButton) {
            jessViewer.setVisible(true);
        }
    }

    /** Loads the situations file and says whether it could be loaded. */
    protected void load(File file) {
        loaded = recognizer.loadXMLFile(file);
        mustPrepare = true;
        statusLabel.setText(loaded ? "Loaded " + file.getName() + "."
                : "The file " + file.getName() + " could not be loaded.");
        updateButtons(false);
    }

    /**
     * Lets the recognizer's running pass finish before it is paused or stopped, so that the pass
     * does not change the situations while they are reset.
     */
    protected void endPass() {
        recognizer.running = false;
        try {
            if (recognizerThread != null)
                recognizerThread.join();
        } catch (InterruptedException ie) {
            ExceptionHandler.handleException("Interrupted while the recognizer stopped", ie);
        }
    }

    protected void updateButtons(boolean running) {
        loadButton.setEnabled(!running);
        startButton.setEnabled(loaded && !running);
        pauseButton.setEnabled(running);
        // Stop also resets a paused recognizer: it is pressable once started since the last load or stop.
        stopButton.setEnabled(running || !mustPrepare);
    }

    /**
     * Shows the current situation and each situation's [start, end] probabilities. Called from
     * the recognizer's thread, so the window is changed on the event thread.
     */
    public void showSituationStates(Situation current, HashMap states) {
        final String name = current.getSituationName();
        final Map rows = new TreeMap(states);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                currentLabel.setText("Current situation: " + name);
                statesModel.setRowCount(0);
                for (Iterator i = rows.entrySet().iterator(); i.hasNext();) {
                    Map.Entry row = (Map.Entry) i.next();
                    Vector probs = (Vector) row.getValue();
                    statesModel.addRow(new Object[]{row.getKey(), probs.get(0), probs.get(1)});
                }
            }
        });
    }
}
