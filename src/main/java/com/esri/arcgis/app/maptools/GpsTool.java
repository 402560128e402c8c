package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.LocationDisplayManager.AutoPanMode;
import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.android.map.locationdatasource.LocationDatasource;
import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.FineLocationDialogFragment.LocationDialogFragmentListener;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.squareup.otto.Subscribe;

import unnamed.BusProvider;
import unnamed.GpsController;
import unnamed.MapContainer;
import unnamed.MapEventLoadingCancelled;
import unnamed.MapEventPrePan;
import unnamed.MapEventPreZoom;
import unnamed.SpatialUtils;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * Map tool that shares one GPS session among callers holding GpsTokens. GPS is stopped by
 * releaseGps only once no recorded token remains.
 */
public class GpsTool extends MapTool implements LocationDatasourceListener, LocationDialogFragmentListener, GpsController {

  public final static String TAG = GpsTool.class.getSimpleName();

  private final GpsToken mGpsToken = new GpsToken();

  private boolean mRestoreGps;
  private boolean mAutoPan;
  private boolean mAskForFineLocation = true;

  // keep track of token issued
  private final List mTokenList = new ArrayList<GpsToken>();

  private GpsToolState mState = GpsToolState.STATE_GPS_OFF;
  int mResource = R.drawable.ic_menu_gpsoff_dark;
  private double mDefaultLocationMapResolution = Double.NaN;

  private boolean mUserSkippedGPS;

  protected MyLocationListener mNmeaLocationListener;
  protected BaseLocationDataSource mLocationDataSource;

  LocationProviderPopupListener mLocationProviderPopupListener;

  // used to ignore pan or zoom event generated from GPS.
  private AtomicBoolean mIgnoreNextPanOrZoom = new AtomicBoolean();
  private List mGpsToolStateChangeListeners = new CopyOnWriteArrayList<gpsToolStateChangeListener>();

  public GpsTool(Activity activity, Workspace workspace, BaseLocationDataSource locationDataSource) {
    super(activity, workspace);
    this.mLocationDataSource = locationDataSource;
    mMenuItemTitleResource = R.string.gps;
    mMenuItemIconResource = R.drawable.ic_menu_gpsoff_dark;
    mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS;
  }

  @Override
  public void startGps(GpsToken token, boolean autoPan) {
    startGps(token, autoPan, true);
  }

  /**
   * Start GPS.
   * 
   * @param token A token that controls when to stop GPS. It should never be null.
   * @param autoPan Should we turn on auto-pan/zoom
   */
  public void startGps(GpsToken token, boolean autoPan, boolean panOnly) {
    startGps(token, autoPan, true, panOnly);
  }

  @Override
  public void startGps(GpsToken token, boolean autoPan, boolean startGPSIfPermissionGranted, boolean panOnly) {
    boolean locationDisplayManagerStarted = false;

    if (token == null) {
      throw new IllegalArgumentException("Token should not be null");
    }
    // A token's flag is -1 unless setFlag was called, so this is true only for tokens explicitly
    // set to NO_ZOOMTO_IF_FIX_IN_BOUNDARY.
    final boolean noActionIfFixInBoundary = (token.getFlag() == GpsToken.NO_ZOOMTO_IF_FIX_IN_BOUNDARY);

    // ensure only one GPS is started at a time, subsequent calls happen
    // as many Activities that are on resume state at any time
    synchronized (mTokenList) {
      if (mTokenList.isEmpty()) {
        // first attempt to start gps
        locationDisplayManagerStarted = startESRIGps(token, autoPan, panOnly);
        // Location disabled or no display manager: state is OFF, so return without recording the
        // token.
        if (mState == GpsToolState.STATE_GPS_OFF) {
          return;
        }
      } else {
        // GPS is started previously, but should we pan to it
        startPanAndZoom(autoPan, panOnly, noActionIfFixInBoundary);
        locationDisplayManagerStarted = isLocationDisplayManagerStarted();
      }

      // A token is recorded only when GPS was started or is already running. The contains
      // check keeps a reused token, such as mGpsToken, from being listed twice.
      if (locationDisplayManagerStarted && !mTokenList.contains(token)) {
        // we should remember who called it, so if Esri GPS is turned on
        mTokenList.add(token);
      }
    }
  }

