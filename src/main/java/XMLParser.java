import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an XML file of situation elements into Situation objects keyed by name. Next-situation
 * names are resolved into previous-situation links only after every situation has been read.
 */
public class XMLParser {
	Document xmlDocument;
	/**
	 * Maps a situation name to its Situation. Each successful parse replaces the contents; a
	 * failed parse leaves the earlier contents in place.
	 */
	HashMap situationsMap = new HashMap();
	JESSCommunicator jessCommunicator;
	
	public XMLParser(JESSCommunicator jessCom) {
		jessCommunicator = jessCom;
	}
	
	// Returns the situations
	public HashMap getSituations() {
		return situationsMap;
	}
	
	/* Parses an XML file and populates the situationsMap object with 
	 * the corresponding situation objects */
	public boolean parseXMLFile(File xmlFile) {
		DocumentBuilder parser;
		
	    try {
	    	DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfactory.setXIncludeAware(false);
			dbfactory.setExpandEntityReferences(false);
			parser = dbfactory.newDocumentBuilder();
			
			ExceptionHandler exHandler = ExceptionHandler.getInstance();
			parser.setErrorHandler(exHandler);
			// The old situations are cleared only after this parse succeeds, so a file that fails
			// to load keeps the previous map intact.
			xmlDocument = parser.parse(xmlFile);
			
			// Parse the situations that are specified in the XML file
			situationsMap.clear();
			parseSituations();
			ExceptionHandler.debugMessage("parsed situations.");
			
			return true;
			
		} catch(ParserConfigurationException pce) {
    		ExceptionHandler.handleException("Could not initialize DocumentBuilder", pce);
    		
    		return false;
    	} catch(SAXException se) {
    		ExceptionHandler.handleException("Failed to parse the XML file", se);
    		
    		return false;
    	} catch(IOException ioe) {
    		ExceptionHandler.handleException("Failed to open the XML file", ioe);
    		
    		return false;
    	} catch(IllegalArgumentException iae) {
    		ExceptionHandler.handleException("Failed to load the XML file", iae);
    		
    		return false;
    	}
	}
	
	// Parses all the situations that are specified in the XML file
	protected void parseSituations() {
		// Holds each situation's name and its Vector of next-situation names. Links are resolved
		// after the loop, so a situation can name one that appears later in the file.
		HashMap nextSituations = new HashMap();
		
		// This matches situation elements at any depth, in document order.
		NodeList situationsNodeList = xmlDocument.getElementsByTagName(Constants.SITUATION_TAG);
		for(int i = 0; i < situationsNodeList.getLength(); i++) {
			Node situationNode = situationsNodeList.item(i);
			
			// Get the name of the situation from the node
			String situationName = this.getAttributeValue(situationNode, Constants.NAME_TAG);
			// If two situations share a name, the later one replaces the earlier in both maps.
			if(situationName == null) {
				// The index i counts from zero. A situation with no name is reported and skipped,
				// and it gets no entry in either map.
				ExceptionHandler.handleException("The " + i + "th situation element does not have a name attribute");
			} else {
				/* This is a valid situation element, because it has name attribute
				 * Here situation attributes in the XML file are parsed */
				Situation situation = new Situation(situationName, jessCommunicator);
				
				// Get time window attribute and create a time window for the situation
				String timeWindow = this.getAttributeValue(situationNode, Constants.TIMEWINDOW_TAG);
				try {
					// The time window is given in minutes and stored in milliseconds, so "5"
					// becomes 300000. A missing attribute also throws NumberFormatException and is
					// reported like a bad format; the time window is then left unset.
					situation.setTimeWindow(Long.valueOf(timeWindow).longValue() * 60000);
				} catch(NumberFormatException nfe) {
					ExceptionHandler.handleException("The timewindow for the situation " + situationName + " has an incorrect format in the xml file.");
				}
				
				// Get next situations and keep them in a vector in the nextsituations hashmap
				NodeList nextSituationsNodeList = ((Element)situationNode).getElementsByTagName(Constants.NEXT_SITUATIONS_TAG);
				if(nextSituationsNodeList != null && nextSituationsNodeList.getLength() > 0) {
					nextSituations.put(situationName, this.parseNextSituations(nextSituationsNodeList.item(0), situation));
				}
				
				// Get the constraints for the situation
				NodeList constraintsNodeList = ((Element)situationNode).getElementsByTagName(Constants.CONSTRAINTS_TAG);
				if(constraintsNodeList == null || constraintsNodeList.getLength() == 0) {
					ExceptionHandler.debugMessage("The situation " + situationName + " does not have any constraints");
				} else {
					// This also sets the situation's start and end constraint probabilities from
					// the constraints element.
					situation.setConstraints(this.parseConstraints(constraintsNodeList.item(0), situation));
				}
				
				// Get the actions for the situation
				NodeList actionsNodeList = ((Element)situationNode).getElementsByTagName(Constants.ACTIONS_TAG);
				if(actionsNodeList == null || actionsNodeList.getLength() == 0) {
					ExceptionHandler.debugMessage("The situation " + situationName + " does not have any actions");
				} else {
					situation.setActions(this.parseActions(actionsNodeList.item(0)));
				}
				
				// Get the additional rules for the situation
				NodeList rulesNodeList = ((Element)situationNode).getElementsByTagName(Constants.ADDITIONAL_RULES_TAG);
				if(rulesNodeList != null && rulesNodeList.getLength() > 0) {
					situation.setRules(this.parseRules(rulesNodeList.item(0)));
				}
				
				// After having fully parsed the situation put it into the hashmap
				situationsMap.put(situationName, situation);
			}
		}
		
		/* At this point all situations should have been parsed as situation
		 * objects, and situationsMap should already have all the situations.
		 * Now we will add previous situations to all situations. */
		Iterator situationsToAddPreviousIterator = nextSituations.keySet().iterator();
		// HashMap order is unspecified, so previous situations are added to a target in no
		// particular order.
		while(situationsToAddPreviousIterator.hasNext()) {
			String currentSituation = situationsToAddPreviousIterator.next().toString();
			Vector nextSituationNames = (Vector)nextSituations.get(currentSituation);
			for(int i = 0; i < nextSituationNames.size(); i++) {
				String nextSituationName = nextSituationNames.get(i).toString();
				Situation situationObject = (Situation)situationsMap.get(nextSituationName);
				// A name with no matching situation is reported, and the remaining names are still
				// processed.
				if(situationObject == null) {
					ExceptionHandler.handleException("The next situation " + nextSituationName + " of the situation " + currentSituation + " in the XML file is not a valid situation.");
				} else {
					situationObject.addPreviousSituation(currentSituation);
					situationsMap.put(nextSituationName, situationObject);
				}
			}
		}
	}
	
