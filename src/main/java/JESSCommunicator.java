import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import jess.Context;
import jess.Defglobal;
import jess.Defrule;
import jess.Fact;
import jess.Funcall;
import jess.JessException;
import jess.RU;
import jess.Rete;
import jess.Value;

/**
 * Turns situation descriptions into JESS globals and rules, and receives the callbacks those rules
 * make. It registers itself as a fact so generated rules can bind it through the OBJECT slot.
 */
public class JESSCommunicator {

    protected Rete engine_;
    protected SituationRecognizer situationRecognizer;
    protected HashMap variableMap = new HashMap();

    public JESSCommunicator(SituationRecognizer situationRecognizer) {
        this.situationRecognizer = situationRecognizer;

        engine_ = new Rete();
        // clear() must run before any rules are added. It creates the JESSCommunicator template
        // and instance that every generated rule matches first.
        clear();
    }

    public void runEngine() {
        try {
            engine_.run();
        } catch (JessException je) {
            ExceptionHandler.handleException("Failed to run the JESS engine.",
                    je);
        }
    }

    public void resetEngine() {
        try {
            // Globals are reset only for this one call. Switching back off keeps the _canStart,
            // _canEnd, action and _fired globals across later plain reset() calls.
            engine_.setResetGlobals(true);
            engine_.reset();
            engine_.setResetGlobals(false);
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to reset the JESS engine.", je);
        }
    }

    public void reset() {
        try {
            // Leaves globals alone because clear() turned off global resetting, so situation state
            // survives.
            engine_.reset();
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to reset the JESS engine.", je);
        }
    }

    public void clear() {
        try {
            // Clearing also removes the defclass and the instance of this object, so both are
            // registered again right after.
            engine_.clear();
            addClassTemplate(getClass().getName());
            addObjectFact(this);
            engine_.setResetGlobals(false);
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to clear the JESS engine.", je);
        }
    }

