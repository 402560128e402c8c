package com.esri.core.tasks.geocode;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * The <code>Locator</code> task provides geocode, reverse geocode, find,
 * suggest and batch geocode operations. Each operation has a synchronous form
 * and an asynchronous form that reports to a <code>CallbackListener</code>.
 * 
 * Online locators and locators for local ".loc" files are created with the
 * factory methods of this class.
 */
public abstract class Locator {

	/**
	 * Search distance that findAddress passes to reverseGeocode. It is the same for every call,
	 * and callers cannot change it.
	 */
	private static final int TOLERANCE = 100;

	/**
	 * Package-private, so only classes in this package can subclass Locator. Callers obtain
	 * instances from the factory methods below.
	 */
	Locator() {

	}

	/**
	 * Creates online locator.
	 * 
	 * @return Locator object.
	 */
	public static Locator createOnlineLocator() {
		return new OnlineLocator();
	}

	/**
	 * Creates online locator.
	 * 
	 * @param url The URL to the Locator service.
	 * @return Locator a locator object to work with.
	 */
	public static Locator createOnlineLocator(String url) {
		return new OnlineLocator(url);
	}

	/**
	 * Creates an online locator with user credentials.
	 * 
	 * @param url The URL to the Locator service.
	 * @param credentials The credentials to use to log in to the service.
	 * @return Locator a Locator object to work with.
	 */	
	public static Locator createOnlineLocator(String url, UserCredentials credentials) {
		return new OnlineLocator(url, credentials);
	}

	/**
	 * Creates a locator for a local geocoding service.
	 * 
	 * @param locatorFilePath The path to the ".loc" file on the local file system.
	 * @return Locator a local ".loc" file-based locator object to work with.
	 */	
	public static Locator createLocalLocator(String locatorFilePath) {
		return new LocalLocator(locatorFilePath);
	}

	/**
	 * Creates a locator for a local geocoding service with the given settings.
	 * 
	 * @param locatorFilePath The path to the ".loc" file on the local file system.
	 * @param locatorSettings The settings for the local locator.
	 * @return Locator A local ".loc" file-based locator object to work with.
	 */	
	public static Locator createLocalLocator(String locatorFilePath,
			LocatorSettings locatorSettings) {
		return new LocalLocator(locatorFilePath, locatorSettings);
	}
	
	
	/**
	 * Releases locators resources.
	 */
	public void dispose(){
	};

	public abstract String getUrl();

	public abstract LocatorServiceInfo getInfo() throws JsonParseException;

	/**
	 * Geocode an address.
	 * 
	 * @param addressFields Map of name-value string pairs that make up the address.
	 * @param outFields A list of fields to return.
	 * @return A list of LocatorGeocodeResult.
	 * @throws JsonParseException
	 */

	public abstract List<LocatorGeocodeResult> geocode(
			Map<String, String> addressFields, List<String> outFields)
			throws JsonParseException;

	/**
	 * Geocode an address asynchronously.
	 * @param addressFields Map of name-value string pairs that make up the address.
	 * @param outFields A list of fields to return.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future geocode(final Map<String, String> addressFields,
			final List<String> outFields,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// Runs the synchronous overload on TaskExecutor.service. Every exception is caught and
		// passed to onError and never rethrown, so a failed call still completes the returned
		// Future normally, with a null result. An exception thrown by onCallback is also caught
		// and reported through onError. callback may be null.
		return TaskExecutor.service
				.submit(new Callable<List<LocatorGeocodeResult>>() {
					@Override
					public List<LocatorGeocodeResult> call() {
						List<LocatorGeocodeResult> results = null;
						try {
							results = geocode(addressFields, outFields);
							// If the worker thread has been interrupted by the time geocode
							// returns, the callback is skipped, but the result is still returned
							// through the Future.
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}
						} catch (Exception e) {
							if (callback != null) {
								callback.onError(e);
							}
						}
						return results;
					}
				});
	}

	/**
	 * Geocode an address.
	 * @param addressFields Map of name-value string pairs that make up the address.
	 * @param outFields A list of fields to return.
	 * @param outputSR Output Spatial Reference.
	 * @return A list of LocatorGeocodeResult.
	 * @throws JsonParseException
	 */

