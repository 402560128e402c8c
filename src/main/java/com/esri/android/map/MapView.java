package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnBaseMapSwitchListener;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnPinchListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.event.OnStatusChangedListener.EsriStatusException;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.android.map.locationdatasource.IntegratedLocationDatasource;
import com.esri.android.map.locationdatasource.LocationDatasource;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.RuntimeHelper;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.symbol.Symbol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A MapView displays a map made of a list of {@link Layer} objects. It can
 * also be created from a WebMap.
 * <p>
 * A MapView and its UI can be defined using the Android layout XML.
 */
public class MapView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
  private static final String ERROR_MSG_WEBMAP_ARG_NULL = "WebMap argument cannot be null.";
  private static final String ERROR_MSG_MAPVIEW_NOT_INITIALIZED = "The MapView has to be initialized before switching the basemap.";
  private static final int ZOOM_LEVEL_NOT_SPECIFIED = -1;
  private static final int LOCATION_DISPLAY_MANAGER_ON = 1;
  private static final int LOCATION_OFF = 0;
  /**
   * English locale so that XML numbers always use '.' as the decimal separator, whatever the
   * device locale.
   */
  static NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
  Drawable gpsSymbol;
  LocationDisplayManager locationDisplayManager;
  int screenCenterX;
  int screenCenterY;
  int screenWidth;
  int screenHeight;

  private boolean allowRotationByPinch = false;
  private boolean allowOneFingerZoom = true;

  double mZoomFactor;
  float mZoomCenterX;
  float mZoomCenterY;
  double initAngle = 0.0;
  Envelope webMapInitExtent = null;
  boolean startLDM = false;

  Callout callout = null;
  private int calloutStyle = -1;
  volatile boolean redisplayCallout = false;

  String bingMapsAppId = null;

  MapLogoView logoView = null;

  private Grid mGrid = null;
  boolean isInitMagnifier = false;
  boolean showMagnifierOnLongPress = false;
  boolean allowMagnifierToPanMap = false;
  HashMap mTableLayers = new HashMap();
  MapOptions options;

  private LocationDatasource mLocationDatasource;

  private Future pendingBasemapSwitch;

  /**
   * A UI Handler that handles the events dispatched from MapSurface
   * asynchronously.
   */
  final transient Handler uiHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      boolean consumed = false;
      if (!isRecycled()) {
        Bundle data = msg.getData();
        int esriStatus = data.getInt("status");
        STATUS status = STATUS.fromInt(esriStatus);
        switch (status) {
        case INITIALIZED: {
          initLayers();
          if (callout != null && callout.isShowing()) {
            callout.show();
          }

          if (startLDM && locationDisplayManager != null) {
            locationDisplayManager.start();
          }

          consumed = sendOriginalStatus(esriStatus, MapView.this);
          break;
        }
        case INITIALIZATION_FAILED: {
          // changeStatus stores the MapView itself in msg.obj. Any other object here is a failing
          // layer, and it goes through the basemap check instead.
          if (msg.obj == MapView.this) {
            // Marks the map failed only if it is still pending. A map-level failure never undoes
            // an earlier successful load.
            surface.mLoaded.compareAndSet(0, -1);
            consumed = sendOriginalStatus(esriStatus, MapView.this);
          } else {
            Layer layer = (Layer) msg.obj;
            consumed = sendLayerLoadingFailedStatus(esriStatus, layer);
            checkBasemapLoadedAndFireMapInitFailedEvent(layer);
          }
          break;
        }
        case LAYER_LOADING_FAILED: {
          Layer layer = (Layer) msg.obj;
          consumed = sendLayerLoadingFailedStatus(esriStatus, layer);
          checkBasemapLoadedAndFireMapInitFailedEvent(layer);

          break;
        }
        case LAYER_LOADED: {
          Layer layer = (Layer) msg.obj;
          checkandAddBingMapsLogo(layer);
          // basemap loaded
          if (checkAndMarkIfMapIsNotInit(layer, 1)) {
            initLayers();
            if (onStatusChangedListener != null) {
              onStatusChangedListener.onStatusChanged(MapView.this, STATUS.INITIALIZED);
            }
          }
          // Applies the MapOptions center and zoom once the matching tiled layer is loaded,
          // because its tile levels are needed to turn the zoom level into a resolution. With OSM
          // any tiled layer qualifies. Otherwise the layer URL must equal one of the map type
          // URLs, and each matching URL triggers the zoom again.
          if (options != null && layer instanceof TiledServiceLayer) {
            TiledServiceLayer ol = (TiledServiceLayer) layer;
            if (options.mapType == MapOptions.MapType.OSM) {
              zoomToLevel(ol);
            } else {
              String[] urls = options.mapType.getURLs();
              for (String url : urls) {
                if (ol.getUrl().equals(url)) {
                  zoomToLevel(ol);
                }
              }
            }
          }
          consumed = sendOriginalStatus(esriStatus, layer);
          break;
        }
        default:
          break;
        }
      }
      return consumed;
    }

    void checkBasemapLoadedAndFireMapInitFailedEvent(Layer layer) {
      if (checkAndMarkIfMapIsNotInit(layer, -1)) {
        if (onStatusChangedListener != null && surface.mLoaded.get() == -1) {
          onStatusChangedListener.onStatusChanged(MapView.this, STATUS.INITIALIZATION_FAILED);
        }
      }
    }

    private boolean checkAndMarkIfMapIsNotInit(Layer layer, int status) {
      try {
        synchronized (surface.mLoaded) {
          // The first layer in the list is the basemap, so only its load or failure decides the
          // map state. mLoaded is 0 while pending, 1 once loaded and -1 after a failure. An empty
          // layer list lands in the IndexOutOfBoundsException handler and counts as "not the
          // basemap".
          if (surface.mLayers.get(0).getID() == layer.getID() && surface.mLoaded.get() != 1) {
            if (status == 1) {

              surface.mLoaded.set(1);
              return true;
            } else {
              // Failure moves the state only from 0 to -1. A failure arriving after the basemap
              // loaded, or a second failure, changes nothing, so INITIALIZATION_FAILED is reported
              // at most once.
              return surface.mLoaded.compareAndSet(0, -1);
            }
          }
        }
      } catch (IndexOutOfBoundsException e) {
        return false;
      }
      return false;
    }

    boolean sendLayerLoadingFailedStatus(int esriStatus, Object obj) {
      boolean consumed = false;
      if (onStatusChangedListener != null) {
        onStatusChangedListener.onStatusChanged(obj, STATUS.fromInt(esriStatus));
        consumed = true;
      }
      return consumed;
    }

    boolean sendOriginalStatus(int esriStatus, Object obj) {
      boolean consumed = false;
      if (onStatusChangedListener != null) {
        onStatusChangedListener.onStatusChanged(obj, STATUS.fromInt(esriStatus));
        consumed = true;
      }
      return consumed;
    }
  });

  final MapSurface surface;

  // all listeners:
  OnZoomListener onZoomListener = null;

  OnPanListener onPanListener = null;

  OnLongPressListener onLongPressListener = null;

  OnPinchListener onPinchListener = null;

  OnSingleTapListener onSingleTapListener = null;

  OnStatusChangedListener onStatusChangedListener = null;

  boolean mIsZooming = false;

  /**
   * MapAnimationListener that update the UI when the map animation finishes.
   */
  private MapAnimationListener mMapAnimationListener = new MapAnimationListener() {

    @Override
    public void onAnimationFinished() {
      // Work is posted to the view so that callout updates and the zoom listener run on the UI
      // thread.
      if (redisplayCallout || CalloutPopupWindow.getCount() > 0 || mIsZooming) {
        post(new Runnable() {
          @Override
          public void run() {
            if (CalloutPopupWindow.getCount() > 0) {
              CalloutPopupWindow.update(MapView.this);
            }
            if (redisplayCallout) {
              callout.reshowNowAnimationFinished();
              redisplayCallout = false;
            }

            if (mIsZooming) {
              mIsZooming = false;
              // Deferred until the zoom animation ends, so postAction sees the final resolution
              // rather than an intermediate frame.
              onZoomListener.postAction(mZoomCenterX, mZoomCenterY, mZoomFactor);
            }

          }
        });
      }
    }

    @Override
    public void onAnimating(boolean animatingPanOrZoom) {
      if (animatingPanOrZoom) {
        hideCallout();
      }
    }
  };

  /**
   * Constructs a MapView.
   *
   * @param context The application's environment.
   */
  public MapView(Context context) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
  }

  /**
   * Constructs a MapView.
   *
   * @param context The application's environment.
   * @param attrs   The attributes of the XML tag that is inflating the MapView.
   */
  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, attrs);
  }

  /**
   * Constructs a MapView.
   *
   * @param context  The application's environment.
   * @param attrs    The attributes of the XML tag that is inflating the MapView.
   * @param defStyle The default style to apply to this view.
   */
  public MapView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, attrs);
  }

  /**
   * Constructs a MapView with an associated spatial reference and an initial
   * static envelope.
   *
   * @param context          The application's environment.
   * @param wkid             The spatial reference.
   * @param initLevelEnvelop The initial envelope of the MapView.
   */
  public MapView(Context context, SpatialReference wkid, Envelope initLevelEnvelop) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
    setSpatialReference(wkid, initLevelEnvelop);
  }

  /**
   * Constructs a MapView from a WebMap asynchronously.
   *
   * @param context  The application's environment.
   * @param webmap   The WebMap from which to create a MapView.
   * @param baseMap  The custom basemap that will be used with the WebMap.
   * @param appID    The Bing Maps application ID.
   * @param listener A listener of the map events.
   */
  public MapView(Context context, WebMap webmap, BaseMap baseMap, String appID,
      OnMapEventListener listener) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
    this.bingMapsAppId = appID;
    checkWebmap(webmap);
    initWebMap(null, new WebMapTask.BasemapData(baseMap), webmap, listener);
  }

  /**
   * Constructs a MapView from a WebMap asynchronously.
   *
   * @param context  The application's environment.
   * @param webmap   The WebMap from which to create a MapView.
   * @param appID    The Bing Maps application ID.
   * @param listener A listener of the map events.
   */
  public MapView(Context context, WebMap webmap, String appID, OnMapEventListener listener) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
    this.bingMapsAppId = appID;
    checkWebmap(webmap);
    initWebMap(null, null, webmap, listener);
  }

  /**
   * Constructs a MapView from a WebMap.
   *
   * @param context    The application's environment.
   * @param webmap     The WebMap from which to create a MapView.
   * @param baseLayers The list of custom base layers that will be used with
   *                   the WebMap.
   * @param refLayers  A list of custom reference layers that will be used with
   *                   the WebMap.
   * @param appID      The Bing Maps application ID.
   * @param listener   A listener of the map events.
   */
  public MapView(Context context, WebMap webmap, List baseLayers, List refLayers,
      String appID, OnMapEventListener listener) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
    this.bingMapsAppId = appID;
    checkWebmap(webmap);
    initWebMap(null, new WebMapTask.BasemapData(baseLayers, refLayers), webmap, listener);
  }

  /**
   * Constructs a MapView from a WebMap URL asynchronously.
   *
   * @param context     The application's environment.
   * @param url         The URL of the WebMap from which to create a MapView.
   * @param credentials The {@link UserCredentials} that will be used for the
   *                    login process.
   * @param appID       The Bing Maps application ID.
   * @param listener    A listener of the map events.
   */
  public MapView(Context context, String url, UserCredentials credentials, String appID,
      OnMapEventListener listener) {
    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);
    this.bingMapsAppId = appID;
    initWebMap(credentials, null, url, listener);
  }

  /**
   * Creates a MapView from a WebMap URL asynchronously.
   *
   * @param context           The application's environment.
   * @param url               The URL of the WebMap to which to create a MapView.
   * @param username          The user name for the login process.
   * @param passwd            The password for the login process.
   * @param applicationId     The Bing Maps application ID.
   * @param webMapLoadListner A listener for the login process.
   */
  public MapView(Context context, String url, String username, String passwd, String applicationId,
      OnMapEventListener webMapLoadListner) {

    super(context);
    surface = initSurface(context);
    mGrid = new Grid(surface);
    init(context, null);

    this.bingMapsAppId = applicationId;

    UserCredentials credentials = toCredentials(username, passwd);
    if (credentials != null) {
      credentials.setSetUpUrl(url);
    }
    initWebMap(credentials, null, url, webMapLoadListner);
  }

  /**
   * Creates a MapView from a WebMap URL asynchronously.
   *
   * @param context       The application's environment.
   * @param url           The URL of the WebMap to which to create a MapView.
   * @param username      The user name for the login process.
   * @param passwd        The password for the login process.
   * @param applicationId The Bing Maps application ID.
   */
  public MapView(Context context, String url, String username, String passwd, String applicationId) {
    this(context, url, username, passwd, applicationId, null);
  }

  private static final String createCachePath(Context context, TiledServiceLayer tiledMapLayer,
      long handle, int index) {
    if (context != null) {
      File externalCacheDir = RuntimeHelper.getExternalCacheDir(context);
      // Combining the URL hash, the map handle and the layer count gives each layer its own file.
      // For example, hash 123, handle 42 and two existing layers give "esritiles123.42.2.db". A
      // null context yields a null path.
      File cachePathFile =
          new File(externalCacheDir, "esritiles" + tiledMapLayer.getUrlHashCode() + "." + handle
              + "." + index + ".db");
      return cachePathFile.getAbsolutePath();
    }
    return null;
  }

  private MapSurface initSurface(Context context) {
    MapSurface surface;
    // avoid creating the MapSurface in edit mode
    if (!isInEditMode()) {
      surface = new MapSurface(context, uiHandler);
      surface.setMapAnimationListener(mMapAnimationListener);
      addView(surface);
      // On a surface size change, open popups are repositioned and a visible callout is shown
      // again at its new place.
      surface.mSizeChangedListener = new MapSurface.SizeChangedListener() {

        @Override
        public void onMapSurfaceSizeChanged() {
          CalloutPopupWindow.update(MapView.this);
          if (callout != null && callout.isShowing()) {
            callout.show();
          }
        }
      };
    } else {

      surface = null;
    }
    return surface;

  }

  /**
   * Creates a MapView from a WebMap URL asynchronously.
   *
   * @param context  The application's environment.
   * @param url      The URL of the WebMap to which to create a MapView.
   * @param username The user name for the login process.
   * @param passwd   The password for the login process.
   */
  public MapView(Context context, String url, String username, String passwd) {
    this(context, url, username, passwd, null, null);
  }

  /**
   * Creates a MapView using specific map options.
   *
   * @param context The application environment.
   * @param options The MapView options, which are a center, zoom and a specified map type.
   *                The coordinates are expected to be in the 4326 WGS84 spatial reference.
   */
  public MapView(Context context, MapOptions options) {
    this(context);
    if (options != null) {
      this.options = options;
      setMapOptions();
    } else {
      // Without options a default basemap from the TOPO map type is added.
      addLayer(new ArcGISTiledMapServiceLayer(MapOptions.MapType.TOPO.getURLs()[0]));
    }

  }

  private void checkWebmap(WebMap webmap) {
    if (webmap == null) {
      throw new IllegalArgumentException(ERROR_MSG_WEBMAP_ARG_NULL);
    }
  }

  private void setMapOptions() {
    Layer layer;
    if (options.mapType == MapOptions.MapType.OSM) {
      layer = new OpenStreetMapLayer();
      addLayer(layer, 0);
      // Flagged after adding, so that setMapOptions(MapOptions) and switchBaseMap can later find
      // and remove these layers.
      layer.setWebMapBaselayer(true);
    } else {
      // Each URL is inserted at index 0, so later URLs end up beneath earlier ones. For [u1, u2]
      // the list becomes u2, u1, below all existing layers.
      String[] urls = options.mapType.getURLs();
      for (String url : urls) {
        layer = new ArcGISTiledMapServiceLayer(url);
        addLayer(layer, 0);
        layer.setWebMapBaselayer(true);
      }
    }
  }

  private void init(Context context, AttributeSet attrs) {
    if (!isInEditMode()) {
      setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
      // Disable the view's animation cache.
      setAnimationCacheEnabled(false);

      this.setOnTouchListener(new MapOnTouchListener(context, this));
      // Registered after the surface is added, and before the callout and logo are added.
      this.setOnHierarchyChangeListener(this);

      // set the default background color
      setBackgroundColor(Color.DKGRAY);

      initAttrs(attrs);

      // if no setting calloutStyle in xml, then keep the Callout default style.
      getCallout();
      // -1 means the XML gave no calloutStyle, so the callout keeps its default style.
      if (calloutStyle != -1) {
        callout.setStyle(calloutStyle);
      }
      logoView = new MapLogoView(getContext());
      addView(logoView);
    }
  }

  private void initAttrs(AttributeSet attrs) {
    if (attrs != null) {
      boolean useURL = false;
      // set up the current center and zoom level:
      String type = null;
      double latitude = Double.NaN;
      double longitude = Double.NaN;
      int zoom = ZOOM_LEVEL_NOT_SPECIFIED;

      for (int x = 0; x < attrs.getAttributeCount(); x++) {
        if ("initExtent".compareToIgnoreCase(attrs.getAttributeName(x)) == 0) {
          String extent = attrs.getAttributeValue(x);
          if (extent != null) {
            extent = extent.trim();
            if (extent.length() > 0) {
              // Expects exactly four numbers separated by single spaces, in xmin ymin xmax ymax
              // order. A double space produces an empty token, and that token throws
              // ParseException.
              String[] values = extent.split(" ");
              try {
                double xMin = numberFormat.parse(values[0]).doubleValue();
                double yMin = numberFormat.parse(values[1]).doubleValue();
                double xMax = numberFormat.parse(values[2]).doubleValue();
                double yMax = numberFormat.parse(values[3]).doubleValue();
                Envelope env = new Envelope(xMin, yMin, xMax, yMax);
                // normalize is called before the extent is applied, and the extent is applied
                // without padding.
                env.normalize();
                setExtent(env, 0);
              } catch (ParseException e) {
                Log.e("ArcGIS", "Can not parse MapView.initExtent from xml", e);
              }

            }
          }
        } else if ("gpsSymbol".equalsIgnoreCase(attrs.getAttributeName(x))) {
          int resId = attrs.getAttributeResourceValue(x, -1);
          if (resId != -1) {

            gpsSymbol = getContext().getResources().getDrawable(resId);
          }
        } else if ("calloutStyle".equalsIgnoreCase(attrs.getAttributeName(x))) {
          calloutStyle = attrs.getAttributeResourceValue(x, -1);
        } else if ("url".equalsIgnoreCase(attrs.getAttributeName(x))) {
          useURL = true;
          String url = attrs.getAttributeValue(x);
          // Attributes are handled in document order. An appId placed after url is stored only
          // after initWebMap has already been called.
          initWebMap(null, null, url, null);
        } else if ("appId".equalsIgnoreCase(attrs.getAttributeName(x))) {
          // get the Bing Maps' app ID
          this.bingMapsAppId = attrs.getAttributeValue(x);
        } else if ("mapoptions.maptype".equalsIgnoreCase(attrs.getAttributeName(x))) {
          // get the Map options
          type = attrs.getAttributeValue(x);

        } else if ("mapoptions.center".equalsIgnoreCase(attrs.getAttributeName(x))) {
          String coords = attrs.getAttributeValue(x);
          if (coords != null) {
            coords = coords.trim();
            if (coords.length() > 0) {
              // The center is read latitude first and then longitude, which is the opposite of the
              // x-first order of initExtent.
              String[] values = coords.split(" ");
              try {
                latitude = numberFormat.parse(values[0]).doubleValue();
                longitude = numberFormat.parse(values[1]).doubleValue();
              } catch (ParseException e) {
                Log.e("ArcGIS", "Can not parse MapView.initExtent from xml", e);
              }
            }
          }
        } else if ("mapoptions.zoomlevel".equalsIgnoreCase(attrs.getAttributeName(x))) {
          zoom = attrs.getAttributeIntValue(x, ZOOM_LEVEL_NOT_SPECIFIED);
        }
      }

      // Initialize from the URL and return
      if (useURL) {
        // A url attribute takes precedence: the map options attributes are then read but not
        // applied.
        return;
      }

      // Initialize from a map type instead
      if (!TextUtils.isEmpty(type)) {
        MapOptions options = new MapOptions(MapOptions.MapType.newInstance(type));
        // The center is applied only when both coordinates parsed, and the zoom only when given.
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
          options.setCenter(latitude, longitude);
        }
        if (zoom != ZOOM_LEVEL_NOT_SPECIFIED) {
          options.setZoom(zoom);
        }
        this.options = options;
        setMapOptions();
      }
    }
  }

  void pan(float x, float y, float x0, float y0, boolean useGridCaching) {
    float screenDeltaX = x - x0;
    float screenDeltaY = y - y0;
    if (isLoaded()) {

      if (onPanListener == null) {
        panInner(screenDeltaX, screenDeltaY, useGridCaching);
      } else {
        onPanListener.prePointerMove(x, y, x0, y0);
        panInner(screenDeltaX, screenDeltaY, useGridCaching);
        onPanListener.postPointerMove(x, y, x0, y0);
      }
    }
  }

  void panInner(float screenDeltaX, float screenDeltaY, boolean useGridCaching) {

    if (screenDeltaX != 0 || screenDeltaY != 0) {
      stopAutoPan();
      CalloutPopupWindow.update(this);
      // The surface is moved by the negated finger delta. A drag of 10 px to the right arrives
      // here as pan(-10, ...).
      surface.pan(-screenDeltaX, -screenDeltaY, useGridCaching);
      if (callout != null) {
        callout.innerClass.pan();
        callout.innerClass.optimizeAnchorPosition();
      }
    }
    // Invalidates even when the delta is zero.
    postInvalidate();
  }

  void zoomin(float centerX, float centerY, boolean useGridCaching) {
    if (isLoaded()) {
      // Factor 2 for zoom in and 0.5 for zoom out. The boolean reaches zoomByFactor as its animate
      // argument.
      zoomInner(centerX, centerY, 2, useGridCaching);
    }
  }

  /**
   * Decreases the MapView's resolution, centering at this MapView's center.
   *
   * @see #setResolution(double)
   */
  public void zoomin() {
    zoomin(true);
  }

  /**
   * Decreases the MapView's resolution, centering at this MapView's center.
   *
   * @param animate <code>true</code> to animate the zoom
   * @see #setResolution(double)
   */
  public void zoomin(boolean animate) {
    if (isLoaded()) {
      zoomin(screenCenterX, screenCenterY, animate);
    }
  }

  void zoomout(float centerX, float centerY, boolean useGridCaching) {
    if (isLoaded()) {
      zoomInner(centerX, centerY, 0.5, useGridCaching);
    }
  }

  /**
   * Increases the MapView's resolution, centering at this MapView's center.
   *
   * @see #setResolution(double)
   */
  public void zoomout() {
    zoomout(true);
  }

  /**
   * Increases the MapView's resolution, centering at this MapView's center.
   *
   * @param animate <code>true</code> to animate the zoom
   * @see #setResolution(double)
   */
  public void zoomout(boolean animate) {
    if (isLoaded()) {
      zoomout(screenCenterX, screenCenterY, animate);
    }
  }

  private void zoomInner(float centerX, float centerY, double zoomFactor, boolean animate) {
    stopAutoPan();
    // The callout is hidden only when the surface reports that the view actually changed.
    if (surface.zoomByFactor(zoomFactor, centerX, centerY, animate)) {
      hideCallout();
    }
    // preAction fires now, and the matching postAction fires from onAnimationFinished via
    // mIsZooming.
    if (onZoomListener != null) {
      mIsZooming = true;
      this.mZoomCenterX = centerX;
      this.mZoomCenterY = centerY;
      this.mZoomFactor = zoomFactor;
      onZoomListener.preAction(centerX, centerY, zoomFactor);
    }
  }

  final void hideCallout() {
    if (callout != null && callout.isShowing()) {
      // The callout is a view and may only be touched on the main thread. Calls from other threads
      // are posted instead.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        hideCalloutInner();
      } else {
        post(new Runnable() {
          @Override
          public void run() {
            hideCalloutInner();
          }
        });
      }
    }
  }

  final void hideCalloutInner() {
    callout.hide();
    // Set so that the callout hidden for an animation is shown again once the animation finishes.
    redisplayCallout = true;
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    // Every child inflated from XML fills the view, whatever width and height it declares.
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    // Every added child is followed by moving the logo back to the top of the drawing order.
    bringChildToFront(logoView);
  }

  void initWebMap(UserCredentials credentials, WebMapTask.BasemapData basemapData, Object mapUrlOrWebMapObj, OnMapEventListener listener) {
    // Only an OnWebMapLoadListener is passed to the task. Other OnMapEventListener types are
    // dropped.
    final WebMapTask task = new WebMapTask(this, basemapData, (listener instanceof OnWebMapLoadListener ? (OnWebMapLoadListener) listener :  null));
    if (this.surface != null) {
      // The surface keeps only a weak reference to the task.
      surface.mWebMapTaskRef = new WeakReference<WebMapTask>(task);
    }
    // The argument must be a WebMap or a String. A WebMap sets its initial extent synchronously,
    // while a URL is loaded asynchronously first.
    if (mapUrlOrWebMapObj instanceof WebMap) {
      webMapInitExtent = ((WebMap) mapUrlOrWebMapObj).getInitExtent();
      task.execute((WebMap) mapUrlOrWebMapObj);
    } else {
      try {
        WebMap.newInstance(new URL((String) mapUrlOrWebMapObj), credentials, new CallbackListener<WebMap>() {
          @Override
          public void onCallback(WebMap webmap) {
            webMapInitExtent = webmap.getInitExtent();
            task.execute(webmap);
          }

          @Override
          public void onError(Throwable e) {
            if (listener != null && listener instanceof OnWebMapLoadListener) {
              MapLoadAction action = ((OnWebMapLoadListener) listener).onWebMapLoadError(MapView.this,
                  null, null, null, e, credentials);
              if (action != null && action.getAction() != null) {
                switch (action.getAction()) {
                // The listener may answer with new credentials, which restarts loading. Each
                // further error asks the listener again.
                case CONTINUE_OPEN_WITH_THE_PARAMETER:
                  Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
                  initWebMap((UserCredentials)action.getParameter(), basemapData, mapUrlOrWebMapObj, listener);
                  break;
                default:
                  Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
                  break;
                }
              }
            } else {
              // Without an OnWebMapLoadListener, an error becomes a map status change.
              handleWebMapException(e);
            }
          }
        });
      } catch (MalformedURLException e) {
        handleWebMapException(e);
      }
    }
  }

  void handleWebMapException(Throwable e) {
    // A recycled map reports nothing.
    if (!isRecycled()) {
      changeStatus(STATUS.fromInt(-3000));
      Log.e("ArcGIS", "Can not init the MapView from the given WebMap", e);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int count = getChildCount();

    // Measure all children
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        // Measure the child
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }
    }

    // Measure ourselves
    int w = 0;
    // The own size is only the padding. With an EXACTLY spec resolveSize returns the spec size.
    // With wrap_content (AT_MOST) it returns the smaller of padding and available size, so zero
    // padding gives a size of 0.
    int h = 0;

    // Add in our padding
    w += getPaddingLeft() + getPaddingRight();
    h += getPaddingTop() + getPaddingBottom();

    // Re-set the measured dimensions
    setMeasuredDimension(resolveSize(w, widthMeasureSpec),
        resolveSize(h, heightMeasureSpec));
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Position all children at the padded top-left corner
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int count = super.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        child.layout(paddingLeft, paddingTop,
            paddingLeft + child.getMeasuredWidth(),
            paddingTop + child.getMeasuredHeight());
      }
    }
  }


  /**
   * Records the internal state of MapView, including current center and
   * resolution and the state of the location display manager.
   * <p>
   * This is the coded state that can be used by restoreState().
   *
   * @see #restoreState(String)
   */
  public String retainState() {
    // The state is five space-separated tokens: center x, center y, resolution, location display
    // flag (1 or 0), auto-pan mode value. A missing center or resolution is written as "NaN",
    // which Double.parseDouble reads back. An unloaded map yields "", and restoreState ignores
    // that.
    String state = "";
    if (isLoaded()) {
      StringBuilder sb = new StringBuilder();
      // record the center of the map.
      Point center = getCenter();
      if (center != null && !center.isEmpty()) {
        SpatialReference sr = getSpatialReference();
        if (sr != null) {
          // The center is normalized against the central meridian of the spatial reference before
          // it is recorded.
          center = (Point) GeometryEngine.normalizeCentralMeridian(center, sr);
        }

        sb.append(center.getX()).append(" ").append(center.getY()).append(" ");
      } else {
        sb.append(Double.NaN).append(" ").append(Double.NaN).append(" ");
      }
      // record the resolution of the map
      double res = getResolution();
      if (!Double.isNaN(res) && res > 0) {
        sb.append(res).append(" ");
      } else {
        sb.append(Double.NaN).append(" ");
      }

      // record the state of LocationDisplayManger.
      if (locationDisplayManager != null && locationDisplayManager.isStarted()) {
        sb.append(LOCATION_DISPLAY_MANAGER_ON).append(" ")
            .append(locationDisplayManager.getAutoPanMode().getValue());
      } else {
        sb.append(LOCATION_OFF).append(" ")
            .append(LocationDisplayManager.AutoPanMode.OFF.getValue());
      }
      state = sb.toString();
    }
    return state;
  }

  /**
   * The MapView restores its states with a coded string.
   *
   * @param mapState The encoded state of the map, which includes its center,
   *                 resolution and the location display manager.
   * @see {@link MapView#retainState()}.
   */
  public void restoreState(String mapState) {
    if (mapState != null && mapState.trim().length() > 0) {
      String[] values = mapState.split(" ");

      // Anything other than exactly five tokens is ignored. The numeric tokens must parse; a bad
      // number throws NumberFormatException to the caller. Input is expected to come from
      // retainState.
      if (values != null && values.length == 5) {
        double centerX = Double.parseDouble(values[0]);
        double centerY = Double.parseDouble(values[1]);
        double resolution = Double.parseDouble(values[2]);

        int locationDisplayState = Integer.parseInt(values[3]);
        if (locationDisplayState == LOCATION_DISPLAY_MANAGER_ON) {
          // start the locationDisplayManger
          locationDisplayManager = new LocationDisplayManager(MapView.this);
          locationDisplayManager
              .setAutoPanMode(LocationDisplayManager.AutoPanMode.values()[Integer.parseInt(values[4])]);
          locationDisplayManager.start();
        }

        boolean centerSet = false;
        if (!Double.isNaN(centerX) && !Double.isNaN(centerY)) {
          this.centerAt(new Point(centerX, centerY), false);
          centerSet = true;
        }

        // Resolution is set on the surface directly rather than through setResolution.
        if (surface != null && !Double.isNaN(resolution)) {
          surface.setResolution(resolution, false);
          centerSet = true;
        }
        // Runs only after a center or resolution was restored. Options are rebuilt from their map
        // type alone, so the center and zoom from the earlier options are not carried into the new
        // object.
        if (centerSet && options != null) {
          options = new MapOptions(options.mapType);
        }
      }
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // key to support multiple orientation handling
    screenCenterX = w / 2;
    screenCenterY = h / 2;
    screenWidth = w;
    screenHeight = h;
  }

  // the fling moves the map according to the velocity in both X and Y direction.
  void fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
      boolean useGridCaching) {
    flingInner(e1, e2, velocityX, velocityY, useGridCaching);
  }

  private void flingInner(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY, boolean useGridCaching) {

    stopAutoPan();

    long deltaT = e2.getEventTime() - e1.getEventTime();
    // Fling distance is elapsed time times velocity. Velocity is in pixels per second and the time
    // in milliseconds, hence the division by 1000. For example, 1500 px/s over 200 ms gives 300
    // px.
    float deltaX = deltaT * (velocityX / 1000);
    float deltaY = deltaT * (velocityY / 1000);

    if (surface != null && !isRecycled()) {
      boolean locationChanged = false;
      if (onPanListener == null) {
        // The fling pans by the positive delta, while panInner passes the negated finger delta.
        locationChanged = surface.pan(deltaX, deltaY, useGridCaching);
      } else {
        // With a pan listener the fling is reported as a single move and a single up. Both run
        // from the first event's position to that position plus the fling distance.
        float movedX = e1.getX() + deltaX;
        float movedY = e1.getY() + deltaY;
        onPanListener.prePointerMove(e1.getX(), e1.getY(), movedX, movedY);
        locationChanged = surface.pan(deltaX, deltaY, useGridCaching);
        onPanListener.postPointerMove(e1.getX(), e1.getY(), movedX, movedY);
        onPanListener.prePointerUp(e1.getX(), e1.getY(), movedX, movedY);
        onPanListener.postPointerUp(e1.getX(), e1.getY(), movedX, movedY);
      }

      if (locationChanged) {
        hideCallout();
      }
    }
  }

  // store the pinch central position for future zooming during
  // onPinch() of TouchListener
  private float pinchCenterX = 0;
  private float pinchCenterY = 0;

  void startPinch(float centerX0, float centerX1, float centerY0, float centerY1) {
    // central of the pinch zooming
    pinchCenterX = (centerX0 + centerY0) / 2;
    pinchCenterY = (centerX1 + centerY1) / 2;
    if (isLoaded()) {
      if (onPinchListener == null) {
        startPinchInner(pinchCenterX, pinchCenterY);
      } else {
        onPinchListener.prePointersDown(centerX0, centerX1, centerY0, centerY1, 1.0);
        startPinchInner(pinchCenterX, pinchCenterY);
        onPinchListener.postPointersDown(centerX0, centerX1, centerY0, centerY1, 1.0);
      }
      if (onZoomListener != null) {
        onZoomListener.preAction(pinchCenterX, pinchCenterY, 1.0);
      }
    }
  }

  private void startPinchInner(float centerX, float centerY) {
  }

  /**
   * Returns whether the user can use one finger to zoom the map.
   *
   * @return true if the user can use one finger to zoom the map.
   */
  public boolean isAllowOneFingerZoom() {
    return allowOneFingerZoom;
  }

  /**
   * Sets whether the user can use one finger to zoom the map.
   *
   * @param allowOneFingerZoom true if the user can use one finger to zoom the map.
   */
  public void setAllowOneFingerZoom(boolean allowOneFingerZoom) {
    this.allowOneFingerZoom = allowOneFingerZoom;
  }

  /**
   * Returns whether the user can zoom and rotate the map simultaneously while
   * pinching.
   *
   * @return true if the user can zoom and rotate the map simultaneously while
   * pinching.
   */
  public boolean isAllowRotationByPinch() {
    return allowRotationByPinch;
  }

  /**
   * Sets whether the user can zoom and rotate the map simultaneously while
   * pinching.
   *
   * @param allowRotationByPinch true if the user can zoom and rotate the map simultaneously while
   *                             pinching.
   */
  public void setAllowRotationByPinch(boolean allowRotationByPinch) {
    this.allowRotationByPinch = allowRotationByPinch;
  }

  /**
   * Zooms the map by the pinch factor around the pinch center and, when
   * allowed, rotates it by the given angle.
   */
  void pinch(float originalDistX0, float originalDistX1, float originalDistY0,
      float originalDistY1, float factor, double rotationAngle, boolean rotate) {
    if (surface != null) {
      // Recomputed on every move, using the same pairing as startPinch.
      pinchCenterX = (originalDistX0 + originalDistY0) / 2;
      pinchCenterY = (originalDistX1 + originalDistY1) / 2;
    }
    if (isLoaded()) {
      if (onPinchListener == null) {
        pinchInner(pinchCenterX, pinchCenterY, factor, rotationAngle, rotate);
      } else {
        onPinchListener.prePointersMove(originalDistX0, originalDistX1,
            originalDistY0, originalDistY1, factor);
        pinchInner(pinchCenterX, pinchCenterY, factor, rotationAngle, rotate);
        onPinchListener.postPointersMove(originalDistX0, originalDistX1,
            originalDistY0, originalDistY1, factor);
      }
    }
  }

  private void pinchInner(float centerX, float centerY, float factor, double rotationAngle, boolean rotate) {
    stopAutoPan();
    // Zoom is always applied first. The rotation is added to the current angle, so each pinch
    // event rotates relative to the previous one. Without allowRotationByPinch the angle is
    // ignored.
    if (rotate && allowRotationByPinch) {
      surface.zoomByFactor(factor, pinchCenterX, pinchCenterY, false);
      surface.setRotationAngle(surface.getRotationAngle() + rotationAngle, pinchCenterX, pinchCenterY, false);
    } else {
      surface.zoomByFactor(factor, pinchCenterX, pinchCenterY, false);
    }
  }

  void doubleTapZoom(float factor) {
    stopAutoPan();
    Point center = toScreenPoint(getCenter());
    if (isLoaded() && center != null && surface.zoomByFactor(factor, (float) center.getX(), (float) center.getY(), false)) {
      hideCallout();
    }
  }

  void stopPinch(float originalDistX0, float originalDistX1,
      float originalDistY0, float originalDistY1, float factor) {
    if (isLoaded()) {
      if (onPinchListener == null) {
        stopPinchInner(pinchCenterX, pinchCenterY, factor);
      } else {
        onPinchListener.prePointersUp(originalDistX0, originalDistX1,
            originalDistY0, originalDistY1, factor);
        stopPinchInner(pinchCenterX, pinchCenterY, factor);
        onPinchListener.postPointersUp(originalDistX0, originalDistX1,
            originalDistY0, originalDistY1, factor);
      }
      if (onZoomListener != null) {
        onZoomListener.postAction(pinchCenterX, pinchCenterY, factor);
      }
    }

    // Reset after every pinch, so the next gesture starts from the centers computed in startPinch.
    pinchCenterX = 0;
    pinchCenterY = 0;
  }

  private void stopPinchInner(float pCenterX, float pCenterY, float factor) {
  }

  /**
   * Gets the center of the MapView.
   */
  public Point getCenter() {
    return isLoaded() ? surface.getCenter() : null;
  }

  /**
   * Gets the current resolution of the map in units per pixel.
   */
  public double getResolution() {
    return isLoaded() ? surface.getResolution() : Double.NaN;
  }

  /**
   * Sets the map resolution for this MapView, considering the view's current
   * center point.
   */
  public void setResolution(double resolution) {
    if (!Double.isNaN(resolution) && surface != null) {
      stopAutoPan();
      if (surface.setResolution(resolution, true)) {
        hideCallout();
      }
    }
  }

  /**
   * Gets the map's spatial reference.
   */
  public SpatialReference getSpatialReference() {
    return isLoaded() ? surface.getSpatialReference() : null;
  }

  /**
   * Removes a layer from this MapView.
   */
  public void removeLayer(Layer layer) {
    if (surface != null) {
      int index = surface.mLayers.indexOf(layer);
      if (index < 0) {
        // A layer that is not in the map throws instead of being ignored.
        throw new RuntimeException("The layer is not a sub-layer of the current map.");
      }
      surface.removeLayer(index);
      checkBingMapsLayer();
    }
  }

  /**
   * Adds a layer to this map view.
   */
  public int addLayer(Layer layer) {
    return addLayer(layer, -1);
  }

  /**
   * Adds an array of layers to the map view.
   *
   * @param layers MapView layers
   */
  public void addLayers(Layer[] layers) {
    if (layers != null) {
      for (Layer l : layers) {
        addLayer(l);
      }
    }
  }

  /**
   * Adds a layer to this map view at the given position.
   *
   * @param layer MapView layer
   * @param index The position at which to add the layer.
   * @return the index of the position at which the layer was inserted. Returns -1 if the layer couldn't be added.
   */
  public int addLayer(Layer layer, int index) {
    int success = -1;
    if (surface != null && layer != null) {
      // create a copy of the file-cache of the remote server
      if (layer instanceof TiledServiceLayer) {
        final TiledServiceLayer tl = (TiledServiceLayer) layer;
        // the map handle and the layer count are added to the cache path
        // so that different layers don't share the same cache file.
        tl.setCachePath(createCachePath(getContext(), tl, surface.mNativeMapHandle,
            surface.getLayers().length));
      }

      // Returns -1 when there is no surface (edit mode) or no layer.
      success = surface.addLayer(layer, index);
      checkandAddBingMapsLogo(layer);
    }
    return success;
  }

  /**
   * Removes the layer at the given index from this MapView
   */
  public void removeLayer(int index) {
    if (surface != null) {
      surface.removeLayer(index);
      checkBingMapsLayer();
    }
  }


  /**
   * Remove all the layers in MapView
   */
  public void removeAll() {
    if (surface != null) {

      surface.removeAll();
      if (logoView != null) {
        logoView.setBingMapsLogo(false, null);
      }
    }
  }

  private void checkBingMapsLayer() {
    Layer[] layers = getLayers();
    // The logo is cleared only when layers remain and none of them is a BingMapsLayer. An empty
    // layer list leaves the logo as it is; removeAll clears it itself.
    if (layers != null && layers.length > 0) {
      boolean flag = true;
      for (Layer l : layers) {
        if (l instanceof BingMapsLayer) {
          flag = false;
          break;
        }
      }
      if (flag && logoView != null) {
        logoView.setBingMapsLogo(false, null);
      }
    }
  }

  /**
   * Returns a layer with the given URL from MapView
   */
  public Layer getLayerByURL(String url) {
    if (surface != null) {
      for (Layer l : surface.mLayers) {
        String layerURL = l.getUrl();
        // Exact string match, and the first match wins. Layers without a URL never match.
        if (layerURL != null && layerURL.equals(url)) {
          return l;
        }
      }
    }
    return null;
  }

  /**
   * Returns the layer with the given ID from MapView
   */
  public Layer getLayerByID(long id) {
    Layer op = null;
    // An id of 0 means no id. Such layers are skipped together with their sublayers, and an
    // argument of 0 returns null.
    if (surface != null && id != 0) {
      Layer[] layers = getLayers();
      op = null;
      for (Layer layer : layers) {
        long id0 = layer.getID();
        if (id0 != 0) {
          if (id0 == id) {
            return layer;
          } else if (layer instanceof GroupLayer) {
            // Group layers are searched through their own getLayerByID, after the group's own id
            // is compared.
            op = ((GroupLayer) layer).getLayerByID(id);
            if (op != null) {
              return op;
            }
          }
        }
      }
    }
    return op;
  }

  /**
   * Returns an array of all layer among this MapView
   *
   * @return an array of layers among this MapView.
   */
  public Layer[] getLayers() {

    return surface == null ? null : surface.getLayers();
  }

  /**
   * Gets the layer from this MapView at the specified index
   */
  public Layer getLayer(int index) {
    // An invalid index throws IndexOutOfBoundsException from List.get.
    return surface == null ? null : surface.mLayers.get(index);
  }

  /**
   * Sets the background of the map surface.
   *
   * @param farColor  the color passed as the first background color
   * @param nearColor the color passed as the second background color
   */
  public void setMapBackground(int farColor, int nearColor, float offsetX, float offsetY) {
    if (surface != null) {
      surface.setBackground(farColor, nearColor, offsetX, offsetY);
    }
  }

  /**
   * Sets the spatial reference for this MapView and initializes the view to a
   * specified extent.
   *
   * @param sr     the spatial reference.
   * @param extent the new extent.
   * @return <code>true</code> if the action succeeded, <code>false</code>
   * otherwise
   */
  private boolean setSpatialReference(SpatialReference sr, Envelope extent) {
    return surface != null && sr != null && extent != null ? surface
        .setSpatialReference(sr, extent) : false;
  }

  /**
   * Returns the current extent of the MapView.
   * <p>
   * <b>Note</b> The extent is in the current spatial reference, see
   * {@link #getSpatialReference()}.
   *
   * @return the MapView's current extent.
   */
  public Polygon getExtent() {
    return surface != null ? surface.getExtent() : null;
  }

  /**
   * Returns the max extent of the MapView.
   *
   * @return the MapView's max extent.
   */
  public Envelope getMaxExtent() {
    return surface != null ? surface.getMaxExtent() : null;
  }

  /**
   * Returns the max extent of the MapView.
   *
   * @return the MapView's max extent.
   * @deprecated use {@link #getMaxExtent()}.
   */
  @Deprecated
  public Envelope getMapBoundaryExtent() {
    return surface != null ? surface.getMaxExtent() : null;
  }


  /**
   * Adds table layers keyed by their url.
   *
   * @param tableLayers a map of table layers' url and layer.
   */
  public void addTableLayers(HashMap tableLayers) {
    if (tableLayers != null) {
      mTableLayers.putAll(tableLayers);
    }
  }

  /**
   * Adds a table layer keyed by its url.
   *
   * @param tableLayer a table layer.
   */
  public void addTableLayer(Layer tableLayer) {
    if (tableLayer != null) {
      // Keyed by URL, so a second table layer with the same URL replaces the first.
      mTableLayers.put(tableLayer.getUrl(), tableLayer);
    }
  }

  /**
   * Gets the table layers.
   *
   * @return the table layers keyed by url.
   */
  public HashMap getTableLayers() {
    // Returns the map itself, so changes made by callers show up here.
    return mTableLayers;
  }

  /**
   * Gets the table layer of the url.
   *
   * @return the table layer has the url otherwise null.
   */
  public Layer getTableLayer(String url) {
    return (Layer) mTableLayers.get(url);
  }

  /**
   * Sets the envelope allowed by the MapView to pan and zoom when using the UI.
   * Note that this envelope must be in the same spatial reference as that
   * specified by getSpatialReference().
   *
   * @param envelope envelope in the same spatial reference as the MapView.
   */

  public void setMaxExtent(Envelope envelope) {
    if (surface != null) {
      surface.setMaxExtent(envelope);
    }
  }

  /**
   * Sets this MapView's extent using a geometry.
   *
   * @param extent - the extent as an Envelope object in the same spatial
   *               reference as the MapView.
   */
  public void setExtent(Geometry extent) {
    setExtent(extent, 0);
  }

  /**
   * Sets this MapView's extent using a geometry with a padding in pixel.
   *
   * @param extent  the extent as an Envelope object in the same spatial
   *                reference as this MapView.
   * @param padding number of screen pixels to exclude in all four sides of the
   *                view.
   */
  public void setExtent(Geometry extent, int padding) {
    setExtent(extent, padding, true);
  }

  /**
   * Sets this MapView's extent using a geometry with a padding in pixel.
   *
   * @param extent  the extent in the same spatial reference as this MapView.
   * @param padding number of screen pixels to exclude in all four sides of the view.
   * @param animate <code>true</code> to animate the change.
   */
  public void setExtent(Geometry extent, int padding, boolean animate) {
    if (surface != null) {
      stopAutoPan();
      if (surface.setExtent(extent, padding, animate)) {
        hideCallout();
      }
    }
  }

  /**
   * Zooms to a point and a given factor of the current resolution
   *
   * @param point  the Point object
   * @param factor the zoom factor
   */
  public void zoomTo(Point point, float factor) {
    stopAutoPan();
    if (isLoaded()) {
      double resolution = getResolution();
      if (!Double.isNaN(resolution) && resolution > 0) {
        // The new resolution is the current one divided by the factor. For example, resolution 10
        // with factor 2 gives 5.
        if (surface.setExtent(point, resolution / factor, true)) {
          hideCallout();
        }
      }
    } else {
      // Before the map is loaded only the center is applied, and the factor is dropped.
      centerAt(point, false);
    }
  }

  /**
   * Sets the center point of the MapView so that the provided point becomes the
   * center of the MapView. This center point must be in the same spatial
   * reference of the one specified in getSpatialReference().
   *
   * @param point point to center at
   */
  public void centerAt(Point point, boolean animate) {
    if (surface != null) {
      stopAutoPan();
      if (surface.centerAt(point, animate)) {
        hideCallout();
      }
    }
  }

  /**
   * Sets the center of the map using the geographic coordinates (latitude,
   * longitude) passed in.
   *
   * @param lat     latitude to set as the new center
   * @param lon     longitude to set as the new center
   * @param animate <code>true</code> to animate the change
   */
  public void centerAt(double lat, double lon, boolean animate) {
    SpatialReference mapSpatialReference = getSpatialReference();
    if (mapSpatialReference != null) {
      // The point is built as x = longitude, y = latitude. Nothing happens before the map is
      // loaded, because the spatial reference is null then.
      centerAt(!mapSpatialReference.isWGS84() ? GeometryEngine.project(lon, lat, getSpatialReference())
                      : new Point(lon, lat),
              animate);
    }
  }

  /**
   * Sets the MapView's center and zoom using the geographic coordinates
   * (lat/lon) and a scale factor passed in.
   * <p>
   * If the map has a tiled basemap layer, the scale factor is used as its
   * level; otherwise the current resolution is multiplied by it.
   *
   * @param latitude  latitude to set as the new center
   * @param longitude longitude to set as the new center
   * @param scale     scale factor. Must be larger than 0.
   */
  public void centerAndZoom(double latitude, double longitude, float scale) {
    double currentResolution = getResolution();
    if (scale > 0.0F && !Double.isNaN(currentResolution) && currentResolution > 0) {
      Layer[] layers = getLayers();
      for (Layer layer : layers) {
        if (layer.isWebMapBaselayer() && layer instanceof TiledServiceLayer) {
          TiledServiceLayer tiledLayer = (TiledServiceLayer) layer;
          // On a tiled web map base layer the scale is used as a level index. It is truncated and
          // clamped to the last level: with 20 levels, 25.7 becomes 19 and 3.9 becomes 3. Only the
          // first such layer is used.
          int maxLevel = tiledLayer.getTileInfo().getLevels() - 1;
          // if the input level is larger than the max level, then use the last level
          int level = (int) scale > maxLevel ? maxLevel : (int) scale;
          zoomToLevel(tiledLayer, latitude, longitude, level);
          return; // Zoom is done for the first baselayer
        }
      }
      // Handles dynamic layers
      centerAt(latitude, longitude, true);
      // Without a tiled base layer the scale multiplies the resolution. A scale of 2 doubles the
      // units per pixel.
      setResolution(getResolution() * scale);
    }
  }

  /**
   * Converts the input point from map coordinates to the corresponding screen
   * coordinate (x, y in pixels).
   *
   * @param point the point in the map
   */
  public Point toScreenPoint(Point point) {
    return surface != null && point != null ? surface.toScreenPoint(point) : null;
  }

  /**
   * Converts the screen coordinate (x, y in pixels) to the map coordinate with
   * the spatial reference specified by getSpatialReference().
   *
   * @param screenPoint the point on the screen
   */
  public Point toMapPoint(Point screenPoint) {
    return surface != null && screenPoint != null ? surface.toMapPoint(screenPoint) : null;
  }

  /**
   * Converts screen coordinates (x, y in pixels) to the map coordinate with the
   * spatial reference specified by getSpatialReference().
   *
   * @param x the x coordinate on the screen
   * @param y the y coordinate on the screen
   */
  public Point toMapPoint(float x, float y) {
    return surface == null ? null : surface.toMapPoint(x, y);
  }

  /**
   * Returns the current scale of the MapView.
   *
   * @return the current scale of the MapView.
   */
  public double getScale() {
    return surface == null ? 0 : surface.getScale();
  }

  /**
   * Sets the map scale for this MapView, considering the view's current center
   * point.
   */
  public void setScale(double scale) {
    setScale(scale, true);
  }

  /**
   * Sets the scale of the MapView.
   *
   * @param scale   the target scale
   * @param animate <code>true</code> use animation when setting the scale
   */
  public void setScale(double scale, boolean animate) {
    if (!Double.isNaN(scale) && surface != null) {
      stopAutoPan();
      if (surface.setScale(scale, animate)) {
        hideCallout();
      }
    }
  }

  // event listener related getter/setter:
  /**
   * Returns the registered listener of the zooming event.
   */
  public OnZoomListener getOnZoomListener() {
    return onZoomListener;
  }

  /**
   * Sets the listener of the zooming event, by which the actions before or
   * after the zooming can be customized.
   *
   * @param onZoomListener the listener
   */
  public void setOnZoomListener(OnZoomListener onZoomListener) {
    this.onZoomListener = onZoomListener;
  }

  /**
   * Returns the registered listener of the panning event.
   */
  public OnPanListener getOnPanListener() {
    return onPanListener;
  }

  /**
   * Sets the listener of the panning event, by which the actions before or
   * after the panning can be customized.
   *
   * @param onPanListener the listener
   */
  public void setOnPanListener(OnPanListener onPanListener) {
    this.onPanListener = onPanListener;
  }

  /**
   * Returns the registered listener of the long pressing event.
   */
  public OnLongPressListener getOnLongPressListener() {
    return onLongPressListener;
  }

  /**
   * Sets the listener of the long pressing event, by which the actions before
   * or after the long pressing can be customized.
   *
   * @param onLongPressListener the listener
   */
  public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
    this.onLongPressListener = onLongPressListener;
  }

  /**
   * Returns the registered listener of the pinching event.
   */
  public OnPinchListener getOnPinchListener() {
    return onPinchListener;
  }

  /**
   * Sets the listener of the pinching event, by which the actions before or
   * after the pinching can be customized.
   *
   * @param onPinchListener the listener
   */
  public void setOnPinchListener(OnPinchListener onPinchListener) {
    this.onPinchListener = onPinchListener;
  }

  /**
   * Returns the registered listener of the single tapping event.
   */
  public OnSingleTapListener getOnSingleTapListener() {
    return onSingleTapListener;
  }

  /**
   * Sets the listener of the single tapping event, by which the actions before
   * or after the single tapping can be customized.
   *
   * @param onSingleTapListener the listener
   */
  public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
    this.onSingleTapListener = onSingleTapListener;
  }

  /**
   * Returns the registered listener of the status changing event.
   */
  public OnStatusChangedListener getOnStatusChangedListener() {
    return onStatusChangedListener;
  }

  /**
   * Sets the listener of the status changing event.
   *
   * @param onStatusChangedListener the listener
   */
  public void setOnStatusChangedListener(
      OnStatusChangedListener onStatusChangedListener) {
    this.onStatusChangedListener = onStatusChangedListener;
  }

  void changeStatus(STATUS status) {
    Message msg = uiHandler.obtainMessage();
    Bundle data = new Bundle();
    data.putInt("status", status.getValue());
    msg.setData(data);
    // The MapView as msg.obj marks this as a map-level status in the handler.
    msg.obj = this;
    // now fire the status changed event:
    uiHandler.sendMessage(msg);
  }

  /**
   * Returns <code>true</code> if the map surface is loaded.
   *
   * @return <code>true</code> if the map surface is loaded.
   */
  public boolean isLoaded() {
    return surface == null ? false : surface.isLoaded();
  }

  /**
   * Returns <code>true</code> if the map is not animating; otherwise marks the
   * callout to be redisplayed and returns <code>false</code>.
   *
   * @return <code>true</code> if the callout can be shown now
   */
  boolean isOkToShowCallout() {
    boolean isOkToShotCallout = true;
    boolean isAnimating = surface == null ? false : surface.isAnimating();
    if (isAnimating) {
      // Showing is refused during an animation. The callout is flagged instead, so
      // onAnimationFinished shows it.
      redisplayCallout = true;
      isOkToShotCallout = false;
    }
    return isOkToShotCallout;
  }

  public LocationDatasource getLocationDatasource() {
    if (mLocationDatasource == null) {
      // Created lazily with the integrated source unless one was set.
      mLocationDatasource = new IntegratedLocationDatasource(getContext());
    }
    return mLocationDatasource;
  }

  /**
   * Sets a custom location datasource, which provides location information.
   *
   * @param locationDatasource the location datasource
   */
  public void setLocationDatasource(LocationDatasource locationDatasource) {
    // pass the new datasource to an existing location display manager
    mLocationDatasource = locationDatasource;
    if (locationDisplayManager != null) {
      // A new datasource is also handed to an existing location display manager.
      locationDisplayManager.setLocationDatasource(mLocationDatasource);
    }
  }

  /**
   * Returns the LocationDisplayManager for this MapView
   */
  public LocationDisplayManager getLocationDisplayManager() {
    if (locationDisplayManager == null) {
      // initialize this LocationDisplayManager
      locationDisplayManager = new LocationDisplayManager(MapView.this);
    }
    return locationDisplayManager;
  }

  /**
   * Returns the Callout created for this map view. The Callout allows you to
   * customize and change the style of the callout.
   *
   * @return return the Callout object.
   */
  public Callout getCallout() {
    if (callout == null) {
      callout = new Callout(this);
      // Created lazily. Its view fills the MapView.
      addView(callout.innerClass, new LayoutParams(
              LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    return callout;
  }

  /**
   * Recycles the location display manager and the map surface.
   */
  public void recycle() {
    if (this.locationDisplayManager != null) {
      this.locationDisplayManager.recycle();
    }
    if (surface != null) {
      surface.finalize();
    }
  }

  /**
   * <p>
   * sets the angle of rotation of this MapView to the desired angle
   * </p>
   *
   * @param degree
   *            amount to rotate the current map in degrees
   */
  public void setRotationAngle(double degree) {
    setRotationAngle(degree, true);
  }

  /**
   * <p>
   * sets the angle of rotation of this MapView to the desired angle
   * </p>
   *
   * @param degree amount to rotate the current map in degrees
   * @param animate <code>true</code> the rotation applies the animation
   */
  public void setRotationAngle(double degree, boolean animate) {
    // Recorded so that adjustMapInitExtent reapplies the angle when the map initializes.
    initAngle = degree;
    if (surface != null && !isRecycled()) {
      if (surface.setRotationAngle(degree, animate)) {
        hideCallout();
      }
    }
  }

  /**
   * <p>
   * Rotates this MapView around a specific point to a desire angle
   * </p>
   *
   * @param degree
   *            amount to rotate the current map in degrees
   * @param pivot
   *            the Point geometry around which to rotate the MapView
   */
  public void setRotationAngle(double degree, Point pivot, boolean animate) {
    initAngle = degree;
    if (surface != null) {
      double currentRotAngle = getRotationAngle();
      // Without animation, or before loading, the view recenters and rotates at once.
      if (!animate || !this.isLoaded()) {
        centerAt(pivot, false);
        setRotationAngle(degree, false);
      } else {
        // Differences of up to 0.01 degrees only recenter, without starting a rotation animation.
        if (Math.abs(currentRotAngle - degree) > 0.01) {
          Point p = getCenter();
          if (p != null && !p.isEmpty() && surface != null && !isRecycled()) {
            centerAt(pivot, true);
            setRotationAngle(degree);
          }
        } else {
          centerAt(pivot, true);
        }
      }
    }
  }

  /**
   * <p>
   * Rotates this MapView around a specific point to a desire angle
   * </p>
   *
   * @param degree
   *            amount to rotate the current map in degrees
   * @param x
   *            the x of screen coordinate point around which to rotate the
   *            MapView
   * @param y
   *            the y of screen coordinate point around which to rotate the
   *            MapView
   */
  public void setRotationAngle(double degree, float x, float y) {
    // Sets it as a new initial angle to adjust the map.
    initAngle = degree;

    if (surface != null && surface.setRotationAngle(degree, x, y, true)) {
      hideCallout();
    }

  }

  /**
   * <p>
   * Gets the angle of rotation of this MapView
   * </p>
   *
   * @return the angle of rotation of this MapView
   */
  public double getRotationAngle() {
    return surface == null ? 0 : surface.getRotationAngle();
  }

  /**
   * Pauses the location display and the map surface.
   */
  public void pause() {
    // Only a started location display is paused or resumed, and only a loaded surface.
    if (locationDisplayManager != null && locationDisplayManager.isStarted()) {
      locationDisplayManager.pause();
    }

    if (surface != null && surface.isLoaded()) {
      surface.pause(false);
    }

  }

  /**
   * Resumes the location display and the map surface.
   */
  public void unpause() {
    if (locationDisplayManager != null && locationDisplayManager.isStarted()) {
      locationDisplayManager.resume();
    }
    if (surface != null && surface.isLoaded()) {
      surface.unPause();
    }

  }

  /**
   * <p>
   * Zooms to a desired scale.
   * </p>
   *
   * @param pCenter
   *            the center geometry, to which to zoom, if available
   * @param scale
   *            the target scale to set on the map
   */
  public void zoomToScale(Point pCenter, double scale) {
    if (!Double.isNaN(scale) && surface != null) {
      stopAutoPan();
      if (surface.setScaleAt(scale, pCenter)) {
        hideCallout();
      }
    }
  }

  /**
   * <p>
   * Centers at a point and zooms to a desired resolution.
   * </p>
   *
   * @param pCenter    the center geometry, to which to zoom
   * @param xyResoltion the target resolution to set on the map
   */
  public void zoomToResolution(Point pCenter, double xyResoltion) {
    centerAt(pCenter, true);
    setResolution(xyResoltion);
  }

  /**
   * Zooms to the MapView with the associated <code>zoom</code> level when the
   * basemap is fully loaded.
   *
   * @param baseLayer the layer from MapView
   */
  final void zoomToLevel(TiledServiceLayer baseLayer) {
    // keepmapextent suppresses the options zoom. A zoom above the last tile level is clamped to
    // it.
    if (options != null && !options.keepmapextent) {
      int maxLevel = baseLayer.getTileInfo().getLevels() - 1;
      // if the input level is larger than the max level, then use the last level
      int level = options.zoom > maxLevel ? maxLevel : options.zoom;
      zoomToLevel(baseLayer, options.lat, options.lon, level);
    }
  }

  /**
   * Asynchronously switches the MapView's basemap.
   *
   * @param basemap     The basemap to switch to.
   * @param portal      The {@link Portal} object that is associated with the basemap (for
   *                    example, the ArcGIS Online).
   * @param mapListener A listener that is notified when the basemap switch completes.
   * @return A reference of the basemap switch task. Use this reference to interrupt the task
   * when needed.
   * @throws IllegalStateException When the MapView has not been loaded
   *                               before switching the basemap.
   */
  public Future switchBaseMap(final BaseMap basemap, final Portal portal,
      final OnBaseMapSwitchListener mapListener) {
    if ( this.isLoaded()) {
      // Only one switch is kept pending. The previous one is cancelled with interruption, and
      // call() checks the interrupt flag before starting and again before touching the layers.
      if (pendingBasemapSwitch != null) {
        pendingBasemapSwitch.cancel(true);
      }
      pendingBasemapSwitch = TaskExecutor.pool.submit(new Callable<Boolean>() {
        @Override
        public Boolean call() throws InterruptedException, ExecutionException {
          try {
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException();
            }
            if (basemap == null || basemap.getBaseMapLayers() == null
                || basemap.getBaseMapLayers().isEmpty()) {
              return Boolean.FALSE;
            }
            WebMapHelper helper = new WebMapHelper(
                    null, MapView.this, portal, false, mapListener);

            // Separates the normal layers and the reference layers
            final List baseLayers = new ArrayList();
            final List referenceLayers = new ArrayList();
            for (Object lyr : basemap.getBaseMapLayers()) {
              WebMapLayer l = (WebMapLayer) lyr;
              if (l.isReference()) {
                referenceLayers.add(l);
              } else {
                baseLayers.add(l);
              }
            }
            final List baseMapViewLayers = helper.createAndInitializeMapViewLayers(baseLayers);
            if (!baseMapViewLayers.isEmpty()) {
              Layer l = (Layer) baseMapViewLayers.get(0);
              // Blocks the pool thread until the first base layer is initialized, because its
              // default spatial reference is needed for the check below.
              l.waitForInitialized();
              SpatialReference basemapSR = l.getDefaultSpatialReference();
              SpatialReference mapSR = getSpatialReference();
              // the basemap's spatial reference must match the MapView's spatial reference
              if (basemapSR == null || !basemapSR.equals(mapSR)) {
                l.mapStatusHanlder = uiHandler;
                EsriStatusException ex = new EsriStatusException(-4010);
                l.changeStatus(STATUS.fromInt(
                    OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED.getValue(), ex));
                if (mapListener != null) {
                  mapListener.onBaseMapSwitchCompleted(basemap, ex);
                }
                return Boolean.FALSE;
              }
            }

            final List referenceMapViewLayers = helper.createAndInitializeMapViewLayers(referenceLayers);
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException();
            }

            // Layer creation and initialization run on the pool thread, but the layer list is only
            // changed inside this posted runnable on the handler's thread.
            uiHandler.post(new Runnable() {
              @Override
              public void run() {
                Layer[] lyrs = getLayers();
                if (lyrs != null) {
                  for (Layer l : lyrs) {
                    if (l.isWebMapBaselayer()) {
                      removeLayer(l);
                    }
                  }
                }
                // Inserting at index 0 in reverse order keeps the list order at the bottom of the
                // map. For [A, B], B goes in at 0 and then A at 0, giving A, B.
                for (int i = baseMapViewLayers.size() - 1; i >= 0; i--) {
                  Layer l = (Layer) baseMapViewLayers.get(i);
                  addLayer(l, 0);
                  l.setWebMapBaselayer(true);
                }
                // Reference layers are appended on top. They are also flagged as web map base
                // layers, so the next switch or setMapOptions removes them together with the base
                // layers.
                for (Object l : referenceMapViewLayers) {
                  Layer curr = (Layer) l;
                  addLayer(curr);
                  curr.setWebMapBaselayer(true);
                }
                if (mapListener != null) {
                  mapListener.onBaseMapSwitchCompleted(basemap, null);
                }
              }
            });
            return Boolean.TRUE;
          } catch (Exception ex) {
            if (mapListener != null) {
              mapListener.onBaseMapSwitchCompleted(basemap, ex);
            }
            throw ex;
          }
        }
      });
    } else {
      throw new IllegalStateException(ERROR_MSG_MAPVIEW_NOT_INITIALIZED);
    }
    return pendingBasemapSwitch;
  }

  private void zoomToLevel(TiledServiceLayer baseLayer, double latitude, double longitude, int level) {

    // Latitude and longitude are taken as WGS84 and projected into the map's spatial reference.
    // The level must be a valid index into the tile info resolutions.
    Point currentCenter = (Point) GeometryEngine.project(new Point(longitude, latitude),
            SpatialReference.create(SpatialReference.WKID_WGS84), getSpatialReference());
    centerAt(currentCenter, false);
    setResolution(baseLayer.getTileInfo().getResolutions()[level]);
  }

  void initLayers() {
    adjustMapInitExtent();
  }

  private void adjustMapInitExtent() {
    if (surface != null) {
      // The angle is truncated before the test, so an angle strictly between -1 and 1 degree is
      // not reapplied here.
      if ((int) initAngle != 0) {
        surface.setRotationAngle(initAngle, false);
      }
      // special handling for web map start up
      if (this.webMapInitExtent != null && !this.webMapInitExtent.isEmpty()) {
        Envelope wkidInitExtent = this.webMapInitExtent;
        SpatialReference mapSR = surface.getSpatialReference();
        // The web map initial extent is treated as WGS84 (4326) and projected only when the map
        // uses another spatial reference.
        if (mapSR != null && mapSR.getID() != 4326) {
          wkidInitExtent = (Envelope) GeometryEngine.project(wkidInitExtent,
              SpatialReference.create(4326), mapSR);
        }
        if (wkidInitExtent != null && !wkidInitExtent.isEmpty()) {
          Point newInitCenter = wkidInitExtent.getCenter();
          // resolution on the x-axis
          double newResolution = wkidInitExtent.getWidth() / screenWidth;
          surface.setExtent(newInitCenter, newResolution, false);
        }
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // On detach the location display stops, feature layers are cleared and KML layers are hidden.
    // The layer list is held locked while it is walked.
    if (this.locationDisplayManager != null && locationDisplayManager.isStarted()) {
      locationDisplayManager.stop();
    }
    super.onDetachedFromWindow();
    if (surface.isLoaded()) {
      synchronized (surface.mLayers) {
        for (Layer l : surface.mLayers) {
          if (l instanceof ArcGISFeatureLayer) {
            ((ArcGISFeatureLayer) l).clear();
          }
          if (l instanceof KMLLayer) {
            stopKMLRefreshing((KMLLayer) l);
          }

        }
      }
    }

  }

  private void stopKMLRefreshing(KMLLayer kml) {
    // Hides the layer and, recursively, every nested KML layer.
    kml.setVisible(false);
    if (kml.getLayers() != null && kml.getLayers().length > 0) {
      for (Layer l : kml.getLayers()) {
        if (l instanceof KMLLayer) {
          stopKMLRefreshing((KMLLayer) l);
        }
      }
    }
  }

  /**
   * Gets the map MapView's minimum resolution.
   */
  @Deprecated
  public double getMinResolution() {
    return surface.getMinResolution();
  }

  /**
   * Sets the map MapView's minimum resolution in units per pixel.
   */
  @Deprecated
  public void setMinResolution(double minResolution) {

    surface.setMinResolution(minResolution);
  }

  /**
   * Gets the map MapView's maximum resolution.
   */
  @Deprecated
  public double getMaxResolution() {

    return surface.getMaxResolution();
  }

  /**
   * Sets the map MapView's maximum resolution in units per pixel.
   */
  @Deprecated
  public void setMaxResolution(double maxResolution) {

    surface.setMaxResolution(maxResolution);
  }

  // ----------------------------------------------------------------------

  /**
   * Returns the Grid instance. A MapView only instantiates one Grid instance.
   *
   * @return the Grid instance
   */
  public Grid getGrid() {
    return this.mGrid;
  }

  void checkandAddBingMapsLogo(final Layer sub) {
    if (sub != null && sub instanceof BingMapsLayer && uiHandler != null) {
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          // Posted so that the logo view is always changed on the handler's thread, whether called
          // from addLayer or from LAYER_LOADED.
          logoView.setBingMapsLogo(true, (BingMapsLayer) sub);
        }
      });
    }
  }

  /**
   * Displays or hides the Esri Logo.
   *
   * @param show true if you want to show Esri Logo.
   */
  public void setEsriLogoVisible(final boolean show) {
    if (uiHandler != null) {
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          logoView.setEsriLogo(show);
        }
      });
    }
  }

  public Bitmap getDrawingMapCache(float x, float y, int width, int height) {
    Bitmap display = null;
    if (x < 0 || y < 0 || width <= 0 || height <= 0) {
      return null;
    }
    Bitmap cache = surface.createDrawingCache(0, 0, getWidth(), getHeight());
    if (cache != null) {
      // The requested area is clipped to the view. For a 1080 px wide view with x = 1000 and width
      // 200, the width becomes 80. An area that starts outside the view returns null.
      width = width <= (getWidth() - x) ? width : (int) (getWidth() - x);
      height = height <= (getHeight() - y) ? height : (int) (getHeight() - y);
      if (width <= 0 || height <= 0) {
        return null;
      }
      display = Bitmap.createBitmap(cache, (int) x, (int) y, width, height);
    }
    return display;
  }

  /**
   * Sets whether the magnifier is shown when long pressing the map.
   *
   * @param showMagnifierOnLongPress true to show the magnifier on long press.
   */
  public void setShowMagnifierOnLongPress(boolean showMagnifierOnLongPress) {
    if (!isInitMagnifier && showMagnifierOnLongPress) {
      // The flag is set before initializing, so a failed initialization is not retried.
      isInitMagnifier = true;
      initializeMagnifier();
    }
    this.showMagnifierOnLongPress = showMagnifierOnLongPress;
  }

  public boolean isShowMagnifierOnLongPress() {
    return showMagnifierOnLongPress;
  }

  /**
   * Sets whether the magnifier is allowed to pan the map.
   *
   * @param allowMagnifierToPanMap true to allow the magnifier to pan the map.
   */
  public void setAllowMagnifierToPanMap(boolean allowMagnifierToPanMap) {
    if (!isInitMagnifier && allowMagnifierToPanMap) {
      isInitMagnifier = true;
      initializeMagnifier();
    }
    this.allowMagnifierToPanMap = allowMagnifierToPanMap;
  }

  /**
   * Returns whether the MapView has been recycled.
   */
  public boolean isRecycled() {
    // Defaults to true, so there is no surface (edit mode) and an exception both count as
    // recycled.
    boolean result = true;

    try {
      if (surface == null) {
        result = true;
      } else {
        result = surface.mRecycled.get();
      }
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Enables the wrap-around feature for this MapView.
   *
   * @param enable true if the wrap-around is enabled.
   */
  public void enableWrapAround(boolean enable) {
    if (surface != null) {
      surface.setWrapAround(enable);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      super.finalize();
    } finally {
      // recycle runs even if the superclass finalize throws.
      this.recycle();
    }
  }

  @Deprecated
  public Bitmap createSymbolImage(Symbol symbol, Geometry geometry, int width, int height, int padding) {
    if (surface == null) {
      throw new UnsupportedOperationException("The method is only supported on layers added to " +
              "MapView.");
    }
    return surface.createSymbolImage(symbol, geometry, width, height, padding);
  }

  @Deprecated
  public Bitmap[] createSymbolImages(Symbol[] symbols, Geometry[] geometry, int width, int height, int padding) {
    if (surface == null) {
      throw new UnsupportedOperationException("The method is only supported on layers added to " +
              "MapView.");
    }
    return surface.createSymbolImages(symbols, geometry, width, height, padding);
  }

  private void initializeMagnifier() {
    try {
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inPreferredConfig = Bitmap.Config.ARGB_8888;
      WindowManager wm = (WindowManager) getContext().getSystemService(
          Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      int density = dm.densityDpi;
      Bitmap magnifierMask = decodeAndClose(
              this.getClass().getResourceAsStream("/com/esri/android/map/" + "res/MagnifierMask.png"),
              o);
      Bitmap magnifier = decodeAndClose(this.getClass()
          .getResourceAsStream("/com/esri/android/map/" + "res/Magnifier.png"), o);

      // Screens of 320 dpi and more get the double-size images in place of the ones loaded above.
      if (density >= 320) {
        magnifierMask = decodeAndClose(
            this.getClass().getResourceAsStream(
                    "/com/esri/android/map/" + "res/MagnifierMask@2x.png"), o);
        magnifier = decodeAndClose(this.getClass().getResourceAsStream(
                "/com/esri/android/map/" + "res/Magnifier@2x.png"), o);

      }

      if (this.surface != null && magnifierMask != null && magnifier != null) {
        surface.initializeMagnifier(magnifierMask, magnifier);
      } else {
        Log.e("ArcGIS", "fail to initialize Map magnifier.");
      }
    } catch (Exception e) {
      Log.e("ArcGIS", "fail to initialize Map magnifier.");
    }

  }

  private static Bitmap decodeAndClose(InputStream is, BitmapFactory.Options o) {
    try {
      return BitmapFactory.decodeStream(is, null, o);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Shows the magnifier at a given point within MapView.
   *
   * @param x, x of touch point
   * @param y, y of touch point
   */
  void showMagnifierAt(float x, float y) {
    if (surface != null) {
      surface.displayMagnifierAt(x, y);
    }
  }

  /**
   * Hides magnaifier from MapView
   */
  void hideMagnifier() {
    if (surface != null) {
      surface.setMagnifierVisibility(false);
    }
  }

  /**
   * Sets the map interaction status.
   *
   * @param isInteracting the map interaction status
   */
  void setInteracting(boolean isInteracting) {
    if (surface != null) {
      surface.setInteracting(isInteracting);
    }
  }

  /**
   * Sets map options. Only applies when the map is loaded in the web mercator
   * auxiliary sphere spatial reference.
   *
   * @param options the map options
   * @return true if the map options are set successfully, otherwise return
   * false.
   */
  public boolean setMapOptions(MapOptions options) {
    boolean result = false;
    if (isLoaded() && options != null && options.mapType != null
            && getSpatialReference().getID() == SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE) {
      this.options = options;
      Layer[] layers = getLayers();
      for (Layer l : layers) {
        if (l.isWebMapBaselayer()) {
          removeLayer(l);
        }
      }
      setMapOptions();
      result = true;
    }

    return result;
  }

  /**
   * Sets the MapView's max scale allowed for zooming.
   *
   * @param maxScale the target max scale
   */
  public void setMaxScale(double maxScale) {
    // Scales of zero or less are ignored.
    if (surface != null && maxScale > 0) {
      surface.setMaxScale(maxScale);
    }
  }

  /**
   * Gets the MapView's max scale allowed for zooming.
   *
   * @return the MapView's max scale allowed for zooming.
   */
  public double getMaxScale() {
    return surface == null ? 0 : surface.getMaxScale();
  }

  /**
   * Sets the MapView's min scale allowed for zooming.
   *
   * @param minScale the MapView's min scale.
   */
  public void setMinScale(double minScale) {
    if (surface != null && minScale > 0) {
      surface.setMinScale(minScale);
    }
  }

  /**
   * Gets the MapView's min scale allowed for zooming.
   *
   * @return the MapView's min scale allowed for zooming.
   */
  public double getMinScale() {
    return surface == null ? 0 : surface.getMinScale();
  }

  private UserCredentials toCredentials(String username, String passwd) {
    UserCredentials credentials = null;
    // An empty user name yields null credentials, and the caller then skips the setup URL.
    if (!ArrayUtil.isEmptyString(username)) {
      credentials = new UserCredentials();
      credentials.setUserAccount(username, passwd);
    }
    return credentials;
  }

  private void stopAutoPan() {
    // Any explicit navigation turns auto-pan off, so the location display stops moving the map
    // against the user.
    if (locationDisplayManager != null && locationDisplayManager.isStarted()
        && locationDisplayManager.getAutoPanMode() != LocationDisplayManager.AutoPanMode.OFF) {
      locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
    }
  }

  static class MapLogoView extends LinearLayout {

    ImageView bingMapsLogoView = null;
    ImageView esriLogoView = null;
    final static double ESRI_LOGO_KEY = 8922649810.0;// a value is used to check agaist the
    // image bitmap in order to make sure the correct image
    // is attached.
    final static String esri_logo_image = "res/G39405_Esri1.png";

    public MapLogoView(Context context) {
      super(context);
      setGravity(Gravity.BOTTOM);
      setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT));
      setPadding(5, 0, 0, 5);

    }

    void setEsriLogo(boolean show) {
      if (!show) {
        if (esriLogoView != null) {
          removeView(esriLogoView);
          esriLogoView = null;
        }
      } else {
        if (esriLogoView == null) {
          Bitmap b = getEsriLogoBitmap();
          if (b != null) {
            esriLogoView = new ImageView(getContext());
            esriLogoView.setBackgroundDrawable(null);
            esriLogoView.setClickable(false);
            esriLogoView.setImageBitmap(b);
            android.widget.LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.rightMargin = 8;
            params.bottomMargin = 5;
            if (esriLogoView.getParent() == null) {
              // Added at index 0, so in this horizontal layout this logo comes before the other
              // one.
              addView(esriLogoView, 0, params);
            }

          } else {
            Log.e("ArcGIS", "fails to add ESRI logo for invalid image supplied");
          }
        }
      }
    }

    void setBingMapsLogo(boolean show, BingMapsLayer l) {
      // show = false only removes an existing view. show = true needs a layer and adds the logo
      // only once.
      if (!show && bingMapsLogoView != null) {
        removeView(bingMapsLogoView);
        bingMapsLogoView = null;
      } else if (l != null && bingMapsLogoView == null) {
        Bitmap b = getBingMapsLogoBitmap(l);
        if (b != null) {
          bingMapsLogoView = new ImageView(getContext());
          bingMapsLogoView.setBackgroundDrawable(null);
          bingMapsLogoView.setClickable(false);
          bingMapsLogoView.setImageBitmap(b);
          addView(bingMapsLogoView);
        } else {
          Log.e("ArcGIS", "fail to add the Bing Map Logo.");
        }
      }
    }

    private Bitmap getEsriLogoBitmap() {
      return getLogoBitmap(false, null);
    }

    private Bitmap getBingMapsLogoBitmap(BingMapsLayer l) {

      return getLogoBitmap(true, l);

    }

    private Bitmap getLogoBitmap(boolean isBingMap, BingMapsLayer l) {
      // get the logo image
      WindowManager wm = (WindowManager) getContext().getSystemService(
          Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      // The geometric mean of the x and y dpi. The short side of the map in inches picks a logo of
      // 0.47 or 0.6 inches wide, with a width to height ratio of 2.8. At 320 dpi with a 720 px
      // short side (2.25 in), the logo is 150 x 53 px.
      float dpi = (float) Math.sqrt(dm.xdpi * dm.ydpi);
      // The parent must be the MapView, so this only works once the logo view is attached.
      MapView mapview = (MapView) getParent();
      int width, height;
      float testWidth = (float) Math.min(mapview.getWidth(), mapview.getHeight()) / dpi;
      if (testWidth <= 2.7) {
        width = (int) (dpi * 0.47);
      } else if (testWidth > 2.7) {
        width = (int) (dpi * 0.6);
      } else {
        width = 90;
      }
      height = (int) (width / 2.8);
      return isBingMap ? l.getBingLogo(width, height) : createEsriLogo(width, height);
    }

    private Bitmap createEsriLogo(int width, int height) {
      InputStream is = this.getClass().getResourceAsStream(esri_logo_image);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.outWidth = width;
      opts.outHeight = height;
      opts.inPurgeable = true;

      Bitmap b = decodeAndClose(is, opts);
      // check bitmap
      if (checkImageSum(b, b.getWidth() / 2, b.getHeight() / 2, ESRI_LOGO_KEY)) {
        return b;
      } else {
        return null;
      }

    }

    private boolean checkImageSum(Bitmap b, int x, int y, double key) {
      boolean check = false;
      double sum = 0;
      // Sums the raw ARGB ints of pixels x..x+2 and y..y+2 as signed values and compares the total
      // exactly. The bitmap must extend at least three pixels past (x, y).
      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
          int color = b.getPixel(x + i, y + j);
          sum += color;

        }
      }

      check = (key == sum) ? true : false;
      return check;
    }
  }
}
