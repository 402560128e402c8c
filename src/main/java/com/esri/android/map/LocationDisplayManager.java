package com.esri.android.map;

import com.esri.core.internal.util.JsonUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.esri.android.map.locationdatasource.IntegratedLocationDatasource;
import com.esri.android.map.locationdatasource.LocationDatasource;
import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.util.LocationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages the display of the device location in a {@link MapView}.
 */
public class LocationDisplayManager {

  /** Represents the various modes that can be specified when calling {@link LocationDisplayManager#setAutoPanMode(com.esri.android.map.LocationDisplayManager.AutoPanMode)}*/
  public enum AutoPanMode {
    /**
     * Declaration order has to match getValue(). getAutoPanMode turns the native int back into a
     * constant by index into values().
     */
    OFF(0),
    LOCATION(1),
    NAVIGATION(2),
    COMPASS(3);

    private final int value;

    private AutoPanMode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  // Does the actual work of the manager and listens to the compass sensors
  class LocationDisplayManagerInner implements SensorEventListener {

    private final static String LOCATION_ACQUIRING_FILE = "sdk_gps_locationgrey.png";
    private final static String LOCATION_FILE = "sdk_gps_location.png";
    private final static String NAVIGATION_FILE = "sdk_gps_navigation.png";
    private final static String COMPASS_FILE = "sdk_gps_compass.png";

    private static final int GPS = 0;
    private static final int CELL = 1;

    LocationDisplayManager manager;
    MapView mMap;

    private LocationDatasource mLocationDatasource;
    // Sensor Management variables
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;
    private int updateTime;
    private int updateDistance;
    private boolean mSensorsOn;

    boolean mActivated;
    private boolean mInitialized;

    // Configuration-related member variables
    private boolean mShowsPings;
    private boolean mShowsAccuracy;
    private boolean mShowsLocation;
    private boolean mUseCourseSymbolOnMovement;
    private AutoPanMode mAutoPanMode;
    // The opacity of all the GPS symbols, default 1.0
    private float mOpacity;
    // Factor of the screen the location can move before auto-panning, 0.5 by default
    private float mWanderExtentFactor;
    // Height factor at which the location is placed when navigating, 0.125 by default
    private float mNavigationPointHeightFactor;

    // JSON of the symbols passed to native code
    private String mAcquiringSym;
    String mDefaultSym;
    String mCourseSym;
    String headingSym;
    private String mAccuracySym;
    private String mPingSym;

    /* Receives location updates from the datasource */
    private LocationServiceListener locationServiceListener = null;

    /**
     * Copy-on-write sets ignore duplicates, and listeners may be added or removed while callbacks
     * iterate over the set.
     */
    Set<LocationDatasourceListener> mLocationDatasourceListeners = new CopyOnWriteArraySet<LocationDatasourceListener>();
    Set<NMEALocationListener> mLocationListeners = new CopyOnWriteArraySet<NMEALocationListener>();

    // Sensor buffers used to compute the compass heading
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private float[] mR = new float[9];
    private float[] mI = new float[9];
    private float[] mOrientation = new float[3];
    /**
     * 180 / pi is about 57.2958, so 1.5708 rad converts to 90 degrees.
     */
    final float rad2deg = (float) (180.0f / Math.PI);
    
    private float heading;
    private float lastHeading;

    /** Android display density buckets. These indicate which assets are packaged with SDK */
    private static final String MDPI = "mdpi";
    private static final String HDPI = "hdpi";
    private static final String XHDPI = "xhdpi";
    private static final String XXHDPI = "xxhdpi";
    private static final String XXXHDPI = "xxxhdpi";
    private static final int DENSITY_XXHIGH = 480;

    boolean mAcquiring;

    private LocationDisplayManagerLocationDatasourceListener mLocationDatasourceListener;

    public LocationDisplayManagerInner(LocationDisplayManager manager, MapView map) {
      // Initialize callback
      this.manager = manager;
      updateTime = 100;
      updateDistance = 0;
      mLocationDatasource = null;
      mSensorManager = null;
      mSensorsOn = false;
      mActivated = false;
      mInitialized = false;
      mShowsPings = true;
      mShowsAccuracy = true;
      mShowsLocation = true;
      mUseCourseSymbolOnMovement = true;
      mAutoPanMode = AutoPanMode.OFF;
      mOpacity = 1.0f;
      mWanderExtentFactor = 0.5f;
      mNavigationPointHeightFactor = 0.125f;

      mMap = map;

      // mMap must be assigned before this point. The check is always true here, since the field
      // was nulled above. Because mInitialized and mActivated are still false,
      // setLocationDatasource makes no native calls and does not start listening.
      if (mLocationDatasource == null) {
        LocationDatasource sds = mMap.getLocationDatasource();
        setLocationDatasource(sds);
      }
      if (mSensorManager == null) {
        mSensorManager = (SensorManager) mMap
            .getContext()
            .getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager
            .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      }

      // Pick the correct directory for DPI
      WindowManager wm = (WindowManager) mMap.getContext().getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(metrics);
      StringBuilder sb = new StringBuilder();
      sb.append("/com/esri/android/map/res/");
      // Density buckets: up to 160 dpi uses mdpi, up to 240 hdpi, up to 320 xhdpi. Anything above
      // 320 uses xxhdpi, e.g. both 480 and 640.
      if (metrics.densityDpi <= 160) {
        sb.append(MDPI);
      } else if (metrics.densityDpi <= 240) {
        sb.append(HDPI);
      } else if (metrics.densityDpi <= 320) {
        sb.append(XHDPI);
      } else {
        sb.append(XXHDPI);
      }
      sb.append("/");
      String resDir = sb.toString();

      // If loading fails, any symbol not yet assigned stays null, and only a warning is logged. A
      // later start may then fail in initializeCoreGPS and return without starting.
      try {
        mAcquiringSym = loadSymbol(resDir + LOCATION_ACQUIRING_FILE);
        mDefaultSym = loadSymbol(resDir + LOCATION_FILE);
        mCourseSym = loadSymbol(resDir + NAVIGATION_FILE);
        headingSym = loadSymbol(resDir + COMPASS_FILE);
      } catch (Exception e) {
        Log.w("ArcGIS", "LocationDisplayManager failed to initialize the default symbology.");
      }
    }

