/*
 * Routes from the device's GPS location to a chosen map feature, and serves the result both as a
 * map tool and as a list of results. A feature action or routeTo first checks a stored disclaimer
 * flag. doRouting then submits a solve to a single-thread executor, which builds two stops, calls
 * the online route service and hands the first route to onPostExecute on the UI thread.
 * onPostExecute draws and frames the route and resets the state that the direction list reads:
 * mRouteDirections, mDirectionIndex (-1 for the whole-route view) and the lazily built feature
 * items. List selection moves one shared turn-highlight graphic between directions, and stop,
 * clear and reset tear this state down.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.GraphicsLayer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.AnimatedPin;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.tasks.na.DirectionsLengthUnit;
import com.esri.core.tasks.na.DirectionsOutputType;
import com.esri.core.tasks.na.NAFeaturesAsFeature;
import com.esri.core.tasks.na.NAOutputLine;
import com.esri.core.tasks.na.Route;
import com.esri.core.tasks.na.RouteDirection;
import com.esri.core.tasks.na.RouteParameters;
import com.esri.core.tasks.na.RouteResult;
import com.esri.core.tasks.na.RouteTask;
import com.esri.core.tasks.na.StopGraphic;
import com.esri.core.tasks.na.UTurnRestriction;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.EventBus;
import unnamed.ExecutorManager;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;
import unnamed.FeatureSelector;
import unnamed.GeocodeSettings;
import unnamed.NetworkUtils;
import unnamed.OfflineMaps;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.RouteLoader;
import unnamed.SettingsChangedEvent;
import unnamed.SpatialUtils;
import unnamed.UiUtils;
import unnamed.WebMapUtils;
import unnamed.ApplicationProperties;
import unnamed.ViewingOptions;
import unnamed.Workspace;

/**
 * Acts as a map tool, a list click and selection listener, a feature selector and a result
 * provider, all over one route. mRouteDirections, mFeatureItems and mDirectionIndex must stay
 * consistent with each other, and each new route or reset rebuilds them together.
 */
