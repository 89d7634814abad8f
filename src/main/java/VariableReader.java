/*
 * Polls a flight simulator through native methods, turns each raw reading into the string form
 * that the rules and the variable table expect, and records it per variable. Each loadVariables
 * call first refreshes the native state, then reads every getter, boxes the value, converts it in
 * convertFSValueToXMLValue by variable name, and adds the result to that variable's Queue in the
 * shared map. It then binds the newest value of every variable in the JESSCommunicator and hands
 * the same map object to the VariableWindow for display. The native library must load before any
 * getter is called, which the static initializer guarantees.
 */
import java.util.HashMap;

public class VariableReader
{
	/**
	 * Runs once when the class is loaded, before any instance exists, so every native method below
	 * has an implementation by the time it is called; if the library cannot be found, loadLibrary
	 * throws UnsatisfiedLinkError and the class cannot be used at all.
	 */
	static
	{
		System.loadLibrary("VariableReader");
	}

	/**
	 * Receives the whole map after each successful load; the window keeps this reference and reads
	 * it later on the Swing event thread.
	 */
	private VariableWindow variableWindow;
	/**
	 * One Queue of capacity five per name in VariableConstants.variableNames, so the keys are the
	 * concept strings, with the three DED entries (STPT, F-ACK, A-LOW) as separate keys instead of
	 * one DED key. loadVariables adds a value under each of these 39 keys, which the binding loop
	 * relies on.
	 */
	HashMap variables = VariableConstants.createVariableMap();

    /**
     * Receives one binding per variable on every successful load, named with underscores instead
     * of spaces.
     */
    JESSCommunicator jessCommunicator;

	/**
	 * Only stores the collaborators; nothing is read from the simulator until the caller invokes
	 * loadVariables.
	 */
	public VariableReader(VariableWindow variableWindow, JESSCommunicator jessCommunicator)
	{
		this.variableWindow = variableWindow;
		this.jessCommunicator = jessCommunicator;
	}
	