    private String loadSymbol(String path) throws Exception {
      InputStream is = manager.getClass().getResourceAsStream(path);
      try {
        return new PictureMarkerSymbol(Drawable.createFromStream(is, null)).toJson();
      } finally {
        if (is != null) {
          is.close();
        }
      }
    }

    public void setLocationDatasource(LocationDatasource source) {
      // Listeners are removed from the current datasource before the field is replaced. Otherwise
      // the old source would keep calling into this manager.
      clearListeners();

      this.mLocationDatasource = source;
      if (mInitialized) {
        resetToAcquiring();
        setNativeSpatialReference();
      }

      mLocationDatasourceListener = new LocationDisplayManagerLocationDatasourceListener();
      // The source must not be null; a null here throws a NullPointerException. Every call creates
      // a new status listener and registers it on the new source.
      this.mLocationDatasource.addLocationDatasourceListener(mLocationDatasourceListener);

      // If the display is running, listening switches to the new source straight away.
      if (isStarted()) {
        startLocationListening();
      }
    }

    private void setNativeSpatialReference() {
      // Only applies when the datasource supplies transformation data. Its output spatial
      // reference takes precedence, and the map's is the fallback. If both are null, nothing is
      // sent.
      if (mLocationDatasource.getLocationTransformationData() != null) {
        SpatialReference sr = mLocationDatasource.getLocationTransformationData().getOutputSpatialReference();
        if (sr == null && mMap != null) {
          sr = mMap.getSpatialReference();
        }
        if (sr != null) {
          manager.nativeSetSpatialReference(mMap.surface.mNativeMapHandle, sr.getID());
          Log.d(getClass().getSimpleName(), "Spatial reference set");
        }
      }
    }

    /**
     * Starts the location display.
     */
    public void start() {
      if (mMap != null && !mMap.isRecycled() && !isStarted()) {
        // Verify that the location provider is enabled
        if (!mLocationDatasource.isEnabled()) {
          Log.w("ArcGIS", "The location provider is disabled");
        } else if (!mMap.isLoaded()) {
          // We can't start until the map has been loaded, set a flag
          // so that we know to start once the map is loaded
          mMap.startLDM = true;
        } else {
          try {
            // Initialize the native display (only the first time)
            if (!mInitialized) {
              try {
                initializeCoreGPS();
              } catch (Exception ex) {
                Log.e("ArcGIS",
                    "There was a problem initializing the GPS. One or more of the symbols could not be serialized to JSON",
                    ex);
                // If initialization fails, start returns with mActivated still false, so the
                // display stays stopped.
                return;
              }
            }
            if (locationServiceListener == null) {
              locationServiceListener = new LocationServiceListener();
            }
            // mActivated is set before listening starts, so isStarted() is already true during the
            // first location callbacks.
            mActivated = true;
            mLocationDatasource.removeLocationDatasourceListener(mLocationDatasourceListener);
            mLocationDatasource.addLocationDatasourceListener(mLocationDatasourceListener);
            startLocationListening();

            if (mAutoPanMode == AutoPanMode.COMPASS && !mSensorsOn)
              startSensors();
          } catch (NullPointerException npe) {
            if (mMap != null && !mMap.isRecycled()) {
              throw npe;
            }
          }
        }
      }
    }

    private void initializeCoreGPS() {
      if (!mInitialized) {
        // All symbols start as the acquiring symbol until a fix is obtained
        String acquiringSym = mAcquiringSym;
        
        // The acquiring symbol fills all three symbol slots. The real default, course and heading
        // symbols are pushed only once a valid fix arrives.
        manager.nativeLocationDisplayManagerInitialize(mMap.surface.mNativeMapHandle,
            acquiringSym, acquiringSym, acquiringSym,
            mAutoPanMode.getValue(),
            mNavigationPointHeightFactor, mWanderExtentFactor, opacityToAlpha(mOpacity),
            mShowsPings, mShowsAccuracy, mShowsLocation);

        // The ping and accuracy symbols are sent only if set. Otherwise the native defaults stay in use.
        if (mPingSym != null) {
          manager.nativeSetPingSymbol(mMap.surface.mNativeMapHandle, mPingSym);
        }
        if (mAccuracySym != null) {
          manager.nativeSetAccuracySymbol(mMap.surface.mNativeMapHandle, mAccuracySym);
        }
        if (mLocationDatasource != null) {
          setNativeSpatialReference();
        }

        resetToAcquiring();
        // This is set last. Until then, every getter returns the cached Java field and every
        // setter only updates that field. Afterwards, getters read native state and setters push
        // to native code right away.
        mInitialized = true;
      }
    }

    /** resume location listening and compass listening */
    public void resume() {
      // resumes only if ldm is started
      if (isStarted()) {
        mLocationDatasource.removeLocationDatasourceListener(mLocationDatasourceListener);
        mLocationDatasource.addLocationDatasourceListener(mLocationDatasourceListener);
        startLocationListening();

        if (mSensorManager != null) {
          if (mAutoPanMode == AutoPanMode.COMPASS && !mSensorsOn) {
            startSensors();
          }
        }
      }
    }

    /** pauses location listening and compass listening */
    public void pause() {
      // pause only if ldm is already started
      if (isStarted()) {
        clearListeners();
        
        if (mSensorManager != null) {
          if (mSensorsOn) {
            stopSensors();
          }
        }

        // Pausing resets to the acquiring symbols, so the configured ones come back only with the
        // next valid fix after listening resumes. mActivated is not changed here.
        resetToAcquiring();
      }
    }

    private void clearListeners() {
      if (mLocationDatasource != null) {
        mLocationDatasource.removeLocationUpdates(locationServiceListener);
        // The datasource status listener is removed too, so connect and disconnect events are not
        // received until it is registered again.
        mLocationDatasource.removeLocationDatasourceListener(mLocationDatasourceListener);
      }
    }