    public void addSituationRules(HashMap allSituations) {
        // For every situation the following JESS code is generated:
        //
        // 1) a start rule: it sets the situation to "started" when its start
        // conditions match and the situation has not been allowed to start
        // yet.
        //
        // 2) an end rule: it sets the situation to "finished" when it is the
        // current situation, it has not ended yet and its end conditions
        // match.
        //
        // 3) the action rules: every time an action rule of that situation
        // matches, the action is reported as performed.
        //
        // 4) the additional rules: every time an additional rule matches,
        // its probability is added to the start or end probability of the
        // situation.

        String runRule = ""; 
        
        // Defined once, before the loop. End rules compare it against the raw situation name, and
        // setCurrentSituation rebinds it.
        String sitVar = "(defglobal ?*" + Constants.CURRENT_SITUATION + "* = \"" + Constants.DEFAULT_FIRST_SITUATION + "\")\n"; 
        
        try {
            engine_.executeCommand(sitVar);
        } catch (JessException je) {
            ExceptionHandler.handleException("Failed to define the " +
                    Constants.CURRENT_SITUATION + " variable.", je);
        }
        
        // for each situation create a new rule and put it in engine 
        for (Iterator i = allSituations.values().iterator(); i.hasNext();) {           

            Situation situation = (Situation) i.next();
            String situationName = situation.getSituationName();
            // sanitise the situation name, replacing spaces with underscores,
            // and trimming from the start and end 
            String situationNameOkJess = situationName.replace(' ', '_');
            situationNameOkJess = situationNameOkJess.trim();

            // VARIABLES DEFAULT VALUE SETTING PHASE

            // initialise the variables which store the state changes of this
            // situation
            String startVar = "?*" + situationNameOkJess + "_canStart*";
            String endVar = "?*" + situationNameOkJess + "_canEnd*";

            // by default no situation can be started...
            String startBool = Constants.FALSE;
            String endBool = Constants.FALSE;

            // ... except for the default starting situation
            if (situationName.equals(Constants.DEFAULT_FIRST_SITUATION)) {
                startBool = Constants.TRUE;
            }

            String rules = "(defglobal " + startVar + " = \"" + startBool
                    + "\")\n";
            rules += "(defglobal " + endVar + " = \"" + endBool + "\")\n";


            // the situation can begin if its start rules are true.
            // we create a start rule for our situation.
            // the rule will be applied when a start rule of that situation
            // becomes true and the start state of that situation is not true

            // get all the constraints of the situation,
            // that is both: start and end
            Vector constr = situation.getConstraints();
            int startCount = 0;
            int endCount = 0;
            StringBuffer startRule = new StringBuffer();
            StringBuffer endRule = new StringBuffer();
            for (int j = 0; constr != null && j < constr.size(); j++) {
                String tab = "\t\t";
                String enter = "\n";
                // for each constraint get the variable name and the constraint
                // definition
                Constraint var = (Constraint) constr.get(j);
                // a constraint may contain both a start and an end condition
                if (var.getStartCondition() != null) {
                    // Passing true yields negated patterns of the form (not ...). A condition
                    // therefore also holds while no fact for its variable has been asserted, and
                    // fails only when a contradicting fact exists.
                    String startCondition = formatRule(var.getVariableName(), var.getStartCondition(), true);
                    startRule.append(tab + startCondition + enter);
                    startCount++;
                }
                if (var.getEndCondition() != null) {
                    String endCondition = formatRule(var.getVariableName(), var.getEndCondition(), true);
                    endRule.append(tab + endCondition + enter);
                    endCount++;
                }
            }

            // if we have at least one start condition then, if the start
            // conditions are true set the start state
            String runStart = "";
            // Without start conditions no _start rule exists, so nothing generated here ever sets
            // this situation's _canStart to "true". The rule needs _canStart to differ from "true"
            // and then binds it to "true", so it fires once until resetSituation sets "false".
            // Startup, which begins as "true", cannot fire its start rule before that.
            if (startCount > 0) {
                // create a start rule, applied only while the start variable
                // of the situation is not "true"
                runStart =
                        "(defrule " + situationNameOkJess + "_start \n" 
                        + "\t(JESSCommunicator (OBJECT ?jessCommunicator))\n"
                        + "\t(test (<> (str-compare " + startVar + " \"" + Constants.TRUE + "\") 0))\n"
                        + startRule.toString()
                        + "\t => (call ?jessCommunicator setSituationState \""
                        + situationName + "\" \"" + Constants.STARTED + "\")\n"
                        + "\t(bind " + startVar + " \"" + Constants.TRUE + "\")\n"
                        + ")\n\n";
            }

            // if we have at least one end condition then, if the end
            // conditions are true set the end state
            String runEnd = "";
            // The end rule needs ?*currentSituation* to equal the raw name and _canEnd to be
            // "false". It then binds _canEnd to "true", so a situation ends once until
            // resetSituation.
            if (endCount > 0) {
                // if the end rule is true and that situation is the current
                // one, we will end that situation by setting its state to
                // "finished"
                runEnd = runEnd 
                    + "(defrule " + situationNameOkJess + "_end \n"
                    + "\t(JESSCommunicator (OBJECT ?jessCommunicator))\n"
                    + "\t(test (= (str-compare ?*" + Constants.CURRENT_SITUATION + "* \""
                    + situationName + "\") 0))\n"
                    + "\t(test (= (str-compare " + endVar + " \"" + Constants.FALSE + "\") 0))\n"
                    + endRule.toString()
                    + "\t => (call ?jessCommunicator setSituationState \""
                    + situationName + "\" \"" + Constants.ENDED + "\")\n"
                    + "\t(bind " + endVar + " \"" + Constants.TRUE + "\")\n"
                    + ")\n\n";
            }                    

            // SET THE ACTIONS ASSOCIATED WITH A SITUATION
            String actions = "";
            // Every action has an associated JESS rule. If this rule is true,
            // then a certain action will be taken, depending on an associated 
            // probability 
            Vector actionVector = situation.getActions();

            // Action globals are named by index within the vector, and resetSituation rebuilds the
            // names the same way, so action order must match between the two. A null-value action
            // still uses up its index, which keeps the numbering aligned.
            if (actionVector != null) {
                for (int actionNo = 0; actionNo < actionVector.size(); actionNo++) {

                    //for every action in the action list associated to a certain
                    //situation do:
                    Action action = (Action) actionVector.get(actionNo);

                    // The action pattern is built with ignoreBrackets false, so a matching fact
                    // must exist. The rule fires only while _canStart is "true" and flips its
                    // global to "performed", so each action is reported at most once until
                    // resetSituation.
                    if (action.getValue() != null) {
                        
                        String actionName = getActionName(situationNameOkJess,
                                actionNo);
                        
                        //get the probability that a certain action has to be fired associated with a situation
                        double actionProb = action.getProbability();

                        String actionVar;
                    
                        //create a new global variable for this action in the actual Situation i.e. actionName
                        // and set it to its default value i.e. "unperformed"
                        //this variable will be used later on
                        actionVar = "(defglobal ?*" + actionName + "* = \""
                                + Constants.UNPERFORMED + "\")\n";
                       
                        // add the global variables for the action to the actions
                        // String
                        actions = actions + actionVar;

                        // the rule for the action
                        // the global variable depending on the actionName
                        // (initialised in the globals String) has to be
                        // "unperformed" while the start variable of the
                        // situation has to be "true" i.e. this rule can only
                        // apply on started situations
                        actions = actions + "(defrule " + actionName + "_rule\n"
                                + "\t(JESSCommunicator (OBJECT ?jessCommunicator))\n"
                                + "\t(test (= (str-compare " + startVar + " \"" + Constants.TRUE + "\") 0))\n"
                                + "\t(test (= (str-compare ?*" + actionName + "* \"" 
                                + Constants.UNPERFORMED + "\") 0))\n"
                                + "\t"
                                + formatRule(action.getVariableName(),
                                               action.getValue(), false) + "\n"
                                + "\t=> (bind ?*" + actionName + "* \""
                                + Constants.PERFORMED + "\")\n" 
                                + "\t(call ?jessCommunicator addPerformedAction \""
                                + situationName + "\" " + actionProb + ")\n"
                                + ")\n\n";

                    } else {
                        ExceptionHandler
                                .handleException("action with null value encountered in situation "
                                        + situationNameOkJess);
                    }
                }
            }

            // SET THE ADDITIONAL RULES ASSOCIATED WITH A SITUATION
            String additionalRules = "";
            Vector rulesVector = situation.getRules();
            if (rulesVector != null) {
                // Start and end variants of one rule share ruleNo. Their names differ only by
                // _startrule and _endrule, and resetSituation relies on that scheme.
                for (int ruleNo = 0; ruleNo < rulesVector.size(); ruleNo++) {

                    //for all the rules which are associated with a certain situation do:
                    Rule rule = (Rule) rulesVector.get(ruleNo);

                    //if that rule has an associated start condition
                    if (rule.getStartCondition() != null) {
                  
                        //create a separate rule for that additional rule
                        additionalRules = additionalRules
                                + createAdditionalRule(situationName, startVar, rule, true, ruleNo);
                                            }
                    //if a rule has an associated end condition
                    if (rule.getEndCondition() != null) {
                        
                        //create a separate rule
                        additionalRules = additionalRules
                                + createAdditionalRule(situationName, endVar, rule, false, ruleNo);
                                              }
                }
            }
          
            
            //append all newly created rules for a certain situation
            try {
                // All globals and rules of one situation go to JESS as one command string. A
                // failure is only reported, and the loop continues with the next situation.
                runRule =
                        rules + runStart + runEnd + actions
                                + additionalRules;
                engine_.executeCommand(runRule);
            } catch (JessException je) {
                ExceptionHandler
                        .handleException("Failed to add the rules to the JESS engine",
                                je);
            }

            // DEBUGGING
            // store the JESS rules for every single situation in a .jes file
            if (ExceptionHandler.DEBUG) {
                try {
                    boolean makeDir = true;
                    String directory = "jessFiles" + File.separator;
                    File file = new File(directory);
                    if (!file.exists()) {
                        makeDir = file.mkdir();
                    }
                    // If the directory cannot be created, no file is written and nothing is
                    // reported.
                    if (makeDir) {
                        // Plain text, so that (batch jessFiles/<situation>.jes) reads it back.
                        FileWriter out = new FileWriter(directory
                                + situationNameOkJess + ".jes");
                        try {
                            out.write(runRule);
                        } finally {
                            out.close();
                        }
                    }
                } catch (IOException io) {
                    ExceptionHandler
                            .handleException("Failed to write the JESS rules to a file",
                                    io);
                } catch (IllegalArgumentException iae) {
                    ExceptionHandler
                            .handleException("Failed to write the JESS rules to a file",
                                    iae);
                }
            }
        }
    }