    /** Fetches the current values from native code, converts them and updates the variables. */
    public void loadVariables()
    {
		// The native refresh must come first because the getters return the values captured by it.
		// When it reports failure the method returns after reporting, so no queue gains a value,
		// nothing is bound in JESS and the window is not updated.
		if( !updateFlightSimVariables() )
		{
	      ExceptionHandler.handleException("Failed to update variables", null);
          return;
		}
		
        // Reused for every variable in turn. Speed brakes are the float mean of the two sides
        // before conversion; for example left 32767 and right 0 give 16383.5, which the brake
        // branch then divides by 32767 to get 0.5. The three DED entries each call getDEDState
        // separately and each becomes its own 0/1 flag.
        String stringValue;
        
        // Airspeed
        stringValue = convertFSValueToXMLValue(VariableConstants.AIRSPEED, new Float(getAirspeed()));
        ((Queue)variables.get(VariableConstants.AIRSPEED)).add(stringValue);

        // Altitude
        stringValue = convertFSValueToXMLValue(VariableConstants.ALTITUDE, new Float(getAltitude()));
        ((Queue)variables.get(VariableConstants.ALTITUDE)).add(stringValue);

        // Climbing rate
        stringValue = convertFSValueToXMLValue(VariableConstants.CLIMBING_RATE, new Float(getClimbingRate()));
        ((Queue)variables.get(VariableConstants.CLIMBING_RATE)).add(stringValue);

        // ELEVATOR
        stringValue = convertFSValueToXMLValue(VariableConstants.ELEVATOR, new Float(getElevator()));
        ((Queue)variables.get(VariableConstants.ELEVATOR)).add(stringValue);

        // ELEVATOR_TRIM
        stringValue = convertFSValueToXMLValue(VariableConstants.ELEVATOR_TRIM, new Float(getElevatorTrim()));
        ((Queue)variables.get(VariableConstants.ELEVATOR_TRIM)).add(stringValue);
        
        // GROUND_SPEED
        stringValue = convertFSValueToXMLValue(VariableConstants.GROUND_SPEED, new Float(getGroundSpeed()));
        ((Queue)variables.get(VariableConstants.GROUND_SPEED)).add(stringValue);

        // Heading
        stringValue = convertFSValueToXMLValue(VariableConstants.HEADING, new Float(getHeading()));
        ((Queue)variables.get(VariableConstants.HEADING)).add(stringValue);

        // Pitch
        stringValue = convertFSValueToXMLValue(VariableConstants.PITCH, new Float(getPitch()));
        ((Queue)variables.get(VariableConstants.PITCH)).add(stringValue);

        //Roll
        stringValue = convertFSValueToXMLValue(VariableConstants.ROLL, new Float(getRoll()));
        ((Queue)variables.get(VariableConstants.ROLL)).add(stringValue);

        // RUDDER
        stringValue = convertFSValueToXMLValue(VariableConstants.RUDDER, new Float(getRudder()));
        ((Queue)variables.get(VariableConstants.RUDDER)).add(stringValue);

        // RUDDER_TRIM
        stringValue = convertFSValueToXMLValue(VariableConstants.RUDDER_TRIM, new Float(getRudderTrim()));
        ((Queue)variables.get(VariableConstants.RUDDER_TRIM)).add(stringValue);

        // SPEED_BRAKES: the mean of the left and right speed brakes
        stringValue = convertFSValueToXMLValue(VariableConstants.SPEED_BRAKES, new Float((getSpeedBrakesLeft() + getSpeedBrakesRight()) / 2));
        ((Queue)variables.get(VariableConstants.SPEED_BRAKES)).add(stringValue);

        // THROTTLE
        stringValue = convertFSValueToXMLValue(VariableConstants.THROTTLE, new Float(getThrottle()));
        ((Queue)variables.get(VariableConstants.THROTTLE)).add(stringValue);

        // WHEEL_BRAKES
        stringValue = convertFSValueToXMLValue(VariableConstants.WHEEL_BRAKES, new Float(getWheelBrakes()));
        ((Queue)variables.get(VariableConstants.WHEEL_BRAKES)).add(stringValue);

        // AIR_REFUEL_DOOR
        stringValue = convertFSValueToXMLValue(VariableConstants.AIR_REFUEL_DOOR, new Boolean(getAirRefuelDoor()));
        ((Queue)variables.get(VariableConstants.AIR_REFUEL_DOOR)).add(stringValue);

        // CHAFF
        stringValue = convertFSValueToXMLValue(VariableConstants.CHAFF, new Boolean(getChaff()));
        ((Queue)variables.get(VariableConstants.CHAFF)).add(stringValue);

        // DESIGNATE
        stringValue = convertFSValueToXMLValue(VariableConstants.DESIGNATE, new Boolean(getDesignate()));
        ((Queue)variables.get(VariableConstants.DESIGNATE)).add(stringValue);

        // HOOK
        stringValue = convertFSValueToXMLValue(VariableConstants.HOOK, new Boolean(getHook()));
        ((Queue)variables.get(VariableConstants.HOOK)).add(stringValue);

        // IFF
        stringValue = convertFSValueToXMLValue(VariableConstants.IFF, new Boolean(getIFF()));
        ((Queue)variables.get(VariableConstants.IFF)).add(stringValue);

        // JETTISON_STORES
        stringValue = convertFSValueToXMLValue(VariableConstants.JETTISON_STORES, new Boolean(getJettisonStores()));
        ((Queue)variables.get(VariableConstants.JETTISON_STORES)).add(stringValue);

        // LANDING_GEAR
        stringValue = convertFSValueToXMLValue(VariableConstants.LANDING_GEAR, new Boolean(getLandingGear()));
        ((Queue)variables.get(VariableConstants.LANDING_GEAR)).add(stringValue);

        // LANDING_LIGHTS
        stringValue = convertFSValueToXMLValue(VariableConstants.LANDING_LIGHTS, new Boolean(getLandingLights()));
        ((Queue)variables.get(VariableConstants.LANDING_LIGHTS)).add(stringValue);

        // MASTER_ARM
        stringValue = convertFSValueToXMLValue(VariableConstants.MASTER_ARM, new Boolean(getMasterArm()));
        ((Queue)variables.get(VariableConstants.MASTER_ARM)).add(stringValue);

        // MASTER_FUEL
        stringValue = convertFSValueToXMLValue(VariableConstants.MASTER_FUEL, new Boolean(getMasterFuel()));
        ((Queue)variables.get(VariableConstants.MASTER_FUEL)).add(stringValue);

        // MASTER_LIGHTS
        stringValue = convertFSValueToXMLValue(VariableConstants.MASTER_LIGHTS, new Boolean(getMasterLights()));
        ((Queue)variables.get(VariableConstants.MASTER_LIGHTS)).add(stringValue);

        // MPO
        stringValue = convertFSValueToXMLValue(VariableConstants.MPO, new Boolean(getMPO()));
        ((Queue)variables.get(VariableConstants.MPO)).add(stringValue);
        
        // NWS
        stringValue = convertFSValueToXMLValue(VariableConstants.NWS, new Boolean(getNWS()));
        ((Queue)variables.get(VariableConstants.NWS)).add(stringValue);
        
        // PARACHUTE
        stringValue = convertFSValueToXMLValue(VariableConstants.PARACHUTE, new Boolean(getParachute()));
        ((Queue)variables.get(VariableConstants.PARACHUTE)).add(stringValue);

        // PARKING_BRAKES
        stringValue = convertFSValueToXMLValue(VariableConstants.PARKING_BRAKES, new Boolean(getParkingBrakes()));
        ((Queue)variables.get(VariableConstants.PARKING_BRAKES)).add(stringValue);

        // PICKLE
        stringValue = convertFSValueToXMLValue(VariableConstants.PICKLE, new Boolean(getPickle()));
        ((Queue)variables.get(VariableConstants.PICKLE)).add(stringValue);

        // F-ACK
        stringValue = convertFSValueToXMLValue(VariableConstants.DED_FACK, new Integer(getDEDState()));
        ((Queue)variables.get(VariableConstants.DED_FACK)).add(stringValue);
        
        // STPT
        stringValue = convertFSValueToXMLValue(VariableConstants.DED_STPT, new Integer(getDEDState()));
        ((Queue)variables.get(VariableConstants.DED_STPT)).add(stringValue);
        
        // ALOW
        stringValue = convertFSValueToXMLValue(VariableConstants.DED_ALOW, new Integer(getDEDState()));
        ((Queue)variables.get(VariableConstants.DED_ALOW)).add(stringValue);
        
        // ECM
        stringValue = convertFSValueToXMLValue(VariableConstants.ECM, new Integer(getECM()));
        ((Queue)variables.get(VariableConstants.ECM)).add(stringValue);
                
        // FCR
        stringValue = convertFSValueToXMLValue(VariableConstants.FCR, new Integer(getFCR()));
        ((Queue)variables.get(VariableConstants.FCR)).add(stringValue);
        
        // MASTER_MODE
        stringValue = convertFSValueToXMLValue(VariableConstants.MASTER_MODE, new Integer(getMasterMode()));
        ((Queue)variables.get(VariableConstants.MASTER_MODE)).add(stringValue);

        // SLEW
        stringValue = convertFSValueToXMLValue(VariableConstants.SLEW, new Integer(getSlew()));
        ((Queue)variables.get(VariableConstants.SLEW)).add(stringValue);
        
        // SMS
        stringValue = convertFSValueToXMLValue(VariableConstants.SMS, new Integer(getSMS()));
        ((Queue)variables.get(VariableConstants.SMS)).add(stringValue);

        // RADIO
        stringValue = convertFSValueToXMLValue(VariableConstants.RADIO, new Integer(getRadio()));
        ((Queue)variables.get(VariableConstants.RADIO)).add(stringValue);
        
        // Pass the newest values to the Jess Communicator.
		for ( Object key : variables.keySet())
		{
			// HashMap iteration order is unspecified, so the order in which variables are bound in
			// JESS varies and no binding may depend on another being made first.
			String variableName = key.toString();
		    // For example "air refuel door" becomes "air_refuel_door" and "ground speed" becomes
		    // "ground_speed"; other characters such as the slash in "chaff/flares" are kept
		    // unchanged.
		    String jessName = variableName.replace(' ', '_' ).trim(); // rule requires no spaces in variables name in JESS rule
			// Every key was given a value earlier in this same call, so size() is at least one and
			// size()-1 is a valid index into the queue.
			Queue values = (Queue) variables.get(variableName); // variable's queue of values
			// The Queue contains all previous values, only use the last (newest) for the rule
	        String newestValue = values.getElementAt(values.size()-1).toString();

	        // Now call the JESS Communicator
	        jessCommunicator.bindVariable(jessName, newestValue);
		}
		
        // Passes the same map object, not a copy, so the table shows the queues as they are when
        // the event thread runs its update.
        variableWindow.setVariables(variables);
	}

