import java.util.HashMap;

/**
 * The constants used by all classes reading/communicating variables from/to and
 * within this application.
 */
public class VariableConstants
{
	/**
	 * Each name here is both a key of the map built by createVariableMap and, with spaces replaced
	 * by underscores, the variable name bound in JESS. DED_STATE itself is never a key; the three
	 * DED_* state strings are listed instead.
	 */
	public static final String ALTITUDE = "altitude";
	public static final String AIR_REFUEL_DOOR = "air refuel door";
	public static final String AIRSPEED = "airspeed";
	public static final String CHAFF = "chaff/flares";
	public static final String CLIMBING_RATE = "climbing rate";
	public static final String DED_STATE = "DED";
	public static final String DESIGNATE = "designate";
	public static final String ECM = "ECM";
	public static final String ELEVATOR = "elevator";
	public static final String ELEVATOR_TRIM = "elevator trim";
	public static final String FCR = "FCR";
	public static final String GROUND_SPEED = "ground speed";
	public static final String HEADING = "heading";
	public static final String HOOK = "hook";
	public static final String IFF = "iff";
	public static final String JETTISON_STORES = "jettison stores";
	public static final String LANDING_GEAR = "landing gear";
	public static final String LANDING_LIGHTS = "landing lights";
	public static final String MASTER_ARM = "master arm";
	public static final String MASTER_FUEL = "master fuel";
	public static final String MASTER_LIGHTS = "master lights";
	public static final String MASTER_MODE = "master mode";
	public static final String MPO = "MPO";
	public static final String NWS = "NWS";
	public static final String PARACHUTE = "parachute";
	public static final String PARKING_BRAKES = "parking brakes";
	public static final String PICKLE = "pickle";
	public static final String PITCH = "pitch";
	public static final String RADIO = "radio";
	public static final String ROLL = "roll";
	public static final String RUDDER = "rudder";
	public static final String RUDDER_TRIM = "rudder trim";
	public static final String SLEW = "slew";
	public static final String SMS = "SMS";
	public static final String SPEED_BRAKES = "speed brakes";
	public static final String THROTTLE = "throttle";
	public static final String WHEEL_BRAKES = "wheel brakes";
	/** A list of the concept names for all variables used
	 *  for easy iteration over all variables.  
	 * */
	public static final String variableNames[] =
	{ 
	  ALTITUDE, AIR_REFUEL_DOOR, AIRSPEED,
	  CHAFF,CLIMBING_RATE, VariableConstants.DED_STPT, VariableConstants.DED_FACK, VariableConstants.DED_ALOW, DESIGNATE, ECM, 
	  ELEVATOR, ELEVATOR_TRIM, FCR, GROUND_SPEED, HEADING, HOOK, IFF, JETTISON_STORES,
	  LANDING_GEAR, LANDING_LIGHTS, MASTER_ARM, MASTER_FUEL, MASTER_LIGHTS, MASTER_MODE,
	  MPO, NWS, PARACHUTE,
	  PARKING_BRAKES, PICKLE, PITCH, RADIO, ROLL, RUDDER, RUDDER_TRIM, SLEW, SMS, SPEED_BRAKES, THROTTLE,
	  WHEEL_BRAKES
	};
	/** The max and min value for the brakes values */
	public static final float Max_Brake_Value = 32767;


	/**
	 * Creates and returns a HashMap with an empty Queue for each variable.
	 * This method allows adding new sensors and effectors
	 * to the set of variables. As long as they are added
	 * to the above variableNames array.
	 * @return the HashMap for keys of type String and values of type Queue.
	 */
	public static HashMap createVariableMap()
	{
		// Raw HashMap from variable name to Queue, so callers must cast each value they get.
		HashMap variables = new HashMap();
		// Capacity of every queue. VariableWindow shows the name plus this many values, so its
		// six-column model must be changed along with this number.
		int NUMBER_OF_VALUES = 5;

		// A name listed twice in variableNames gets only one queue, because the later put replaces
		// the earlier one.
		for (int i = 0; i < variableNames.length; i++)
		{
			// create for each possible variable an empty Queue that has space for five values
			variables.put(variableNames[i], new Queue(NUMBER_OF_VALUES));
		}
		return variables;
	}
	
	// XML STRINGS **********************************
	
	/** Generic value which is On */
	public static final String ON = "ON";
	/** Generic value which is Off */
	public static final String OFF = "OFF";
	/** Generic value which is Standby */
	public static final String STBY = "STBY";
	
	/** DED_STATE value which is D-STPT */
	public static final String DED_STPT = "STPT";
	/** DED_STATE value which is D-FACK */
	public static final String DED_FACK = "F-ACK";
	/** DED_STATE value which is ALOW */
	public static final String DED_ALOW = "A-LOW";
	
	/** LANDING_GEAR value which is Lowered */
	public static final String LANDING_GEAR_LOWERED = "LOWERED";
	/** LANDING_GEAR value which is Raised */
	public static final String LANDING_GEAR_RAISED = "RAISED";
	/** HOOK value which is Lowered */
	public static final String HOOK_LOWERED = "LOWERED";
	/** HOOK value which is Raised */
	public static final String HOOK_RAISED = "RAISED";
	
