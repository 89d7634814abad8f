/**
 * Shared string and number constants for the situation engine. JESSCommunicator builds JESS code
 * from several of them: CURRENT_SITUATION names the global that holds the current situation, and
 * that global starts as DEFAULT_FIRST_SITUATION. DEFAULT_FIRST_SITUATION is also the only
 * situation whose canStart global starts as "true". The state words mark action globals, canStart,
 * canEnd and fired flags, and the state passed to setSituationState. The remaining groups give
 * probability labels with numeric values and the tag names for situations, constraints, actions
 * and rules.
 */
public class Constants {

    public static final String DEFAULT_FIRST_SITUATION = "Startup";
    /**
     * Also the name of the JESS global ?*currentSituation*.
     */
    public static final String CURRENT_SITUATION = "currentSituation";
    public static final int windowSize = 5;

    /**
     * Each action global starts as UNPERFORMED and becomes PERFORMED when its rule fires, so an
     * action rule fires at most once until resetSituation binds it back.
     */
    public static final String PERFORMED = "performed";
    public static final String UNPERFORMED = "unperformed";
    /**
     * These are strings, not booleans, because the generated rules compare the globals with
     * str-compare.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String STARTED = "started";
    /**
     * The end rule passes this text, "finished", to setSituationState.
     */
    public static final String ENDED = "finished";

    public static final String VSP = "VSP"; // very small probability
    public static final String SP = "SP"; // small probability
    public static final String MP = "MP"; // medium probability
    public static final String BP = "BP"; // big probability
    public static final String VBP = "VBP"; // very big probability

    public static final double VSP_VALUE = 0.1;
    public static final double SP_VALUE = 0.3;
    public static final double MP_VALUE = 0.5;
    public static final double BP_VALUE = 0.7;
    public static final double VBP_VALUE = 0.9;

    public static final String SITUATION_TAG = "situation";
    public static final String NAME_TAG = "name";
    public static final String TIMEWINDOW_TAG = "timewindow";
    public static final String NEXT_SITUATIONS_TAG = "nextsituations";
    public static final String NEXT_SITUATION_TAG = "nextsituation";
    public static final String CONSTRAINTS_TAG = "constraints";
    public static final String CONSTRAINT_TAG = "constraint";
    public static final String START_PROB_TAG = "startProbability";
    public static final String END_PROB_TAG = "endProbability";
    public static final String START_TAG = "start";
    public static final String END_TAG = "end";
    public static final String ACTIONS_TAG = "actions";
    public static final String ACTION_TAG = "action";
    public static final String PROBABILITY_TAG = "probability";
    public static final String PRIORITY_TAG = "priority";
    public static final String ADDITIONAL_RULES_TAG = "additionalrules";
    public static final String RULE_TAG = "rule";

}
