package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.geocode.GeocodeParametersInternal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides parameters for geocoding an address with an instance of
 * {@link Locator}. Address fields, output fields, search extent and output
 * spatial reference can be set as needed.
 */
public class LocatorGeocodeParameters {
	/**
	 * Holds every value set here. The setters write straight into it, so the getters return
	 * whatever it currently contains.
	 */
	final GeocodeParametersInternal internalParams = new GeocodeParametersInternal();

	/**
	 * A map of address fields for this task instance. This are the address
	 * fields that you want to be used for searching a part of address text in
	 * the locator instance that was passed in along with the parameters in
	 * {@link LocatorAsyncTask}.
	 * 
	 * @param addressFields
	 *            The address fields to set.
	 */
	public void setAddressFields(Map<String, String> addressFields) {
		// Copies into a LinkedHashMap so later changes to the caller's map don't carry over and
		// the given field order is kept. Null clears the fields.
		internalParams.addressFields = (addressFields == null) ? null
				: new LinkedHashMap<String, String>(addressFields);
	}

	/**
	 * The address fields specified for address matching.
	 * 
	 * @return The address fields.
	 */
	public Map<String, String> getAddressFields() {
		// Returns the stored copy itself, so edits made through it change these parameters.
		return internalParams.addressFields;
	}

	/**
	 * Set the fields to include in the returned geocode results.
	 * 
	 * @param outFields
	 *            The fields to set.
	 */
	public void setOutFields(List<String> outFields) {
		// Copied for the same reason as the address fields. Null clears them.
		internalParams.outFields = (outFields == null) ? null
				: new ArrayList<String>(outFields);
	}

	/**
	 * Gets the fields to include in the returned geocode results.
	 * 
	 * @return The fields.
	 */
	public List<String> getOutFields() {
		return internalParams.outFields;
	}

	/**
	 * Set the search extent used to filter results.
	 * 
	 * @param extent
	 *            The geometry envelope.
	 * @param envelopeSR
	 *            The spatial reference the envelope is defined in.
	 */
	public void setSearchExtent(Envelope extent, SpatialReference envelopeSR) {
		// Extent and its spatial reference are always set together, and getInSR reports the
		// reference passed here.
		internalParams.searchExtent = extent;
		internalParams.inputSR = envelopeSR;
	}

	/**
	 * The search extent envelope.
	 */
	public Envelope getSearchExtent() {
		return internalParams.searchExtent;
	}

	/**
	 * Get the input spatial reference.
	 * 
	 * @return The input spatial reference.
	 */
	public SpatialReference getInSR() {
		return internalParams.inputSR;
	}

	/**
	 * Indicates the spatial reference of the shapes returned by the service.
	 * You can set this parameter to return the shapes in a specific spatial
	 * reference.
	 * 
	 * @param spatialReference
	 *            The spatial reference to set.
	 */
	public void setOutSR(SpatialReference spatialReference) {
		internalParams.outputSR = spatialReference;
	}

	/**
	 * Gets the spatial reference of the output shapes
	 * 
	 * @return The spatial reference of the output shapes
	 */
	public SpatialReference getOutSR() {
		return internalParams.outputSR;
	}
}