	/** MPO value which is Normal */
	public static final String MPO_NORMAL = "NORMAL";
	/** MPO value which is Override */
	public static final String MPO_OVERRIDE = "OVERRIDE";
	
	/** THROTTLE value which is Idle */
	public static final String THROTTLE_IDLE = "IDLE";
	/** THROTTLE value which is Mil */
	public static final String THROTTLE_MIL = "MIL";
	/** THROTTLE value which is Max AB */
	public static final String THROTTLE_MAX_AB = "MAX_AB";
	
	/**
	 * The "on" state is the string MASTER_ARM, not ON, so rules must match this exact value.
	 */
	public static final String MASTER_ARM_OFF = "OFF";
	public static final String MASTER_ARM_ON = "MASTER_ARM";
	
	/**
	 * MIN_ALT and MAX_TAXI_SPEED are names used in rules, and convertStringValue turns them into
	 * the numeric strings below.
	 */
	public static final String MIN_ALT  = "MIN_ALT";
	
	public static final String MAX_TAXI_SPEED  = "MAX_TAXI_SPEED";
	
	/** DED_STATE value which is D-STPT but expressed as 1 */
	public static final int DED_STPT_VALUE = 1;
	/** DED_STATE value which is D-FACK but expressed as 2 */
	public static final int DED_FACK_VALUE = 2;
	/** DED_STATE value which is ALOW but expressed as 3 */
	public static final int DED_ALOW_VALUE = 3;
	
	/**
	 * Numeric strings sent in place of throttle names, e.g. IDLE becomes "0" and MAX_AB becomes
	 * "3".
	 */
	public static final String IDLE_VALUE = "0";
	public static final String MIL_VALUE = "2";
	public static final String MAX_AB_VALUE = "3";
	
	/**
	 * Limits returned for MIN_ALT and MAX_TAXI_SPEED, kept as strings because convertStringValue
	 * returns strings.
	 */
	public static final String MIN_ALT_VALUE = "100";
	public static final String MAX_TAXI_SPEED_VALUE = "20";
	
	
	/** MASTER_MODE value which is NAV */
	public static final String NAV = "NAV";
	/** MASTER_Mode value which is AA (A-A) */
	public static final String AA = "A-A";
	/** MASTER_MODE value which is AG (A-G) */
	public static final String AG = "A-G";
	/** MASTER_MODE value which is SJ */
	public static final String SJ = "SJ";
	/** MASTER_MODE value which is EJ */
	public static final String EJ = "EJ";
	/** MASTER_MODE value which is MSL_OVRD */
	public static final String MSL_OVRD = "MSL_OVRD";
	/** MASTER_MODE value which is DGFT */
	public static final String DGFT = "DGFT";
	
	
	/** FCR value which is NO_RAD */
	public static final String FCR_NO_RAD = "NO_RAD";
	/** FCR value which is AG */
	public static final String FCR_AG = "A-G";
	/** FCR value which is ACM */
	public static final String FCR_ACM = "ACM";
	/** FCR value which is SLEW */
	public static final String FCR_SLW = "SLW";
	/** FCR value which is RWS */
	public static final String FCR_RWS = "RWS";
	/** FCR value which is HSD */
	public static final String FCR_HSD = "HSD";
	
	/**
	 * SMS display strings, returned by VariableReader for SMS codes 2 to 11 in the order listed
	 * here.
	 */
	public static final String SMS_AAM = "AAM";
	
	public static final String SMS_AG_GUN = "AG_GUN";
	
	public static final String SMS_RCKT = "RCKT";
	
	public static final String SMS_CCIP = "CCIP";
	
	public static final String SMS_CCRP = "CCRP";
	
	public static final String SMS_DTOS = "DTOS";
	
	public static final String SMS_LADD = "LADD";
	
	public static final String SMS_MAV = "MAV";
	
	public static final String SMS_LGB = "LGB";
	
	public static final String SMS_HTS = "HTS";
	
		
	/** Converts String values from JESS rules to XML and simulator values
	 * Return the corresponding XML string the variable value. 
	 * @return the converted XML string value.
	 */
	public static String convertStringValue(String msg)
	{
		
		// Need to convert the new values to integers for communication.
		if (msg.equals(THROTTLE_IDLE))
			return IDLE_VALUE;
		
		// Every comparison is exact and case sensitive. msg must not be null, since equals is
		// called on it.
		if (msg.equals(THROTTLE_MIL))
			return MIL_VALUE;
	
		if (msg.equals(THROTTLE_MAX_AB)) 
			return MAX_AB_VALUE;
			
		if (msg.equals(MIN_ALT))
			return MIN_ALT_VALUE;

		if (msg.equals(MAX_TAXI_SPEED))
			return MAX_TAXI_SPEED_VALUE;

		// Any other string passes through unchanged, including one that is already numeric such as
		// "250.0".
		return msg;
	}

	
} // VariableConstants
