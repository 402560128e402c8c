/*
 * Hosts an ArcGIS MapView that is built in the background from a map item, and passes the map's
 * pan, zoom, status and load-error callbacks to the app's EventBus. onCreateView asks the map item
 * to create a view and keeps the returned cancel token. The resulting MapLoadedEvent reaches
 * onMapViewCreatedEvent through BusEventManager, which is registered in onResume and unregistered
 * in onPause. loadMapView then installs the view, tracks which operational layers have loaded, and
 * on INITIALIZED attaches the listeners, restores any retained CustomMapState and posts
 * MapViewReadyEvent. A basemap switch either swaps the basemap in place through
 * BaseMapSwitchListener or rebuilds the whole view from a state snapshot.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.esri.android.map.Callout;
import com.esri.android.map.CalloutStyle;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.LocationDisplayManager.AutoPanMode;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.MapLoadAction.Action;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.android.map.locationdatasource.LocationDatasource;
import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.arcgis.app.maptools.MapTouchListener;
import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;
import com.esri.arcgis.app.util.NetworkStateReceiver;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureTemplate.DRAWING_TOOL;
import com.esri.core.map.FeatureType;
import com.esri.core.map.LayerRelationship;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;
import com.esri.core.renderer.ClassBreaksRenderer;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol.STYLE;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AllLayersLoadedEvent;
import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.CancelledException;
import unnamed.CancelToken;
import unnamed.ClosePopupEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;
import unnamed.FeatureSelector;
import unnamed.GeodatabaseRelationship;
import unnamed.HybridMapItem;
import unnamed.LayerChangedEvent;
import unnamed.LayerServiceRelationship;
import unnamed.LayerUtils;
import unnamed.LoadingCancelledEvent;
import unnamed.MapContainer;
import unnamed.MapFragmentContainer;
import unnamed.BasemapItem;
import unnamed.MapLoadedEvent;
import unnamed.MapMovedEvent;
import unnamed.MapMovingEvent;
import unnamed.MapStatusChangedEvent;
import unnamed.AppMapView;
import unnamed.MapViewCreationErrorEvent;
import unnamed.MapViewReadyEvent;
import unnamed.MapZoomedEvent;
import unnamed.MapZoomingEvent;
import unnamed.NetworkStateListener;
import unnamed.OfflineMaps;
import unnamed.AuthResult;
import unnamed.CredentialResolver;
import unnamed.Preconditions;
import unnamed.PortalTaskManager;
import unnamed.SpatialUtils;
import unnamed.StringUtils;
import unnamed.NetworkUtils;
import unnamed.UiUtils;
import unnamed.UrlHelper;
import unnamed.WebMapLayerAddedEvent;
import unnamed.WebMapResultEvent;
import unnamed.WebMapUtils;
import unnamed.ExecutorManager;
import unnamed.Workspace;
import com.esri.android.map.event.OnBaseMapSwitchListener;
import com.esri.android.map.event.OnStatusChangedListener.EsriStatusException;
import com.squareup.otto.Subscribe;

/**
 * Implements the pan, zoom, web-map-load and location listener interfaces as well as the map
 * facade interfaces, so one object is both the MapView's callback target and the map API that
 * tools and containers call. Almost every facade method checks mMapView first, because the view is
 * replaced on a basemap rebuild and set to null on destroy.
 */