	public abstract List<LocatorGeocodeResult> geocode(
			Map<String, String> addressFields, List<String> outFields,
			SpatialReference outputSR) throws JsonParseException;

	/**
	 * Geocode an address asynchronously.
	 * @param addressFields Map of name-value string pairs that make up the address.
	 * @param outFields A list of fields to return.
	 * @param outSR Output Spatial Reference.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future geocode(final Map<String, String> addressFields,
			final List<String> outFields, final SpatialReference outSR,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// Same flow as the two-argument form, with outSR passed through to the synchronous call.
		// On error only onError is called.
		return TaskExecutor.service
				.submit(new Callable<List<LocatorGeocodeResult>>() {
					@Override
					public List<LocatorGeocodeResult> call() {
						List<LocatorGeocodeResult> results = null;
						try {
							results = geocode(addressFields, outFields, outSR);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}
						} catch (Exception e) {
							if (callback != null) {
								callback.onError(e);
							}
						}
						return results;
					}
				});
	}

	
	/**
	 * Geocode an address asynchronously. On error the callback also receives
	 * the (null) result.
	 * @param geocodeParameters Geocode parameters.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future geocode(final LocatorGeocodeParameters geocodeParameters,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// Same flow as the map-based forms, except for the error path below.
		return TaskExecutor.service
				.submit(new Callable<List<LocatorGeocodeResult>>() {

					@Override
					public List<LocatorGeocodeResult> call() {
						List<LocatorGeocodeResult> results = null;
						try {
							results = geocode(geocodeParameters);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							// This variant calls onCallback right after onError, so listeners must
							// accept a null list. results is null when geocode threw. When the
							// exception came from onCallback itself, onCallback runs a second time
							// with the same list.
							if (callback != null) {
								callback.onError(e);
								callback.onCallback(results);
							}
						}
						return results;
					}
				});
	}


	/**
	 * Geocodes with input geocode parameters.
	 * @param geocodeParameters The input geocode parameters.
	 * @return A list of LocatorGeocodeResult.
	 * @throws JsonParseException
	 */

	public abstract List<LocatorGeocodeResult> geocode(
			LocatorGeocodeParameters geocodeParameters)
			throws JsonParseException;

	
	/**
	 * Finds search locations using search input parameters.
	 * @param findParameters The input find parameters.
	 * @return A list of LocatorGeocodeResult.
	 * @throws JsonParseException
	 */

	public abstract List<LocatorGeocodeResult> find(
			LocatorFindParameters findParameters) throws JsonParseException;

	/**
	 * Finds search locations using search input parameters asynchronously.
	 * 
	 * @param findParameters The input find parameters.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future find(final LocatorFindParameters findParameters,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// On error only onError is called; no onCallback follows, unlike the suggestion-based
		// find.
		return TaskExecutor.service
				.submit(new Callable<List<LocatorGeocodeResult>>() {

					@Override
					public List<LocatorGeocodeResult> call() {
						List<LocatorGeocodeResult> results = null;
						try {
							results = find(findParameters);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							if (callback != null) {
								callback.onError(e);
							}
						}
						return results;
					}
				});
	}

	/**
	 * Finds search locations for a suggestion result.
	 * 
	 * @param suggestResult
	 *            A LocatorSuggestionResult.
	 * @param maxLocations
	 * @param outFields
	 * @param outSR
	 * @return A list of LocatorGeocodeResult
	 * @throws JsonParseException
	 */


	public abstract List<LocatorGeocodeResult> find(
			LocatorSuggestionResult suggestResult, final int maxLocations,
			List<String> outFields, SpatialReference outSR)
			throws JsonParseException;

	/**
	 * Finds search locations for a suggestion result asynchronously. On error
	 * the callback also receives the (null) result.
	 * 
	 * @param suggestResult
	 *            A LocatorSuggestionResult.
	 * @param maxLocations
	 * @param outFields
	 * @param outSR
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future find(final LocatorSuggestionResult suggestResult,
			final int maxLocations, final List<String> outFields,
			final SpatialReference outSR,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// Delegates to the abstract find with the suggestion, the location limit, the fields and
		// the output reference unchanged.
		return TaskExecutor.service
				.submit(new Callable<List<LocatorGeocodeResult>>() {

					@Override
					public List<LocatorGeocodeResult> call() {
						List<LocatorGeocodeResult> results = null;
						try {
							results = find(suggestResult, maxLocations,
									outFields, outSR);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							// Like the parameter-based geocode, onError is followed by onCallback
							// with results, which is null if find threw.
							if (callback != null) {
								callback.onError(e);
								callback.onCallback(results);
							}
						}

						return results;
					}
				});
	}

	/**
	 * Provides a list of suggested search results for a specific text.
	 * 
	 * @param params
	 *            The LocatorSuggestionParameters
	 * @return List of LocatorSuggestionResult
	 */

