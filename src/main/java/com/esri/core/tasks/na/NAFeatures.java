package com.esri.core.tasks.na;

/**
 * An interface to specify the Locations parameter for use in Route and Closest
 * Facility tasks. It has two implementations:
 * 
 * {@link NAFeaturesAsFeature}
 * {@link NAFeaturesAsLayer}
 * 
 */
public interface NAFeatures {
	/**
	 * Each implementation chooses its own format and its own behaviour on invalid state.
	 */
	public String toJson();
}