	/** Converts values received from the simulator to values used in XML files describing need types.*/
	protected String convertFSValueToXMLValue( String variableName, Object value )
	{
		// The checks are tried in order and the first name that matches decides the result; the
		// value's runtime type must match the cast in that branch (Float, Boolean or Integer), or
		// a ClassCastException is thrown. These float variables pass through unchanged as
		// Float.toString output, e.g. 250.0 becomes "250.0". A name with no branch, such as radio,
		// falls to the final toString.
		if (variableName.equals(VariableConstants.AIRSPEED) || variableName.equals(VariableConstants.CLIMBING_RATE) || variableName.equals(VariableConstants.ELEVATOR) ||
                variableName.equals(VariableConstants.ELEVATOR_TRIM) || variableName.equals(VariableConstants.HEADING) || 
				variableName.equals(VariableConstants.RUDDER) || variableName.equals(VariableConstants.RUDDER_TRIM))
            return value.toString();
        
        // Dividing by Max_Brake_Value (32767) scales the raw brake reading to a fraction: a
        // reading of 32767 gives "1.0", and 8191.75 gives "0.25". Concatenation with "" yields the
        // float's standard string form.
        if( variableName.equals(VariableConstants.SPEED_BRAKES) || variableName.equals(VariableConstants.WHEEL_BRAKES) )
        {
            // normalize brake value
            float brakeValue = ((Float) value).floatValue() / VariableConstants.Max_Brake_Value;
            return "" + brakeValue;
        }
		
		// ground speed below 1 is reported as 0
        if(variableName.equals(VariableConstants.GROUND_SPEED))
		{
        	// A reading of 0.7 becomes "0" while 1.0 stays "1.0", so small residual speeds read as
        	// standing still.
        	if( ((Float)value).floatValue() < 1)
        		return "0";
        	else
        		return value.toString();
		}
        
        // values below 5 are reported as 0
        if(variableName.equals(VariableConstants.PITCH) || variableName.equals(VariableConstants.ROLL) || variableName.equals(VariableConstants.ALTITUDE))
		{
        	// Only "below 5" is tested, so any value under 5, including negatives, becomes "0": a
        	// pitch of 3.2 or of -10.0 yields "0", while 5.0 yields "5.0".
        	if( ((Float)value).floatValue() < 5)
        		return "0";
        	else
        		return value.toString();
		}
        
        if( variableName.equals(VariableConstants.THROTTLE) )
		{
			// The ends of the range are mapped through convertStringValue to the integer strings:
			// 0.005 becomes "0" (IDLE_VALUE) and 0.97 becomes "3" (MAX_AB_VALUE). Positions from
			// 0.01 to 0.95 inclusive, e.g. 0.5, are returned as the raw float string "0.5"; this
			// branch never produces MIL_VALUE.
			float throttlePosition = ((Float) value).floatValue();

			// Idle and max afterburner are mapped to their integer strings
			if (throttlePosition < 0.01) return VariableConstants.convertStringValue(VariableConstants.THROTTLE_IDLE);
			if (throttlePosition > 0.95) return VariableConstants.convertStringValue(VariableConstants.THROTTLE_MAX_AB);
			return value.toString();
		}
        if( variableName.equals(VariableConstants.LANDING_GEAR) )
		{
			// true means the gear is down and yields "LOWERED"; false yields "RAISED".
			boolean gearDown = ((Boolean) value).booleanValue();
			if (gearDown)
				return VariableConstants.LANDING_GEAR_LOWERED;
			else 
				return VariableConstants.LANDING_GEAR_RAISED;
		}
        
        // Same mapping as the landing gear: true yields "LOWERED", false "RAISED".
        if( variableName.equals(VariableConstants.HOOK) )
		{
			boolean hookDown = ((Boolean) value).booleanValue();
			if (hookDown)
				return VariableConstants.HOOK_LOWERED;
			else 
				return VariableConstants.HOOK_RAISED;
		}
        
        // true yields "OVERRIDE", false yields "NORMAL".
        if( variableName.equals(VariableConstants.MPO) )
		{
			boolean mpovalue = ((Boolean) value).booleanValue();
			if (mpovalue)
				return VariableConstants.MPO_OVERRIDE;
			else 
				return VariableConstants.MPO_NORMAL;
		}
        
        // These six switches share the generic strings: true becomes "ON" and false becomes "OFF".
        if( variableName.equals(VariableConstants.LANDING_LIGHTS) ||  variableName.equals(VariableConstants.IFF) ||  variableName.equals(VariableConstants.MASTER_FUEL) 
        		||  variableName.equals(VariableConstants.MASTER_LIGHTS) ||  variableName.equals(VariableConstants.PARKING_BRAKES) ||  variableName.equals(VariableConstants.NWS) )
		{
			boolean lightsvalue = ((Boolean) value).booleanValue();
			if (lightsvalue)
				return VariableConstants.ON;
			else 
				return VariableConstants.OFF;
		}
        
        // true yields "MASTER_ARM" rather than "ON", while false yields "OFF", the same text as
        // the generic off value.
        if( variableName.equals(VariableConstants.MASTER_ARM) )
		{
			boolean mastervalue = ((Boolean) value).booleanValue();
			if (mastervalue)
				return VariableConstants.MASTER_ARM_ON;
			else 
				return VariableConstants.MASTER_ARM_OFF;
		}
        
        // These are simply converted to String 0 or 1 rather than "OFF" & "ON"
        if( variableName.equals(VariableConstants.AIR_REFUEL_DOOR) || variableName.equals(VariableConstants.JETTISON_STORES)
        		|| variableName.equals(VariableConstants.DESIGNATE) || variableName.equals(VariableConstants.PARACHUTE) 
        		||  variableName.equals(VariableConstants.PICKLE) ||  variableName.equals(VariableConstants.CHAFF) )
		{
			// true becomes "1" and false becomes "0" for these six flags.
			boolean flagvalue = ((Boolean) value).booleanValue();
			if (flagvalue) 
				return "1";
			else 
				return "0";
		}
        
        //F-ACK
        if( variableName.equals(VariableConstants.DED_FACK) )
		{
			// All three DED entries read the same getDEDState() code, and each becomes a 0/1 flag.
			// With code 2 only F-ACK is "1"; with a code outside 1 to 3 all three are "0".
			int ded = ((Integer) value).intValue();
			// The DED_FACK_VALUE constant is 2, so only that code sets this flag.
			if (ded == VariableConstants.DED_FACK_VALUE)
				return "1";
			else 
				return "0";
		}
        // A-LOW
        if( variableName.equals(VariableConstants.DED_ALOW) )
		{
			int ded = ((Integer) value).intValue();
			// Compares with DED_ALOW_VALUE, which is 3; any other code, including 1 or 2, gives
			// "0".
			if (ded == VariableConstants.DED_ALOW_VALUE)
				return "1";
			else 
				return "0";
		}
        // STPT
        if( variableName.equals(VariableConstants.DED_STPT) )
		{
			int ded = ((Integer) value).intValue();
			// Compares with DED_STPT_VALUE, which is 1; any other code gives "0".
			if (ded == VariableConstants.DED_STPT_VALUE)
				return "1";
			else 
				return "0";
		}
        
        // SLEW
        if( variableName.equals(VariableConstants.SLEW) )
		{
			// Any positive code, e.g. 2, becomes "1"; zero or a negative code becomes "0".
			int slew = ((Integer) value).intValue();
			if (slew > 0)
				return "1";
			else 
				return "0";
		}
        
        // MASTER_MODE Enumerated Common Gadget
        if( variableName.equals(VariableConstants.MASTER_MODE) )
        {    
	           int code = ((Integer) value).intValue();
	           String msg;
	           
	           // Codes 0 to 6 map to the mode strings, e.g. 2 gives "A-G"; any other code is
	           // returned as its decimal text, so 9 gives "9" and -1 gives "-1".
	           switch(code)
	           {
	              case 0: // NAV
	                 msg = VariableConstants.NAV;
	                 break;
	              case 1: // A-A
	                 msg = VariableConstants.AA;
	                 break;
	              case 2: // A-G
	                 msg = VariableConstants.AG;
	                 break;
	              case 3: // SJ
	                 msg = VariableConstants.SJ;
	                 break;
	              case 4: // EJ
	                 msg = VariableConstants.EJ;
	                 break;
	              case 5: // MSL_OVRD
		             msg = VariableConstants.MSL_OVRD;
		             break;
	              case 6: // DGFT
		             msg = VariableConstants.DGFT;
		             break;
	              default:
	                 msg = "" + code;
                     break;
	           }
	           return msg;
            } // MASTER_MODE
        
        // ECM Enumerated Common Gadget
        if( variableName.equals(VariableConstants.ECM) )
        {    
	           int code = ((Integer) value).intValue();
	           String msg;
	          
	           // Codes 0, 1 and 2 map to "OFF", "STBY" and "ON"; any other code, e.g. 5, is
	           // returned as "5".
	           switch(code)
	           {
	              case 0: // OFF
	                 msg = VariableConstants.OFF;
	                 break;
	              case 1: // STBY
	                 msg = VariableConstants.STBY;
	                 break;
	              case 2: // ON
	                 msg = VariableConstants.ON;
	                 break;
	              default:
	                 msg = "" + code;
	              break;
	           }
	           return msg;
            } // ECM
        
     // FCR Enumerated Common Gadget
        if( variableName.equals(VariableConstants.FCR) )
        {    
	           int code = ((Integer) value).intValue();
	           String msg;
	          
	           // Codes 0 to 7 map to the FCR strings; code 3 uses the master-mode constant AG,
	           // which holds the same text "A-G" as FCR_AG. An unknown code such as 12 is returned
	           // as "12".
	           switch(code)
	           {
	              case 0: // OFF
	                 msg = VariableConstants.OFF;
	                 break;
	              case 1: // STBY
	                 msg = VariableConstants.STBY;
	                 break;
	              case 2: // NO_RAD
	            	 msg = VariableConstants.FCR_NO_RAD;
	            	 break;
	              case 3: // A-G
		            msg = VariableConstants.AG;
		            break;
	              case 4: // ACM
		            msg = VariableConstants.FCR_ACM;
		            break;
	              case 5: // SLEW
			        msg = VariableConstants.FCR_SLW;
			        break;
	              case 6: // RWS
		            msg = VariableConstants.FCR_RWS;
		            break;
	              case 7: // HSD
	                msg = VariableConstants.FCR_HSD;
	                break;
	              default:
	                 msg = "" + code;
	              break;
	           }
	           return msg;
            } // FCR
        
        // SMS Enumerated Common Gadget
        if( variableName.equals(VariableConstants.SMS) )
        {    
	           int code = ((Integer) value).intValue();
	           String msg;
	          
	           // Codes 0 to 11 map to the SMS strings, e.g. 5 gives "CCIP" and 9 gives "MAV"; any
	           // other code, such as 15, is returned as its decimal text "15".
	           switch(code)
	           {
	              case 0: // OFF
	                 msg = VariableConstants.OFF;
	                 break;
	              case 1: // ON
	                 msg = VariableConstants.ON;
	                 break;
	              case 2: // AAM
	            	 msg = VariableConstants.SMS_AAM;
	            	 break;
	              case 3: // AG_GUN
		            msg = VariableConstants.SMS_AG_GUN;
		            break;
	              case 4: // RCKT
		            msg = VariableConstants.SMS_RCKT;
		            break;
	              case 5: // CCIP
			        msg = VariableConstants.SMS_CCIP;
			        break;
	              case 6: // CCRP
		            msg = VariableConstants.SMS_CCRP;
		            break;
	              case 7: // DTOS
	                msg = VariableConstants.SMS_DTOS;
	                break;
	              case 8: // LADD
		            msg = VariableConstants.SMS_LADD;
		            break;
	              case 9: // MAV
	                msg = VariableConstants.SMS_MAV;
	                break;
	              case 10: // LGB
		            msg = VariableConstants.SMS_LGB;
		            break;
	              case 11: // HTS
		            msg = VariableConstants.SMS_HTS;
		            break;
	              default:
	                 msg = "" + code;
	              break;
	           }
	           return msg;
            } // SMS
        
        // if the value is not altered from original then assume it is a value which does not need to be converted.
		return value.toString(); 
	}

    
    /** Updates the native variables which can be fetched by getter functions without updating all variables. */
    private native boolean updateFlightSimVariables();
  
