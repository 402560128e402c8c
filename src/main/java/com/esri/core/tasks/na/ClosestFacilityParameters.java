package com.esri.core.tasks.na;

import com.esri.core.internal.tasks.na.ClosestFacilityTaskParametersInternal;

/**
 * ClosestFacilityParameters object specifies the input parameters for the Closest Facility task.
 */
public class ClosestFacilityParameters extends NAParameters {

	/**
	 * Every accessor casts _params to the closest-facility internal type, so this assignment is
	 * what makes those casts hold. getDefaultParameters replaces _params with an object of the
	 * same type.
	 */
	public ClosestFacilityParameters() {
		_params = new ClosestFacilityTaskParametersInternal();
	}

	/**
	 * Gets the internal parameters object.
	 * @return The internal parameters.
	 */
	ClosestFacilityTaskParametersInternal getParams() {
		// Throws ClassCastException if _params is ever replaced by another internal parameter
		// type.
		return (ClosestFacilityTaskParametersInternal) _params;
	}
	
	/**
	 * Features containing feature geometries to be used as facilities in the analysis.
	 */
	public NAFeatures getFacilities() {
		// Returns whatever the internal parameters hold. Nothing is copied here.
		return getParams().getFacilities();
	}
	
	/**
	 * Passed straight through with no null check or validation at this level.
	 */
	public void setFacilities(NAFeatures naFeatures) {
		getParams().setFacilities(naFeatures);
	}
	
	/**
	 * Features containing feature geometries to be used as incidents in the analysis.
	 */
	public NAFeatures getIncidents() {
		return getParams().getIncidents();
	}
	
	public void setIncidents(NAFeatures naFeatures) {
		getParams().setIncidents(naFeatures);
	}
	
	/**
	 * Denotes whether the result will contain the driving directions.
	 * 
	 * @return true to return directions.
	 * 
	 */
	public boolean isReturnDirections() {
		// The result of this flag and of the directions settings below all feed the same internal
		// object that the task sends to the service.
		return getParams().isReturnDirections();
	}

	/**
	 * Sets directions to be returned.
	 * 
	 * @param returnDirections pass true to return the driving directions
	 *            otherwise false.
	 * 
	 */
	public void setReturnDirections(boolean returnDirections) {
		getParams().setReturnDirections(returnDirections);
	}

	/**
	 * Returns the language used when computing directions.
	 * 
	 * @return the language used when computing directions.
	 * 
	 */
	public String getDirectionsLanguage() {
		return getParams().getDirectionsLanguage();
	}
	
	/**
	 * Sets the language to be used when computing directions.
	 * 
	 * @param directionsLanguage the language to be used when computing directions.
	 * 
	 */
	public void setDirectionsLanguage(String directionsLanguage) {
		// No check is done here that the language is supported; an unsupported value reaches the
		// internal parameters as given.
		getParams().setDirectionsLanguage(directionsLanguage);
	}
	
	/**
	 * Gets the types of information to be used when computing directions.
	 * 
	 * @return the types of information to be used when computing directions.
	 * 
	 */
	public DirectionsOutputType getDirectionsOutputType() {
		return getParams().getDirectionsOutputType();
	}

	/**
	 * Sets the type of information to be used when computing directions.
	 * 
	 * @param directionsOutputType the types of information to be used when computing directions.
	 * 
	 */
	public void setDirectionsOutputType(DirectionsOutputType directionsOutputType) {
		getParams().setDirectionsOutputType(directionsOutputType);
	}

	/**
	 * Returns the style to be used when returning the directions.
	 * 
	 * @return the style to be used when returning the directions.
	 * 
	 */
	public String getDirectionsStyleName() {
		return getParams().getDirectionsStyleName();
	}
	
	/**
	 * Sets the style to be used when returning the directions.
	 * 
	 * @param directionsStyleName the style to be used when returning the directions.
	 * 
	 */
	public void setDirectionsStyleName(String directionsStyleName) {
		getParams().setDirectionsStyleName(directionsStyleName);
	}
	
	/**
	 * Unit to be used for the summary of directions events.
	 * 
	 */
	public DirectionsLengthUnit getDirectionsLengthUnit() {
		return getParams().getDirectionsLengthUnit();
	}
	