  @Override
  public void releaseGps(GpsToken gpsToken) {
    synchronized (mTokenList) {
      if (gpsToken != null) {
        // An unknown or null token changes nothing, but an empty list still stops GPS below.
        mTokenList.remove(gpsToken);
      }
      // stop GPS if no one else is calling for it
      if (mTokenList.isEmpty()) {
        stopESRIGps();
      }
    }
  }

  void clearToken() {
    synchronized (mTokenList) {
      mTokenList.clear();
    }
  }

  @Override
  public void onResume() {
    if (mRestoreGps) {
      // turn on GPS by default with auto-pan last used.
      startESRIGps(mAutoPan);
    }
  }

  @Override
  public void onPause() {
    // remember whether GPS should be turned on again on resume
    mRestoreGps = isLocationDisplayManagerStarted() && isLocationEnabled();
    // record whether to restore auto-pan zoom
    if (mRestoreGps) {
      mAutoPan = isAutoPanZoomEnabled();
      stopESRIGps();
    }
  }

  /**
   * True only when the data source is enabled and the display manager exists and reports started.
   */
  final boolean isLocationDisplayManagerStarted() {
    return isLocationEnabled() && mWorkspace.getMapContainer() != null
        && mWorkspace.getMapContainer().getLocationDisplayManager() != null
        && mWorkspace.getMapContainer().getLocationDisplayManager().isStarted();
  }

  void setState(GpsToolState state) {
    setState(state, true);
  }