    /**
     * Builds a _fired global and a rule that adds the rule's probability to the situation's start
     * or end probability. This happens at most once until resetSituation clears the flag.
     */
    protected String createAdditionalRule(String situationName, String var,
            Rule rule, boolean isStart, int ruleNo) {

        // sanitise the situation name, replacing spaces with underscores,
        // and trimming from the start and end
        String situationNameOkJess = situationName.replace(' ', '_');
        situationNameOkJess = situationNameOkJess.trim();

        String ruleName = getRuleName(situationNameOkJess, false, ruleNo);
        String probMethod = "addEndProbability";

        String check;
        if (isStart) {
            probMethod = "addStartProbability";
            ruleName = getRuleName(situationNameOkJess, true, ruleNo);
            check = formatRule(rule.getVariableName(), rule.getStartCondition(), false);
        } else {
            check = formatRule(rule.getVariableName(), rule.getEndCondition(), false);
        }
        
        //if for some reason we do not have a good rule pass to the next one
        if (check.equals("")) {
            return check;
        }
        
        
        String sitVar = "";
        // Only end rules require the situation to be current. Start rules fire whatever situation
        // is current.
        if (!isStart) {
            sitVar = "\t(test (= (str-compare ?*" + Constants.CURRENT_SITUATION + "* \""
                    + situationName + "\") 0))\n";
        }    

        String runRule =
                "(defglobal ?*" + ruleName + "_fired* = \""
                        + Constants.FALSE + "\")\n" + "(defrule "
                        + ruleName + "\n"
                        + "\t(JESSCommunicator (OBJECT ?jessCommunicator))\n"
                        + sitVar
                        + "\t(test (= (str-compare ?*" + ruleName + "_fired* \""
                        + Constants.FALSE + "\") 0))\n"
                        + "\t"
                        + check + "\n"
                        + "\t=> (bind ?*" + ruleName + "_fired* \""
                        + Constants.TRUE + "\")\n"
                        + "\t(call ?jessCommunicator " + probMethod + " \""
                        + situationName + "\" " + rule.getProbability() + ")\n"
                        + ")\n\n";
        return runRule;
    }