    /** Stops listening for location updates as well as compass updates */
    public void stop() {
      if (isStarted()) {
        clearListeners();

        if (mSensorManager != null && mSensorsOn) {
          stopSensors();
        }

        manager.nativeStop(mMap.surface.mNativeMapHandle);
        mActivated = false;
      }
    }

    void startLocationListening() {
      NMEALocation lastLocation = mLocationDatasource.getLastLocation();

      // Set an initial location until we get a fix
      if (lastLocation != null) {
        // Speed and bearing are zeroed so that the first placement from the last known location
        // shows no movement.
        lastLocation.setSpeed(0.0f);
        lastLocation.setBearing(0.0f);
        setNativeLocation(lastLocation);
        Log.d(getClass().getSimpleName(), "Initial location set");
      } else if (mMap != null) {
        // Use the center of the map as the location
        Point ptMapCenter = mMap.getCenter();
        if (ptMapCenter != null && !ptMapCenter.isEmpty()) {
          // The center's Y is passed first and X second.
          setNativeLocation(new NMEALocation(ptMapCenter.getY(), ptMapCenter.getX()));
          Log.d(getClass().getSimpleName(), "Initial location set to center of current extent");
        }
      }
      if (locationServiceListener == null) {
        locationServiceListener = new LocationServiceListener();
      }

      // A listener is requested on every call, including repeated ones such as resume and
      // reconnect.
      mLocationDatasource.requestLocationUpdates(updateTime, updateDistance, locationServiceListener);
    }

    // The next section of methods relate to the properties and getters/setters for the
    // LocationDisplayManager.

    /**
     * Gets the current location.
     * @return current location
     */
    public NMEALocation getLocation() {
      return mLocationDatasource == null ? null : mLocationDatasource.getLastLocation();
    }

    /**
     * Gets the current point.
     * @return current point
     */
    public Point getPoint() {
      NMEALocation loc = getLocation();
      if (LocationUtils.isValid(loc)) {
        return loc.getMapPoint();
      } else {
        return null;
      }
    }

    /*
     * Checks whether a location symbol is found at the given screen point. Only does so once the
     * native display is initialized.
     */
    boolean symbolTouched(float x, float y, int tolerance) {
      // Before native initialization there is nothing to hit, so this always returns false.
      if (mInitialized) {
        return manager.nativeIsSymbolFound(mMap.surface.mNativeMapHandle, x, y, tolerance);
      }

      return false;
    }