	public abstract List<LocatorSuggestionResult> suggest(
			LocatorSuggestionParameters params);

	/**
	 * Provides a list of suggested search results for a specific text
	 * asynchronously. On error the callback also receives the (null) result.
	 * 
	 * @param params
	 *            The LocatorSuggestionParameters
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future suggest(final LocatorSuggestionParameters params,
			final CallbackListener<List<LocatorSuggestionResult>> callback) {
		return TaskExecutor.service
				.submit(new Callable<List<LocatorSuggestionResult>>() {

					@Override
					public List<LocatorSuggestionResult> call() {
						List<LocatorSuggestionResult> results = null;
						try {
							results = suggest(params);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							// Like the parameter-based geocode, onError is followed by onCallback
							// with results, which is null if suggest threw.
							if (callback != null) {
								callback.onError(e);
								callback.onCallback(results);
							}
						}

						return results;
					}
				});
	}

	/**
	 * Finds locations matching the given text asynchronously. The output
	 * spatial reference is WGS84.
	 * 
	 * @param position
	 *            The text to search for.
	 * @param locator
	 *            If null is specified, it is an online locator by default.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public static Future findLocation(final String position,
			final Locator locator,
			final CallbackListener<List<LocatorGeocodeResult>> callback) {
		// Static helper that runs on TaskExecutor.pool rather than service. A null locator is
		// replaced by a newly created default online locator on each call. Errors reach only
		// onError.
		return TaskExecutor.pool.submit(new Callable<List<LocatorGeocodeResult>>() {

			@Override
			public List<LocatorGeocodeResult> call() {
				Locator loc = locator;
				if (loc == null) {
					loc = createOnlineLocator();
				}
				List<LocatorGeocodeResult> results = null;
				try {
					// Only the text and the WGS84 output reference are set. All other find
					// parameters keep their defaults, so at most 10 locations are requested.
					LocatorFindParameters param = new LocatorFindParameters(
							position);
					param.setOutSR(SpatialReference
							.create(SpatialReference.WKID_WGS84));
					results = loc.find(param);
					if (Thread.currentThread().isInterrupted()) {
						return results;
					}
					if (callback != null) {
						callback.onCallback(results);
					}

				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				}

				return results;
			}
		});
	}

	/**
	 * Finds the address at a latitude/longitude asynchronously. Both the input
	 * and the output spatial reference are WGS84.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param locator
	 *            If null is specified, it is an online locator by default.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public static Future findAddress(final double latitude,
			final double longitude, final Locator locator,
			final CallbackListener<LocatorReverseGeocodeResult> callback) {
		return TaskExecutor.pool.submit(new Callable<LocatorReverseGeocodeResult>() {

			@Override
			public LocatorReverseGeocodeResult call() {
				Locator loc = locator;
				if (loc == null) {
					loc = createOnlineLocator();
				}
				LocatorReverseGeocodeResult results = null;
				try {
					SpatialReference sr = SpatialReference
							.create(SpatialReference.WKID_WGS84);
					// Point takes x then y, so longitude goes first. For example, latitude 34.05
					// and longitude -118.25 give Point(-118.25, 34.05). TOLERANCE is passed as the
					// search distance, and sr serves as both the input and the output reference,
					// so the point is read and the result returned in WGS84.
					results = loc.reverseGeocode(new Point(longitude, latitude),
							TOLERANCE, sr, sr);
					if (Thread.currentThread().isInterrupted()) {
						return results;
					}
					if (callback != null) {
						callback.onCallback(results);
					}

				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				}

				return results;
			}
		});
	}

	/**
	 * Finds the address at a specific location.
	 * 
	 * @param position
	 *            The point represents the location to be reverse geocoded.
	 * @param distance
	 *            The maximum distance from the input point within which the
	 *            reverse geocoder searches an address.
	 * @return LocatorReverseGeocodeResult
	 */