    /**
     * Names must match between createAdditionalRule and resetSituation, e.g. "Work_startrule2" and
     * "Work_endrule2".
     */
    protected String getRuleName(String situationName, boolean isStart,
            int ruleNo) {
        if (isStart) {
            return situationName + "_startrule" + ruleNo;
        } else {
            return situationName + "_endrule" + ruleNo;
        }
    }

    /**
     * Sets _canStart and _canEnd to "false", including for Startup, whose default was "true". It
     * also rearms the action and additional-rule globals so their rules can fire again. A null
     * situation throws IllegalArgumentException.
     */
    public void resetSituation(Situation situation) {

        if (situation == null) {
            throw new IllegalArgumentException(
                    "Can not reset a situation that is null.");
        }
        String situationName = situation.getSituationName();
        // sanitise the situation name, replacing spaces with underscores,
        // and trimming from the start and end
        String situationNameOkJess = situationName.replace(' ', '_');
        situationNameOkJess = situationNameOkJess.trim();
        String startVar = "?*" + situationNameOkJess + "_canStart*";
        String endVar = "?*" + situationNameOkJess + "_canEnd*";
        String varRule =
                "(bind " + startVar + " \"" + Constants.FALSE + "\")\n"
                        + "(bind " + endVar + " \"" + Constants.FALSE + "\")\n";

        // reset start and end rules of a situation
        try {
            engine_.executeCommand(varRule);
        } catch (JessException je) {
            ExceptionHandler
                    .handleException("Failed to reset start and end variables for the situation "
                            + situationNameOkJess, je);
        }
        // reset actions of a situation
        Vector actions = situation.getActions();
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                Action action = (Action) actions.get(i);
                String actionName = getActionName(situationNameOkJess, i);
                varRule = "(bind ?*" + actionName + "* \""
                        + Constants.UNPERFORMED + "\")";
                try {
                    engine_.executeCommand(varRule);
                } catch (JessException je) {
                    ExceptionHandler.handleException("Failed to reset action "
                            + i + " for the situation " + situationName, je);
                }
            }
        }
        // reset the additional rules
        Vector additionalRules = situation.getRules();
        if (additionalRules != null) {
            varRule = "";
            for (int i = 0; i < additionalRules.size(); i++) {
                Rule rule = (Rule) additionalRules.get(i);
                if (rule.getStartCondition() != null) {
                    String ruleName = getRuleName(situationNameOkJess, true, i);
                    varRule =
                            varRule + "(bind ?*" + ruleName + "_fired* \""
                                    + Constants.FALSE + "\")\n";
                    try {
                        engine_.executeCommand(varRule);
                    } catch (JessException je) {
                        ExceptionHandler.handleException(
                                "Failed to reset the additional start rule "
                                        + i + " for the situation "
                                        + situation.getSituationName(), je);
                    }
                }
                if (rule.getEndCondition() != null) {
                    String ruleName = getRuleName(situationNameOkJess, false, i);
                    varRule =
                            varRule + "(bind ?*" + ruleName + "_fired* \""
                                    + Constants.FALSE + "\")";
                    try {
                        engine_.executeCommand(varRule);
                    } catch (JessException je) {
                        ExceptionHandler.handleException(
                                "Failed to reset the additional end rule " + i
                                        + " for the situation " + situationName,
                                je);
                    }
                }
            }
        }

    }

    public void resetSituation(String situationName) {
        resetSituation(situationRecognizer.getSituation(situationName));
    }

    /**
     * Pass the raw situation name, since end rules compare against it.
     */
    public void setCurrentSituation(String situationName) {
        String currSituation =
                "(bind ?*" + Constants.CURRENT_SITUATION + "* \"" + situationName + "\")\n";
        try {
            engine_.executeCommand(currSituation);
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to set the current situation to " + situationName,
                    je);
        }
    }

    /**
     * Asserts an ordered fact such as (temperature 20), with the second argument as its value.
     * Rule patterns match on the fact head, which convertValueToRule builds by replacing spaces in
     * the variable name with underscores.
     */
    public void bindVariable(String variableName, String situationName) {
        try {
            String factBinding =
                    "(assert (" + variableName + " " + situationName + "))";
            engine_.executeCommand(factBinding);
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to assert the variable: " + variableName, je);
        }
    }

    /**
     * Each entry is a two-element Vector {name, value text}. Globals whose value is null are left
     * out, and one that fails to read is skipped with a message.
     */
    public Vector getGlobals() {
        Vector globalsList = new Vector();
        Iterator i = engine_.listDefglobals();
        while (i.hasNext()) {
            try {
                Defglobal global = (Defglobal) i.next();
                Value value =
                        engine_.getGlobalContext().getVariable(global.getName());
                if (value != null) {
                    Vector array = new Vector();
                    array.add(global.getName());
                    array.add(value.toString());
                    globalsList.add(array);
                }
            } catch (JessException je) {
                ExceptionHandler.handleException(
                        "Failed to get one of the global variables", je);
            }
        }
        return globalsList;
    }

    /**
     * This method returns a two dimensional array with three columns.
     * One entry in the array looks like {"factId", "factName",
     * "factText"}.
     */
    public Object[][] getFacts() {
        // An empty fact list yields a 0 x 3 array. row ends as the fact count minus one.
        Iterator i = engine_.listFacts();
        int row = -1;
        Vector facts = new Vector();
        while (i.hasNext()) {
            Fact fact = (Fact) i.next();
            String id = String.valueOf(fact.getFactId());
            String name = fact.getName();
            String text = fact.toString();
            facts.add(new Object[]{id, name, text});
            ++row;
        }
        Object[][] ret = new Object[row + 1][3];
        for (int j = 0; j <= row; j++) {
            ret[j] = (Object[]) facts.elementAt(j);
        }
        return ret;
    }

    /**
     * This method returns a two dimensional array with three columns.
     * One entry in the array looks like {"ruleNo", "ruleName",
     * "ruleNodes"}.
     */
    public Object[][] getRules() {
        // ruleNo is the zero-based position in listDefrules order, not an identifier the engine
        // keeps.
        Iterator i = engine_.listDefrules();
        int row = -1;
        Vector rules = new Vector();
        while (i.hasNext()) {
            Defrule rule = ((Defrule) i.next());
            String ruleNo = ++row + "";
            String ruleName = rule.getName();
            String fired = rule.listNodes();
            rules.add(new Object[]{ruleNo, ruleName, fired});
        }
        Object[][] ret = new Object[row + 1][3];
        for (int j = 0; j <= row; j++) {
            ret[j] = (Object[]) rules.elementAt(j);
        }
        return ret;
    }

    /**
     * JESS reaches these through (call ?jessCommunicator ...), which needs them public. Situation
     * names arrive unsanitised.
     */
    public void setSituationState(String situationName, String state) {
        situationRecognizer.setSituationState(situationName, state);
    }

    public void addPerformedAction(String name, double probability) {
        situationRecognizer.addPerformedAction(name, probability);
    }

    public void addStartProbability(String situationName, double probability) {
        situationRecognizer.addStartProbability(situationName, probability);
    }

    public void addEndProbability(String situationName, double probability) {
        situationRecognizer.addEndProbability(situationName, probability);
    }

    /**
     * Must stay identical to the naming used in addSituationRules and resetSituation, e.g.
     * "Work_action0".
     */
    protected String getActionName(String situationName, int actionNo) {
        return situationName + "_action" + actionNo;
    }

    /**
     * Generated rules match on the head JESSCommunicator, so the template name, taken from
     * getName(), must equal it. A package prefix would stop every rule from matching.
     */
    protected void addClassTemplate(String className) {
        try {

            Context cxt = engine_.getGlobalContext();
            Value clazz = new Value(className, RU.ATOM);
            new Funcall("defclass", engine_).arg(clazz).arg(
                    new Value(className, RU.ATOM)).execute(cxt);
        } catch (JessException je) {
            ExceptionHandler
                    .handleException("Failed to add a class template for: "
                            + className, je);
        }
    }

    protected void addObjectFact(Object obj) {
        try {
            Context cxt = engine_.getGlobalContext();
            Value clazz = new Value(obj.getClass().getName(), RU.ATOM);
            // A "static" definstance is not updated from property changes. Rules use it only to
            // reach the object through OBJECT.
            new Funcall("definstance", engine_).arg(clazz).arg(new Value(obj))
                    .arg(new Value("static", RU.ATOM)).execute(cxt);
        } catch (JessException je) {
            ExceptionHandler.handleException(
                    "Failed to add an instance of class: "
                            + obj.getClass().getName(), je);
        }
    }

    /**
     * Splits on "&" if present, otherwise on "|", so one condition uses only one kind: in "a&b|c"
     * the element "b|c" is passed on whole. For color, "red|blue" gives "(or (color red) (color
     * blue))". "&" parts go on separate lines as patterns that must all match. With neither, the
     * empty delimiter set keeps the whole string as one element.
     */
    protected String formatRule(String varName, String varDef,
            boolean ignoreBrackets) {
        String ret = "";
        if(varDef == null) {
            return ret;
        }
        String token = "";
        String conj = "";
        // checks for causes
        // first check if variable definition is a conjunction of values
        String splittedCauses = "";
        if (varDef.indexOf("&") > -1) {
            token = "&";
        } else if (varDef.indexOf("|") > -1) { 
            token = "|";
            splittedCauses += "(or ";
        }

        // convert the token in a disjunct for JESS
        StringTokenizer tokenizer = new StringTokenizer(varDef, token, false);
        if (token.equals("|")) {
            conj = " ";
        } else {
            conj = "\n\t\t";
        }
        while (tokenizer.hasMoreElements()) {
            String element = tokenizer.nextElement().toString().trim();
            splittedCauses = splittedCauses + convertValueToRule(varName, element, ignoreBrackets) + conj;
        }
        ret = splittedCauses.trim();
        if (token.equals("|")) {
            ret += ")";
        }
        
        return ret;
    }

    /**
     * "<=" and ">=" are tested before "<" and ">" so their "=" is not left in the value. Anything
     * that parses as a double gets a numeric test: "<=20" for room temp gives (room_temp
     * ?room_temp&:(<= ?room_temp 20)).
     */
    protected String convertValueToRule(String varName, String varDef, boolean ignoreBrackets) {
        String ret = "";
        String compare = "";        
        if (varDef.startsWith("!")) {
            compare = "!";
        } else if(varDef.startsWith("<=")) {
            compare = "<=";
        } else if(varDef.startsWith(">=")) {
            compare = ">=";
        } else if(varDef.startsWith("<")) {
            compare = "<";
        } else if(varDef.startsWith(">")) {
            compare = ">";
        }
        String value = VariableConstants.convertStringValue(varDef.substring(compare.length(), varDef.length()).trim());
        double number = 0;
        boolean notNumber = false;
        try {
            number = Double.valueOf(value).doubleValue();
        } catch (NumberFormatException f) {
            notNumber = true;
            if(value.indexOf("|") > -1) {
                System.out.println("wrong value " + value + " for variable " + varName);
            }
        }
        varName=varName.replace(' ', '_');
        varName=varName.trim();
        
        if(notNumber) {
            String not = "";
            // A plain text value becomes (not (x ~value)), which holds while no fact for x has
            // another value.
            if(ignoreBrackets) {               
                if(!compare.equals("!")) {
                    not = "~";
                }
                ret = ret + "(not (" + varName + " " + not + value + ")) ";
            } else {
                if (compare.equals("!")) {
                    not = "~";
                }
                ret = ret + "(" + varName + " " + not + value + ")";
            }
        } else {
            String comp = "";
            if(ignoreBrackets) { 
                // start is false, so the complementary of the current comparison
                // must be considered
                // if we have > then we consider <= etc.
                if (compare.equals("<")) {
                    // The negated numeric form wraps the complement in (not ...): "<5" becomes
                    // (not (x ?x&:(>= ?x 5))), true while no fact for x is 5 or more.
                    comp = ">=";
                } else if (compare.equals("<=")) {
                    comp = ">";
                } else if (compare.equals(">")) {
                 comp = "<=";
             } else if (compare.equals(">=")) {
                 comp = "<";
             } else if (compare.equals("!")) {
                 comp = "=";
             } else {
                 // for == we don't read it, we consider from the start that'the value should be different i.e.
                 // "<>"
                 comp = "<>";
             }        
            ret = ret + "(not (" +varName+" ?"+ varName+"&:("+ comp+" ?"+varName+" "+value+")))\n";
            } else {
                // A bare number compares with "=", and "!" with "<>".
                if (compare.equals("")) {
                    compare = "=";
                } else if (compare.equals("!")) {
                    compare = "<>";
                }
                ret = ret + "("+varName+" ?" + varName +"&:("+compare+ " ?"+varName+" "+value+"))\n";
            }
        }
        return ret;
    }
}