  void setState(final GpsToolState state, boolean updateUi) {
    // Stored before the menu check so isStarted reflects it early. Until mMenuItem is set, neither
    // the icon nor the state listeners are updated.
    mState = state;
    if (mMenuItem == null) {
      return;// not ready yet
    }
    switch (state) {
    case STATE_GPS_ON_WITH_AUTOPAN:
      mResource = R.drawable.ic_menu_gpson_dark;
      break;
    case STATE_GPS_ON_NO_AUTOPAN:
      mResource = R.drawable.ic_menu_gpsondontfollow_dark;
      break;
    case STATE_GPS_OFF:
      mResource = R.drawable.ic_menu_gpsoff_dark;
      break;
    default:
      // shouldn't go here
      mResource = R.drawable.ic_menu_gpsoff_dark;
    }
    
    notifyGpsToolStateChangeListeners(state);

    if (updateUi) {
      // Posted to the UI thread because setState is also reached from location and data source
      // callbacks.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.d(TAG, "Updating GPS Tool's UI");
          MapContainer mapView = mWorkspace.getMapContainer();
          if (mapView instanceof MapFragment) {
            ((MapFragment) mapView).setGpsAccuracyBadgeViewVisibility(state == GpsToolState.STATE_GPS_OFF ? View.GONE
                : View.VISIBLE);
          }

          mMenuItem.setIcon(mResource);
        }
      });
    }
  }

  private void notifyGpsToolStateChangeListeners(GpsToolState state) {
    // mGpsToolStateChangeListeners is a CopyOnWriteArrayList, so a listener may add or remove
    // listeners during this loop.
    for (gpsToolStateChangeListener listener : (List<gpsToolStateChangeListener>) mGpsToolStateChangeListeners) {
      listener.onGpsToolStateChanged(state);
    }
  }

  public int getIcon() {
    return mResource;
  }

  public void updateState(boolean updateUi) {
    // reflect current state of GPS
    if (!isLocationDisplayManagerStarted()) {
      setState(GpsToolState.STATE_GPS_OFF, updateUi);
    } else if (isAutoPanZoomEnabled()) {
      setState(GpsToolState.STATE_GPS_ON_WITH_AUTOPAN, updateUi);
    } else {
      setState(GpsToolState.STATE_GPS_ON_NO_AUTOPAN, updateUi);
    }
  }

  @Override
  public Point getCurrentLocation(GpsToken gpsToken, boolean panNZoom) {
    // try getting current location, and start GPS if it is not running
    startGps(gpsToken, panNZoom);
    // Can be null right after GPS starts, before the first fix arrives.
    return getCurrentLocation();
  }

  /**
   * Return current location of the last Recieved point.
   * 
   * @return Return a location if GPS is on, otherwise return null.
   */
  private Point getCurrentLocation() {
    // always return current location
    NMEALocation nmeaLocation = mWorkspace.getMapContainer().getLocationDatasource().getLastLocation();

    if (nmeaLocation != null) {
      return nmeaLocation.getMapPoint();
    } else if (mState != GpsToolState.STATE_GPS_OFF) {// show toast only  when GPS is on for some time, but can't retrieve location
      // only invoke toast from UI thread
      if (UiUtils.isMainThread()) {
        Toast.makeText(mActivity, R.string.no_current_location, Toast.LENGTH_SHORT).show();
      }
    }
    return null;
  }

  boolean zoomToCurrentLocation(NMEALocation currentLocation, boolean noActionIfFixInBoundary, boolean panOnly) {
    // Zooming and panning to current location
    if (currentLocation != null && LocationUtils.isValid(currentLocation)) {
      Point currentLocationPoint = getCurrentLocation();
      
      if (currentLocationPoint != null) {
        if (noActionIfFixInBoundary) {
          Envelope env = new Envelope();
          // With the token flag set, a fix already inside the visible extent leaves the map alone
          // but still counts as done.
          mWorkspace.getMapContainer().getExtent().queryEnvelope(env);
          if (env.contains(currentLocationPoint)) {
            return true;
          }
        }

        // A zero horizontal accuracy is treated as an unusable fix.
        if (currentLocationPoint.isEmpty() || currentLocation.getHorizontalAccuracy() == 0) {
          // only invoke toast from UI thread
          if (UiUtils.isMainThread()) {
            Toast.makeText(mActivity, R.string.cannot_zoom_to_gps_location, Toast.LENGTH_SHORT).show();
          }
          return false;
        } else {
          // Set before moving the map so the next pre-pan or pre-zoom event is consumed instead of
          // switching auto-pan off. compareAndSet keeps repeated calls from stacking, so only one
          // event is skipped.
          mIgnoreNextPanOrZoom.compareAndSet(false, true);

          // update our map view to pan or zoom to current location
          final AutoPanMode mode = mWorkspace.getMapContainer().getLocationDisplayManager().getAutoPanMode();
          if (panOnly) {
            mWorkspace.getMapContainer().centerAt(currentLocationPoint, true);
          } else {
            centerOnCurrentLocation(currentLocationPoint);
          }
          // Pan/zoom/zoom will force recenter mode OFF.
          mWorkspace.getMapContainer().getLocationDisplayManager().setAutoPanMode(mode);
          return true;
        }
      }
    }

    return false;
  }

  public void centerOnCurrentLocation(Point currentLocationPoint) {
    // NaN means not yet computed. The value uses the map width at the first call and is reused
    // afterwards, even if the view is resized.
    if (Double.isNaN(mDefaultLocationMapResolution)) {
      // compute value to be used next time
      mDefaultLocationMapResolution = SpatialUtils.getResolution(mWorkspace.getMapContainer().getSpatialReference(),
          mWorkspace.getMapContainer().getWidth(), 585.2145454545454);
    }
    mWorkspace.getMapContainer().zoomToResolution(currentLocationPoint, mDefaultLocationMapResolution);
  }

  // returns true if Location Services are turned on
  public boolean isLocationEnabled() {
    MapContainer mapView = mWorkspace.getMapContainer();

    // return true if the map and GPS service is not null and enabled
    return (mapView == null || mapView.getLocationDatasource() == null) ? false : mapView.getLocationDatasource()
        .isEnabled();
  }

  @Override
  public boolean isStarted() {
    // Reflects the tool's recorded state, not the display manager itself.
    return mState != GpsToolState.STATE_GPS_OFF;
  }

  public boolean isAutoPanZoomEnabled() {
    boolean enabled = false;

    if (mWorkspace != null) {
      MapContainer mapView = mWorkspace.getMapContainer();
      if (mapView != null) {
        final LocationDisplayManager locationDisplayManager = mapView.getLocationDisplayManager();
        if (locationDisplayManager != null) {
          // Locks the display manager, the same lock start, stop and the auto-pan methods hold
          // while changing it.
          synchronized (locationDisplayManager) {
            if (locationDisplayManager.isStarted()) {
              // show auto-center mode
              enabled = AutoPanMode.LOCATION == locationDisplayManager.getAutoPanMode();
            }
          }
        }
      }
    }
    return enabled;
  }

  /**
   * Turn on Esri GPS service
   */
  private void startESRIGps(boolean autoPan) {
    startESRIGps(null, autoPan, true);
  }

  /**
   * Returns true if GPS was started here or was already running. Returns false, with state OFF,
   * when location is disabled or there is no display manager.
   */
  private boolean startESRIGps(GpsToken gpsToken, boolean autoPan, boolean panOnly) {
    boolean success = false;
    LocationDisplayManager loc = mWorkspace.getMapContainer().getLocationDisplayManager();
    if (isLocationEnabled() && loc != null) {
      // add listener to listen to location changes
      mLocationDataSource.addLocationDatasourceListener(this);

      loc.setShowPings(false);

      synchronized (loc) {
        if (!isLocationDisplayManagerStarted()) {
          // show accuracy because there is lag in update, so if it is off to begin
          // with and user turns it on, then user is wondering if it is really on
          // because it takes time for GPS to update to the new location
          loc.setAccuracyCircleOn(true);

          // about the mode: if autoPan = true, use Location,
          // else use off=auto-center off, but remember
          // user's preference for next time
          loc.setAutoPanMode(autoPan ? AutoPanMode.LOCATION : AutoPanMode.OFF);

          if (autoPan) {
            mNmeaLocationListener = new MyLocationListener(this,
                gpsToken != null
                    && (gpsToken.getFlag() == GpsToken.NO_ZOOMTO_IF_FIX_IN_BOUNDARY ? true : false), panOnly);
            // Zero minimum time and distance, so every fix reaches the listener.
            mLocationDataSource.requestLocationUpdates(0, 0, mNmeaLocationListener);
          } else {
            /*
             * The following code will remove all location listeners received from Locationmanager.requestLocationUpdates
             * method, and only remove listeners added from BaseLocationDatasource.onConnected method.
             */
            mLocationDataSource.removeLocationUpdates(mNmeaLocationListener);
          }
          loc.start();
          success = true;
        } else {
          // GPS is already running, only turn on auto-pan if requested
          if (autoPan && !isAutoPanZoomEnabled()) {
            startPanAndZoom(true, panOnly,
                gpsToken != null && gpsToken.getFlag() == GpsToken.NO_ZOOMTO_IF_FIX_IN_BOUNDARY);
          }
          // Returns before the setState below, so state changes here only through startPanAndZoom.
          return true;
        }
      }

      setState(autoPan ? GpsToolState.STATE_GPS_ON_WITH_AUTOPAN : GpsToolState.STATE_GPS_ON_NO_AUTOPAN);
    } else {
      // no longer running
      setState(GpsToolState.STATE_GPS_OFF);
    }
    return success;
  }

  @Override
  public void stop() {
    clearToken();
    stopESRIGps();
  }

  /**
   * Always ends in STATE_GPS_OFF, and removes the update and data source listeners even when there
   * is no map container.
   */
  protected void stopESRIGps() {
    Log.d("ArcGISApp", "stopESRIGps");
    if (mWorkspace.getMapContainer() != null) {
      final LocationDisplayManager locationDisplayManager = mWorkspace.getMapContainer().getLocationDisplayManager();
      if (locationDisplayManager != null) {
        synchronized (locationDisplayManager) {
          if (locationDisplayManager.isStarted()) {
            locationDisplayManager.stop();
          }
        }
      }
    }
    // Also nulls mNmeaLocationListener, so a later start must create a new one.
    removeLocationListener(mLocationDataSource);

    // remove listener to stop listening to location changes
    mLocationDataSource.removeLocationDatasourceListener(this);
    setState(GpsToolState.STATE_GPS_OFF);
  }

  private void removeLocationListener(LocationDatasource locationDatasource) {
    locationDatasource.removeLocationUpdates(mNmeaLocationListener);
    mNmeaLocationListener = null;
  }

  private void startPanAndZoom(boolean autoPan, boolean panOnly, boolean noActionIfFixInBoundary) {
    // add listener to listen to location changes
    mLocationDataSource.addLocationDatasourceListener(this);

    final LocationDisplayManager locationDisplayManager = mWorkspace.getMapContainer().getLocationDisplayManager();
    // The display manager is not null-checked here, so callers must ensure the map container and
    // display manager exist.
    synchronized (locationDisplayManager) {

      if (locationDisplayManager.isStarted()) {
        // about the mode: if autoPan = true, use Location,
        // else use off=auto-center off, but remember
        // user's preference for next time
        locationDisplayManager.setAutoPanMode(autoPan ? AutoPanMode.LOCATION : AutoPanMode.OFF);

        if (autoPan) {
          mLocationDataSource.removeLocationUpdates(mNmeaLocationListener);
          mNmeaLocationListener = new MyLocationListener(this, noActionIfFixInBoundary, panOnly);
          mLocationDataSource.requestLocationUpdates(0, 0, mNmeaLocationListener);
        } else {
          /*
           * The following code will remove all location listeners received from Locationmanager.requestLocationUpdates
           * method, and only remove listeners added from BaseLocationDatasource.onConnected method.
           */
          mLocationDataSource.removeLocationUpdates(mNmeaLocationListener);
        }
      }

      // assume locationDisplayManager has started
      setState(autoPan ? GpsToolState.STATE_GPS_ON_WITH_AUTOPAN : GpsToolState.STATE_GPS_ON_NO_AUTOPAN);
    }
  }

  @Override
  public void startAutoPanZoom() {
    if (isLocationDisplayManagerStarted() && mState != GpsToolState.STATE_GPS_ON_WITH_AUTOPAN) {
      LocationDisplayManager locationDisplayManager = mWorkspace.getMapContainer().getLocationDisplayManager();

      synchronized (locationDisplayManager) {
        if (locationDisplayManager.isStarted()) {
          // if it is not on Auto Pan, turn it on and set icon to on
          if (AutoPanMode.LOCATION != locationDisplayManager.getAutoPanMode()) {
            locationDisplayManager.setAutoPanMode(AutoPanMode.LOCATION);

            // add listener to listen to location changes
            mNmeaLocationListener = new MyLocationListener(this, true, true);
            mLocationDataSource.requestLocationUpdates(0, 0, mNmeaLocationListener);
          }
        }
        setState(GpsToolState.STATE_GPS_ON_WITH_AUTOPAN);
      }
    }
  }

  @Override
  public void stopAutoPanZoom() {
    if (isLocationDisplayManagerStarted() && mState != GpsToolState.STATE_GPS_ON_NO_AUTOPAN) {
      // turn auto pan off, but do not turn GPS off, because others might still need it
      LocationDisplayManager locationDisplayManager = mWorkspace.getMapContainer().getLocationDisplayManager();
      synchronized (locationDisplayManager) {
        if (locationDisplayManager.isStarted()) {
          // Turn off auto-center
          if (AutoPanMode.LOCATION == locationDisplayManager.getAutoPanMode()) {
            locationDisplayManager.setAutoPanMode(AutoPanMode.OFF);
            mLocationDataSource.removeLocationUpdates(mNmeaLocationListener);
          }
        }

        setState(GpsToolState.STATE_GPS_ON_NO_AUTOPAN);
      }
    }
  }

  public void addGpsToolStateChangeListeners(gpsToolStateChangeListener l) {
    if (l != null) {
      mGpsToolStateChangeListeners.add(l);
    }
  }

  public void removeGpsToolStateChangeListeners(gpsToolStateChangeListener l) {
    if (l != null) {
      mGpsToolStateChangeListeners.remove(l);
    }
  }

  @Override
  public void startTool() {
    if (mWorkspace != null && mWorkspace.getMapContainer() != null
        && mWorkspace.getMapContainer().getLocationDisplayManager() != null) {

      // Acts as a toggle. If auto-pan is on or location is disabled, stop() clears every token and
      // turns GPS off.
      if (isAutoPanZoomEnabled() || !isLocationEnabled()) {
        stop();
      } else {
        if (isLocationDisplayManagerStarted()) {
          // reuse startPanAndZoom method since we have GPS started already.
          startPanAndZoom(true, true, false);
        } else {
          // Uses the tool's own token, so repeated taps reuse one list entry.
          startGps(mGpsToken, true);
        }
      }
    }
  }

  public void setLocationProviderPopupListener(LocationProviderPopupListener l) {
    this.mLocationProviderPopupListener = l;
  }

  // LocationDialogFragmentListener
  @Override
  public void onLocationSettingsPageOpened() {
    if (mLocationProviderPopupListener != null) {
      mLocationProviderPopupListener.onLocationProviderPopupSettings();
    }
  }

  @Override
  public boolean onLocationServiceActivated() {
    if (isLocationEnabled()) {
      if (mLocationProviderPopupListener != null) {
        mLocationProviderPopupListener.onFineLocationProviderActivated();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onLocationServiceActivationSkipped() {
    mUserSkippedGPS = true;

    if (mLocationProviderPopupListener != null) {
      mLocationProviderPopupListener.onLocationProviderPopupSkipped();
    }
  }

  @Override
  public void onLocationDatasourceConnected() {
  }

  @Override
  public void onLocationDatasourceDisabled() {
    // Only a running session is stopped. stop() clears every token, not just this tool's.
    if (mState != GpsToolState.STATE_GPS_OFF) {
      stop();
    }
  }

  @Override
  public void onLocationDatasourceEnabled() {
  }

  @Override
  public void onLocationDatasourceDisconnected() {
    if (mState != GpsToolState.STATE_GPS_OFF) {
      stop();
    }
  }

  @Override
  public void onWorkspaceInitialized() {
    BusProvider.getInstance().register(mBusEventListener);
  }

  @Override
  public void onWorkspaceDestroyed() {
    BusProvider.getInstance().unregister(mBusEventListener);
  }

  protected void onMapEventLoadingCancelled(MapEventLoadingCancelled event) {
  }

  protected void onMapEventPrePan(MapEventPrePan event) {
    // Consumes the one-shot flag set by zoomToCurrentLocation. Any other pan or zoom turns
    // auto-pan off.
    if (!mIgnoreNextPanOrZoom.compareAndSet(true, false)) {
      stopAutoPanZoom();
    }
  }

  protected void onMapEventPreZoom(MapEventPreZoom event) {
    if (!mIgnoreNextPanOrZoom.compareAndSet(true, false)) {
      stopAutoPanZoom();
    }
  }

  private Object mBusEventListener = new Object() {
    @Subscribe
    public void onMapEventLoadingCancelled(MapEventLoadingCancelled event) {
      GpsTool.this.onMapEventLoadingCancelled(event);
    }

    @Subscribe
    public void onMapEventPrePan(MapEventPrePan event) {
      GpsTool.this.onMapEventPrePan(event);
    }

    @Subscribe
    public void onMapEventPreZoom(MapEventPreZoom event) {
      GpsTool.this.onMapEventPreZoom(event);
    }
  };

  public static class GpsToken {
    /**
     * Ids start at 1 and are unique per process. The token list compares tokens by identity,
     * because equals is not overridden.
     */
    private final static AtomicInteger sLastTokenId = new AtomicInteger(0);

    public static int NO_ZOOMTO_IF_FIX_IN_BOUNDARY = 1;
    private int mMessageResourceId = R.string.turn_on_location_service;
    private int mToken = -1;
    /**
     * -1 means no flag set.
     */
    private int mFlag = -1;

    private static int getNewToken() {
      return sLastTokenId.incrementAndGet();
    }

    public GpsToken() {
      mToken = getNewToken();
    }

    public int getMessageResourceId() {
      return mMessageResourceId;
    }

    public GpsToken(int msgResId) {
      this();
      this.mMessageResourceId = msgResId;
    }

    public int getFlag() {
      return mFlag;
    }

    public void setFlag(int flag) {
      this.mFlag = flag;
    }

    @Override
    public String toString() {
      return String.valueOf(mToken);
    }

  }

  public enum GpsToolState {
    STATE_GPS_ON_WITH_AUTOPAN, 
    STATE_GPS_ON_NO_AUTOPAN,
    STATE_GPS_OFF
  }

  public interface LocationProviderPopupListener {
    void onFineLocationProviderActivated();

    void onLocationProviderPopupSkipped();

    void onLocationProviderPopupSettings();
  }

  public static class MyLocationListener implements LocationDatasourceListener, NMEALocationListener {
    /**
     * Stays false until a zoom or pan succeeds, so each valid fix retries until one does.
     */
    private boolean mAutoZoomDone;

    private boolean mNoActionIfFixInBoundary;
    private boolean mPanOnly;

    final GpsTool gpsTool;

    public MyLocationListener(GpsTool gpsTool, boolean noActionIfFixInBoundary, boolean panOnly) {
      this.gpsTool = gpsTool;
      this.mNoActionIfFixInBoundary = noActionIfFixInBoundary;
      this.mPanOnly = panOnly;
    }

    @Override
    public void onLocationDatasourceConnected() {
    }

    @Override
    public void onLocationDatasourceDisabled() {
      // Clears tokens only if the display manager has also stopped.
      if (!gpsTool.isLocationDisplayManagerStarted()) {
        gpsTool.clearToken();
        gpsTool.setState(GpsToolState.STATE_GPS_OFF);
      }
    }

    @Override
    public void onLocationDatasourceEnabled() {
    }

    @Override
    public void onLocationDatasourceDisconnected() {
      if (!gpsTool.isLocationDisplayManagerStarted()) {
        gpsTool.clearToken();
        gpsTool.setState(GpsToolState.STATE_GPS_OFF);
      }
    }

    @Override
    public void onLocationChanged(NMEALocation location) {
      // Acts only while auto-pan is LOCATION, so fixes after the user pans away are ignored.
      if (LocationUtils.isValid(location) && !mAutoZoomDone
          && gpsTool.mWorkspace.getMapContainer().getLocationDisplayManager() != null
          && gpsTool.mWorkspace.getMapContainer().getLocationDisplayManager().getAutoPanMode() == AutoPanMode.LOCATION) {
        mAutoZoomDone = gpsTool.zoomToCurrentLocation(location, mNoActionIfFixInBoundary, mPanOnly);
      }
    }
  }

  public interface gpsToolStateChangeListener {
    public void onGpsToolStateChanged(GpsToolState state);
  }

}