public class RouteTool extends MapTool implements AdapterView.OnItemClickListener,
                                                  AdapterView.OnItemSelectedListener, FeatureSelector, ResultProvider {

	public static final String TAG = RouteTool.class.getSimpleName();

	private static final String LANG_HEBREW_IW = "iw";
	private static final String LANG_HEBREW_HE = "he";

	/**
	 * Passed as the distance argument, together with the map width, to SpatialUtils.getResolution
	 * in startTool; the result is the resolution used to zoom onto a single direction.
	 */
	private static final int ZOOM_RESOLUTION_DISTANCE = 1000;

	/**
	 * Growth factor for the framed route extent: onPostExecute widens the route's bounding box to
	 * 2.2 times its width and height before zooming to it.
	 */
	private static final double ROUTE_EXPAND_BY_FACTOR = 2.2;

	private static final int TURN_HIGHLIGHT_SYMBOL_SIZE = 45;
	private static final float TURN_HIGHLIGHT_OUTLINE_WIDTH = 0.75f;

	/**
	 * Delay in milliseconds between framing a new route and animating the destination pin.
	 */
	private static final int PIN_DROP_DELAY = 200;
	/**
	 * The pin gets a larger draw order than the turn highlight.
	 */
	private static final int PIN_DRAW_ORDER = 1000;
	private static final int TURN_HIGHLIGHT_DRAW_ORDER = 100;

    /**
     * Item type strings that getFeatureItems assigns and select checks; getResultTypes reports
     * both.
     */
    public static final String FEATURE_TYPE_ROUTE_DIRECTION = "FEATURE_TYPE_ROUTE_DIRECTION";
	public static final String FEATURE_TYPE_ROUTE_OVERVIEW = "FEATURE_TYPE_ROUTE_OVERVIEW";

	/**
	 * Attribute keys for the direction graphics built in getFeatureItems.
	 */
	static final String FIELD_TEXT = "text";
	static final String FIELD_MANEUVER = "maneuver";
	static final String FIELD_LENGTH = "length";

	private static final UTurnRestriction ROUTING_UTURN_POLICY = UTurnRestriction.AT_DEAD_ENDS_ONLY;
	/**
	 * Sent as the BearingTol stop attribute whenever a GPS heading is known.
	 */
	private static final double ROUTING_BEARING_TOLERANCE = 45.0;

	/**
	 * Values for the start stop's CurbApproach attribute: either side when the heading is unknown,
	 * right side when it is known.
	 */
	private static final int ROUTING_CURB_APPROACH_EITHER_SIDE = 0;
	private static final int ROUTING_CURB_APPROACH_RIGHT_SIDE = 1;

    /**
     * Listener set through {@link RouteTool#sNavigationHandler} that is told about routing changes.
     */
    public static interface OnRoutingChangedListener extends View.OnClickListener {
        /**
         * Called once from the constructor, and only if a handler is already set at that point.
         */
        void onInitialize(Activity context, RouteTool tool, Workspace workspace, MapTouchListener mapTouchListener);
        /**
         * Called from startTool each time routing starts.
         */
        void onStartlocationservice();
        /**
         * Receives each route passed to updateNavigation, together with the map's spatial
         * reference.
         */
        void onRouteUpdated(Route route, Point pathToHighLight, SpatialReference mapSpatialReference);
    }

    /**
     * Static and shared by every RouteTool; when it is null, navigation stays hidden and every
     * handler call is skipped.
     */
    public volatile static OnRoutingChangedListener sNavigationHandler;

	/**
	 * Preference key under which the disclaimer choice is stored.
	 */
	public static String ROUTE_DISCLAIMER_ACCEPTED = "ROUTE_DISCLAIMER_ACCEPTED";
	
	/**
	 * The direction item last chosen through select; clearSelection and the overview item set it
	 * back to null.
	 */
	private FeatureItem mSelectedFeatureItem;

	/**
	 * Created on the first route in onPostExecute; it is set to null when a base-map switch fails,
	 * and the next route then creates a new layer.
	 */
	GraphicsLayer mGraphicsLayer;

	/**
	 * -1 means that no turn-highlight graphic is in the layer; otherwise it holds the id returned
	 * by addGraphic, so the highlight can be moved or removed.
	 */
	private int mTurnHighlightGraphicId = -1;
	/**
	 * Ranges from -1 (whole route shown) to mRouteDirections.size()-1, and is set to -1 for each
	 * new route.
	 */
	private int mDirectionIndex;

	protected FeatureActionCallback mFeatureActionListener;

	/**
	 * Written on the UI thread in onPostExecute and read by the list callbacks; index 0 also backs
	 * the overview item.
	 */
	private volatile List mRouteDirections;

	/**
	 * The route's bounding box after it is expanded by ROUTE_EXPAND_BY_FACTOR; null until the
	 * first route arrives.
	 */
	private Envelope mEntireRouteExtent;
	private SimpleMarkerSymbol mTurnHighlightSymbol;
	private ResultListener mResultListener;
	/**
	 * Set in startTool; when it is NaN, zoomToRoute only centres the map instead of changing
	 * scale.
	 */
	private double mZoomResolution;
	/**
	 * Built lazily by getFeatureItems and set back to null by clear, so the next call rebuilds it
	 * from the current directions.
	 */
	private List mFeatureItems;
	private List mFeatureActions;
	Route mRoute;
	int mUsedUnitForRoute = LinearUnit.Code.KILOMETER;
	private ResultProviderViewAdapter mResultProviderViewAdapter;
	/**
	 * Future of the routing job that is currently pending, used by cancelQueries; the job clears
	 * it when it finishes, unless a newer request has replaced it.
	 */
	private Future mRoutingThread;
	/**
	 * Identifies this tool to the GPS manager when it reads the location and when it releases GPS.
	 */
	private final GpsTool.GpsToken mGpsToken = new GpsTool.GpsToken();

	private Object mBusEventListener = new Object() {
		@Subscribe
		public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent e) {
			RouteTool.this.onMapEventPreSwitchBaseMap(e);
		}

		@Subscribe
		public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent e) {
			RouteTool.this.onMapEventPostSwitchBaseMap(e);
		}

		@Subscribe
		public void onSettingsChangedEvent(SettingsChangedEvent e) {
			RouteTool.this.onSettingsChangedEvent(e);
		}
	};

    /**
     * Only created when RouteLoader.enabled is set and a navigation handler exists; doRouting
     * swaps the solved result through it under the same flag.
     */
    public RouteLoader debug;
	
	public RouteTool(Activity appContext, Workspace workspace) {
		super(appContext, workspace);

		// add a menu item to main UI
		mMenuItemTitleResource = R.string.routing;
		mMenuItemIconResource = R.drawable.ic_menu_route_dark;
		mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_IF_ROOM;
		
		// take care of the views
		mResultProviderViewAdapter = new RouteResultProviderViewAdapter(workspace, this);

        // Runs after the view adapter is created, so the handler's onInitialize gets a tool that
        // is already set up.
        initNavigationTool(appContext);
	}

	/**
	 * Builds the single "directions to here" action once and caches it; clear sets the cache to
	 * null, so the next call builds a new one.
	 */
	@Override
	public List getFeatureActions() {
		if (mFeatureActions == null) {
			mFeatureActions = new ArrayList();

			FeatureAction action = new FeatureAction(
					mActivity.getString(R.string.directions_to_here), 
					mActivity.getResources().getDrawable(R.drawable.ic_menu_route_dark), 
					createFeatureActionCodeBlock());
			// Dismissive and never shown as an action-bar item.
			action.setDismissive(true);
			action.setMenuItemShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
			mFeatureActions.add(action);
		}
		return mFeatureActions;
	}

    /**
     * Protected so that a subclass can supply its own handler for the action.
     */
    @NonNull
    protected RouteFeatureActionCodeBlock createFeatureActionCodeBlock() {
        return new RouteFeatureActionCodeBlock(this);
    }

    private final void initNavigationTool(Activity mContext) {
        if (sNavigationHandler != null) {
            sNavigationHandler.onInitialize(mContext, this, mWorkspace, mMapTouchListener);
            // The debug loader depends on both a navigation handler and the RouteLoader flag.
            if (RouteLoader.enabled) {
                debug = new RouteLoader(mContext);
            }
        }
    }

    /**
     * Shows the navigation option only when a handler exists, and makes that handler its click
     * listener.
     */
    final void enableNavigation(View navOptionItem) {
        if (sNavigationHandler != null) {
            navOptionItem.setVisibility(View.VISIBLE);
            navOptionItem.setOnClickListener(sNavigationHandler);
        } else {
            navOptionItem.setVisibility(View.GONE);
        }
    }

    final void updateNavigation(Route routeResult, Point pathToHighLight) {
        if (sNavigationHandler != null) {
            final SpatialReference mapSpatialReference = mWorkspace.getMapView().getSpatialReference();
            sNavigationHandler.onRouteUpdated(routeResult, pathToHighLight, mapSpatialReference);
        }
    }

    /**
     * Dims the location display to half opacity while routing, and stop restores it to full. The
     * zoom resolution is read here from the current map width and spatial reference, so it follows
     * the size of the view at the moment routing starts.
     */
    @Override
    public void startTool() {
        mWorkspace.getMapView().getLocationDisplayManager().setOpacity(0.5f);

		if (sNavigationHandler != null) {
            sNavigationHandler.onStartlocationservice();
		}

		mZoomResolution = SpatialUtils.getResolution(mWorkspace.getMapView().getSpatialReference(),
													 mWorkspace.getMapView().getWidth(), 
													 ZOOM_RESOLUTION_DISTANCE);
	}
	
	/**
	 * Goes through the disclaimer check first.
	 */
	void routeTo(Feature feature) {
		routeTo(feature, false);
	}

	/**
	 * forceExecute skips the disclaimer check, as it does when the user has just accepted it. The
	 * destination is the centre of the feature's bounding envelope; for a polygon this is the
	 * middle of its box and need not lie on the shape.
	 */
	void routeTo(Feature feature, boolean forceExecute) {
		if(!forceExecute && !disclaimerAccepted()) {
			showDisclaimer(feature);
		} else {
			Envelope queryEnvelope = new Envelope();
			Geometry geometry = feature.getGeometry();
			geometry.queryEnvelope(queryEnvelope);
			
			// Calling startTool again here refreshes the zoom resolution and opacity before
			// routing starts.
			startTool();
			doRouting(queryEnvelope.getCenter(), true);
		}
	}

	/**
	 * Hides and empties the graphics layer but keeps the layer itself, so onPostExecute can make
	 * it visible again. The lock on the map view matches the one used where onPostExecute creates
	 * the layer.
	 */
	private void stop() {
		mWorkspace.getMapView().getLocationDisplayManager().setOpacity(1f);
		
		synchronized (mWorkspace.getMapView()) {
			if(mGraphicsLayer != null) {
				mGraphicsLayer.removeAll();
				mGraphicsLayer.setVisible(false);
				mTurnHighlightGraphicId = -1;
			}
		}
		// Frees the GPS that getlocationInMapSR requested with the same token.
		mWorkspace.getGpsManager().releaseGps(mGpsToken);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, 
			int position, long id) {
		// Position 0 is the route overview entry, so directions start at position 1
		int index = position - 1;
		
		// Moves one direction at a time, so each step in between also zooms and highlights.
		// Example: going from mDirectionIndex -1 to position 3 gives index 2, which is 3 calls to
		// nextStop through directions 0, 1 and 2.
		if(mDirectionIndex != index){
			boolean next = (index > mDirectionIndex);
			int steps = Math.abs(mDirectionIndex - index);
			for (int i = 0; i < steps; ++i) {
				if (next) {
					nextStop();
				} else {
					previousStop();
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
	}
	
	/**
	 * Does nothing at -1, the whole-route view; stepping back from direction 0 brings back the
	 * full route.
	 */
	private void previousStop() {
		if(mDirectionIndex != -1) {
			mDirectionIndex--;
			showStop(mDirectionIndex);
		}
	}

	/**
	 * Does nothing when already on the last direction.
	 */
	private void nextStop() {
		if(mDirectionIndex != mRouteDirections.size()-1) {
			mDirectionIndex++;
			showStop(mDirectionIndex);
		}
	}

	/**
	 * Index -1 frames the whole route and drops the highlight; any other index zooms to the start
	 * of that direction and highlights it.
	 */
	private void showStop(int index) {
		if(index == -1) {
			if(mEntireRouteExtent != null) {
				mWorkspace.getMapView().zoomTo(mEntireRouteExtent);
			}
			clearSelection();
		} else {
			Geometry routingGeometry = ((RouteDirection) mRouteDirections.get(index)).getGeometry();
			
			zoomToRoute(routingGeometry);
			showTurnHighlightGraphic(routingGeometry);
		}
	}
	
	/**
	 * Reuses one highlight graphic, adding it on first use and later only moving its geometry to
	 * the new start point.
	 */
	private void showTurnHighlightGraphic(Geometry geometry) {
		if (mTurnHighlightGraphicId == -1) {
			Graphic turnHighlightGraphic = new Graphic(getStartPoint(geometry), getTurnHighlightSymbol(),
													   TURN_HIGHLIGHT_DRAW_ORDER);
			mTurnHighlightGraphicId = mGraphicsLayer.addGraphic(turnHighlightGraphic);
		} else {
			mGraphicsLayer.updateGraphic(mTurnHighlightGraphicId, getStartPoint(geometry));
		}
	}

	/**
	 * Built lazily and then cached: a filled circle with a thin anti-aliased black outline.
	 */
	private Symbol getTurnHighlightSymbol() {
		if (mTurnHighlightSymbol == null) {
			int turnHighlightColor = mActivity.getResources().getColor(R.color.turn_highlight_fill_color);
			mTurnHighlightSymbol = new SimpleMarkerSymbol(turnHighlightColor,
                    TURN_HIGHLIGHT_SYMBOL_SIZE, SimpleMarkerSymbol.STYLE.CIRCLE);
			SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(Color.BLACK, TURN_HIGHLIGHT_OUTLINE_WIDTH);
			outlineSymbol.setAntiAlias(true);
			mTurnHighlightSymbol.setOutline(outlineSymbol);
		}

		return mTurnHighlightSymbol;
	}

	/**
	 * A point is used as is, and a polyline or polygon gives its first vertex; any other geometry
	 * type yields null.
	 */
	private Point getStartPoint(Geometry geometry) {
		final Point startPoint;
		if (geometry instanceof Point) {
			startPoint = (Point) geometry;
		}  else if (geometry instanceof  Polyline){
			startPoint = ((Polyline) geometry).getPoint(0); //Start point is first
		} else if (geometry instanceof  Polygon){
			startPoint = ((Polygon) geometry).getPoint(0);
		}  else {
			startPoint = null;
		}
		return startPoint;
	}

	/**
	 * Zooms to a fixed resolution around the direction's start point when one was computed,
	 * otherwise only recentres with animation. A null geometry leaves the map unchanged.
	 */
	private void zoomToRoute(Geometry geometry) {
		if(geometry != null){
			final Point startPoint = getStartPoint(geometry);
			if (!Double.isNaN(mZoomResolution)) {
				mWorkspace.getMapView().zoomToResolution(startPoint, mZoomResolution);
			} else {
				mWorkspace.getMapView().centerAt(startPoint, true);
			}
		}
	}

	/**
	 * Requests the current GPS location under this tool's token, passing false as the flag.
	 */
	protected Point getlocationInMapSR() {
		return mWorkspace.getGpsManager().getCurrentLocation(mGpsToken, false);
	}

    /**
     * Routes from the current GPS location; if no location is available the three-point overload
     * returns without routing.
     */
    public void doRouting(final Point destination, final boolean showMapResult) {
        final Point currentLocation = getlocationInMapSR();
        doRouting(currentLocation, destination, showMapResult);
    }

    public void doRouting(final Point currentLocation, final Point destination, final boolean showMapResult) {
        // Passes a negative heading and speed, which getStartStopGraphics treats as unknown.
        doRouting(currentLocation, destination, showMapResult, -1f, -1f);
    }

    /**
     * onError is called on the calling thread, which can be the routing thread. Hiding the busy
     * icon and showing the message are posted to the UI thread.
     */
    protected void abortRouting(final String errMsg) {
		if (mFeatureActionListener != null) {
			mFeatureActionListener.onError();
		}
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWorkspace.getMapView().showMapBusyIcon(false);
                notifyUserRoutingError(errMsg);
            }
        });
    }

    protected void notifyUserRoutingError(String errMsg) {
        Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Interrupts the pending routing job if one exists.
     */
    protected void cancelQueries() {
        if (mRoutingThread != null) {
            mRoutingThread.cancel(true);
        }
    }

    /**
     * Runs the solve on the shared single-thread executor, so requests run one after another in
     * the order submitted. Returns at once when either point is null.
     */
    public void doRouting(final Point currentLocation, final Point destination, final boolean showMapResult,
            final float gpsHeading, final float gpsSpeed) {

        if (currentLocation == null || destination == null) {
            return;
        }
        final Point[] locations = new Point[] { currentLocation, destination };

        // The one-element array lets the Runnable compare itself against the Future it is stored
        // in, since that Future is only known after submit returns.
        final Future[] task = new Future[1];
        mRoutingThread = task[0] = ExecutorManager.getSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    doRouting(locations, showMapResult, gpsHeading, gpsSpeed);
                } finally {
                    // Runs on every exit path, so cancelQueries never holds this finished task;
                    // a newer request's Future is left in place.
                    if (mRoutingThread == task[0]) {
                        mRoutingThread = null;	// routing finished
                    }
                }
            }
        });
    }

	/**
	 * Build NAFeaturesAsFeature from graphics and calls routing service using online RouteTask
	 * @param points where [0] start-location and [1] end-location 
	 * @param showMapResult whether the result listener is notified of the new route
	 */
	void doRouting(Point[] points, boolean showMapResult, float gpsHeading, float gpsSpeed) {	    
		// Add stops
		NAFeaturesAsFeature stops = new NAFeaturesAsFeature();
	    // Stops are given in the map's spatial reference, and the route is returned in the same
	    // one.
	    SpatialReference processSR = mWorkspace.getMapView().getSpatialReference();
		stops.addFeatures(getStartStopGraphics(points, gpsHeading, gpsSpeed));
		stops.setSpatialReference(processSR);
		// Stops are not placed on restricted network elements.
		stops.setDoNotLocateOnRestrictedElements(true);
		
	    // The route service URL comes from the app's helper services; it is null when there are
	    // none.
	    GeocodeSettings helperServices = getArcGISApp().getHelperServices();
	    String routeUrl = (helperServices == null) ? null : helperServices.getUrl();
	    
	    // Online routing needs a valid user
	    if (!isUserValid()) {
            // A missing or invalid user aborts with the adapter's no-results message before any
            // request is made.
            abortRouting(mResultProviderViewAdapter.getNoResultsMessage());
            return;
	    }            
	    
	    UserCredentials user = WebMapUtils.getCredentials(routeUrl);
		
	    try {
	    	// Everything from creating the task onward runs inside the outer try, so failures
	    	// while fetching defaults or reading the result also end in abortRouting.
	    	RouteTask routeTask = RouteTask.createOnlineRouteTask(routeUrl, user);

			// Starts from the service's default parameters and overrides only the settings below.
			RouteParameters routeParameters = routeTask.retrieveDefaultRouteTaskParameters();
			// Directions are returned in the device language.
			handleLocale(routeParameters);
			routeParameters.setStops(stops);
			routeParameters.setReturnRoutes(true);
			routeParameters.setReturnPointBarriers(false);
			routeParameters.setReturnPolylineBarriers(false);
			routeParameters.setReturnPolygonBarriers(false);
			routeParameters.setDirectionsStyleName("NA Navigation");
			
			// Return the route in the map's spatial reference
			if (processSR != null) {
				routeParameters.setOutSpatialReference(processSR);
			}
			
			routeParameters.setDirectionsOutputType(DirectionsOutputType.COMPLETE);
			routeParameters.setDirectionsLengthUnit(DirectionsLengthUnit.KILOMETERS);
			
			// The stop order is kept as given, with the first stop fixed as the start.
			routeParameters.setFindBestSequence(Boolean.FALSE);
			routeParameters.setPreserveFirstStop(Boolean.TRUE);
			routeParameters.setPreserveLastStop(Boolean.FALSE);
			
			routeParameters.setReturnDirections(true);
			routeParameters.setIgnoreInvalidLocations(Boolean.FALSE);
			// Asks for the full road geometry, output at 6 m precision, so onPostExecute can draw
			// it and zoom to each direction's start.
			routeParameters.setOutputLines(NAOutputLine.TRUE_SHAPE);
			
			routeParameters.setUseHierarchy(Boolean.TRUE);
			
			routeParameters.setOutputGeometryPrecision(6.0d);
			routeParameters.setOutputGeometryPrecisionUnits(Unit.EsriUnit.METERS);
			
			routeParameters.setRestrictUTurns(ROUTING_UTURN_POLICY);
			
			// Departure is the current time.
			routeParameters.setStartTime(new Date(System.currentTimeMillis()));
			
		    RouteResult result;
		    try {
		    	// A solve failure is reported with the exception's message and ends the job
		    	// without touching the UI state.
		    	result = routeTask.solve(routeParameters);
		    } catch (Exception ex) {
                abortRouting(ex.getMessage());
                Log.e("RouteTool", "Routing error", ex);
                return;
		    }
		    result = (RouteLoader.enabled) ? debug.setRouteResult(result) : result;
		    // Only the first route is used; with two stops the solve returns one route.
		    final Route route = result.getRoutes().get(0);

		    // The result is applied on the UI thread, because onPostExecute changes layers, the
		    // viewport and list state.
		    mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(route, showMapResult);
                }
            });
		} catch (Exception e) {
            abortRouting(e.getMessage());
			Log.e("ArcGISApp", "Error while executing RoutingTask.", e);
		}
	}

	/**
	 * Builds a language-country tag from the default locale. Example: language "iw" and country
	 * "IL" become "he-IL".
	 */
	private void handleLocale(RouteParameters routeParameters) {
		Locale l = java.util.Locale.getDefault();
		if (l != null) {
			String language = l.getLanguage();
			String country = l.getCountry();
			// Map the legacy Hebrew language code to the current one
			if (LANG_HEBREW_IW.equals(language)) {
				language = LANG_HEBREW_HE;
			}
			language = language + '-' + country;
			routeParameters.setDirectionsLanguage(language);
		}
	}

	/**
	 * Builds the start stop from points[0] and the destination stop from points[1]. A negative
	 * heading means unknown; a negative speed, or any speed without a heading, leaves out
	 * NavLatency.
	 */
	private Graphic[] getStartStopGraphics(Point[] points, float gpsHeading, float gpsSpeed) {
        Map<String, Object> startAttributes = new HashMap<String, Object>();
		startAttributes.put("Name", mActivity.getString(R.string.current_location));
		if (gpsHeading >= 0) {
			startAttributes.put("Bearing", gpsHeading);
			startAttributes.put("BearingTol", ROUTING_BEARING_TOLERANCE);
			if (gpsSpeed >= 0) {
				// Speed is in metres per second. Example: 10 m/s is at least 6.7056 and below
				// 22.352, so NavLatency is 0.16666.
				final double speedMetPerSec = gpsSpeed;
				double lat;
				if (speedMetPerSec < 6.7056) {         // 15MPH
					lat = 0.06666;	// 4 minutes in hrs
				} else if (speedMetPerSec < 22.352) {  // 50MPH
					lat = 0.16666;	// 10 minutes in hrs
				} else {
					lat = 0.21666;	// 13 minutes in hrs
				}
				startAttributes.put("NavLatency", lat);
			}
			// Curb approach depends only on whether a heading is known.
			startAttributes.put("CurbApproach", ROUTING_CURB_APPROACH_RIGHT_SIDE);
		} else {
			startAttributes.put("CurbApproach", ROUTING_CURB_APPROACH_EITHER_SIDE);
		}
		Graphic start = new StopGraphic(points[0], startAttributes);

        Map<String, Object> endAttributes = new HashMap<String, Object>();
		endAttributes.put("Name", mActivity.getString(R.string.destination));
		Graphic end = new StopGraphic(points[1], endAttributes);

		return new Graphic[] { start, end };
	}

	/**
	 * Synchronized so that replacing the route does not overlap with other synchronized calls on
	 * this tool. clear runs first, so listeners get onResultDismissed for the old result before
	 * the new one is reported.
	 */
	synchronized void onPostExecute(final Route route, boolean showMapResult) {
		// Drop the previous result
		clear();
        mRoute = route;
		// A null route leaves the tool cleared and reports the no-results message.
		if (route == null) {
			abortRouting(mResultProviderViewAdapter.getNoResultsMessage());
		} else {
            // Replaces the directions and the list data that depends on them; the overview item is
            // built from index 0.
            mRouteDirections = route.getRoutingDirections();
            
            // Render route
            synchronized (mWorkspace.getMapView()) {
                // Creates the layer only once and afterwards just makes it visible again, under
                // the same map-view lock that stop uses.
                if (mGraphicsLayer == null) {
                    mGraphicsLayer = mWorkspace.getMapView().getNewGraphicsLayer();
                } else {
                    mGraphicsLayer.setVisible(true);
                }
            }
    
            // The route shape is drawn with the adapter's symbol for a null item.
            final Polyline geometry = (Polyline) route.getRouteGraphic().getGeometry();

            Graphic routeOverviewGraphic = new Graphic(geometry, getResultProviderViewAdapter()
                    .getSymbol(null));
            mGraphicsLayer.addGraphic(routeOverviewGraphic);
            
            // Worked example: a width of 10 gives offsetX = 10 * (1 - 2.2) / 2 = -6, so xmin moves
            // 6 left and xmax 6 right, for a framed width of 22.
            mEntireRouteExtent = new Envelope();
            geometry.queryEnvelope(mEntireRouteExtent);
            
    		// Adjust the viewport: grow the route extent by ROUTE_EXPAND_BY_FACTOR
    		double offsetX = mEntireRouteExtent.getWidth() * ((1 - ROUTE_EXPAND_BY_FACTOR) / 2);
    		double offsetY = mEntireRouteExtent.getHeight() * ((1 - ROUTE_EXPAND_BY_FACTOR) / 2);
    		
    		mEntireRouteExtent.setCoords(mEntireRouteExtent.getXMin() + offsetX, mEntireRouteExtent.getYMin() + offsetY,
    									 mEntireRouteExtent.getXMax() - offsetX, mEntireRouteExtent.getYMax() - offsetY);
    		
            // Frame route
            mWorkspace.getMapView().zoomTo(mEntireRouteExtent);

            // After the delay, the destination pin drops on the last vertex of the route line.
            mWorkspace.getMapView().postDelayed(new Runnable() {                
                @Override
                public void run() {
                    AnimatedPin endPinAnimation = new AnimatedPin(mGraphicsLayer, R.drawable.pin_red_centered);
                	endPinAnimation.setDrawOrder(PIN_DRAW_ORDER);
                    endPinAnimation.animate(mActivity, mWorkspace.getMapView(), geometry.getPoint(geometry.getPointCount() - 1));
                }
            }, PIN_DROP_DELAY);
            
            mWorkspace.getMapView().showMapBusyIcon(false);
            
            // A new route starts in the whole-route view, which matches list position 0.
            mDirectionIndex = -1;

            // Completes the feature action that started routing, if there was one.
            if (mFeatureActionListener != null) {
				mFeatureActionListener.onSuccess();
            }

			// The result listener is told of the new route only when showMapResult is set.
			if (showMapResult) {
				if (mResultListener != null) {
					mResultListener.onResultReceived(this);
				}
			}
		}
	}
	
	/**
	 * Overrides <code>MapTool.isEnabled()</code> to additionally require a routing service URL and a valid user.
	 */
	@Override
	public boolean isEnabled() {
		// Routing needs a route URL and a valid user; given both, the app's viewing options
		// decide, and super.isEnabled is used when the options or properties are missing.
		boolean enabled = false;

		GeocodeSettings helperServices = getArcGISApp().getHelperServices();
	    String routeUrl = (helperServices == null) ? null : helperServices.getUrl();

		if(!TextUtils.isEmpty(routeUrl) &&
		        isUserValid()) {
			ApplicationProperties appProps = getApplicationProperties();
			if (appProps != null) {
				ViewingOptions viewingOptions = appProps.getViewingOptions();
				if (viewingOptions != null) {
					enabled = viewingOptions.isRouting();
				} else {
					enabled = super.isEnabled();
				}
			} else {
				enabled = super.isEnabled();
			}
		}
		return enabled;
	}
	
	/**
	 * Always return false
	 */
	@Override
	public boolean isVisible() {
		return false;
	}

    /**
     * Valid means that the map view has non-empty credentials, that helper services exist and that
     * the portal user has a role.
     */
    protected boolean isUserValid() {
	    UserCredentials user = mWorkspace.getMapView().getUserCredentials();
        GeocodeSettings helperServices = getArcGISApp().getHelperServices();
        return (user != null && !user.isEmpty() && helperServices != null
                && getArcGISApp().getPortalUser().getRole() != null);
    }

	/**
	 * Cached views for one list row.
	 */
	public static class ViewHolder {
		TextView textView;
		TextView subTextView;
		ImageView imageView;

		protected ViewHolder() {
		}
	}

    /**
     * Shows the icon UiUtils gives for the direction's maneuver.
     */
    protected void setRoutingIcon(RouteDirection routeDirection, ImageView image) {
		Drawable maneuverIcon = UiUtils.getManeuverIcon(mActivity, routeDirection.getManeuver());
    	image.setImageDrawable(maneuverIcon);
	}

    /**
     * The flag lives in the private preferences named by ArcGISApp.logTag and defaults to false.
     */
    private boolean disclaimerAccepted() {
        SharedPreferences profile = mActivity.getSharedPreferences(ArcGISApp.logTag, Context.MODE_PRIVATE);
        if(profile != null) {
            return profile.getBoolean(ROUTE_DISCLAIMER_ACCEPTED, false);
        }
        return false;
    }

    /**
     * Modal dialog: it cannot be dismissed without choosing a button. Cancel stores false and
     * reports onCancel. Accept stores true only if the box is ticked, but routes this one time
     * either way by calling routeTo with forceExecute.
     */
    private void showDisclaimer(final Feature feature) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.disclaimer);
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.route_disclaimer, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.route_disclaimer_checkbox);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	setDisclaimerStatus(false);
        		if (mFeatureActionListener != null) {
        			mFeatureActionListener.onCancel();
        		}
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				if (checkBox.isChecked()) {
					setDisclaimerStatus(true);
				}
				
				// route after acceptance
				routeTo(feature, true);
            	
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Written asynchronously through apply.
     */
    void setDisclaimerStatus(boolean accepted) {
        SharedPreferences profile = mActivity.getSharedPreferences(ArcGISApp.logTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = profile.edit();

		editor.putBoolean(ROUTE_DISCLAIMER_ACCEPTED, accepted);
		editor.apply();
    }

	@Override
	public String getLabel() {
		return mActivity.getString(R.string.routing);
	}

	@Override
	public void setResultListener(ResultListener resultListener) {
		mResultListener = resultListener;
	}

	@Override
	public void onResultViewCloseButtonClicked() {
		// Closing the result view hides the route and releases GPS, but keeps the route data.
		stop();
	}

	@Override
	public String getId() {
		// Uses the runtime class name, so a subclass gets its own id.
		return getClass().getSimpleName();
	}

	@Override
	public void select(FeatureItem item) {
		// The overview item frames the whole route and removes the highlight. A direction item
		// zooms to and highlights its geometry only when that geometry is present and not empty,
		// and is remembered either way.
		if (FEATURE_TYPE_ROUTE_OVERVIEW.equals(item.getType())) {
			if(mEntireRouteExtent != null) {
				mWorkspace.getMapView().zoomTo(mEntireRouteExtent);
			}
			clearSelection();
		} else {
			Geometry geometry = item.getFeature().getGeometry();
			if(geometry != null && !geometry.isEmpty()) {
				zoomToRoute(geometry);
				showTurnHighlightGraphic(geometry);
			}
			
			mSelectedFeatureItem = item;
		}
		
		// The result listener is called without a null check, so it has to be set before items can
		// be selected.
		mResultListener.onResultSelected(this, item);
	}

	@Override
	public void clearSelection() {
		mSelectedFeatureItem = null;
		// Removes the highlight graphic only if one exists, and marks it as gone.
		if(mTurnHighlightGraphicId != -1) {
			mGraphicsLayer.removeGraphic(mTurnHighlightGraphicId);
			mTurnHighlightGraphicId = -1;
		}
	}

	@Override
	public List getFeatureItems() {
		// The first direction becomes the overview item and carries no graphic. Each later
		// direction becomes a direction item whose graphic holds its geometry plus text, maneuver
		// and length attributes. Example: 5 directions give 1 overview item and 4 direction items.
		if (mFeatureItems == null) {
			mFeatureItems = new ArrayList(mRouteDirections.size());
			boolean overviewItem = true;
			for (final RouteDirection routeDirection : (List<RouteDirection>) mRouteDirections) {
				String featureType;
				Graphic graphic;
				if (overviewItem) {
					featureType = FEATURE_TYPE_ROUTE_OVERVIEW;
					overviewItem = false;
					graphic = null;
				} else {
					Map attributes = new HashMap(3);
					attributes.put(FIELD_TEXT, routeDirection.getText());
					attributes.put(FIELD_MANEUVER, routeDirection.getManeuver());
					attributes.put(FIELD_LENGTH, routeDirection.getLength());
					graphic = new Graphic(routeDirection.getGeometry(),
										  null, attributes);
					featureType = FEATURE_TYPE_ROUTE_DIRECTION;
				}

				FeatureItem featureItem = new FeatureItem(graphic, RouteTool.this);
				featureItem.setType(featureType);
				featureItem.setSelectable(true);
				mFeatureItems.add(featureItem);
			}
		}

		return mFeatureItems;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View parent, 
			int position, long id) {
        // Position 0 is the route overview entry, so directions start at position 1
        int index = position - 1;
        
		// Goes straight to the clicked stop; unlike onItemSelected it leaves mDirectionIndex
		// unchanged.
		showStop(index);
	}

	@Override
	public int getResultCount() {
		// Counts every direction, including the first one, which the list shows as the overview.
		return mRouteDirections == null ? 0 : mRouteDirections.size();
	}

	@Override
	public boolean isSupportsFeatureActions() {
		return false;
	}

	/**
	 * Drops the route data and cached lists and tells the listener the result is gone; unlike
	 * stop, it leaves the map layer and GPS alone.
	 */
	public void clear() {
        if(mRouteDirections != null) {
            mRouteDirections.clear();
        }
		mRoute = null;
		mFeatureItems = null;
		mFeatureActions = null;

		if (mResultListener != null) {
			mResultListener.onResultDismissed(this);
		}
	}

    @Override
	public void reset() {
		// Hides the map output first and then drops the data.
		stop();
		clear();
	}

	@Override
	public String[] getResultTypes() {
		return new String[] {
							FEATURE_TYPE_ROUTE_DIRECTION,
							FEATURE_TYPE_ROUTE_OVERVIEW
		};
	}

	@Override
	public ResultProviderViewAdapter getResultProviderViewAdapter() {
		return mResultProviderViewAdapter;
	}
	
	/**
	 * Provide ability to modify/replace this <code>ResultProviderViewAdapter</code>
	 * @param resultProviderViewAdapter custom implementation of ResultProviderViewAdapter (or null)
	 */
	public void setResultProviderViewAdapter(
			ResultProviderViewAdapter resultProviderViewAdapter) {
		this.mResultProviderViewAdapter = resultProviderViewAdapter;
	}

	@Override
	public boolean isFeatureItemSelected(FeatureItem item) {
		// Compares with equals against the item stored by select.
		return (item == null) ? false : item.equals(mSelectedFeatureItem);
	}

	@Override
	public FeatureItem getSelectedFeatureItem() {
		return mSelectedFeatureItem;
	}

	@Override
	public void onWorkspaceInitialized() {
		// Base-map and settings events are only received between workspace initialization and
		// destruction.
		EventBus.getInstance().register(mBusEventListener);
	}

	@Override
	public void onWorkspaceDestroyed() {		
		EventBus.getInstance().unregister(mBusEventListener);
	}
	
	protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
		// Takes the route layer off the map before the base map changes; the post-switch handler
		// adds it back.
		if (mGraphicsLayer != null) {
			mWorkspace.getMapView().removeLayer(mGraphicsLayer);
		}
	}

	protected void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event) {
		// When the switch succeeds the layer is added back after the new base map and the location
		// display is dimmed again. When it fails, the layer reference is dropped and GPS is
		// released.
		if(event.ready) {
			if (mGraphicsLayer != null) {
				// Note: topMost, should be added AFTER the basemap, otherwise, it could be hidden
				mWorkspace.getMapView().addLayer(mGraphicsLayer);
				
				mWorkspace.getMapView().getLocationDisplayManager().setOpacity(0.5f);
			}
		} else {
			mGraphicsLayer = null;
			mWorkspace.getGpsManager().releaseGps(mGpsToken);
		}
	}

	protected void onSettingsChangedEvent(SettingsChangedEvent event) {
		// A change of units makes the listener redraw the result, so lengths appear in the new
		// unit.
		if (event.changes.containsKey("unit")) {
			if (mResultListener != null) {
				mResultListener.onResultUpdated(this);
			}
		}
	}

	/**
	 * Feature action handler that starts routing to the chosen feature. The callback stored on the
	 * tool receives onSuccess, onError or onCancel later.
	 */
	public static class RouteFeatureActionCodeBlock implements FeatureActionHandler {

	    final RouteTool routeTool;

	    protected RouteFeatureActionCodeBlock(RouteTool tool) {
	        this.routeTool = tool;
	    }

	    @Override
	    public boolean canRun(FeatureItem featureItem) {
	        // Points, multipoints and polygons can be routed to; any other type, or a null type,
	        // returns false, as does a disabled tool or an invalid user.
	        boolean result = false;
	        Geometry.Type geometryType = featureItem.getGeometryType();
	        if (geometryType != null) {
	            boolean possible;
	            switch (geometryType) {
	            case POINT:
	            case MULTIPOINT:
	            case POLYGON:
	                possible = true;
	                break;
	            default:
	                possible = false;
	                break;
	            }
	            result = possible && routeTool.isUserValid() && routeTool.isEnabled();
	        }
	        return result;
	    }

	    @Override
	    public void run(FeatureItem featureItem, FeatureActionCallback callback) {
	        // Without a network connection it shows the connection-required notice and does not
	        // route.
	        boolean networkConnected = NetworkUtils.isNetworkConnected(routeTool.mActivity);
	        if(!networkConnected) {
	        	OfflineMaps.showConnectionRequired(routeTool.mActivity);
	        	return;
	        }
	        
	        // Stored before routing starts, so the result or the dialog can report back through
	        // it.
	        routeTool.mFeatureActionListener = callback;

	        routeTool.startTool();
	        routeTool.routeTo(featureItem.getFeature());
	    }
	}
	
}