public class MapFragment extends BaseFragment implements FeatureSelector, OnPanListener,
        OnWebMapLoadListener, OnZoomListener, LocationDatasourceListener, NMEALocationListener,
        AppMapView, MapContainer, NetworkStateListener {
    public static final String TAG = MapFragment.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    /**
     * The same key is used in the creation arguments and in the saved instance state. In
     * onCreateView the saved value is read second, so it overrides the argument after a restore.
     */
    protected static final String BUNDLE_KEY_WRAP_AROUND_ENABLED = "BUNDLE_KEY_WRAP_AROUND_ENABLED";
    /**
     * Factor by which a geometry's envelope is enlarged before the map zooms to it.
     */
    private static double EXTENT_EXPAND_BY_FACTOR = 1.3;
    /**
     * Static, so every fragment instance shares it. It is keyed by the string given to
     * getRendererFromCache and is cleared in loadMapView each time a new MapView is installed.
     */
    private static final Map sRendererCache = new HashMap();
    /**
     * Kept so that onCreateView can apply the margin to a badge view that did not exist yet when
     * the setter ran. It is applied there only when it is greater than zero.
     */
    private int mGpsBadgeBottomMargin;
    private boolean mWrapAroundEnabled;
    private ToggleButton mFullscreenToggleButton;
    private List mFeatureActions;
    private List mSupportsFeatureActions;
    private View mRootView;
    private Callout mCallout;
    /**
     * Computed lazily by getBasemapFullExtent. The first result is reused on every later call.
     */
    private MapGeometry mBasemapFullExtent;
    /**
     * Set in prepareBasemapSwitch. It is true only when the auto-pan mode was LOCATION at the time
     * of the snapshot.
     */
    private boolean mIsAutoPan;
    /**
     * Snapshot taken before the view is rebuilt. When the current view is not loaded,
     * prepareBasemapSwitch does not overwrite it, so an earlier snapshot, or null, is returned
     * instead.
     */
    private CustomMapState mRetainedMapState;
    /**
     * Scale recorded by onPreZoom. checkFeatureLayerVisibilityChanged compares it with the scale
     * after the zoom.
     */
    private double mOldScale;
    HybridMapItem mMapItem;
    /**
     * Starts at 0 and is passed to the badge whenever the badge view exists. setRequiredAccuracy
     * stores it so onCreateView can apply it later.
     */
    private double mRequiredAccuracy = 0.0D;
    private LinearUnit mLinearUnitFromAccuracyUnit;
    private GpsAccuracyBadgeView mGpsAccuracyBadgeView;
    private MapTouchListener mMapTouchListener;
    private GpsAccuracyBadgeView.OnClickListener mGpsBadgeClickListener;
    MapView mMapView;
    private BaseLocationDataSource mLocationDatasource;
    /**
     * Returned by mMapItem.createView in onCreateView. onResume and onMapViewCreatedEvent check
     * whether it was cancelled, and the INITIALIZED handler removes it from PortalTaskManager.
     */
    CancelToken mMapLoadingToken;

    /**
     * Convenience overload that turns wrap-around off.
     */
    public static MapFragment newInstance(HybridMapItem webmapItem) {
        return newInstance(webmapItem, false);
    }

    /**
     * Stores the map item under the key that onCreateView reads back. Callers must go through this
     * method, because onCreateView dereferences mMapItem without a null check.
     */
    public static MapFragment newInstance(HybridMapItem webmapItem,
            boolean wrapAroundEnabled) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(
                "KEY_MAP_ITEM",
                webmapItem);
        bundle.putBoolean(BUNDLE_KEY_WRAP_AROUND_ENABLED, wrapAroundEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BasemapItem mDefaultBasemapItem;
    BasemapItem mCurrentBasemapItem;
    String mDefaultBasemapTitle;
    private MapTool mDefaultTool;
    Activity mMainActivity;
    WebMap mWebMap;
    private BusEventManager mBusEventManager;
    /**
     * Maps each operational layer URL to Boolean.FALSE when the view is loaded, and to TRUE once a
     * status callback arrives for that URL. The status listener and onWebMapLoadError both touch
     * it inside synchronized blocks on the map itself, so those updates never interleave.
     * Duplicate URLs collapse into one entry.
     */
    final Map mMapLayerLoadingFinishedMap = new HashMap();

    Workspace mWorkspace;

    public MapFragment() {
    }

    public boolean isAutoPan() {
        return mIsAutoPan;
    }

    /**
     * Captures the activity for later UI calls. It also seeds the feature-action provider list
     * with this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = getActivity();
        initializeSupportsFeatureActions();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root,
            Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params declared in the XML are not resolved
        // against a parent here.
        mRootView = layoutInflater.inflate(R.layout.map_fragment, null);
        mFullscreenToggleButton = (ToggleButton) mRootView
                .findViewById(R.id.map_fullscreen_togglebutton);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The class loader must be set before getParcelable so the Bundle can unparcel the
            // app's own HybridMapItem type.
            arguments.setClassLoader(HybridMapItem.class.getClassLoader());
            mMapItem = (HybridMapItem) arguments.getParcelable("KEY_MAP_ITEM");
            mWrapAroundEnabled = arguments
                    .getBoolean(BUNDLE_KEY_WRAP_AROUND_ENABLED);
        }

        if (savedInstanceState != null) {
            mWrapAroundEnabled = savedInstanceState
                    .getBoolean(BUNDLE_KEY_WRAP_AROUND_ENABLED);
        }

        setActionBarTitle();
        // Starts building the view in the background. The result arrives later as a
        // MapLoadedEvent, or as a MapViewCreationErrorEvent on failure, and both are handled only
        // while BusEventManager is registered.
        mMapLoadingToken = mMapItem.createView(mMainActivity,
                mMapItem.getBasemap(), null, this);
        mGpsAccuracyBadgeView = (GpsAccuracyBadgeView) mRootView
                .findViewById(R.id.map_gps_accuracy_badge);
        // Applies any click listener, accuracy or margin that callers set before the badge view
        // was inflated.
        if (mGpsBadgeClickListener != null)
            mGpsAccuracyBadgeView.setOnClickListener(mGpsBadgeClickListener);
        setupGpsAccuracyBadge(mRequiredAccuracy, mLinearUnitFromAccuracyUnit);
        if (mGpsBadgeBottomMargin > 0)
            ((RelativeLayout.LayoutParams) mGpsAccuracyBadgeView.getLayoutParams()).bottomMargin = mGpsBadgeBottomMargin;

        return mRootView;
    }

    public void setGpsAccuracyBadgeViewVisibility(int visibility) {
        if (mGpsAccuracyBadgeView != null) {
            mGpsAccuracyBadgeView.setVisibility(visibility);
            // A visible badge asks for every fix (0 ms and 0 m minimums), and any other visibility
            // stops updates. A location datasource must be set once the badge view exists.
            if (visibility == View.VISIBLE)
                mLocationDatasource.requestLocationUpdates(0L, 0.0F, this);
            else
                mLocationDatasource.removeLocationUpdates(this);
        }
    }

    /**
     * Remembers the margin for a later onCreateView. When the badge already exists, the value is
     * added to the badge's current bottom margin and a layout pass is requested so the change
     * shows.
     */
    public void setGpsBadgeBottomMargin(int bottomMargin) {
        mGpsBadgeBottomMargin = bottomMargin;
        if (mGpsAccuracyBadgeView != null) {
            ((RelativeLayout.LayoutParams) mGpsAccuracyBadgeView.getLayoutParams()).bottomMargin += bottomMargin;
            View mapFragmentView = getView();
            if (mapFragmentView != null)
                mapFragmentView.requestLayout();
        }
    }

    /**
     * Stores the accuracy and its unit so they survive until the badge exists, then pushes them at
     * once when it does.
     */
    public void setRequiredAccuracy(double accuracy,
            LinearUnit linearUnitFromAccuracyUnit) {
        mRequiredAccuracy = accuracy;
        mLinearUnitFromAccuracyUnit = linearUnitFromAccuracyUnit;
        setupGpsAccuracyBadge(mRequiredAccuracy, mLinearUnitFromAccuracyUnit);
    }

    private void setupGpsAccuracyBadge(double accuracy,
            LinearUnit linearUnitFromAccuracyUnit) {
        if (mGpsAccuracyBadgeView != null)
            mGpsAccuracyBadgeView.setRequiredAccuracy(accuracy,
                    linearUnitFromAccuracyUnit);
    }

    public void setGpsBadgeClickListener(
            GpsAccuracyBadgeView.OnClickListener onClickListener) {
        mGpsBadgeClickListener = onClickListener;
        if (mGpsAccuracyBadgeView != null)
            mGpsAccuracyBadgeView.setOnClickListener(mGpsBadgeClickListener);
    }

    /**
     * Null fixes are dropped here. onLocationDatasourceDisabled is the method that clears the
     * badge, by passing null itself.
     */
    @Override
    public void onLocationChanged(NMEALocation location) {
        if (mGpsAccuracyBadgeView != null && location != null)
            mGpsAccuracyBadgeView.setLocation(location);
    }

    /**
     * Stops updates and blanks the badge's location, so the badge no longer shows a fix from a
     * disabled source.
     */
    @Override
    public void onLocationDatasourceDisabled() {
        mLocationDatasource.removeLocationUpdates(this);
        mGpsAccuracyBadgeView.setLocation(null);
    }

    @Override
    public void onLocationDatasourceDisconnected() {
        mLocationDatasource.removeLocationUpdates(this);
    }

    /**
     * Resumes updates with the same 0 ms and 0 m minimums that are used everywhere else in this
     * class.
     */
    @Override
    public void onLocationDatasourceConnected() {
        mLocationDatasource.requestLocationUpdates(0L, 0.0F, this);
    }

    /**
     * Requests updates only when the source is already connected. Otherwise updates wait for
     * onLocationDatasourceConnected.
     */
    @Override
    public void onLocationDatasourceEnabled() {
        if (mLocationDatasource.isConnected())
            mLocationDatasource.requestLocationUpdates(0L, 0.0F, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(
                BUNDLE_KEY_WRAP_AROUND_ENABLED,
                mWrapAroundEnabled);
    }

    /**
     * BusEventManager is created once and reused, so the same subscriber instance that is
     * registered here is the one unregistered in onPause. If the loading token was cancelled,
     * checkLoadingTokenValidity throws. Unpausing, network listening and the controller's resume
     * are then all skipped, and the CancelledException is posted inside a WebMapResultEvent
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBusEventManager == null) {
            mBusEventManager = new BusEventManager(this);
        }

        startAutoRefresh();
        EventBus.getInstance().register(mBusEventManager);

        try {
            checkLoadingTokenValidity();
            unpause();
            // Only maps that are not offline listen for connectivity changes and get an immediate
            // connectivity check.
            if (mMapItem != null && !mMapItem.isOffline()) {
                NetworkStateReceiver.getInstance().addListener(this);
                NetworkUtils.checkNetworkConnectivity(getActivity());
            }

            if (mWorkspace != null && mWorkspace.getMapController() != null)
                mWorkspace.getMapController().onResume();
        } catch (CancelledException e) {
            EventBus.getInstance().post(new WebMapResultEvent(e));
        }
    }

    /**
     * Undoes onResume in roughly reverse order: unregisters from the bus, turns off feature-layer
     * auto refresh, pauses the controller, drops the network listener and pauses the MapView.
     */
    @Override
    public void onPause() {
        if (mBusEventManager != null)
            EventBus.getInstance().unregister(mBusEventManager);
        stopAutoRefresh();
        if (mWorkspace != null && mWorkspace.getMapController() != null)
            mWorkspace.getMapController().onPause();

        NetworkStateReceiver.getInstance().removeListener(this);

        pause();
        super.onPause();
    }

    /**
     * Tears down the MapView and its listeners before destroying the workspace.
     */
    @Override
    public void onDestroy() {
        destroyMapView();
        if (mWorkspace != null)
            mWorkspace.destroy();
        super.onDestroy();
    }

    /**
     * This fragment is the only entry in the list, and it supplies its actions through
     * getFeatureActions.
     */
    private void initializeSupportsFeatureActions() {
        mSupportsFeatureActions = new ArrayList();
        mSupportsFeatureActions.add(this);
    }

    public void setActionBarTitle() {
        if (mMapItem != null) {
            String mapName = mMapItem.getTitle();
            if (StringUtils.isNotEmpty(mapName)) {
                mMainActivity.getActionBar().setTitle(mapName);
            }
        }
    }

    /**
     * Shows a connection-change notice only for online maps. Offline maps ignore network changes.
     */
    @Override
    public void onNetworkStateChanged(boolean isNetworkConnected) {
        if (mMapItem != null && !mMapItem.isOffline())
            UiUtils.showConnectionChange(getActivity(), isNetworkConnected);
    }

    /**
     * cancelLoading also destroys the MapView. The workspace and touch listener are then dropped,
     * so later callouts and touch handling need them to be set again.
     */
    @Override
    public void clean() {
        cancelLoading();
        mWorkspace = null;
        mMapTouchListener = null;
    }

    /**
     * Adds the new layer at the top of the layer stack. It has no null check, so it needs a live
     * MapView.
     */
    @Override
    public GraphicsLayer getNewGraphicsLayer() {
        GraphicsLayer layer = new GraphicsLayer();
        mMapView.addLayer(layer);
        return layer;
    }

    /**
     * Returns -1 when there is no view or the view is recycled. Otherwise it returns the index
     * that MapView.addLayer reports.
     */
    @Override
    public int addLayer(Layer layer) {
        return mMapView != null && !mMapView.isRecycled() ? mMapView
                .addLayer(layer) : -1;
    }

    public int addLayer(Layer layer, int index) {
        return mMapView != null && !mMapView.isRecycled() ? mMapView
                .addLayer(layer, index) : -1;
    }

    /**
     * Compares layers by identity and removes only a layer that is currently on this map. A
     * foreign layer or null is ignored.
     */
    @Override
    public void removeLayer(Layer layer) {
        if (mMapView != null && !mMapView.isRecycled()
                && mMapView.getLayers() != null && layer != null) {
            Layer layers[] = mMapView.getLayers();
            for (Layer l : layers) {
                if (l == layer) {
                    mMapView.removeLayer(layer);
                    break;
                }
            }
        }
    }

    /**
     * False when there is no token, so a fragment that never started a load is never treated as
     * cancelled.
     */
    public boolean isLoadingCancelled() {
        return mMapLoadingToken != null && mMapLoadingToken.isCancelled();
    }

    @Override
    public BasemapItem getDefaultBaseMapItem() {
        return mDefaultBasemapItem;
    }

    @Override
    public BasemapItem getBaseMapItem() {
        return mCurrentBasemapItem;
    }

    public ToggleButton getFullscreenToggleButton() {
        return mFullscreenToggleButton;
    }

    /**
     * Always switches to the UI thread, because callers include the executor task in switchBasemap
     * and the basemap-switch completion callback. It needs getView() to be non-null when the
     * runnable runs.
     */
    @Override
    public void showMapBusyIcon(final boolean isBusy) {
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getView().findViewById(R.id.map_progressbar).setVisibility(
                        isBusy ? View.VISIBLE : View.GONE);
            }

        });
    }

    public void setShowMagnifierOnLongPress(boolean isVisible) {
        if (mMapView != null)
            mMapView.setShowMagnifierOnLongPress(isVisible);
    }

    /**
     * A null item, or an item that OfflineMaps.isSameAccount reports as matching the current
     * basemap, leaves the map unchanged.
     */
    @Override
    public void switchBasemap(final BasemapItem basemapItem) {
        if (basemapItem == null)
            return;
        if (OfflineMaps.isSameAccount(mCurrentBasemapItem, basemapItem)) {
            Log.d(TAG, "This Basemap is the same as the current, not switching.");
            return;
        }

        // Online maps with a basemap that is not a tile package switch in place on a background
        // thread. The whole map view is rebuilt instead when createBaseMap yields null, when the
        // map is offline, or when the basemap is a tile package.
        if (!mMapItem.isOffline() && !basemapItem.isTilePackage()) {
            // The portal is read on the calling thread, before the work is handed to the executor.
            final Portal portal = ArcGISApp.getInstance().getPortal();
            showMapBusyIcon(true);
            ExecutorManager.getGenericExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // createBaseMap runs on the executor thread. A null result falls back to
                    // rebuilding the whole view, which also posts BaseMapSwitchPreEvent.
                    final BaseMap baseMap = (BaseMap) basemapItem.createBaseMap();
                    if (baseMap == null) {
                        switchBaseMapByReplacingMapView(basemapItem);
                    } else {
                        // The in-place switch reports back to BaseMapSwitchListener. That listener
                        // either updates the current basemap or, on an EsriStatusException, falls
                        // back to a full rebuild.
                        mMapView.switchBaseMap(baseMap, portal, new BaseMapSwitchListener(MapFragment.this, basemapItem));
                    }
                }
            });
        } else {
            switchBaseMapByReplacingMapView(basemapItem);
        }
    }

    /**
     * Takes a snapshot of the current view, tells subscribers a switch is starting, and asks the
     * map item to build a new view with that snapshot. The new view returns through
     * MapLoadedEvent, and the snapshot is applied in the INITIALIZED branch of loadMapView's
     * status listener.
     */
    final void switchBaseMapByReplacingMapView(BasemapItem basemapItem) {
        final CustomMapState state = prepareBasemapSwitch();
        EventBus.getInstance().post(new BaseMapSwitchPreEvent());
        mMapItem.createView(mMainActivity,
                basemapItem, state, this);
    }

    /**
     * The callout is dropped so the next showCallout fetches and styles the callout of the new
     * view. The extent, spatial reference, GPS state and auto-pan mode are recorded only when the
     * current view has finished loading.
     */
    private CustomMapState prepareBasemapSwitch() {
        showMapBusyIcon(true);
        mCallout = null;
        if (mMapView != null && mMapView.isLoaded()) {
            mRetainedMapState = new CustomMapState();
            mRetainedMapState.extent = mMapView.getExtent();
            mRetainedMapState.spatialReference = mMapView
                    .getSpatialReference();
            mRetainedMapState.isGpsOn = mMapView.getLocationDisplayManager()
                    .isStarted();
            mRetainedMapState.autoPanMode = mMapView
                    .getLocationDisplayManager().getAutoPanMode();
            mIsAutoPan = mMapView.getLocationDisplayManager().getAutoPanMode() == LocationDisplayManager.AutoPanMode.LOCATION;
        }
        return mRetainedMapState;
    }

    /**
     * The old datasource is detached only when a view exists, because only then was it attached.
     * Without a view the new source is just stored, and loadMapView attaches it later. loadMapView
     * calls the stored datasource without a null check, so one must be set before a view loads.
     */
    public void setLocationDatasource(BaseLocationDataSource locationDatasource) {
        if (mMapView != null && mLocationDatasource != null) {
            mLocationDatasource.removeLocationDatasourceListener(this);
            mLocationDatasource.removeLocationUpdates(this);
        }
        mLocationDatasource = locationDatasource;
        if (mMapView != null) {
            // Clears the badge so it does not keep showing a fix from the previous datasource.
            mGpsAccuracyBadgeView.setLocation(null);
            mMapView.setLocationDatasource(mLocationDatasource);
            if (mLocationDatasource != null) {
                mLocationDatasource.requestLocationUpdates(0L, 0.0F, this);
                mLocationDatasource.addLocationDatasourceListener(this);
            }
        }
    }

    public MapTouchListener getMapTouchListener() {
        return mMapTouchListener;
    }

    /**
     * Called once the map reports INITIALIZED. It replaces whatever touch listener the MapView had
     * with a new MapTouchListener built around mDefaultTool.
     */
    public void setDefaultMapTouchListener() {
        mMapTouchListener = new MapTouchListener(mMainActivity, mDefaultTool,
                mMapView);
        mMapView.setOnTouchListener(mMapTouchListener);
    }

    /**
     * The lod argument is applied as a map scale. Any value of zero or less only recenters the map
     * and keeps the current scale.
     */
    @Override
    public void zoomTo(Point location, double lod) {
        onPreZoom();
        mMapView.centerAt(location, false);
        if (lod > 0.0D)
            mMapView.setScale(lod);
        onPostZoom();
    }

    @Override
    public void zoomTo(Geometry geometry) {
        zoomTo(geometry, false);
    }

    /**
     * A Point, or a MultiPoint holding exactly one point, is zoomed by resolution. With the flag
     * set and a current resolution of 2.25 or less, the resolution is halved, so 2.0 becomes 1.0.
     * In every other case, including NaN, resolution 2.25 is used, so a resolution of 10 also goes
     * to 2.25. Any other geometry zooms to its envelope, enlarged by EXTENT_EXPAND_BY_FACTOR
     * unless the geometry already is an Envelope.
     */
    void zoomTo(Geometry geometry, boolean shouldZoomToClosestLOD) {
        if (geometry == null)
            return;
        onPreZoom();
        if (geometry instanceof Point || geometry instanceof MultiPoint
                && ((MultiPoint) geometry).getPointCount() == 1) {
            Point pnt = geometry instanceof Point ? (Point) geometry
                    : ((MultiPoint) geometry).getPoint(0);
            double resolutionScale = mMapView.getResolution();
            double lod = shouldZoomToClosestLOD && !Double.isNaN(resolutionScale)
                    && resolutionScale <= 2.25D ? resolutionScale / 2D : 2.25D;
            mMapView.zoomToResolution(pnt, lod);
        } else {
            Envelope envelope;
            if (geometry instanceof Envelope) {
                envelope = (Envelope) geometry;
            } else {
                envelope = new Envelope();
                geometry.queryEnvelope(envelope);
                // Worked example for a 100 × 40 envelope: newW is 130 and newH is 52. inflate adds
                // 15 and 6 on each side, so the result is 130 × 52 around the same center.
                double newW = EXTENT_EXPAND_BY_FACTOR * envelope.getWidth();
                double newH = EXTENT_EXPAND_BY_FACTOR * envelope.getHeight();
                envelope.inflate((newW - envelope.getWidth()) / 2D,
                        (newH - envelope.getHeight()) / 2D);
            }
            // An Envelope passed in directly reaches here unchanged, with no added margin.
            mMapView.setExtent(envelope);
        }
        onPostZoom();
    }

    /**
     * Lets callers remember which MapView instance they worked with and later test, through
     * isMapViewInstanceValid, whether it has been replaced. The value is -1 when there is no view.
     */
    public int getMapViewInstanceId() {
        return mMapView == null ? -1 : mMapView.hashCode();
    }

    public boolean isMapViewInstanceValid(int id) {
        return mMapView != null && mMapView.hashCode() == id;
    }

    /**
     * Cancels the token first, so that status callbacks still in flight see isLoadingCancelled()
     * and stop. It then notifies subscribers and removes the view.
     */
    public void cancelLoading() {
        cancelLoadingToken();
        EventBus.getInstance().post(new LoadingCancelledEvent(mMapItem));
        destroyMapView();
    }

    /**
     * Detaches the location listener even when no view exists. When a view does exist, it is
     * paused, emptied and cleared of its listeners so no more callbacks reach this fragment. The
     * activity must implement MapFragmentContainer, because the cast is unconditional.
     */
    private void destroyMapView() {
        if (mLocationDatasource != null) {
            mLocationDatasource.removeLocationDatasourceListener(this);
            mLocationDatasource.removeLocationUpdates(this);
        }
        if (mMapView != null) {
            // Removes every child of the parent, not only the MapView.
            if (mMapView.getParent() != null) {
                ((ViewGroup) mMapView.getParent()).removeAllViews();
            }

            stopAutoRefresh();
            mMapView.setOnStatusChangedListener(null);
            mMapView.setOnPanListener(null);
            mMapView.setOnTouchListener(null);
            mMapView.setOnZoomListener(null);
            mMapView.pause();
            mMapView.removeAll();
            mMapView = null;
            MapFragmentContainer mapFragmentContainer = (MapFragmentContainer) getActivity();
            mapFragmentContainer.onMapFragmentDestroyed(this);
        }
    }

    /**
     * Only ArcGISFeatureLayers with a positive expiration interval are switched to refresh when
     * they expire. Layers with an interval of 0 are left unchanged.
     */
    private void startAutoRefresh() {
        if (mMapView != null) {
            for (Layer layer : mMapView.getLayers()) {
                if (layer instanceof ArcGISFeatureLayer) {
                    if (((ArcGISFeatureLayer) layer).getExpirationInterval() > 0) {
                        ((ArcGISFeatureLayer) layer).setAutoRefreshOnExpiration(true);
                    }
                }
            }
        }
    }

    /**
     * Turns refresh-on-expiration off only where it is currently on, mirroring startAutoRefresh
     * for onPause and destroyMapView.
     */
    private void stopAutoRefresh() {
        if (mMapView != null) {
            for (Layer layer : mMapView.getLayers()) {
                if (layer instanceof ArcGISFeatureLayer) {
                    if (((ArcGISFeatureLayer) layer).isAutoRefreshOnExpiration()) {
                        ((ArcGISFeatureLayer) layer).setAutoRefreshOnExpiration(false);
                    }
                }
            }
        }
    }

    /**
     * Returns null unless both the workspace and its auth result exist.
     */
    @Override
    public UserCredentials getUserCredentials() {
        return getWorkspace() != null && getWorkspace().getAuthResult() != null ? getWorkspace()
                .getAuthResult().getCredentials() : null;
    }

    /**
     * Zoom gestures reported by the MapView go through the same onPreZoom and onPostZoom pair as
     * programmatic zooms, so both paths post the same events.
     */
    @Override
    public void preAction(float pointerX, float pointerY, double scaleFactor) {
        onPreZoom();
    }

    /**
     * Must run before the zoom so that mOldScale holds the scale from before the change.
     */
    private void onPreZoom() {
        mOldScale = getScale();
        EventBus.getInstance().post(new MapZoomingEvent());
    }

    @Override
    public void postAction(float pointerX, float pointerY, double scaleFactor) {
        onPostZoom();
    }

    /**
     * Posts MapZoomedEvent first and then checks whether any feature layer's visibility changed
     * between the old and new scale.
     */
    private void onPostZoom() {
        EventBus.getInstance().post(new MapZoomedEvent());
        checkFeatureLayerVisibilityChanged();
    }

    /**
     * Posts a LayerChangedEvent only for a local or service feature layer whose visibility at the
     * new scale differs from its visibility at mOldScale. For example, a layer that was hidden
     * before a zoom and is shown after it gets one event, while zooming within its visible range
     * posts nothing. It relies on getLayers(), so it needs a live view.
     */
    private void checkFeatureLayerVisibilityChanged() {
        double newScale = getScale();
        Layer layers[] = getLayers();
        for (Layer layer : layers) {
            if (((layer instanceof FeatureLayer) || (layer instanceof ArcGISFeatureLayer))
                    && LayerUtils.isVisibleAtScale(layer, newScale) != LayerUtils.isVisibleAtScale(layer, mOldScale))
                EventBus.getInstance().post(new LayerChangedEvent(layer));
        }
    }

    /**
     * Leaves the renderer alone unless it is a ClassBreaksRenderer without a default symbol. In
     * that case the symbol is built from the drawing tool of the layer's first template or,
     * failing that, the first feature type that has templates. The renderer is then set on the
     * layer again.
     */
    private void createDefaultSymbolforClassBreakRenderer(
            ArcGISFeatureLayer agsFeatureLayer) {
        Renderer renderer = agsFeatureLayer.getRenderer();
        if (renderer instanceof ClassBreaksRenderer) {
            ClassBreaksRenderer classBreakRenderer = (ClassBreaksRenderer) renderer;
            if (classBreakRenderer.getDefaultSymbol() != null)
                return;
            FeatureTemplate templates[] = agsFeatureLayer.getTemplates();
            if (templates != null && templates.length > 0) {
                classBreakRenderer
                        .setDefaultSymbol(createDefaultSymbol(templates[0].getDrawingTool(), agsFeatureLayer));
                agsFeatureLayer.setRenderer(classBreakRenderer);
                return;
            }
            FeatureType featureTypes[] = agsFeatureLayer.getTypes();
            for (FeatureType featureType : featureTypes) {
                FeatureTemplate featureTemplates[] = featureType
                        .getTemplates();
                if (featureTemplates != null && featureTemplates.length > 0) {
                    classBreakRenderer
                            .setDefaultSymbol(createDefaultSymbol(featureTemplates[0].getDrawingTool(), agsFeatureLayer));
                    agsFeatureLayer.setRenderer(classBreakRenderer);
                    break;
                }
            }
        }
    }

    /**
     * Same rule as the service-layer overload, but the templates and types come from the layer's
     * geodatabase table. Nothing changes when the layer has no such table.
     */
    private void createDefaultSymbolforClassBreakRenderer(
            FeatureLayer localFeatureLayer) {
        GeodatabaseFeatureTable featureTable = LayerUtils
                .getGeodatabaseTable(localFeatureLayer);
        if (featureTable == null)
            return;
        Renderer renderer = localFeatureLayer.getRenderer();
        if (!(renderer instanceof ClassBreaksRenderer))
            return;
        ClassBreaksRenderer classBreakRenderer = (ClassBreaksRenderer) renderer;
        if (classBreakRenderer.getDefaultSymbol() != null)
            return;
        List featureTemplates = featureTable.getFeatureTemplates();
        if (featureTemplates != null && !featureTemplates.isEmpty()) {
            classBreakRenderer
                    .setDefaultSymbol(createDefaultSymbol(((FeatureTemplate) featureTemplates.get(0)).getDrawingTool(), localFeatureLayer));
            localFeatureLayer.setRenderer(classBreakRenderer);
            return;
        }
        List featuretypes = featureTable.getFeatureTypes();
        if (featuretypes == null)
            return;
        for (Iterator iterator = featuretypes.iterator(); iterator.hasNext();) {
            FeatureType featuretype = (FeatureType) iterator.next();
            FeatureTemplate types[] = featuretype.getTemplates();
            // A type whose template array is null or empty is skipped, and the search moves on to
            // the next type.
            List templates = types != null ? Arrays
                    .asList(types) : null;
            if (templates != null && !templates.isEmpty()) {
                classBreakRenderer
                        .setDefaultSymbol(createDefaultSymbol(((FeatureTemplate) templates.get(0)).getDrawingTool(), localFeatureLayer));
                localFeatureLayer.setRenderer(classBreakRenderer);
                break;
            }
        }

    }

    private Symbol createDefaultSymbol(
            FeatureTemplate.DRAWING_TOOL drawingTool, ArcGISFeatureLayer agsfeaturelayer) {
        return createDefaultSymbol(drawingTool,
                agsfeaturelayer.getGeometryType());
    }

    private Symbol createDefaultSymbol(
            FeatureTemplate.DRAWING_TOOL drawingTool,
            FeatureLayer localFeatureLayer) {
        return createDefaultSymbol(drawingTool,
                localFeatureLayer.getGeometryType());
    }

    /**
     * Returns a black fill with a 1-pixel black outline for POLYGON, a 1-pixel black line for LINE
     * and a size-6 black circle for POINT. FREEHAND picks among these by the layer's geometry
     * type. Any other tool, or FREEHAND with a null or unlisted geometry type, returns null.
     */
    private Symbol createDefaultSymbol(
            FeatureTemplate.DRAWING_TOOL drawingTool, Geometry.Type geometryType) {
        Symbol symbol = null;
        if (drawingTool == FeatureTemplate.DRAWING_TOOL.POLYGON) {
            SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(
                    1073741824);
            polygonSymbol.setOutline(new SimpleLineSymbol(Color.BLACK, 1.0F));
            symbol = polygonSymbol;
        } else if (drawingTool == FeatureTemplate.DRAWING_TOOL.LINE)
            symbol = new SimpleLineSymbol(Color.BLACK, 1.0F);
        else if (drawingTool == FeatureTemplate.DRAWING_TOOL.POINT)
            symbol = new SimpleMarkerSymbol(Color.BLACK, 6,
                    SimpleMarkerSymbol.STYLE.CIRCLE);
        else if (drawingTool == FeatureTemplate.DRAWING_TOOL.FREEHAND
                && geometryType != null)
            switch (geometryType) {
                case POINT:
                case MULTIPOINT:
                    symbol = new SimpleMarkerSymbol(Color.BLACK, 6,
                            SimpleMarkerSymbol.STYLE.CIRCLE);
                    break;
                case POLYLINE:
                    symbol = new SimpleLineSymbol(Color.BLACK, 1.0F);
                    break;
                case POLYGON:
                case ENVELOPE:
                    SimpleFillSymbol fillSymbol = new SimpleFillSymbol(
                            1073741824);
                    fillSymbol.setOutline(new SimpleLineSymbol(Color.BLACK,
                            1.0F));
                    symbol = fillSymbol;
                    break;
            }
        return symbol;
    }

    /**
     * Built on first call and then cached. The list holds one map action that zooms to the
     * feature's geometry using the closest-LOD rule, closes the popup, reports success to the
     * callback and records the action in analytics. canRun admits only features that have a
     * geometry.
     */
    @Override
    public List getFeatureActions() {
        if (mFeatureActions == null) {
            mFeatureActions = new ArrayList();
            String captionZoomToFeature = getString(R.string.zoom_to);
            Drawable icon = getResources().getDrawable(R.drawable.ic_menu_zoomtofeature_dark);
            FeatureAction zoomToFeature = new FeatureAction(
                    captionZoomToFeature, icon, new FeatureActionHandler() {
                        @Override
                        public void run(FeatureItem featureItem,
                                                FeatureActionCallback featureActionCallback) {
                            Geometry geometry = featureItem.getFeature() != null ? featureItem
                                    .getFeature().getGeometry()
                                    : null;
                            MapFragment.this.zoomTo(geometry, true);
                            EventBus.getInstance().post(new ClosePopupEvent());
                            if (featureActionCallback != null)
                                featureActionCallback.onSuccess();
                            Analytics.getInstance().track(
                                    AnalyticsCategory.FEATURE_ACTIONS,
                                    AnalyticsAction.ZOOM_TO);
                        }

                        @Override
                        public boolean canRun(FeatureItem featureItem) {
                            return featureItem.getFeature() != null && featureItem.getFeature().getGeometry() != null;
                        }
                    });
            zoomToFeature.setMapAction(true);
            // The zoom action is kept out of the action bar and appears only in the overflow menu.
            zoomToFeature.setMenuItemShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
            mFeatureActions.add(zoomToFeature);
        }
        return mFeatureActions;
    }

    public String getShowPopupFeatureActionCaption() {
        return getString(R.string.show_details);
    }

    public void setActionMode(ActionMode actionMode) {
        mActionMode = actionMode;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public void setWorkspace(Workspace workspace) {
        mWorkspace = workspace;
    }

    @Override
    public void setOnTouchListener(MapOnTouchListener listener) {
        if (mMapView != null)
            mMapView.setOnTouchListener(listener);
    }

    @Override
    public Point toMapPoint(Point pnt) {
        return mMapView == null ? null : mMapView.toMapPoint(pnt);
    }

    @Override
    public Point toMapPoint(float x, float y) {
        return mMapView == null ? null : mMapView.toMapPoint(x, y);
    }

    @Override
    public Point toScreenPoint(Point locationOnMap) {
        return mMapView == null ? null : mMapView
                .toScreenPoint(locationOnMap);
    }

    @Override
    public SpatialReference getSpatialReference() {
        return mMapView == null ? null : mMapView.getSpatialReference();
    }

    /**
     * The move events are posted only when a view exists, and they bracket the centerAt call so
     * subscribers see the start and end of a programmatic move.
     */
    @Override
    public void centerAt(Point centerpoint, boolean animate) {
        if (mMapView != null) {
            EventBus.getInstance().post(new MapMovingEvent());
            mMapView.centerAt(centerpoint, animate);
            EventBus.getInstance().post(new MapMovedEvent());
        }
    }

    /**
     * Wraps the extent change in the zoom event pair so feature-layer visibility changes are
     * reported.
     */
    public void setExtent(Geometry geometry) {
        if (mMapView != null) {
            onPreZoom();
            mMapView.setExtent(geometry);
            onPostZoom();
        }
    }

    @Override
    public void panTo(Point point) {
        centerAt(point, true);
    }

    /**
     * The title of the map shown.
     */
    @Override
    public String getName() {
        return mMapItem == null ? null : mMapItem.getTitle();
    }

    @Override
    public Geometry getExtent() {
        return mMapView == null ? null : mMapView.getExtent();
    }

    /**
     * The first result is cached, so a later basemap switch does not change what this returns.
     */
    @Override
    public MapGeometry getBasemapFullExtent() {
        if (mBasemapFullExtent == null)
            mBasemapFullExtent = mMapItem.getMapGeometry(mMapView);
        return mBasemapFullExtent;
    }

    @Override
    public double getScale() {
        return mMapView == null ? 0.0D : mMapView.getScale();
    }

    @Override
    public Layer[] getLayers() {
        return mMapView == null ? null : mMapView.getLayers();
    }

    @Override
    public Bitmap createSymbolImage(FeatureItem featureItem) {
        return mMapView == null ? null : featureItem.createImage(mMapView);
    }

    /**
     * Returns the map item's layers, or null when there is no map item.
     */
    @Override
    public List getBookmarks() {
        return mMapItem == null ? null : mMapItem.getLayers();
    }

    @Override
    public Point getCenter() {
        return mMapView == null ? null : mMapView.getCenter();
    }

    /**
     * Resolution changes are reported through the same zoom events as scale changes.
     */
    public void setResolution(int resolution) {
        if (mMapView != null) {
            onPreZoom();
            mMapView.setResolution(resolution);
            onPostZoom();
        }
    }

    public int getMeasuredHeight() {
        return mMapView == null ? 0 : mMapView.getMeasuredHeight();
    }

    @Override
    public LocationDisplayManager getLocationDisplayManager() {
        return mMapView == null ? null : mMapView
                .getLocationDisplayManager();
    }

    public Bitmap getDrawingMapCache(float xMin, float yMin, int imgWidth,
            int imgHeight) {
        return mMapView == null ? null : mMapView.getDrawingMapCache(xMin,
                yMin, imgWidth, imgHeight);
    }

    public void addView(View view) {
        if (mMapView != null)
            mMapView.addView(view);
    }

    public void setRotationAngle(double angle, Point anchor,
            boolean ifreversed) {
        if (mMapView != null)
            mMapView.setRotationAngle(angle, anchor, ifreversed);
    }

    public boolean post(Runnable runnable) {
        return mMapView == null ? false : mMapView.post(runnable);
    }

    @Override
    public double getWidth() {
        return mMapView == null ? 0.0D : mMapView.getWidth();
    }

    @Override
    public double getHeight() {
        return mMapView == null ? 0.0D : mMapView.getHeight();
    }

    /**
     * Unlike setScale, it posts the zoom events even when there is no view. In that case the scale
     * reads as 0 both before and after.
     */
    @Override
    public void zoomToResolution(Point point, double lod) {
        onPreZoom();
        if (mMapView != null)
            mMapView.zoomToResolution(point, lod);
        onPostZoom();
    }

    @Override
    public double getResolution() {
        return mMapView == null ? 0.0D : mMapView.getResolution();
    }

    @Override
    public void postDelayed(Runnable runnable, int interval) {
        if (mMapView != null)
            mMapView.postDelayed(runnable, interval);
    }

    @Override
    public boolean isLoaded() {
        return mMapView == null ? false : mMapView.isLoaded();
    }

    public void pause() {
        if (mMapView != null)
            mMapView.pause();
    }

    public void unpause() {
        if (mMapView != null)
            mMapView.unpause();
    }

    /**
     * Fires on every pointer move, so a single drag can post many MapMovingEvents and only one
     * MapMovedEvent, posted in postPointerUp.
     */
    @Override
    public void prePointerMove(float fromPointX, float fromPointY,
            float toPointX, float toPointY) {
        EventBus.getInstance().post(new MapMovingEvent());
    }

    @Override
    public void postPointerMove(float fromPointX, float fromPointY,
            float toPointX, float toPointY) {
    }

    @Override
    public void prePointerUp(float fromLocationX, float fromLocationY,
            float toLocationX, float toLocationY) {
    }

    @Override
    public void postPointerUp(float fromLocationX, float fromLocationY,
            float toLocationX, float toLocationY) {
        EventBus.getInstance().post(new MapMovedEvent());
    }

    /**
     * Fetches the MapView's own callout and sets its size limits, a square-cornered frame and the
     * frame color. Resources come from the workspace context, so mWorkspace must be set. It
     * returns null without a view.
     */
    private Callout createCallout() {
        Callout callout;
        if (mMapView == null) {
            callout = null;
        } else {
            Resources resources = mWorkspace.getContext().getResources();
            mCallout = mMapView.getCallout();
            mCallout.setMaxWidth((int) resources.getDimension(R.dimen.callout_max_width));
            mCallout.setMaxHeight((int) resources.getDimension(R.dimen.callout_max_height));
            CalloutStyle calloutStyle = mCallout.getStyle();
            calloutStyle.setCornerCurve(0);
            calloutStyle.setFrameColor(resources.getColor(R.color.esri_gray));
            callout = mCallout;
        }
        return callout;
    }

    /**
     * The first call creates and styles the callout. Later calls hide the visible one before
     * showing the new content. Offsets are truncated to int, so 3.7 becomes 3. A view is required,
     * because mCallout stays null without one.
     */
    @Override
    public synchronized void showCallout(Point location, View content, Point offset) {
        if (mCallout == null)
            createCallout();
        else
            hideCallout();
        mCallout.setOffset((int) offset.getX(), (int) offset.getY());
        mCallout.show(location, content);
    }

    @Override
    public synchronized void hideCallout() {
        if (mCallout != null)
            mCallout.hide();
    }

    @Override
    public MapOnTouchListener getDefaultMapOnTouchListener() {
        return new MapOnTouchListener(mMainActivity, mMapView);
    }

    /**
     * Does nothing when the layer is already the top layer. Otherwise it removes the layer if it
     * is on the map and adds it back at the top. For example, with three layers, the one at index
     * 0 ends up at index 2.
     */
    public void bringLayerToFront(Layer layer) {
        if (mMapView != null && layer != null) {
            int count = mMapView.getLayers().length;
            if (mMapView.getLayer(count - 1) != layer) {
                if (mMapView.getLayerByID(layer.getID()) != null)
                    mMapView.removeLayer(layer);
                mMapView.addLayer(layer);
            }
        }
    }

    @Override
    public Layer getLayerByURL(String url) {
        return mMapView.getLayerByURL(url);
    }

    /**
     * Throws through Preconditions when the map item is missing, rather than returning false.
     */
    public boolean isMapOnDevice() {
        Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");
        return mMapItem.isOffline();
    }

    /**
     * Returns null for a layer with an empty URL. A local FeatureLayer always yields its first
     * popup info and ignores the index. Any other layer looks its popup info up by the given
     * index.
     */
    @Override
    public PopupInfo getPopupInfo(Layer layer, int graphicsLayerIndex) {
        Preconditions.checkNotNull(layer, "Layer cannot be null here.");
        Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");
        PopupInfo popupInfo = null;
        String layerUrl = layer.getUrl();
        if (StringUtils.isNotEmpty(layerUrl))
            if (layer instanceof FeatureLayer) {
                if (layer.getPopupInfos() != null)
                    popupInfo = (PopupInfo) layer.getPopupInfos().get(0);
            } else {
                popupInfo = layer.getPopupInfo(graphicsLayerIndex);
            }
        return popupInfo;
    }

    /**
     * Callers must handle both null and empty results. A null layer, or a layer type not listed
     * below, yields an empty list. A feature layer with no relationships, or a dynamic service
     * with none in any sublayer, yields null. Each relationship is wrapped in the app's matching
     * adapter type.
     */
    @Override
    public List getRelationships(Layer layer) {
        if (layer == null)
            return Collections.emptyList();
        List layerRelationships = null;
        if (layer instanceof FeatureLayer) {
            FeatureLayer localFeatureLayer = (FeatureLayer) layer;
            GeodatabaseFeatureTable featureTable = LayerUtils.getGeodatabaseTable(localFeatureLayer);
            List<Relationship> relationships = featureTable == null ? null : featureTable.getRelationships();
            if (relationships == null || relationships.isEmpty())
                return null;
            layerRelationships = new ArrayList(relationships.size());
            for (Relationship relationship : relationships)
                layerRelationships.add(new GeodatabaseRelationship(relationship));

        } else if (layer instanceof ArcGISFeatureLayer) {
            ArcGISFeatureLayer featureLayer = (ArcGISFeatureLayer) layer;
            List<LayerRelationship> relationships = featureLayer.getLayerServiceInfo().getRelationShips();
            if (relationships == null || relationships.isEmpty())
                return null;
            layerRelationships = new ArrayList(relationships.size());
            for (LayerRelationship relationship : relationships)
                layerRelationships.add(new LayerServiceRelationship(relationship));

        } else if (layer instanceof ArcGISDynamicMapServiceLayer) {
            // Relationships from every sublayer go into one list. The list is created only when
            // the first non-empty sublayer is found.
            ArcGISDynamicMapServiceLayer mapService = (ArcGISDynamicMapServiceLayer) layer;
            ArcGISLayerInfo layerInfos[] = mapService.getAllLayers();
            for (ArcGISLayerInfo layerInfo : layerInfos) {
                List<LayerRelationship> relationships = layerInfo.getLayerServiceInfo().getRelationShips();
                if (relationships != null && !relationships.isEmpty()) {
                    if (layerRelationships == null)
                        layerRelationships = new ArrayList(relationships.size());
                    for (LayerRelationship layerServiceRelationship : relationships)
                        layerRelationships.add(new LayerServiceRelationship(layerServiceRelationship));
                }
            }

        } else {
            layerRelationships = Collections.emptyList();
        }
        return layerRelationships;
    }

    @Override
    public List getWebMapTables() {
        return mWebMap.getTables();
    }

    public HashMap getTableLayers() {
        return mMapView.getTableLayers();
    }

    @Override
    public Layer getTableLayer(String name) {
        return mMapView.getTableLayer(name);
    }

    /**
     * Returns null once loading is cancelled. A credential challenge prompts the user: entered
     * credentials retry the layer, and cancelling skips it. RETRY reuses resolved credentials when
     * CredentialResolver supplies any. Every other error skips the layer.
     */
    @Override
    public synchronized MapLoadAction onWebMapLoadError(MapView mapView,
            WebMap webMap, WebMapPopupResource webMapPopupResource,
            Layer layer, Throwable throwable, UserCredentials userCredentials) {
        MapLoadAction loadAction = null;
        if (!isLoadingCancelled()) {
            String title = null;
            WebMapLayer webmapPopupRes = (WebMapLayer) webMapPopupResource;
            AuthResult authResult = CredentialResolver.resolveError(
                    throwable, webmapPopupRes);
            switch (authResult.getType()) {
                case REQUEST_CREDENTIALS:
                    if (webmapPopupRes != null)
                        title = StringUtils.isNotEmpty(webmapPopupRes.getTitle()) ? webmapPopupRes
                                .getTitle()
                                : webmapPopupRes.getUrl();
                    // The prompt is scoped to the scheme and host of the failing layer's URL. The
                    // title falls back to that URL when the layer has no title.
                    userCredentials = webmapPopupRes == null ? null : CredentialResolver
                            .promptForCredentials(getActivity(), title, UrlHelper.getSchemeAndHost(Uri.parse(webmapPopupRes.getUrl())));
                    if (userCredentials != null) {
                        Log.w(TAG, "testing username=" + userCredentials.getUserName() + " pass? " + StringUtils.isNotEmpty(userCredentials.getPassword()));
                        loadAction = new MapLoadAction(
                                MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, userCredentials);
                    } else {
                        loadAction = new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER, null);
                    }
                    break;

                case RETRY:
                    userCredentials = authResult.getCredentials();
                    if (userCredentials != null)
                        loadAction = new MapLoadAction(
                                MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, userCredentials);
                    else
                        loadAction = new MapLoadAction(
                                MapLoadAction.Action.CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER, null);
                    break;

                default:
                    synchronized (mMapLayerLoadingFinishedMap) {
                        if (layer != null) {
                            String layerUrl = layer.getUrl();
                            // A skipped layer never reports loaded, so its tracking entry is
                            // removed. Otherwise its FALSE value would stop AllLayersLoadedEvent
                            // from ever being posted.
                            mMapLayerLoadingFinishedMap.remove(layerUrl);
                        }

                    }
                    loadAction = new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER, null);
                    break;
            }
        }
        return loadAction;
    }

    /**
     * Credentials are stored under the layer's URL only when they carry a non-empty password. The
     * layer-added event is posted in every case.
     */
    @Override
    public void onWebMapLayerAdd(MapView mapview, WebMap webmap,
            WebMapLayer webMapLayer, Layer mapLayer,
            UserCredentials userCredentials) {
        if (userCredentials != null && StringUtils.isNotEmpty(userCredentials
                .getPassword())) {
            ArcGISApp.getInstance().getAccount()
                    .storeCredentials(mapLayer.getUrl(), userCredentials);
        }
        EventBus.getInstance().post(
                new WebMapLayerAddedEvent(mMapView, webmap, webMapLayer, mapLayer,
                        userCredentials));
    }

    /**
     * Returns the configured callout's limit when one exists, otherwise the MapView's own callout.
     * That second path needs a live view.
     */
    @Override
    public int getCalloutMaxWidth() {
        return mCallout != null ? mCallout.getMaxWidth() : mMapView
                .getCallout().getMaxWidth();
    }

    @Override
    public int getCalloutMaxHeight() {
        return mCallout != null ? mCallout.getMaxHeight() : mMapView
                .getCallout().getMaxHeight();
    }

    @Override
    public WebMapLayer findWebMapLayer(String layerId) {
        return WebMapUtils.findLayerById(mWebMap, layerId);
    }

    /**
     * Returns a map layer only when the ID is known to the web map and some layer on the MapView
     * carries the same web map layer ID. Otherwise it returns null.
     */
    @Override
    public Layer findLayer(String layerId) {
        Layer layer = null;
        if (mMapView != null && findWebMapLayer(layerId) != null) {
            Layer localLayers[] = mMapView.getLayers();
            for (Layer localLayer : localLayers) {
                if (layerId.equals(localLayer.getWebMapLayerID())) {
                    layer = localLayer;
                    break;
                }
            }

        }
        return layer;
    }

    /**
     * The argument is compared with each operational layer's URL. An empty or null argument
     * returns false without touching the web map.
     */
    public boolean isExistsLayer(String layerId) {
        if (!StringUtils.isEmpty(layerId)) {
            List layers = mWebMap.getOperationalLayers();
            for (Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                WebMapLayer webMapLayer = (WebMapLayer) iterator.next();
                if (layerId.equals(webMapLayer.getUrl()))
                    return true;
            }

        }
        return false;
    }

    @Override
    public void setScale(double scale, boolean animate) {
        if (mMapView != null) {
            onPreZoom();
            mMapView.setScale(scale, animate);
            onPostZoom();
        }
    }

    /**
     * The key is passed to findLayer, which matches it against web map layer IDs. Only non-null
     * renderers of layers that LayerUtils supports are cached, so a miss is looked up again on
     * every call until it succeeds.
     */
    @Override
    public Renderer getRendererFromCache(String layerUrl) {
        if (StringUtils.isEmpty(layerUrl))
            return null;
        if (!sRendererCache.containsKey(layerUrl)) {
            Layer layer = findLayer(layerUrl);
            if (LayerUtils.isSupportedLayer(layer)) {
                Renderer renderer = LayerUtils.getRenderer(layer);
                if (renderer != null)
                    sRendererCache.put(layerUrl, renderer);
            }
        }
        return (Renderer) sRendererCache.get(layerUrl);
    }

    @Override
    public LocationDatasource getLocationDatasource() {
        return mLocationDatasource;
    }

    /**
     * Stops silently if the token was cancelled. A null view cancels the token and posts a load
     * failure, and a finishing activity cancels the token. Otherwise the default basemap comes
     * from the map item, or is built from the web map if the item has none. The current basemap is
     * the one carried by the event, or else that default.
     */
    public void onMapViewCreatedEvent(MapLoadedEvent webMapResultEvent) {
        try {
            checkLoadingTokenValidity();
            if (webMapResultEvent.mapView == null) {
                cancelLoadingToken();
                EventBus.getInstance().post(
                        new WebMapResultEvent(new Exception(
                                getString(R.string.mapview_error_map_failed_to_load))));
            } else if (mMainActivity != null && !mMainActivity.isFinishing()) {
                mDefaultBasemapItem = mMapItem.getBasemap();
                if (webMapResultEvent.webMap != null) {
                    mDefaultBasemapTitle = webMapResultEvent.webMap.getBaseMap()
                            .getTitle();
                    if (mDefaultBasemapItem == null)
                        mDefaultBasemapItem = new BasemapItem(
                                webMapResultEvent.webMap);
                }
                mCurrentBasemapItem = webMapResultEvent.basemapItem != null ? webMapResultEvent.basemapItem
                        : mDefaultBasemapItem;
                // Checked again right before the view is installed, because the token can be
                // cancelled while the basemap items are being resolved.
                checkLoadingTokenValidity();
                loadMapView(webMapResultEvent.mapView,
                        webMapResultEvent.state, webMapResultEvent.webMap);
            } else {
                cancelLoadingToken();
            }
        } catch (CancelledException cancelledException) {
            Log.w(TAG, "Loading token invalid");
        } catch (Exception e) {
            Log.e(TAG, "Error after Map View was created", e);
            EventBus.getInstance().post(new WebMapResultEvent(e));
        }
    }

    private void cancelLoadingToken() {
        if (mMapLoadingToken != null)
            mMapLoadingToken.cancel();
    }

    private void checkLoadingTokenValidity() throws CancelledException {
        if (mMapLoadingToken != null)
            mMapLoadingToken.throwIfCancelled();
    }

    public void onMapViewCreationErrorEvent(MapViewCreationErrorEvent event) {
        EventBus.getInstance().post(new WebMapResultEvent(event.error));
    }

    /**
     * Needs a container with id map in the activity, otherwise nothing happens. Any previous view
     * is paused and removed. The new view stays invisible until a layer reports LAYER_LOADED, and
     * it gets the stored location datasource, so that datasource must not be null here.
     */
    void loadMapView(MapView mapView, final CustomMapState state,
                     final WebMap webMap) {
        Log.d(TAG, "Loading map view...");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ViewGroup mapLayout = (ViewGroup) activity
                    .findViewById(R.id.map);
            if (mapLayout != null) {
                if (mMapView != null) {
                    mMapView.pause();
                    mapLayout.removeView(mMapView);
                    mMapView = null;
                }
                // Cached renderers belong to the previous view's layers, so the cache is emptied
                // before the new view is used.
                sRendererCache.clear();
                mWebMap = webMap;
                Log.d(TAG, "webmap:" + mWebMap);
                mMapView = mapView;
                mMapView
                        .setLocationDatasource(mLocationDatasource);
                mMapView.enableWrapAround(mWrapAroundEnabled);
                mMapView.setBackgroundColor(Color.TRANSPARENT);
                mMapView.setVisibility(View.INVISIBLE);
                mLocationDatasource.requestLocationUpdates(0L, 0.0F, this);
                mLocationDatasource.addLocationDatasourceListener(this);
                int mapBackgroundColor = getResources().getColor(R.color.app_primary_background);
                mMapView.setMapBackground(mapBackgroundColor, mapBackgroundColor, 0.0F, 0.0F);
                if (mWebMap != null) {
                    List layers = mWebMap.getOperationalLayers();
                    // Every operational layer starts as not loaded. The status listener flips each
                    // entry to loaded.
                    for (Object operationalLayer : layers)
                        mMapLayerLoadingFinishedMap.put(((WebMapLayer) operationalLayer).getUrl(), Boolean.FALSE);
                }

                mMapView
                        .setOnStatusChangedListener(new OnStatusChangedListener() {

                            private static final long serialVersionUID = 1L;

                            @Override
                            public void onStatusChanged(Object source,
                                                        OnStatusChangedListener.STATUS status) {
                                // Dereferences source without a check, so it assumes the MapView
                                // always passes a non-null source.
                                Log.d(TAG, "onStatusChanged Status = " + status + " , Source = " + source.getClass().getSimpleName());
                                Activity activity = getActivity();
                                // Every status that arrives after the activity starts finishing,
                                // or after loading is cancelled, is ignored completely.
                                if (activity != null && !activity.isFinishing() && !isLoadingCancelled()) {
                                    if (source instanceof Layer) {
                                        String layerUrl = null;
                                        synchronized (mMapLayerLoadingFinishedMap) {
                                            layerUrl = ((Layer) source).getUrl();
                                            // Any status for a tracked URL counts as finished, not
                                            // only LAYER_LOADED. For example, with three
                                            // operational layers, the event is posted on the
                                            // callback that marks the third URL. It can be posted
                                            // again on later callbacks, because the check repeats
                                            // each time.
                                            if (mMapLayerLoadingFinishedMap.containsKey(layerUrl)) {
                                                mMapLayerLoadingFinishedMap.put(layerUrl, Boolean.TRUE);
                                                if (!mMapLayerLoadingFinishedMap.values().contains(Boolean.FALSE))
                                                    EventBus.getInstance().post(new AllLayersLoadedEvent());
                                            }
                                        }
                                        // The first LAYER_LOADED from any layer makes the map
                                        // visible.
                                        if (status == OnStatusChangedListener.STATUS.LAYER_LOADED)
                                            mMapView.setVisibility(View.VISIBLE);
                                        String layerName = null;
                                        if (((Layer) source).getTitle() != null)
                                            layerName = "Title = " + ((Layer) source).getTitle();
                                        else
                                            layerName = "Name = " + ((Layer) source).getName();
                                        Log.d(TAG, "onStatusChanged Status = " + status + " , Source = " + source.getClass().getSimpleName() + ", " + layerName);
                                    } else {
                                        Log.d(TAG, "onStatusChanged Status = " + status + " , Source = " + source.getClass().getSimpleName());
                                    }

                                    // If the basemap uses Bing Maps, reload the map with the portal's default basemap.
                                    if (status.getValue() == EsriStatusException.INIT_FAILED_BING_LAYER) {
                                        BaseMap baseMap = webMap == null ? null : webMap.getBaseMap();
                                        List baseMapLayers = baseMap != null ? baseMap.getBaseMapLayers() : null;
                                        if (baseMapLayers != null) {
                                            Iterator iterator = baseMapLayers.iterator();
                                            while (iterator.hasNext()) {
                                                WebMapLayer mapLayer = (WebMapLayer) iterator.next();
                                                String uri = mapLayer.getUrl();
                                                // Rebuilds the view with the portal's default
                                                // basemap and the same state snapshot. The return
                                                // skips all further handling of this status.
                                                if (StringUtils.isNotEmpty(uri) && uri.startsWith("BingMaps")) {
                                                    Toast.makeText(activity, R.string.using_default_basemap, Toast.LENGTH_LONG).show();
                                                    BasemapItem defaultBasemapItem = new BasemapItem(
                                                            getArcGISApp().getPortalInfo().getDefaultBaseMap());
                                                    mMapItem.createView(mMainActivity,defaultBasemapItem, state, MapFragment.this);
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    // Statuses from the MapView itself decide failure or
                                    // readiness. Statuses from layers only get default symbols.
                                    if (mMapView == source) {
                                        if (status == OnStatusChangedListener.STATUS.INITIALIZATION_FAILED) {
                                            String errMsg = status.getError() == null ? "No error message."
                                                    : status.getError().getDescription();
                                            Log.w(TAG, "MapView failure occurred. Error Message: " + errMsg);
                                            // An unsupported-layer failure is only logged. Any
                                            // other initialization failure cancels loading and
                                            // shows a dialog that cannot be dismissed by tapping
                                            // outside it. Its Close button posts a
                                            // WebMapResultEvent with the error text.
                                            if (status.getValue() != EsriStatusException.INIT_FAILED_UNSUPPORTED_LAYER) {
                                                cancelLoading();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                                        getActivity());
                                                builder.setCancelable(false);
                                                builder.setMessage(R.string.mapview_error_map_failed_to_load);
                                                builder.setPositiveButton(R.string.close,
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                EventBus.getInstance()
                                                                        .post(new WebMapResultEvent(new Exception(
                                                                                errMsg)));
                                                            }

                                                        });
                                                builder.show();
                                            }
                                            return;
                                        }
                                        if (status == OnStatusChangedListener.STATUS.INITIALIZED) {
                                            // Checked again because cancellation can happen
                                            // between the outer check and this branch.
                                            if (isLoadingCancelled())
                                                return;
                                            activity.findViewById(
                                                    R.id.map_progressbar).setVisibility(View.GONE);
                                            setDefaultMapTouchListener();
                                            // A state is present only after a basemap rebuild. The
                                            // saved extent is reprojected when the new basemap
                                            // uses a different spatial reference.
                                            // BaseMapSwitchPostEvent tells subscribers whether a
                                            // projection was needed. The extent is then applied
                                            // with no padding and no animation.
                                            if (state != null) {
                                                Polygon newExtent = state.extent;
                                                if (newExtent != null) {
                                                    SpatialReference oldSpatialReference = state.spatialReference;
                                                    SpatialReference newSpatialReference = mMapView
                                                            .getSpatialReference();
                                                    boolean hasSameSpatialReference = SpatialUtils.isSameReference(
                                                            oldSpatialReference,
                                                            newSpatialReference);
                                                    if (!hasSameSpatialReference)
                                                        newExtent = (Polygon) GeometryEngine
                                                                .project(
                                                                        newExtent,
                                                                        oldSpatialReference,
                                                                        newSpatialReference);

                                                    EventBus.getInstance()
                                                            .post(new BaseMapSwitchPostEvent(
                                                                    hasSameSpatialReference));
                                                    if (newExtent != null)
                                                        mMapView.setExtent(
                                                                newExtent, 0, false);
                                                }
                                                // GPS is restarted only when it was running before
                                                // the switch, with the saved auto-pan mode applied
                                                // first.
                                                if (state.isGpsOn) {
                                                    mMapView.getLocationDisplayManager().setAutoPanMode(state.autoPanMode);
                                                    mMapView.getLocationDisplayManager().start();
                                                }
                                            }
                                            mMapView
                                                    .setOnZoomListener(MapFragment.this);
                                            mMapView
                                                    .setOnPanListener(MapFragment.this);
                                            // Sets the maximum scale to 1.0 on the map and on its
                                            // bottom layer, so the user can zoom in that far.
                                            mMapView.setMaxScale(1.0D);
                                            if (mMapView.getLayer(0) != null)
                                                mMapView
                                                        .getLayer(0)
                                                        .setMaxScale(1.0D);
                                            // The token is no longer needed once the map is ready,
                                            // so it is removed from the task manager.
                                            if (mMapLoadingToken != null)
                                                PortalTaskManager
                                                        .getInstance().removeToken(mMapLoadingToken);
                                            EventBus.getInstance()
                                                    .post(new MapViewReadyEvent(
                                                            mMapView, mMapItem));
                                        }
                                    } else if (status == OnStatusChangedListener.STATUS.LAYER_LOADED)
                                        if (source instanceof FeatureLayer)
                                            createDefaultSymbolforClassBreakRenderer((FeatureLayer) source);
                                        else if (source instanceof ArcGISFeatureLayer)
                                            createDefaultSymbolforClassBreakRenderer((ArcGISFeatureLayer) source);

                                    // Every status that was not handled by an early return is also
                                    // passed to subscribers as a MapStatusChangedEvent.
                                    if (!isLoadingCancelled())
                                        EventBus.getInstance()
                                                .post(new MapStatusChangedEvent(
                                                        source, status));
                                }
                            }
                        });
                mapLayout.addView(mMapView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                Log.d(TAG, "Added map view");
            }
        }
    }

    /**
     * Uses -1 to mean there is no modified node, and posts a LayerChangedEvent only for a real ID.
     * The options menu is redrawn in both cases.
     */
    public void onMapContentChangedEvent(
            MapContentChangedEvent mapContentChangedEvent) {
        long id = mapContentChangedEvent.modifiedNode == null ? -1L
                : mapContentChangedEvent.modifiedNode.getId();
        if (id != -1L) {
            Layer layer = mMapView.getLayerByID(id);
            EventBus.getInstance().post(new LayerChangedEvent(layer));
        }
        mMainActivity.invalidateOptionsMenu();
    }

    /**
     * Static nested class with an explicit fragment reference. It also remembers the basemap item
     * being switched to, so a completed switch can record it.
     */
    static class BaseMapSwitchListener implements OnBaseMapSwitchListener {
    	final MapFragment fragment;

    	private BasemapItem mLocalBasemapItem;

    	public BaseMapSwitchListener(MapFragment mapFragment, BasemapItem basemapItem) {
    		super(); fragment = mapFragment;
    		mLocalBasemapItem = basemapItem;
    	}

    	/**
    	 * Same credential handling as the fragment's own onWebMapLoadError, except that it returns
    	 * null when no credentials are obtained and for every other error type.
    	 */
    	@Override
    	public MapLoadAction onWebMapLoadError(MapView mapView, WebMap webmap,
    			WebMapPopupResource webmappopupresource, Layer layer,
    			Throwable throwable, UserCredentials usercredentials) {
    		MapLoadAction action = null;
    		WebMapLayer webMapLayer = (WebMapLayer) webmappopupresource;
    		AuthResult authResult = CredentialResolver
    				.resolveError(throwable, webMapLayer);
    		switch (authResult.getType()) {
    			case REQUEST_CREDENTIALS:
    				String title = null;
    				if (webMapLayer != null)
    					title = (StringUtils.isNotEmpty(webMapLayer.getTitle())) ? webMapLayer
    							.getTitle() : webMapLayer.getUrl();
    				UserCredentials userCredentials = webMapLayer == null ? null : CredentialResolver.promptForCredentials(
    						fragment.getActivity(), title, UrlHelper.getSchemeAndHost(Uri.parse(webmappopupresource.getUrl())));
    				if (userCredentials != null)
    					action = new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER,
    							userCredentials);
    				break;
    			case RETRY:
    				userCredentials = authResult.getCredentials();
    				if (userCredentials != null)
    					action = new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER,
    							userCredentials);
    				break;
    		}
    		return action;
    	}

    	@Override
    	public void onWebMapLayerAdd(MapView mapview, WebMap webmap,
    								 WebMapLayer webmappopupresource, Layer basemapLayer,
    								 UserCredentials usercredentials) {

    	}

    	/**
    	 * An EsriStatusException falls back to a full view rebuild and leaves the busy icon
    	 * showing, because the rebuild path shows it as well. On success, the new basemap becomes
    	 * current and the map's maximum extent is set to the full extent of the first web-map base
    	 * layer. Any other error only hides the busy icon and keeps the old basemap.
    	 */
    	@Override
    	public void onBaseMapSwitchCompleted(final BaseMap basemap, Throwable throwable) {
    		if (throwable instanceof OnStatusChangedListener.EsriStatusException) {
    			fragment.switchBaseMapByReplacingMapView(mLocalBasemapItem);
    		} else {
    			if (throwable == null) {
    				fragment.mCurrentBasemapItem = mLocalBasemapItem;
    				for (Layer layer : fragment.mMapView.getLayers()) {
    					if (layer.isWebMapBaselayer()) {
    						fragment.mMapView.setMaxExtent(layer.getFullExtent());
    						break;
    					}
    				}
    			}
    			fragment.showMapBusyIcon(false);
    		}
    	}
    }

    static class BusEventManager {
    	final MapFragment fragment;

    	BusEventManager(MapFragment mapFragment) {
    		super(); fragment = mapFragment;
    	}

    	@Subscribe
    	public void onMapViewCreatedEvent(MapLoadedEvent mapLoadedEvent) {
    		Log.d(MapFragment.TAG, "onMapViewCreatedEvent");
    		fragment.onMapViewCreatedEvent(mapLoadedEvent);
    	}

    	@Subscribe
    	public void onMapViewCreationErrorEvent(MapViewCreationErrorEvent mapViewCreationErrorEvent) {
    		Log.d(MapFragment.TAG, "onMapViewCreationErrorEvent");
    		fragment.onMapViewCreationErrorEvent(mapViewCreationErrorEvent);
    	}

    	@Subscribe
    	public void onMapContentChangedEvent(MapContentChangedEvent mapContentChangedEvent) {
    		Log.d(MapFragment.TAG, "onMapContentChangedEvent");
    		fragment.onMapContentChangedEvent(mapContentChangedEvent);
    	}
    }

    /**
     * Snapshot filled by prepareBasemapSwitch and read in the INITIALIZED branch of loadMapView.
     * The extent is a Polygon, so it can be reprojected without a cast.
     */
    public static class CustomMapState {
    	Polygon extent;

    	SpatialReference spatialReference;

    	boolean isGpsOn;

    	LocationDisplayManager.AutoPanMode autoPanMode;

    	public CustomMapState() {
    	}
    }

    /**
     * Callback form of onWebMapLayerAdd that also passes the fragment that received the layer.
     */
    public interface OnAddWebMapLayerListener {
    	public void onWebMapLayerAdd(MapFragment mapFragment, MapView mapview,
    			WebMap webmap, WebMapLayer webmappopupresource,
    			Layer basemapLayer, UserCredentials usercredentials);
    }

    /**
     * Callback form of onStatusChanged that also passes the fragment whose map produced the
     * status.
     */
    public interface OnMapStatusChangedListener {
    	public void onStatusChanged(MapFragment mapFragment, Object source, OnStatusChangedListener.STATUS status);
    }
}
