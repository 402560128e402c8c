package com.esri.arcgis.app.maptools.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.geocode.Locator;
import com.esri.core.tasks.geocode.LocatorFindParameters;
import com.esri.core.tasks.geocode.LocatorGeocodeParameters;
import com.esri.core.tasks.geocode.LocatorGeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CancelledException;
import unnamed.ClassUtils;
import unnamed.GeocodeSettings;
import unnamed.AppMapView;
import unnamed.NetworkUtils;
import unnamed.BackgroundQueryTask;
import unnamed.SpatialUtils;
import unnamed.StringUtils;
import unnamed.WebMapUtils;
import unnamed.Workspace;

/**
 * Task to perform Find Place.
 */
public class SearchPlaceTask extends BackgroundQueryTask {

	public static final String TAG = ClassUtils.getSimpleName(SearchPlaceTask.class);

	/**
	 * Used only when the app config has no geocode settings at all; see getGeocodeServiceUrl.
	 */
	private static final String DEFAULT_LOCATOR_URL = 
	        "https://" + System.getProperty("geocode.arcgis.com", "geocode.arcgis.com") + "/arcgis/rest/services/World/GeocodeServer";
	
	private static final String DEFAULT_LOCATOR_FIELD_NAME = "SingleLine";

	private static final String ATTRIBUTE_KEY_ADDR_TYPE = "Addr_type";	
	private static final String ATTRIBUTE_KEY_LOC_NAME = "Loc_name";
	private static final String ATTRIBUTE_KEY_MATCH_ADDR = "Match_addr";
	private static final String ATTRIBUTE_KEY_CITY = "City";
	private static final String ATTRIBUTE_KEY_TYPE = "Type";
	private static final String ATTRIBUTE_KEY_PLACE_ADDR = "Place_addr";
	private static final String ATTRIBUTE_KEY_PLACE_NAME = "PlaceName";

	private static final String ATTRIBUTE_XMIN = "Xmin";
	private static final String ATTRIBUTE_YMIN = "Ymin";
	private static final String ATTRIBUTE_XMAX = "Xmax";
    private static final String ATTRIBUTE_YMAX = "Ymax";
    	
    public static final String KEY_SEARCH_PLACE_RESULTS = "KEY_SEARCH_PLACE_RESULTS";

	/** Default radius for the search. Default is 5 km. */
	private static final int DEFAULT_RADIUS_DISTANCE = 5000;

	private Workspace mWorkspace;

	private Point mSearchPoint;
	private String mSearchTerm;

	public SearchPlaceTask(Point searchPoint, String searchTerm, Workspace workspace) {
		super();
		mSearchPoint = searchPoint;
		mSearchTerm = searchTerm;
		mWorkspace = workspace;		
	}