	/* Returns the value of a given attribute from a node
	 * Returns null if the atribute does not exist */
	protected String getAttributeValue(Node node, String attName) {
		NamedNodeMap attributes = null;
		Node attributeNode = null;
		
		attributes = node.getAttributes();
		// Only Element nodes have attributes; any other node type returns null here.
		if(attributes == null) {
			return null;
		}
		
		attributeNode = attributes.getNamedItem(attName);
		if(attributeNode == null) {
			return null;
		}
		
		return attributeNode.getNodeValue();
	}
	
	// Gets the next situations of a situation
	protected Vector parseNextSituations(Node node, Situation situation) {
		Vector returnVector = new Vector();
		NodeList nextSituationsList = ((Element)node).getElementsByTagName(Constants.NEXT_SITUATION_TAG);
		for(int i = 0; i < nextSituationsList.getLength(); i++) {
			Node nextSituationNode = nextSituationsList.item(i);
			
			String nextSituation = null;
			// Only the first child is read. If it is a comment or another element rather than
			// text, the entry counts as invalid.
			Node textNode = nextSituationNode.getFirstChild();
			
			// An invalid entry is reported and left out.
			if(textNode == null || textNode.getNodeType() != Node.TEXT_NODE) {
				ExceptionHandler.debugMessage("Situation " + situation.getSituationName()  + " has an invalid next situation.");
			} else {
				nextSituation = textNode.getNodeValue();
				returnVector.add(nextSituation);
			}
		}
		
		return returnVector;
	}
	
	// Parses the constraints of a situation
	protected Vector parseConstraints(Node node, Situation situation) {
		// A probability is either one of the labels VSP to VBP or a plain number.
		double startProbability = convertProbabilityToDouble(this.getAttributeValue(node, Constants.START_PROB_TAG));
		situation.setStartConstraintsProbability(startProbability);
		
		double endProbability = convertProbabilityToDouble(this.getAttributeValue(node, Constants.END_PROB_TAG));
		situation.setEndConstraintsProbability(endProbability);
		
		// Keep all the constraints in a vector
		Vector returnVector = new Vector();
		NodeList constraintsList = ((Element)node).getElementsByTagName(Constants.CONSTRAINT_TAG);
		for(int i = 0; i < constraintsList.getLength(); i++) {
			// Get the name of the constraint, start and end attributes
			Node constraintNode = constraintsList.item(i);
			
			String constraintName = null;
			String constraintStart = null;
			String constraintEnd = null;
			
			constraintName = this.getAttributeValue(constraintNode, Constants.NAME_TAG);
			// A constraint without a name is dropped without any message.
			if(constraintName == null) {
				// Invalid constraint which does not have a name attribute
			} else {
				// Create the constraint object
				constraintStart = this.getAttributeValue(constraintNode, Constants.START_TAG);
				// Start and end can be null when the attribute is absent.
				constraintEnd = this.getAttributeValue(constraintNode, Constants.END_TAG);
				Constraint tempConstraint = new Constraint(constraintName, constraintStart, constraintEnd);
				// Add the constraint to the vector
				returnVector.add(tempConstraint);
			}
		}
		
		return returnVector;
	}
	
