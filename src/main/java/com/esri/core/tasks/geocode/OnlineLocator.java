package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.geocode.BatchGeocodeParametersInternal;
import com.esri.core.internal.tasks.geocode.BatchGeocodeTaskInternal;
import com.esri.core.internal.tasks.geocode.FindGeocodeTaskInternal;
import com.esri.core.internal.tasks.geocode.GeocodeParametersInternal;
import com.esri.core.internal.tasks.geocode.GeocodeTaskInternal;
import com.esri.core.internal.tasks.geocode.ReverseGeocodeParametersInternal;
import com.esri.core.internal.tasks.geocode.ReverseGeocodeTaskInternal;
import com.esri.core.internal.tasks.geocode.SuggestGeocodeTaskInternal;
import com.esri.core.io.UserCredentials;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;

/**
 * OnlineLocator class represents ArcGIS REST based geocoder. Other name that
 * can be used as "ArcGIS REST geocoder".
 * 
 */
class OnlineLocator extends Locator {

	private static final String ESRI_WORLD_LOCATOR_URL = "http://" + System.getProperty("geocode.arcgis.com", "geocode.arcgis.com") + "/arcgis/rest/services/World/GeocodeServer";
	/**
	 * Stays null unless the three-argument constructor receives non-null credentials. Every
	 * request below passes it to the internal task or to ServiceCredentials.
	 */
	private UserCredentials credential = null;

	/**
	 * URL of the RESTful geocode service.
	 */
	private String url;

	/**
	 * The constructor will use esri world geocode service by default.
	 */
	public OnlineLocator() {
		// The no-argument constructor always targets the world geocode service. No credentials are
		// set.
		this.url = ESRI_WORLD_LOCATOR_URL;
	}

	/**
	 * Represents a RESTful ArcGIS geocode service at 'url'.
	 */
	public OnlineLocator(String url) {
		this.url = url;
	}
	
	/**
	 * Represents a RESTful ArcGIS geocode service at 'url' with credential
	 */
	public OnlineLocator(String url, UserCredentials cred) {
		this.url = url;
		// Keeps the result of getCopy() rather than the caller's object. A null argument stays
		// null.
		this.credential = cred == null ? null : cred.getCopy();
	}

	/**
	 * Gets the url of the locator.
	 */
	@Override
	public String getUrl() {
		return url;
	}
	/**
	 * Gets information on the service. This call is performed synchronously.
	 */
	@Override
	public LocatorServiceInfo getInfo() throws JsonParseException {
		// Credentials are resolved for each call from the current url and credential. The response
		// is read only after the request returns.
		org.codehaus.jackson.JsonParser serviceInfoJson = JsonHandler.request(url, null, ServiceCredentials.getInstance(url, credential));
		LocatorServiceInfo info = LocatorServiceInfo.fromJson(serviceInfoJson);
		return info;
	}

	/**
	 * Geocodes a web service hosted locator. This call is performed
	 * synchronously.
	 * 
	 * @param address
	 *            input fields specific to a locator as a field-value pairs.
	 * @param outFields
	 *            fields to be returned in result set.
	 * @return zero or more results
	 * @throws JsonParseException
	 */
	@Override
	public List<LocatorGeocodeResult> geocode(Map<String, String> address,
			List<String> outFields) throws JsonParseException {
		// The cast selects the SpatialReference overload. With a null outSR, no output spatial
		// reference is set on the parameters.
		return geocode(address, outFields, (SpatialReference) null);
	}

	/**
	 * Geocodes a web service hosted locator. This call is performed
	 * synchronously.
	 * 
	 * @param address
	 *            input fields specific to a locator as a field-value pairs.
	 * @param outFields
	 *            fields to be returned in result set.
	 * @param outSR
	 *            output spatial reference
	 * @return zero or more results
	 * @throws JsonParseException
	 */
	@Override
	public List<LocatorGeocodeResult> geocode(Map<String, String> address,
			List<String> outFields, SpatialReference outSR)
			throws JsonParseException {
		LocatorGeocodeParameters params = createGeocodeParams(address,
				outFields, outSR);
		return geocode(params);
	}

	/**
	 * 
	 * Geocodes a web service hosted locator. This call is performed
	 * synchronously.
	 * 
	 * @param params
	 *            input parameters
	 * 
	 * 
	 * @return zero or more results
	 * 
	 * @throws JsonParseException
	 * 
	 */
	@Override
	public List<LocatorGeocodeResult> geocode(LocatorGeocodeParameters params)
			throws JsonParseException {

		// Reads internalParams directly, so a null params throws NullPointerException before any
		// request.
		GeocodeTaskInternal task = new GeocodeTaskInternal(params.internalParams, url, credential);
		return task.execute();
	}