    /**
     * Sets the location acquiring symbol
     * @param sym
     * MarkerSymbol
     */
    public void setLocationAcquiringSymbol(MarkerSymbol sym) {
        try {
      // A null symbol is ignored. The acquiring symbol is only cached here; it is used by the next
      // initialization or resetToAcquiring.
      if (sym != null)
        this.mAcquiringSym = sym.toJson();
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the location acquiring symbol
     * @return MarkerSymbol
     * @throws IOException
     */
    public MarkerSymbol getLocationAcquiringSymbol() throws IOException {
      return MarkerSymbol.fromJson(mAcquiringSym);
    }

    /**
     * Sets the default location symbol that appears when no navigation
     * information is available
     * 
     * @param sym
     * MarkerSymbol
     */
    public void setDefaultSymbol(MarkerSymbol sym) {
        try {
      // A null symbol is ignored. Once initialized, the symbol is pushed immediately, even while
      // the acquiring symbol is showing.
      if (sym != null) {
        String symJson = sym.toJson();
        if (mInitialized) {
          manager.nativeSetDefaultSymbol(mMap.surface.mNativeMapHandle, symJson);
        }
        mDefaultSym = symJson;
      }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the default location symbol
     * @return MarkerSymbol
     * @throws IOException
     */
    public MarkerSymbol getDefaultSymbol() throws IOException {
      MarkerSymbol defaultSym = null;
      String sym = mDefaultSym;
      // After initialization the symbol is read back from native code, not from the cached field.
      if (mInitialized) {
        sym = manager.nativeGetDefaultSymbol(mMap.surface.mNativeMapHandle);
      }
      defaultSym = MarkerSymbol.fromJson(sym);
      return defaultSym;
    }

    /**
     * Sets the direction-of-travel location symbol that appears when navigation
     * information is available
     * 
     * @param sym
     * MarkerSymbol
     */
    public void setCourseSymbol(MarkerSymbol sym) {
        try {
      if (sym != null) {
        String symJson = sym.toJson();
        if (mInitialized) {
          manager.nativeSetCourseSymbol(mMap.surface.mNativeMapHandle, symJson);
        }
        mCourseSym = symJson;
      }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the course symbol
     * @return MarkerSymbol
     * @throws IOException
     */
    public MarkerSymbol getCourseSymbol() throws IOException {
      MarkerSymbol courseSym = null;
      String sym = mCourseSym;
      if (mInitialized) {
        sym = manager.nativeGetCourseSymbol(mMap.surface.mNativeMapHandle);
      }
      courseSym = MarkerSymbol.fromJson(sym);
      return courseSym;
    }

    /**
     * Sets symbol for heading
     * 
     * @param sym
     * MarkerSymbol
     */
    public void setHeadingSymbol(MarkerSymbol sym) {
        try {
      if (sym != null) {
        String symJson = sym.toJson();
        if (mInitialized) {
          manager.nativeSetHeadingSymbol(mMap.surface.mNativeMapHandle, symJson);
        }
        headingSym = symJson;
      }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the heading symbol
     * @return MarkerSymbol
     * @throws IOException
     */
    public MarkerSymbol getHeadingSymbol() throws IOException {
      MarkerSymbol headingSymbol = null;
      String sym = headingSym;
      if (mInitialized) {
        sym = manager.nativeGetHeadingSymbol(mMap.surface.mNativeMapHandle);
      }
      headingSymbol = MarkerSymbol.fromJson(sym);
      return headingSymbol;
    }

    /**
     * Sets the symbol for the accuracy indicator
     * @param sym
     * FillSymbol
     */
    public void setAccuracySymbol(FillSymbol sym) {
        try {
      if (sym != null) {
        String symJson = sym.toJson();
        if (mInitialized) {
          manager.nativeSetAccuracySymbol(mMap.surface.mNativeMapHandle, symJson);
        }
        mAccuracySym = symJson;
      }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the accuracy symbol
     * @return FillSymbol
     * @throws IOException
     */
    public FillSymbol getAccuracySymbol() throws IOException {
      FillSymbol accSym = null;
      String sym = mAccuracySym;

      if (mInitialized) {
        sym = manager.nativeGetAccuracySymbol(mMap.surface.mNativeMapHandle);
      }
      accSym = FillSymbol.fromJson(sym);
      return accSym;
    }

    /**
     * Sets the symbol for ping indicators
     * @param sym
     * MarkerSymbol
     */
    public void setPingSymbol(MarkerSymbol sym) {
        try {
      if (sym != null) {
        String symJson = sym.toJson();
        if (mInitialized) {
          manager.nativeSetPingSymbol(mMap.surface.mNativeMapHandle, symJson);
        }
        mPingSym = symJson;
      }
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    /**
     * Gets the ping symbol
     * @return MarkerSymbol
     * @throws IOException
     */
    public MarkerSymbol getPingSymbol() throws IOException {
      MarkerSymbol pingSymbol = null;
      String sym = mPingSym;
      if (mInitialized) {
        sym = manager.nativeGetPingSymbol(mMap.surface.mNativeMapHandle);
      }
      pingSymbol = MarkerSymbol.fromJson(sym);
      return pingSymbol;
    }

    /**
     * indicates if the DisplayManager is started.
     * @return boolean true if started else false
     */
    public boolean isStarted() {
      return mActivated;
    }

    /**
     * Gets the current AutoPan mode
     * @return AutoPanMode
     */
    public AutoPanMode getAutoPanMode() {
      if (mInitialized) {
        int modeVal = manager
            .nativeGetAutoPanMode(mMap.surface.mNativeMapHandle);
        // The native mode is used directly as an index into values(), so the constants must stay
        // declared in the order of their values (0, 1, 2, 3). A value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return AutoPanMode.values()[modeVal];
      } else {
        return mAutoPanMode;
      }
    }

    /**
     * Returns the set of all attached location listeners.
     */
    public Set<NMEALocationListener> getLocationListeners() {
      return mLocationListeners;
    }

    /**
     * Adds a location listener and, if there's a LocationDatasource,
     * immediately fires a location changed event with the latest location.
     * @param listener
     * LocationListener
     */
    public void addLocationListener(NMEALocationListener listener) {
      // The new listener is called at once with the datasource's last location, which may be null.
      mLocationListeners.add(listener);
      if (mLocationDatasource != null) {
        // Send the latest location
        listener.onLocationChanged(mLocationDatasource.getLastLocation());
      }
    }

    /**
     * Removes a location listener
     */
    public void removeLocationListener(NMEALocationListener listener) {
      mLocationListeners.remove(listener);
    }

    /**
     * Sets the AutoPan mode
     * @param navmode
     * AutoPanMode
     */
    public void setAutoPanMode(AutoPanMode navmode) {
      this.mAutoPanMode = navmode;

      if (mInitialized) {
        manager.nativeSetAutoPanMode(mMap.surface.mNativeMapHandle, mAutoPanMode.getValue());

        // Sensors start here only after native initialization. Before that, start() launches them
        // when the mode is COMPASS.
        if (navmode == AutoPanMode.COMPASS) {
          if (!mSensorsOn)
            startSensors();
        } else if (mSensorsOn) {
          stopSensors();
        }
      }
    }

    private void startSensors() {
      // Both sensors report to this object. onSensorChanged tells them apart by sensor type.
      mSensorManager.registerListener(this, mAccelerometer,
          SensorManager.SENSOR_DELAY_UI);
      mSensorManager.registerListener(this, mMagnetometer,
          SensorManager.SENSOR_DELAY_UI);
      mSensorsOn = true;
    }

    private void stopSensors() {
      // One call unregisters this listener from every sensor it was registered for.
      mSensorManager.unregisterListener(this);
      mSensorsOn = false;
    }

    /**
     * test if network-provided location is allowed.
     * @return allowNetworkLocation
     * boolean
     */
    public boolean isAllowNetworkLocation() {
      // Sources other than IntegratedLocationDatasource always report true.
      if (mLocationDatasource instanceof IntegratedLocationDatasource) {
        return ((IntegratedLocationDatasource)mLocationDatasource).isAllowNetworkLocation();
      }

      return true;
    }

    /**
     * Set if network-provided location is allowed.
     * @param allowNetworkLocation
     * boolean
     */
    public void setAllowNetworkLocation(boolean allowNetworkLocation) {
      // For other datasource types this does nothing.
      if (mLocationDatasource instanceof IntegratedLocationDatasource) {
        ((IntegratedLocationDatasource)mLocationDatasource).setAllowNetworkLocation(allowNetworkLocation);
      }
    }

    /**
     * Toggle showing or hiding pings
     */
    public void setShowPings(boolean pingsVisible) {
      this.mShowsPings = pingsVisible;

      if (mInitialized) {
        manager.nativeSetShowsPing(mMap.surface.mNativeMapHandle, mShowsPings);
      }
    }

    /**
     * Indicates whether pings are shown
     */
    public boolean isShowPings() {
      if (mInitialized) {
        return manager.nativeGetShowsPing(mMap.surface.mNativeMapHandle);
      } else {
        return mShowsPings;
      }
    }

    /**
     * Toggle showing or hiding the accuracy indicator
     */
    public void setShowAccuracy(boolean accuracyVisible) {
      this.mShowsAccuracy = accuracyVisible;

      if (mInitialized) {
        manager.nativeSetShowsAccuracy(mMap.surface.mNativeMapHandle, mShowsAccuracy);
      }
    }

    public boolean isShowAccuracy() {
      if (mInitialized) {
        return manager.nativeGetShowsAccuracy(mMap.surface.mNativeMapHandle);
      } else {
        return mShowsAccuracy;
      }
    }
    
    /**
     * Shows or hides the location indicator
     *             
     * true to show the location indicator, otherwise hides it
     */
    public void setShowLocation(boolean showLocation) {
      this.mShowsLocation = showLocation;
      if (mInitialized) {
        manager.nativeSetShowsLocation(mMap.surface.mNativeMapHandle, mShowsLocation);
      }
    }
    
    public boolean isShowLocation() {
      if (mInitialized) {
        return manager.nativeGetShowsLocation(mMap.surface.mNativeMapHandle);
      } 
      else {
        return mShowsLocation;
      }
    }

    /**
     * Sets whether to use the course symbol when displaying GPS movement or
     * simply use the default ground symbol.
     * @param useSymbol
     */
    public void setUseCourseSymbolOnMovement(boolean useSymbol) {
      // Only the Java flag changes. It is read in setNativeLocation on the next update.
      this.mUseCourseSymbolOnMovement = useSymbol;
    }

    /**
     * Whether to use the course symbol when displaying GPS movement or simply
     * use the default ground symbol.
     * @return boolean useCourseSymbol
     */
    public boolean isUseCourseSymbolOnMovement() {
      return mUseCourseSymbolOnMovement;
    }

    /**
     * Set the opacity for location indicators for ground and navigation
     * Valid range is [0.0, 1.0]
     * @param opacity
     *          floating-point opacity value within range [0, 1.0]
     */
    public void setOpacity(float opacity) {
      // Opacity is clamped to [0, 1] and sent to native code as a 0–255 alpha value.
      mOpacity = checkBounds(opacity, 0, 1.0f);
      if (mInitialized) {
        manager.nativeSetAlpha(mMap.surface.mNativeMapHandle, opacityToAlpha(mOpacity));
      }
    }

    /**
     *
     * Get the opacity for location indicators for ground and navigation
     *
     * @return float
     */
    public float getOpacity() {
      if (mInitialized) {
        return alphaToOpacity(manager.nativeGetAlpha(mMap.surface.mNativeMapHandle));
      } else {
        return mOpacity;
      }
    }

    /**
     * Sets the extent factor the location indicator must reach before
     * AutoPan engages.
     * Valid range is [0.0, 1.0]
     * 
     * @param factor
     *    The factor of the screen representing how far the location indicator can
     *    travel before auto-panning starts.  The default is 0.5
     */
    public void setWanderExtentFactor(float factor) {
      mWanderExtentFactor = checkBounds(factor, 0, 1.0f);
      if (mInitialized) {
        manager.nativeSetWanderExtentFactor(mMap.surface.mNativeMapHandle, mWanderExtentFactor);
      }
    }

    /**
     * Gets the extent factor the location indicator must reach before
     * AutoPan engages.
     * 
     * @return float
     *    The factor of the screen representing how far the location indicator can
     *    travel before auto-panning starts.  The default is 0.5
     */
    public float getWanderExtentFactor() {
      if (mInitialized) {
        return manager.nativeGetWanderExtentFactor(mMap.surface.mNativeMapHandle);
      } else {
        return mWanderExtentFactor;
      }
    }
    
    /**
     * Sets the factor defining where the location indicator should be placed when the
     * screen is panned during automatic course tracking.
     * Valid range is [0.0, 1.0]
     * @param factor
     *    The height factor at which to place the location indicator.
     */
    public void setNavigationPointHeightFactor(float factor) {
      mNavigationPointHeightFactor = checkBounds(factor, 0, 1.0f);
      if (mInitialized) {
        manager.nativeSetNavigationPointHeightFactor(mMap.surface.mNativeMapHandle, mNavigationPointHeightFactor);
      }
    }
    
    /**
     * Gets the factor defining where the location indicator is placed when the
     * screen is panned during automatic course tracking.
     * @return
     *    The height factor at which the location indicator is placed.
     */
    public float getNavigationPointHeightFactor() {
      if (mInitialized) {
        return manager.nativeGetNavigationPointHeightFactor(mMap.surface.mNativeMapHandle);
      } else {
        return mNavigationPointHeightFactor;
      }
    }
    
    /*
     * Helper method to verify the float values being set (checks that they fall within the allowed
     * range
     * 
     * @param value Float value to check the bounds of
     * @param min Min allowed value
     * @param max Max allowed value
     * @return The 'capped' value
     */
    private float checkBounds(float value, float min, float max) {
      float ret = value;
      // NaN fails both comparisons and is returned unchanged. Out-of-range values are clamped,
      // e.g. 1.4 becomes 1.0 and -0.2 becomes 0.
      if (value < min) {
        ret = min;
      } else if (value > max) {
        ret = max;
      }
      return ret;
    }
    
    private int opacityToAlpha(float opacity) {
      // The value is truncated, not rounded: 0.5 gives 127 (from 127.5) and 1.0 gives 255. Reading
      // it back through alphaToOpacity gives 127 / 255 = 0.498, so getOpacity after initialization
      // may differ slightly from the value that was set.
      return (int) (255 * opacity);
    }
    
    private float alphaToOpacity(int alpha) {
      return alpha / 255.0f;
    }

    final void setNativeLocation(NMEALocation loc) {
      Point p = loc.getMapPoint();
      // If the location has no map point, the raw longitude and latitude are sent as x and y
      // instead.
      double x = p.isEmpty() ? loc.getLongitude() : p.getX();
      double y = p.isEmpty() ? loc.getLatitude() : p.getY();
      // NaN accuracy, bearing or speed are sent to native code as 0, via getDoubleValue.
      double horizAcc = getDoubleValue(loc.getHorizontalAccuracy());
      double course = getDoubleValue(loc.getBearing());
      double speed = getDoubleValue(loc.getSpeed());
      // zero it out if we aren't supposed to rotate on movement
      if (!mUseCourseSymbolOnMovement && mAutoPanMode != AutoPanMode.NAVIGATION) {
        speed = 0;
      }
      manager.nativeUpdateLocation(mMap.surface.mNativeMapHandle, x, y, horizAcc, course, speed);
    }

    private double getDoubleValue(double value) {
      return Double.isNaN(value) ? 0 : value;
    }

    /*
     * Handles the locations reported by the LocationDatasource.
     */
    private class LocationServiceListener implements NMEALocationListener {
      private final static double ACCURACY_THRESHOLD_FACTOR = 2.0;

      @Override
      public void onLocationChanged(NMEALocation location) {
        try {
          // A fix of type INVALID is only forwarded to listeners. It never moves the indicator and
          // never replaces the acquiring symbols.
          if (location.getFixType() == NMEAFixType.INVALID) {
            notifyLocationListeners(location);
          } else {
            // A fix was obtained, replace the acquiring symbols
            if (mAcquiring) {
              try {
                  manager.nativeSetDefaultSymbol(mMap.surface.mNativeMapHandle, mDefaultSym);
                  manager.nativeSetCourseSymbol(mMap.surface.mNativeMapHandle, mCourseSym);
                  manager.nativeSetHeadingSymbol(mMap.surface.mNativeMapHandle, headingSym);
                // The flag is cleared only after all three symbols are pushed without error. If
                // any push throws, the flag stays set and the swap is tried again on the next
                // valid fix.
                mAcquiring = false;
              } catch (Exception ex) {
                Log.w("ArcGIS",
                    "Could not update the GPS symbols after obtaining a location fix. There was"
                        + " a problem serializing the symbols to JSON", ex);
              }
            }

            // Don't display a fix that is much less accurate than the last location
            if (getLocation() == null
                || !(location.getHorizontalAccuracy() > getLocation().getHorizontalAccuracy() * ACCURACY_THRESHOLD_FACTOR)) {
              // Update the displayed location
              setNativeLocation(location);
              notifyLocationListeners(location);
            } else {
              notifyLocationListeners(location);
            }
          }
        } catch (NullPointerException ne) {
          if (mMap != null && !mMap.isRecycled()) {
            throw ne;
          }
        }
      }

      private void notifyLocationListeners(NMEALocation location) {
        if (!mLocationListeners.isEmpty()) {
          for (NMEALocationListener listener : mLocationListeners) {
            listener.onLocationChanged(location);
          }
        }
      }
    }

    private class LocationDisplayManagerLocationDatasourceListener implements LocationDatasourceListener {
      @Override
      public void onLocationDatasourceDisabled() {
        // Outside listeners hear about the disabled source before stop() runs.
        for (LocationDatasourceListener l : mLocationDatasourceListeners) {
          l.onLocationDatasourceDisabled();
        }
        stop();
      }

      @Override
      public void onLocationDatasourceDisconnected() {
        // Outside listeners hear about the disconnection before stop() runs.
        for (LocationDatasourceListener l : mLocationDatasourceListeners) {
          l.onLocationDatasourceDisconnected();
        }
        stop();
      }

      @Override
      public void onLocationDatasourceConnected() {
        // On reconnection while activated, the symbols are reset and updates are requested
        // again.
        if (mActivated) {
          resetToAcquiring();
          startLocationListening();
        }
        for (LocationDatasourceListener l : mLocationDatasourceListeners) {
          l.onLocationDatasourceConnected();
        }
      }

      @Override
      public void onLocationDatasourceEnabled() {
        for (LocationDatasourceListener l : mLocationDatasourceListeners) {
          l.onLocationDatasourceEnabled();
        }
      }
    }

    final void resetToAcquiring() {
      // The last location is pushed before the symbols change, so the acquiring symbol appears at
      // the most recent known position.
      NMEALocation loc = getLocation();
      if (loc != null) {
        setNativeLocation(loc);
      }
      // Show the acquiring symbol for all symbols
      manager.nativeSetDefaultSymbol(mMap.surface.mNativeMapHandle, mAcquiringSym);
      manager.nativeSetCourseSymbol(mMap.surface.mNativeMapHandle, mAcquiringSym);
      manager.nativeSetHeadingSymbol(mMap.surface.mNativeMapHandle, mAcquiringSym);
      mAcquiring = true;
    }

    /**
     * Adds a location datasource status listener
     * @param listener
     * LocationDatasourceListener
     */
    public void addLocationDatasourceListener(LocationDatasourceListener listener) {
      mLocationDatasourceListeners.add(listener);
    }

    /**
     * Removes a location datasource status listener
     * @param l
     * LocationDatasourceListener
     */
    public void removeLocationDatasourceListeners(LocationDatasourceListener l) {
      mLocationDatasourceListeners.remove(l);
    }

    /**
     * Stops the display if it is started.
     */
    public void recycle() {
      if (isStarted()) {
        try {
          stop();
        } catch (Exception e) {
          Log.e("ArcGIS", "Can not shutdown GPS", e);
        }
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
      // ignored
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      float[] values = null;
      // Events from other sensor types are ignored. The two cases copy the first three values into
      // the buffer that belongs to the sensor.
      switch (event.sensor.getType()) {
      case Sensor.TYPE_MAGNETIC_FIELD: {
        values = mGeomagnetic;
        break;
      }
      case Sensor.TYPE_ACCELEROMETER: {
        values = mGravity;
        break;
      }
      default: {
        return;
      }
      }

      // Get the new sensor values
      for (int i = 0; i < 3; i++) {
        values[i] = event.values[i];
      }

      // If both arrays have been built, get the rotation matrix and then the
      // orientation of the device
      if (SensorManager.getRotationMatrix(mR, mI, mGravity, mGeomagnetic)) {
        SensorManager.getOrientation(mR, mOrientation);

        // The azimuth arrives in radians in [-pi, pi]. After conversion it lies in [-180, 180],
        // and the next step maps negatives upward, e.g. -90 becomes 270.
        heading = mOrientation[0] * rad2deg;
        // Normalize to [0, 360)
        if (heading < 0.0f) {
          heading = 360.0f + heading;
        }

        float difference = Math.abs(heading - lastHeading);

        // Only redraw the compass if the heading has changed significantly (7.5 deg cutoff)
        if (difference > 7.5 && difference < 352.5) { // Update the heading
          lastHeading = heading;
          manager.nativeUpdateHeading(mMap.surface.mNativeMapHandle, heading);
        }
      }
    }
  }

  LocationDisplayManagerInner innerClass;

  LocationDisplayManager(MapView map) {
    // The constructor is package-private, so only code in this package can create a manager for a
    // MapView. All work is delegated to the inner object.
    innerClass = new LocationDisplayManagerInner(this, map);
  }

  // Pass the important public methods through to the inner class
  /*
   * Starts the LocationDisplayManager service
   */
  public void start() {
    innerClass.start();
  }

  /**
   * Pauses location listening and compass listening.
   */
  public void pause() {
    innerClass.pause();
  }

  /** resume location listening and compass listening */
  public void resume() {
    innerClass.resume();
  }

  /*
   * Stops the LocationDisplayManager service
   */
  public void stop() {
    innerClass.stop();
  }

  /*
   * Gets the current location
   */
  public NMEALocation getLocation() {
    return innerClass.getLocation();
  }

  /**
   * Gets the last reported point
   * @return current point
   */
  public Point getPoint() {
    return innerClass.getPoint();
  }

  /**
   * Is the display manager started?
   */
  public boolean isStarted() {
    return innerClass.isStarted();
  }

  /**
   * Get the AutoPan mode
   */
  public AutoPanMode getAutoPanMode() {
    return innerClass.getAutoPanMode();
  }

  /**
   * Get the set of registered location listeners
   */
  public Set<NMEALocationListener> getLocationListeners() {
    return innerClass.getLocationListeners();
  }

  /**
   * Set the datasource
   */
  public void setLocationDatasource(LocationDatasource dataSource) {
    innerClass.setLocationDatasource(dataSource);
  }

  /**
   * Set the AutoPan mode
   */
  public void setAutoPanMode(AutoPanMode navigationMode) {
    innerClass.setAutoPanMode(navigationMode);
  }

  /**
   * checks if the symbol was found when touched
   * @param x
   *          the x-coord of touch point
   * @param y
   *          the y-coord of touch point
   * @param tolerance
   *          touch tolerance
   * @return true if symbol was indeed touched else false
   */
  public boolean isSymbolFound(float x, float y, int tolerance) {
    return innerClass.symbolTouched(x, y, tolerance);
  }

  /** Sets the location acquiring symbol
   * @param sym
   *    the acquiring symbol
   * */
  public void setLocationAcquiringSymbol(MarkerSymbol sym) {
    innerClass.setLocationAcquiringSymbol(sym);
  }

  /** Gets the location acquiring symbol
   * @return
   * MarkerSymbol
   * @throws IOException
   * if symbol can't be found.
   * */
  public MarkerSymbol getLocationAcquiringSymbol() throws IOException {
    return innerClass.getLocationAcquiringSymbol();
  }

  /**
   * Sets the default location symbol for ground
   * @param sym
   *          the MarkerSymbol
   */
  public void setDefaultSymbol(MarkerSymbol sym) {
    innerClass.setDefaultSymbol(sym);
  }

  /**
   * Gets the default location ground symbol
   * @return MarkerSymbol
   * @throws IOException
   * if symbol can't be found.
   */
  public MarkerSymbol getDefaultSymbol() throws IOException {
    return innerClass.getDefaultSymbol();
  }

  /**
   * Sets the navigation symbol
   * @param sym
   *          the MarkerSymbol
   */
  public void setCourseSymbol(MarkerSymbol sym) {
    innerClass.setCourseSymbol(sym);
  }

  /**
   * Gets the navigation symbol
   * @return the course symbol
   * @throws IOException
   * if symbol can't be found.
   */
  public MarkerSymbol getCourseSymbol() throws IOException {
    return innerClass.getCourseSymbol();
  }

  /**
   * Sets the heading symbol
   * @param sym
   *          the MarkerSymbol
   */
  public void setHeadingSymbol(MarkerSymbol sym) {
    innerClass.setHeadingSymbol(sym);
  }

  /**
   * Gets the heading symbol
   * @return the heading symbol
   * @throws IOException
   * if symbol can't be found.
   */
  public MarkerSymbol getHeadingSymbol() throws IOException {
    return innerClass.getHeadingSymbol();
  }

  /**
   * Sets the accuracy symbol
   * @param sym
   *          the FillSymbol to use
   */
  public void setAccuracySymbol(FillSymbol sym) {
    innerClass.setAccuracySymbol(sym);
  }

  /**
   * Gets the accuracy symbol
   * @return the accuracy symbol
   * @throws IOException
   * if symbol can't be found.
   */
  public FillSymbol getAccuracySymbol() throws IOException {
    return innerClass.getAccuracySymbol();
  }

  /**
   * Sets the ping symbol
   * @param sym
   *          the MarkerSymbol
   */
  public void setPingSymbol(MarkerSymbol sym) {
    innerClass.setPingSymbol(sym);
  }

  /**
   * Gets the ping symbol
   * @return the ping symbol
   * @throws IOException
   * if symbol can't be found.
   */
  public MarkerSymbol getPingSymbol() throws IOException {
    return innerClass.getPingSymbol();
  }

  /**
   * Indicates if network-provided location is allowed
   * @return boolean
   */
  public boolean isAllowNetworkLocation() {
    return innerClass.isAllowNetworkLocation();
  }

  /**
   * Allow/disallow network-provided location
   * @param allowNetwork
   */
  public void setAllowNetworkLocation(boolean allowNetwork) {
    innerClass.setAllowNetworkLocation(allowNetwork);
  }

  /**
   * Indicates if accuracy circle is showing
   * @return boolean
   */
  public boolean isAccuracyCircleOn() {
    return innerClass.isShowAccuracy();
  }

  /**
   * Set accuracy circle visible on/off
   * @param accuracyCircleOn
   *        true to show the circle, false to hide
   */
  public void setAccuracyCircleOn(boolean accuracyCircleOn) {
    innerClass.setShowAccuracy(accuracyCircleOn);
  }

  /**
   * Allow/disallow showing of ping locations
   * @param showPings
   */
  public void setShowPings(boolean showPings){
    innerClass.setShowPings(showPings);
  }

  /**
   * Indicates if ping showing is on
   * @return boolean
   */
  public boolean isShowPings() {
    return innerClass.isShowPings();
  }

  /**
   * Set whether location indicator should be shown in the map view.
   *             
   *         true to show the location indicator, otherwise hides it
   */
  public void setShowLocation(boolean showLocation){
    innerClass.setShowLocation(showLocation);
  }
  
  /**
   * Indicates if showing location indicator is on.
   * @return boolean
   */
  public boolean isShowLocation() {
    return innerClass.isShowLocation();
  }
  
  /**
   * Sets whether to use the course symbol when displaying GPS movement or
   * simply use the default ground symbol.
   * @param useCourseSymbol
   */
  public void setUseCourseSymbolOnMovement(boolean useCourseSymbol) {
    innerClass.setUseCourseSymbolOnMovement(useCourseSymbol);
  }

  /**
   * Whether to use the course symbol when displaying GPS movement or simply use the default ground
   * symbol.
   */
  public boolean isUseCourseSymbolOnMovement() {
    return innerClass.isUseCourseSymbolOnMovement();
  }

  /**
   * Sets the opacity for all the location indicators.
   * Valid range is [0.0, 1.0]
   * 
   * @param opacity
   *          floating-point opacity value within range [0, 1.0]
   */
  public void setOpacity(float opacity) {
    innerClass.setOpacity(opacity);
  }

  /**
   * Gets the opacity for all the location indicators
   * @return float
   */
  public float getOpacity() {
    return innerClass.getOpacity();
  }

  /**
   * Sets the extent factor the location indicator must reach before
   * AutoPan engages.
   * Valid range is [0.0, 1.0]
   * 
   * @param factor
   *    The factor of the screen representing how far the location indicator can
   *    travel before auto-panning starts.  The default is 0.5
   */
  public void setWanderExtentFactor(float factor) {
    innerClass.setWanderExtentFactor(factor);
  }

  /**
   * Gets the extent factor the location indicator must reach before
   * AutoPan engages.
   * 
   * @return float
   *    The factor of the screen representing how far the location indicator can
   *    travel before auto-panning starts.  The default is 0.5
   */
  public float getWanderExtentFactor() {
    return innerClass.getWanderExtentFactor();
  }
  
  /**
   * Sets the factor defining where the location indicator should be placed when the
   * screen is panned during automatic course tracking.
   * Valid range is [0.0, 1.0]
   * @param factor
   *    The height factor at which to place the location indicator.
   */
  public void setNavigationPointHeightFactor(float factor) {
    innerClass.setNavigationPointHeightFactor(factor);
  }
  
  /**
   * Gets the factor defining where the location indicator is placed when the
   * screen is panned during automatic course tracking.
   * @return
   *    The height factor at which the location indicator is placed.
   */
  public float getNavigationPointHeightFactor() {
    return innerClass.getNavigationPointHeightFactor();
  }
  
  /*
   * Lets MapView stop the location display when the map is recycled. Used by MapView internally,
   * not available to the public
   */
  void recycle() {
    if (innerClass != null) {
      try {
        // Errors while recycling are logged and never propagate to the caller.
        innerClass.recycle();
      }
      catch (Exception e) {
        Log.e("ArcGIS", "Can not shutdown GPS", e);
      }
    }
  }

  /** JNI stubs */
  native void nativeLocationDisplayManagerInitialize(long nativeHandle, 
      String sDefaultSymbol, String sCourseSymbol, String sHeadingSymbol, int autoPanMode, 
      float navPointHeightFactor, float wanderExtentFactor, int opacity, boolean showPings,
      boolean bShowAccuracy, boolean bShowLocation);
  native String nativeGetDefaultSymbol(long nativeHandle);
  native void nativeSetDefaultSymbol(long nativeHandle, String sSymbol);
  native String nativeGetCourseSymbol(long nativeHandle);
  native void nativeSetCourseSymbol(long nativeHandle, String sSymbol);
  native String nativeGetHeadingSymbol(long nativeHandle);
  native void nativeSetHeadingSymbol(long nativeHandle, String sSymbol);

  /**
   * The int is the spatial reference ID taken from SpatialReference.getID().
   */
  native void nativeSetSpatialReference(long nativeHandle, int sr);
  native void nativeUpdateLocation(long nativeHandle, double x, double y,
      double acc, double direction, double speed);
  native boolean nativeIsSymbolFound(long nativeHandle, float x, float y,
      int tolerance);

  native void nativeSetAutoPanMode(long nativeHandle, int autoPanMode);
  native int nativeGetAutoPanMode(long nativeHandle);

  native void nativeSetShowsPing(long nativeHandle, boolean bPing);
  native boolean nativeGetShowsPing(long nativeHandle);

  native void nativeSetShowsAccuracy(long nativeHandle, boolean bAcc);
  native boolean nativeGetShowsAccuracy(long nativeHandle);
  
  native void nativeSetShowsLocation(long nativeHandle, boolean bLoc);
  native boolean nativeGetShowsLocation(long nativeHandle);

  native void nativeSetAccuracySymbol(long nativeHandle, String sSymbol);
  native String nativeGetAccuracySymbol(long nativeHandle);

  native void nativeSetPingSymbol(long nativeHandle, String sSymbol);
  native String nativeGetPingSymbol(long nativeHandle);

  native void nativeUpdateHeading(long nativeHandle, float heading);

  native void nativeStop(long nativeHandle);

  /**
   * The alpha value is an int in 0..255, as produced by opacityToAlpha.
   */
  native void nativeSetAlpha(long nativeHandle, int nAlpha);

  native int nativeGetAlpha(long nativeHandle);

  native void nativeSetWanderExtentFactor(long nativeHandle, float factor);
  
  native float nativeGetWanderExtentFactor(long nativeHandle);
  
  native void nativeSetNavigationPointHeightFactor(long nativeHandle, float factor);
  
  native float nativeGetNavigationPointHeightFactor(long nativeHandle);
}