	@Override
	public void runQuery() {
		
		ArrayList<SearchResult> results;
		
		// Return "no connection" result if app prop offline = true and no network.
		if (mWorkspace.getSettings().isOffline() && 
				!NetworkUtils.isNetworkConnected(ArcGISApp.getInstance())) {
			// When offline with no network, a single placeholder result is returned instead of
			// calling the locator, so listeners still get a success bundle.
			results = new ArrayList<SearchResult>(1);
			results.add(new NoConnectionFindPlaceSearchResult(
					mWorkspace.getActivity().getString(R.string.search_no_connection)));
		} else {
			results = searchPlace();
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(KEY_SEARCH_PLACE_RESULTS, results);
		// Always reported as success. The list in the bundle may be empty, or null when Geocode
		// found nothing or was cancelled.
		onQuerySuccess(bundle);
	}

	private ArrayList<SearchResult> searchPlace() {
		return searchPlace(false);
	}
	
	/**
	 * Return an array containing all the find place search results (if available).
	 * 
	 * @param onlyGeocode If false will do Find and Geocode (fallback to Geocode only if Find
	 *            returns no matches). Otherwise will return results from Geocode.
	 * @return Search results.
	 */
	private ArrayList<SearchResult> searchPlace(boolean onlyGeocode) {
		Locator locator;
		String url;
		List<LocatorGeocodeResult> results = null;
		List<String> outFields;
		Map<String, String> addressFields;
		// Starts as the caller's flag and is switched on when Find returns nothing. It also tells
		// extractSearchResult to build extents from attributes.
		boolean useGeocode = onlyGeocode;
		ArrayList<SearchResult> listSearchResults = new ArrayList<SearchResult>();	
				
		try {
			// Checked before the locator is created, so a cancelled task makes no network call.
			mToken.throwIfCancelled();
			
			url = getGeocodeServiceUrl();	
			Log.d(TAG, "[SearchPlaceTask][searchPlace] Query string: " + mSearchTerm
					+ ", Geocoder URL: " + url);
	
			locator = Locator.createOnlineLocator(url, WebMapUtils.getCredentials(url));
	
			SpatialReference spatialRefInput = mWorkspace.getMapView().getSpatialReference();
			
			// Get the full extent from the current (base) layer. See if we can use it narrow down
			// search region.
			AppMapView mapView = mWorkspace.getMapView();
			Envelope fullExtent = null;
			SpatialReference fullExtentSR = null;
			MapGeometry mapGeometry = null;			
			if (mapView != null) {
				mapGeometry = mapView.getBasemapFullExtent();
			}
			// Only an Envelope extent is used to narrow the search. Other basemap geometries leave
			// the search unbounded.
			if ((mapGeometry != null) && (mapGeometry.getGeometry() instanceof Envelope)) {
				fullExtent = (Envelope) mapGeometry.getGeometry();
				fullExtentSR = mapGeometry.getSpatialReference();
			}
			
			if (!onlyGeocode) {
				// Find near the search point.
				// Set the output spatial ref = map view spatial ref = input point spatial ref.
				LocatorFindParameters params = new LocatorFindParameters(mSearchTerm);
				// Set the search point geometry and its spatial ref.
				params.setLocation(mSearchPoint, spatialRefInput);
				// Set the output SR.
				params.setOutSR(spatialRefInput);
				
				// Set search radius around searchpoint. Default is 5 km. Distance has to be in
				// the same units as spa ref, so convert.
				params.setDistance(SpatialUtils.fromMeters(mWorkspace.getMapView()
						.getSpatialReference(), DEFAULT_RADIUS_DISTANCE));
				
				// Narrow it down by setting search extent.
				if (fullExtent != null && fullExtentSR != null) {
					params.setSearchExtent(fullExtent, fullExtentSR);
				}
	
				// Fill out the attributes that we want returned
				outFields = new ArrayList<String>();
				outFields.add(ATTRIBUTE_KEY_ADDR_TYPE);
				outFields.add(ATTRIBUTE_KEY_LOC_NAME);
				outFields.add(ATTRIBUTE_KEY_MATCH_ADDR);
				outFields.add(ATTRIBUTE_KEY_CITY);
				outFields.add(ATTRIBUTE_KEY_TYPE);
				outFields.add(ATTRIBUTE_KEY_PLACE_ADDR);
				outFields.add(ATTRIBUTE_KEY_PLACE_NAME);
	
				params.setOutFields(outFields);
	
				// Find returns the same result type as Geocode, so one loop below handles both
				// paths.
				results = locator.find(params);
				
				mToken.throwIfCancelled();
	
				// Didn't find location? Fall back to Geocode.
				if ((results == null) || results.isEmpty()) {
					useGeocode = true;
				}
			}
	
			if (useGeocode) {
				// Forward Geocode.
				// Fill out blank text fields to match input. SingleLine default field does that
				// automatically. Only need to pass the search term.
				addressFields = new HashMap<String, String>();
				addressFields.put(getGeocodeServiceSingleLineFieldName(), mSearchTerm);
	
				outFields = new ArrayList<String>();
				outFields.add("*");
	
				LocatorGeocodeParameters params = new LocatorGeocodeParameters();
				params.setAddressFields(addressFields);
				params.setOutFields(outFields);
	
				// Set the output SR.
				params.setOutSR(spatialRefInput);
				
				// Narrow it down by setting search extent.
				if (fullExtent != null && fullExtentSR != null) {
					params.setSearchExtent(fullExtent, fullExtentSR);
				}
	
				results = locator.geocode(params);
				// On the Geocode path, cancellation and no matches both return null rather than an
				// empty list.
				if(isCancelled()) {
					return null;
				}
				
				if ((results == null) || results.isEmpty()) {
					// Nothing was found.
					return null;
				}
			}
			
			// results is non-null here. Either Find matched, or the Geocode path has already
			// returned on an empty result.
			Log.d(TAG, "[SearchPlaceTask][searchPlace] # of results: " + results.size());
			for (LocatorGeocodeResult locatorGeocodeResult : results) {
				SearchResult searchResult = extractSearchResult(locatorGeocodeResult, useGeocode);
				if (searchResult != null) {
					listSearchResults.add(searchResult);
				}
			}
		} catch (CancelledException e) {
		} catch (Exception e) {
			Log.w(TAG, "Exception while getting Address Candidates", e);
			// Exception during find. Just call geocode as fallback.
			if (!onlyGeocode) {
				// Retries once with Geocode only. Passing true stops any further recursion.
				return searchPlace(true);
			}
		}
		return listSearchResults;
	}
	
	private SearchResult extractSearchResult(LocatorGeocodeResult locatorGeocodeResult,
	        boolean isGeocodeResult) {
		SearchResult searchResult = null;
		// Results were requested with the map view's spatial reference as output SR, so that
		// reference is stored with each result.
		SpatialReference locatorSR = mWorkspace.getMapView().getSpatialReference();

		// Pull out the values
		String address = locatorGeocodeResult.getAddress();
		Point location = locatorGeocodeResult.getLocation();
		Envelope extent = locatorGeocodeResult.getExtent();
		Map<String, Object> attributes = locatorGeocodeResult.getAttributes();
		String addressType = (String) attributes.get(ATTRIBUTE_KEY_ADDR_TYPE);
		String locationName = (String) attributes.get(ATTRIBUTE_KEY_LOC_NAME);
		String matchingAddress = (String) attributes.get(ATTRIBUTE_KEY_MATCH_ADDR);
		String city = (String) attributes.get(ATTRIBUTE_KEY_CITY);
		String type = (String) attributes.get(ATTRIBUTE_KEY_TYPE);
		String placeAddress = (String) attributes.get(ATTRIBUTE_KEY_PLACE_ADDR);
		String placeName = (String) attributes.get(ATTRIBUTE_KEY_PLACE_NAME);

		// Build the extent from the Xmin/Ymin/Xmax/Ymax attributes of a geocode result.
		if ((extent == null) && isGeocodeResult) {
			double xmin = Double.NaN;
			double ymin = Double.NaN;
			double xmax = Double.NaN;
			double ymax = Double.NaN;
			try {				
				String strXmin = (String) attributes.get(ATTRIBUTE_XMIN);
				if (StringUtils.isNotEmpty(strXmin)) {
					xmin = Double.valueOf((String) attributes.get(ATTRIBUTE_XMIN));
				}
				
				String strYmin = (String) attributes.get(ATTRIBUTE_YMIN);
				if (StringUtils.isNotEmpty(strYmin)) {
					ymin = Double.valueOf((String) attributes.get(ATTRIBUTE_YMIN));
				}

				String strXmax = (String) attributes.get(ATTRIBUTE_XMAX);
				if (StringUtils.isNotEmpty(strXmax)) {
					xmax = Double.valueOf((String) attributes.get(ATTRIBUTE_XMAX));
				}
				
				String strYmax = (String) attributes.get(ATTRIBUTE_YMAX);
				if (StringUtils.isNotEmpty(strYmax)) {
					ymax = Double.valueOf((String) attributes.get(ATTRIBUTE_YMAX));
				}
				
				// Any missing bound leaves extent null. A non-numeric value makes Double.valueOf
				// throw, which the catch below absorbs.
				if (!Double.isNaN(xmin) && !Double.isNaN(ymin) && !Double.isNaN(xmax) &&
						!Double.isNaN(ymax)) {
					extent = new Envelope(xmin, ymin, xmax, ymax);
					// A zero-width or zero-height extent is widened by a third of its 2D length.
					// Example: a length of 0 becomes 0.01, so inflate is called with about 0.0033.
					if ((xmin == xmax) || (ymin == ymax)) {
						// Extent looks like a line. Inflate it by 1/3rd of its length,
						// using 0.01 as the length if it is not positive.
						double length = extent.calculateLength2D();
						if (length <= 0) {
							length = 0.01;
						}
						double _inflateBy = length / 3.0;
						if (xmin == xmax) {
							// Inflate in X direction.
							extent.inflate(_inflateBy, 0);
						} else if (ymin == ymax) {
							// Inflate in Y direction.
							extent.inflate(0, _inflateBy);							
						}
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "No extent available from geocode result.");
				// No extent.
			}
		}

		// Results without an address or location give null, and the caller skips them.
		if ((address != null) && (location != null)) {
			searchResult = new FindPlaceSearchResult(address, addressType, locationName, city,
			        matchingAddress, placeAddress, placeName, type, location, extent, locatorSR);
		}
		return searchResult;
	}
	
	/**
	 * Return the geocode service URL.
	 * @return Geocode service URL.
	 */
	/* package */ String getGeocodeServiceUrl() {
		// An empty service URL in the settings is returned as is. The default applies only when
		// the settings object is absent.
		GeocodeSettings geocodeSettings = mWorkspace.getAppConfig().getHelperServices();
		String service = geocodeSettings == null ? DEFAULT_LOCATOR_URL :
			geocodeSettings.getServiceUrl();
		return service;
	}
	
	/**
	 * Return the address field name to use when sending single line free form text.
	 * @return The address field name to use when sending single line free form text.
	 */
	private String getGeocodeServiceSingleLineFieldName() {
		GeocodeSettings geocodeSettings = mWorkspace.getAppConfig().getHelperServices();
		String fieldName = geocodeSettings == null ? null :
			geocodeSettings.getSingleLineFieldName();
		// Falls back to "SingleLine" when there are no settings or the field name is null or
		// empty.
		return TextUtils.isEmpty(fieldName) ? DEFAULT_LOCATOR_FIELD_NAME : fieldName;		
	}
}