	/**
	 * Runs a find-request on the service. This call is performed synchronously.
	 * 
	 * @param params
	 *            input parameters
	 * 
	 * @return returned list of geocoded locations.
	 * @throws JsonParseException
	 */
	@Override
	public List<LocatorGeocodeResult> find(LocatorFindParameters params) throws JsonParseException {

		// Uses getUrl(), which returns the same field as url in the other methods.
		GeocodeParametersInternal internalParams = params.getParams();
		FindGeocodeTaskInternal task = new FindGeocodeTaskInternal(internalParams, getUrl(), credential);
		List<LocatorGeocodeResult> results = task.execute();
		return results;
	}

	/**
	 * Reverse geoconde the specified location. This call is performed
	 * synchronously.
	 * 
	 * @param point
	 *            map location to reverse geocode
	 * @param distance
	 *            maximum search distance around the specified location
	 * 
	 * @return reverse geocoded address.
	 */
	@Override
	public LocatorReverseGeocodeResult reverseGeocode(Point point,
			double distance) {
		// No input or output spatial reference is given.
		return reverseGeocode(point, distance, null, null);
	}

	/**
	 * Reverse geoconde the specified location. This call is performed
	 * synchronously.
	 * 
	 * @param point
	 *            map location to reverse geocode
	 * @param distance
	 *            maximum search distance around the specified location
	 * @param inSR
	 *            spatial reference of point location
	 * @param outSR
	 *            spatial reference of results
	 * 
	 * @return reverse geocoded address.
	 */
	@Override
	public LocatorReverseGeocodeResult reverseGeocode(Point point,
			double distance, SpatialReference inSR, SpatialReference outSR) {
		ReverseGeocodeParametersInternal params = generateReverseGeocodeParams(
				point, distance, inSR, outSR);
		ReverseGeocodeTaskInternal task = new ReverseGeocodeTaskInternal(params, url, credential);

		return task.execute();
	}

	/**
	 * Perform batch geocode. This call is performed synchronously.
	 * 
	 * @param recors
	 *            address records
	 * @param outSR
	 *            spatial reference of result points
	 * 
	 * @return batch geocoding result
	 * 
	 * @throws JsonParseException
	 * 
	 */
	@Override
	public BatchGeocodeResult batchGeocode(List<Map<String, String>> recors,
			SpatialReference outSR) throws JsonParseException {
		BatchGeocodeParametersInternal params = createBatchGeocodeParams(recors, outSR);
		BatchGeocodeTaskInternal task = new BatchGeocodeTaskInternal(params, url, credential);

		return task.execute();
	}

	/**
	 * @hide 
	 */
	@Override
	public List<LocatorGeocodeResult> find(LocatorSuggestionResult locatorSuggestionResult,
			int maxLocations, List<String> outFields, SpatialReference outSR) throws JsonParseException {

		// Text and magic key both come from the same suggestion result, so the find is tied to
		// that suggestion.
		LocatorFindParameters params = new LocatorFindParameters(
				locatorSuggestionResult.getText());
		params.setMagicKey(locatorSuggestionResult.getMagicKey());
		params.setOutFields(outFields);
		params.setMaxLocations(maxLocations);
		params.setOutSR(outSR);
		GeocodeParametersInternal params2 = params.getParams();
		FindGeocodeTaskInternal task = new FindGeocodeTaskInternal(params2, url, credential);

		List<LocatorGeocodeResult> results = task.execute();
		return results;
	}

	/**
	 * @hide 
	 */
	@Override
	public List<LocatorSuggestionResult> suggest(
			LocatorSuggestionParameters suggestParams) {
		GeocodeParametersInternal geocodeParams = suggestParams
				.getInternalParameters();
		// Runs synchronously with the internal parameters of the suggestion object.
		SuggestGeocodeTaskInternal task = new SuggestGeocodeTaskInternal(geocodeParams, url, credential);
		return task.execute();
	}

	/**
	 * Copies the arguments into the request fields without checking them. Distance and spatial
	 * references go through as given.
	 */
	private ReverseGeocodeParametersInternal generateReverseGeocodeParams(
			Point location, double distance, SpatialReference inSR,
			SpatialReference outSR) {
		ReverseGeocodeParametersInternal inputs = new ReverseGeocodeParametersInternal();
		inputs.point = location;
		inputs.distance = distance;
		inputs.inputSR = inSR;
		inputs.outputSR = outSR;
		return inputs;
	}

	/**
	 * Wraps the field map in public parameters so all geocode overloads share
	 * geocode(LocatorGeocodeParameters).
	 */
	private LocatorGeocodeParameters createGeocodeParams(
			Map<String, String> addressFields, List<String> outFields,
			SpatialReference outSR) {
		LocatorGeocodeParameters params = new LocatorGeocodeParameters();
		params.setAddressFields(addressFields);
		params.setOutFields(outFields);
		params.setOutSR(outSR);

		return params;
	}

	/**
	 * The record list is stored as given, not copied.
	 */
	private BatchGeocodeParametersInternal createBatchGeocodeParams(List<Map<String, String>> recors, SpatialReference outSR) {
		BatchGeocodeParametersInternal params = new BatchGeocodeParametersInternal();
		params.records = recors;
		params.outputSR = outSR;

		return params;
	}
}