	// Parses the actions of a situation
	protected Vector parseActions(Node actionsNode) {
		// Keep all the actions in an action vector
		Vector actionVector = new Vector();
		NodeList actionsList = ((Element)actionsNode).getElementsByTagName(Constants.ACTION_TAG);
		for(int i = 0; i < actionsList.getLength(); i++) {
			// Parse each action, get all the required attributes
			Node actionNode = actionsList.item(i);
			
			String actionName = null;
			String actionBody = null;
			double actionProbability = 0.0;
			double actionPriority = 0.0;
			
			actionName = this.getAttributeValue(actionNode, Constants.NAME_TAG);
			if(actionName == null) {
				// Invalid action which does not have a name attribute
			} else {
				// Create the action object
				actionProbability = convertProbabilityToDouble(getAttributeValue(actionNode, Constants.PROBABILITY_TAG));
				// The priority may be followed by "|" and extra text, as in "3 | urgent".
				actionPriority = convertPriorityToDouble(getAttributeValue(actionNode, Constants.PRIORITY_TAG));
				// The body comes from the first text child only. Without one, the action is still
				// added, with a null body.
				Node textNode = actionNode.getFirstChild();
				if(textNode == null || textNode.getNodeType() != Node.TEXT_NODE) {
					ExceptionHandler.debugMessage("Action " + actionName + " has invalid format.");
				} else {
					actionBody = textNode.getNodeValue();
				}
				
				// Add the action to the vector
				actionVector.add(new Action(actionName, actionBody, actionProbability, actionPriority));
			}
		}
		
		return actionVector;
	}
	
	// Parses the rules of a situation
	protected Vector parseRules(Node rulesNode) {
		Vector ruleVector = new Vector();
		NodeList rulesList = ((Element)rulesNode).getElementsByTagName(Constants.RULE_TAG);
		for(int i = 0; i < rulesList.getLength(); i++) {
			// Parse each rule and create a corresponding rule object
			Node ruleDefNode = rulesList.item(i);
			
			String ruleName = null;
			String start = null;
			String end = null;
			String probability = null;
			
			ruleName = this.getAttributeValue(ruleDefNode, Constants.NAME_TAG);
			if(ruleName == null) {
				// Invalid rule which does not have a name attribute
			} else {
				// Create the rule object
				start = getAttributeValue(ruleDefNode, Constants.START_TAG);
				end = getAttributeValue(ruleDefNode, Constants.END_TAG);
				probability = getAttributeValue(ruleDefNode, Constants.PROBABILITY_TAG);
				Rule tempRule = new Rule(ruleName, start, end, convertProbabilityToDouble(probability));
				
				// Add the rule to the vector
				ruleVector.add(tempRule);
			}
		}
		
		return ruleVector;
	}
	
	// Converts a probability expressed in string to a double
	protected double convertProbabilityToDouble(String probability) {
		// A missing attribute is reported and falls back to 0.1, like text that cannot be parsed.
		if(probability == null) {
			ExceptionHandler.handleException("A probability attribute is missing; 0.1 is used.");
			return Constants.VSP_VALUE;
		}
		// Labels are case-sensitive and are checked before any numeric parse.
		if(probability.equals(Constants.VSP)) {
			return Constants.VSP_VALUE; // Very small probability
		}
		if(probability.equals(Constants.SP)) {
			return Constants.SP_VALUE; // Small probability
		}
		if(probability.equals(Constants.MP)) {
			return Constants.MP_VALUE; // Medium probability
		}
		if(probability.equals(Constants.BP)) {
			return Constants.BP_VALUE; // Big probability
		}
		if(probability.equals(Constants.VBP)) {
			return Constants.VBP_VALUE; // Very big probability
		}
		
		// Any other text is parsed as a number with no range check, so "0.25" gives 0.25 and "2"
		// gives 2.0.
		try {
			return Double.valueOf(probability).doubleValue();
		} catch(NumberFormatException nfe) {
			ExceptionHandler.handleException("Could not convert probability " + probability + " to a double", nfe);
			// Text that cannot be parsed falls back to the VSP value.
			return Constants.VSP_VALUE;
		}
	}
	
	// Converts the priority of an action expressed in string to double
	protected double convertPriorityToDouble(String priority) {
		// A missing attribute is reported and falls back to 0.0, like text that cannot be parsed.
		if(priority == null) {
			ExceptionHandler.handleException("An action priority attribute is missing; 0.0 is used.");
			return 0.0;
		}
		// The priority value might be followed by "|" and further text
		int separatorIndex = priority.indexOf("|");
		// Everything from "|" onward is dropped, so "3 | urgent" becomes "3" and then 3.0.
		if(separatorIndex > -1) {
			priority = priority.substring(0, separatorIndex).trim();
		}
		try {
			return Double.valueOf(priority).doubleValue();
		} catch(NumberFormatException nfe) {
			ExceptionHandler.handleException("Could not convert action priority to a double for: " + priority, nfe);
			// A priority that cannot be parsed falls back to 0.0.
			return 0.0;
		}
	}
	
	static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	
}