	// float variables
    /** The airspeed. */
	private native float getAirspeed();
		
    /** The altitude. */
	private native float getAltitude();
    
	/** The climbing rate. */
    private native float getClimbingRate();
    
    /** The elevator. */
    private native float getElevator();
    
    /** The elevator trim. */
    private native float getElevatorTrim();
    
    /** The ground speed. */
    private native float getGroundSpeed();
    
    /** The heading. */
    private native float getHeading();
    
    /** The pitch. */
    private native float getPitch();
    
    /** The roll. */
    private native float getRoll();
    
    /** The rudder. */
    private native float getRudder();
    
    /** The rudder trim. */
    private native float getRudderTrim();

    /** The left speed brakes. */
    private native float getSpeedBrakesLeft();
    /** The right speed brakes. */
    private native float getSpeedBrakesRight();
    /** The throttle. */
    private native float getThrottle();
    /** The wheel brakes. */
    private native float getWheelBrakes();	
    
    /** air refuel door. */
    private native boolean getAirRefuelDoor();
    /** chaff / flares. */
    private native boolean getChaff();
    /** designate. */
    private native boolean getDesignate();
    /** Hook. */
    private native boolean getHook();
    /** IFF. */
    private native boolean getIFF();
    /** Jettison stores. */
    private native boolean getJettisonStores();
    
    /** Landing gear. */
    private native boolean getLandingGear();
    /** Landing lights. */
    private native boolean getLandingLights();
    
    /** Master arm. */
    private native boolean getMasterArm();
    /** Master fuel. */
    private native boolean getMasterFuel();
    /** Master lights. */
    private native boolean getMasterLights();
    
    /** MPO. */
    private native boolean getMPO();
    
    /** Nose wheel steering. */
    private native boolean getNWS();


    /** Parachute. */
    private native boolean getParachute();
    
    /** Parking brakes. */
    private native boolean getParkingBrakes();
 
    /** Pickle. */
    private native boolean getPickle();
    
 
    /** Radio. */
    private native int getRadio();

    
    // int variables
    
    /** ECM. */
    private native int getECM();
    /** FCR. */
    private native int getFCR();
    /** DED_STATE. */
    private native int getDEDState();
    /**MASTER_MODE. */
    private native int getMasterMode();
    /**SLEW. */
    private native int getSlew();
    /**SMS. */
    private native int getSMS();


} // VariableReader