	public abstract LocatorReverseGeocodeResult reverseGeocode(Point position,
			double distance);

	/**
	 * Reverse Geocodes location and address at the location asynchronously.
	 * 
	 * @param position
	 *            The point represents the location to be reverse geocoded.
	 * @param distance
	 *            The maximum distance from the input point within which the
	 *            reverse geocoder searches an address.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future reverseGeocode(final Point position, final double distance,
			final CallbackListener<LocatorReverseGeocodeResult> callback) {
		// The reverse geocode variants report errors only through onError. The Future result is
		// null in that case.
		return TaskExecutor.service
				.submit(new Callable<LocatorReverseGeocodeResult>() {

					@Override
					public LocatorReverseGeocodeResult call() {
						LocatorReverseGeocodeResult results = null;
						try {
							results = reverseGeocode(position, distance);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							if (callback != null) {
								callback.onError(e);
							}
						}
						return results;
					}
				});
	}

	
	/**
	 * Reverse Geocodes one location.
	 * 
	 * @param position
	 *            The point that represents the location to be reverse geocoded.
	 * @param distance
	 *            The maximum distance from the input point within which the
	 *            reverse geocoder searches an address.
	 * @param searchSr The spatial reference of the input point.
	 * @param outputSr The spatial reference of the returned geometries.
	 * @return LocatorReverseGeocodeResult
	 */

	public abstract LocatorReverseGeocodeResult reverseGeocode(Point position,
			double distance, SpatialReference searchSr, SpatialReference outputSr);

	/**
	 * Reverse Geocodes one location asynchronously.
	 * 
	 * @param position
	 *            The point that represents the location to be reverse geocoded.
	 * @param distance
	 *            The maximum distance from the input point within which the
	 *            reverse geocoder searches an address.
	 * @param searchSr The spatial reference of the input point.
	 * @param outputSR The spatial reference of the returned geometries.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future reverseGeocode(final Point position, final double distance,
			final SpatialReference searchSr, final SpatialReference outputSR,
			final CallbackListener<LocatorReverseGeocodeResult> callback) {
		return TaskExecutor.service
				.submit(new Callable<LocatorReverseGeocodeResult>() {

					@Override
					public LocatorReverseGeocodeResult call() {
						LocatorReverseGeocodeResult results = null;
						try {
							results = reverseGeocode(position, distance,
									searchSr, outputSR);
							if (Thread.currentThread().isInterrupted()) {
								return results;
							}
							if (callback != null) {
								callback.onCallback(results);
							}

						} catch (Exception e) {
							if (callback != null) {
								callback.onError(e);
							}
						}

						return results;
					}
				});
	}

	/**
	 * Geocode multiple addresses.
	 * @param addresses A list of address records (field name to value maps).
	 * @param outputSR The spatial reference of computed coordinates.
	 * @return BatchGeocodeResult
	 * @throws JsonParseException
	 */

	public abstract BatchGeocodeResult batchGeocode(
			List<Map<String, String>> addresses, SpatialReference outputSR)
			throws JsonParseException;

	/**
	 * Geocode multiple addresses asynchronously.
	 *
	 * @param addresses A list of address records (field name to value maps).
	 * @param outSR The spatial reference of computed coordinates.
	 * @param callback
	 * @return Future resulted from this job.
	 */

	public Future batchGeocode(final List<Map<String, String>> addresses,
			final SpatialReference outSR,
			final CallbackListener<BatchGeocodeResult> callback) {
		// Same interrupt and error handling as the other asynchronous forms. The Future yields
		// null when batchGeocode throws.
		return TaskExecutor.service.submit(new Callable<BatchGeocodeResult>() {

			@Override
			public BatchGeocodeResult call() {
				BatchGeocodeResult results = null;
				try {
					results = batchGeocode(addresses, outSR);
					if (Thread.currentThread().isInterrupted()) {
						return results;
					}
					if (callback != null) {
						callback.onCallback(results);
					}

				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				}
				return results;
			}
		});
	}

	
}
