package com.esri.core.tasks.na;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a network attribute.
 */
public class CostAttribute {

	/**
	 * Returns the identifier of network attribute.
	 * @return the identifier of network attribute.
	 */
	public String getName() {
		return mAttributeName;
	}

	/**
	 * Returns the units of the network attribute.
	 * @return the units of the network attribute.
	 */
	public AttributeUnits getUnits() {
		return mAttributeUnits;
	}

	/**
	 * Returns the parameters available for this network attribute.
	 * @see AttributeParameter
	 * @return the parameters available for this network attribute.
	 */
	public List getParameters() {
		// Returns the stored list itself, not a copy. Its elements are AttributeParameter.
		return mAttributeParameters;
	}

	private String mAttributeName = null;
	private AttributeUnits mAttributeUnits = AttributeUnits.UNKNOWN;
	private List mAttributeParameters = new ArrayList();

	/**
	 * Package-private. A null attributeUnits replaces the UNKNOWN default as given.
	 */
	CostAttribute(String attributeName, AttributeUnits attributeUnits, List attributeParameters) {
		mAttributeName = attributeName;
		mAttributeUnits = attributeUnits;
		mAttributeParameters = attributeParameters;
	}
}