	/**
	 * Sets unit to be used for the summary of directions events.
	 * 
	 */
	public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit) {
		// Null is passed through unchanged. DirectionsLengthUnit.get also returns null for
		// unmatched strings.
		getParams().setDirectionsLengthUnit(directionsLengthUnit);
	}
	
	/**
	 * Name of the impedance attribute whose units are time and whose values are used to compute travel times.
	 * 
	 * @return the name of the attribute.
	 * 
	 */
	public String getDirectionsTimeAttributeName() {
		// ClosestFacilityTask.solve rewrites the impedance and accumulate attributes, but never
		// this one.
		return getParams().getDirectionsTimeAttributeName();
	}
	
	/**
	 * Sets the attribute whose units are time and whose values are used to compute travel times.
	 * 
	 * @param directionsTimeAttributeName the time attribute name.
	 * 
	 */
	public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
		getParams().setDirectionsTimeAttributeName(directionsTimeAttributeName);
	}
	
	/**
	 * Returns whether the routes are to be returned
	 * @return true to return the routes, otherwise false.
	 */
	public boolean isReturnCFRoutes() {
		return getParams().isReturnCFRoutes();
	}

	/**
	 * Sets whether the routes are to be returned
	 * @param returnCFRoutes pass true to return the routes otherwise false.
	 */
	public void setReturnCFRoutes(boolean returnCFRoutes) {
		// This flag is separate from setReturnDirections; the two can be set independently.
		getParams().setReturnCFRoutes(returnCFRoutes);
	}
	
	/**
	 * Denotes whether the result will contain the facilities.
	 */
	public boolean isReturnFacilities() {
		return getParams().isReturnFacilities();
	}
	
	/**
	 * Sets whether the result will contain the facilities.
	 */
	public void setReturnFacilities(boolean returnFacilities) {
		getParams().setReturnFacilities(returnFacilities);
	}
	
	/**
	 * Denotes whether the result will contain the incidents.
	 */
	public boolean isReturnIncidents() {
		return getParams().isReturnIncidents();
	}
	
	/**
	 * Sets whether the result will contain the incidents.
	 */
	public void setReturnIncidents(boolean returnIncidents) {
		getParams().setReturnIncidents(returnIncidents);
	}

	/**
	 * Returns the travel time or distance cutoff values for each facility.
	 */
	public Double getDefaultCutoff() {
		// The return type is boxed, so a null value throws on auto-unboxing.
		return getParams().getDefaultCutoff();
	}

	/**
	 * Sets the travel time or distance cutoff values for each facility.
	 */
	public void setDefaultCutoff(Double defaultCutoff) {
		// No range check is done here: null, zero or negative cutoffs reach the internal
		// parameters unchanged.
		getParams().setDefaultCutoff(defaultCutoff);
	}
	
	/**
	 * Returns the number of closest facilities to be found.
	 */
	public Integer getDefaultTargetFacilityCount() {
		return getParams().getDefaultTargetFacilityCount();
	}

	/**
	 * Sets the number of closest facilities to be found.
	 */
	public void setDefaultTargetFacilityCount(Integer defaultTargetFacilityCount) {
		// No range check is done here: null, zero or negative counts are passed through as given.
		getParams().setDefaultTargetFacilityCount(defaultTargetFacilityCount);
	}
	
	/**
	 * Gets the direction that the facilities should take relative to the incident.
	 * @return travelDirection
	 */
	public NATravelDirection getTravelDirection() {
		return getParams().getTravelDirection();
	}
	
	/**
	 * Sets the direction that the facilities should take relative to the incident.
	 * @param travelDirection
	 */
	public void setTravelDirection(NATravelDirection travelDirection) {
		getParams().setTravelDirection(travelDirection);
	}

	/**
	 * Returns the time of day used in the analysis.
	 * @return timeOfDay
	 */
	public Long getTimeOfDay() {
		return getParams().getTimeOfDay();
	}
	
	/**
	 * @param timeOfDay the time of day used in the analysis.
	 */
	public void setTimeOfDay(Long timeOfDay) {
		// Stored as given. This layer does not interpret the units or the meaning of the long
		// value.
		getParams().setTimeOfDay(timeOfDay);
	}
	
	/**
	 * Returns how the departure or arrival time is used in the analysis.
	 * @return timeOfDayUsage
	 */
	public NATimeOfDayUsage getTimeOfDayUsage() {
		return getParams().getTimeOfDayUsage();
	}
	
	/**
	 * @param timeOfDayUsage how the departure or arrival time is used in the analysis.
	 */
	public void setTimeOfDayUsage(NATimeOfDayUsage timeOfDayUsage) {
		getParams().setTimeOfDayUsage(timeOfDayUsage);
	}
}
