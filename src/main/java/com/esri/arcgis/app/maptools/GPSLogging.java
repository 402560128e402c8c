/*
 * Logs GPS fixes as point features into the layer that the workspace's location-tracking settings
 * name; that layer is hidden from the map. One shared instance exists, which newInstance returns.
 * start reads the tracking info (interval and layer id) and finds the layer, then startInner
 * requests updates at that interval and keeps the screen on. stop removes the updates and clears
 * the screen-on flag. The registered flag lets only one start or restart take effect until stop,
 * and the pending flag allows at most one feature edit in flight. Each accepted fix becomes a
 * feature built from the layer's first template, with its scaled accuracy in the Accuracy
 * attribute. The feature is sent to a service layer through applyEdits or added to a local
 * geodatabase table.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Point;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.Graphic;
import com.esri.core.nmea.NMEALocation;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ApplicationProperties;
import unnamed.CollectionWorkspace;
import unnamed.ConfidenceUtils;
import unnamed.EditingOptions;
import unnamed.LayerUtils;
import unnamed.LocationSourceManager;
import unnamed.LocationTracking;
import unnamed.LocationTrackingInfo;

public class GPSLogging implements NMEALocationListener {
    /**
     * Minimum distance for requestUpdates; 0 means no fix is filtered by distance.
     */
    public static int MIN_DISTANCE_LOGGING_METERS = 0;

    public static final String TAG = GPSLogging.class.getSimpleName();
    /**
     * Set by a successful compareAndSet in start or restart and cleared only by the stop call that
     * flips it back; isStarted reports it.
     */
    final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * True from the moment a fix is accepted until its edit completes or fails; start, restart and
     * stop also clear it.
     */
    final AtomicBoolean pending = new AtomicBoolean(false);
    
    /**
     * Update interval in seconds from the tracking info; -1 until start reads it, and any value <=
     * 0 disables both startInner and onLocationChanged.
     */
    volatile int mInterval = -1;
    Layer mFeatureLayer;
    
    private CollectionWorkspace mWorkspace;
    /**
     * Wall-clock milliseconds of the last accepted fix; it starts at 0, so the first fix always
     * passes the throttle.
     */
    private long mLastupdate;
    
    static final String ACCURACY_FIELD = "Accuracy";
    
    LocationSourceManager mLocationDatasourceManager;
    
    private static final GPSLogging mLogger = new GPSLogging();

    private GPSLogging() {
    }

    public static GPSLogging newInstance() {
        return mLogger;
    }
    
    /**
     * initialize and start GPS Logging if location tracking is enabled in the
     * application properties; a runtime exception resets the registered state
     * and is rethrown
     * 
     * @param window
     *            window
     * @param workspace
     *            workspace
     */
    public void start(Activity window, CollectionWorkspace workspace) {
        if (workspace == null) {
            return;
        }
        
        // Clears any edit flag left over from a previous session so the new session's fixes are
        // not all skipped.
        pending.set(false);

        // Stops the active registration first so the compareAndSet below can register again with
        // the new workspace.
        if (registered.get()) {
            stop(window);
        }

        if (registered.compareAndSet(false, true)) {
            try {
                mWorkspace = workspace;
                final ApplicationProperties properties = mWorkspace.getApplicationProperties();
                final EditingOptions editingOptions = 
                		(properties == null) ? null : properties.getEditingOptions();
                final LocationTracking locationTracking = 
                		(editingOptions == null) ? null : editingOptions.getLocationTracking();

                // Tracking is disabled or missing: this returns without requesting updates, and
                // registered stays true.
                if (locationTracking == null || !locationTracking.isEnabled()) {
                    return;
                }
                final LocationTrackingInfo info = locationTracking.getInfo();

                if (info == null) {
                    return;
                }
                
                mInterval = info.getUpdateInterval();
                
                // Without a map view, the layer found by an earlier start is kept.
                if (mWorkspace.getMapView() != null) {
                	 mFeatureLayer = findLayer(mWorkspace.getMapView().getLayers(), info);
                }
                
                startInner(window, workspace);
                
            } catch (RuntimeException e) {
                Log.e(TAG, "fail to start gps logging.", e);
                registered.set(false);
                throw e;
            }
        }

    }

    /**
     * Shared by start and restart; the location manager is fetched once and reused, and nothing is
     * requested while the interval or the layer is missing.
     */
    private void startInner(Activity window, final CollectionWorkspace workspace) {
    	mWorkspace = workspace;
        // no interval
        if (mInterval <= 0) {
            return;
        }

        // no feature layer
        if (mFeatureLayer == null) {
            return;
        }
        
        // location manager not obtained yet
        if (mLocationDatasourceManager == null) {
        	mLocationDatasourceManager = CollectorApp.getInstance().getLocationSourceManager();
        }
        
        // fine location provider not enabled
        if (!mLocationDatasourceManager.isDataSourceEnabled()) {
            Log.w(TAG, "GPSlogging not started, fine location provider is not enabled.");
        } else {
        	// Example: an interval of 30 requests updates every 30000 ms.
        	mLocationDatasourceManager.requestUpdates(mInterval * 1000, MIN_DISTANCE_LOGGING_METERS, this);
            // keep awake
        	window.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.i(TAG, "GPSlogging started.");
        }

    }

    /**
     * restart with the already loaded settings, only if not currently
     * registered
     * 
     * @param window
     *            window
     * @param workspace
     *            workspace
     */
    public void restart(Activity window, final CollectionWorkspace workspace) {
        pending.set(false);
        // Reuses the interval and layer from the last start and does nothing while a registration
        // is active.
        if (registered.compareAndSet(false, true)) {
            try {
                startInner(window, workspace);
            } catch (RuntimeException e) {
                registered.set(false);
                throw e;
            }
        }
    }

    /**
     * get layer with web map layer id from the location tracking info.
     * 
     * @param layers
     *            map layers
     * @param info
     *            location tracking info
     * @return layer or null if not found
     */
    private static Layer findLayer(Layer[] layers, 
    		final LocationTrackingInfo info) {
        // Matching is case-insensitive on the web map layer id. Layers without an id are skipped,
        // and the first match of a feature layer type is hidden and returned.
        String layerId = info.getLayerId();
        if (layerId == null || layers == null) {
            return null;
        }
        for (Layer layer : layers) {
            if (layer.getWebMapLayerID() == null) {
                continue;
            }
            if (layerId.equalsIgnoreCase(layer.getWebMapLayerID())
                    && (layer instanceof ArcGISFeatureLayer || layer instanceof FeatureLayer)) {
                // hide the logging layer
                layer.setVisible(false);
                return layer;
            }
        }
        return null;
    }

    /**
     * stops GPS Logging
     * 
     * @param window
     *            window
     */
    public void stop(final Activity window) {
        pending.set(false);
        // Only the call that flips registered from true to false does the cleanup, so repeated
        // stops do nothing.
        if (registered.compareAndSet(true, false)) {
        	
            if (mLocationDatasourceManager != null) {
            	mLocationDatasourceManager.removeUpdates(this);
            }
            
            if (window != null) {
                // runOnUiThread lets stop be called from any thread while the window flag change
                // still runs on the UI thread.
                window.runOnUiThread(new Runnable() {
                    public void run() {
                        window.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });
            }
            mWorkspace = null;
            Log.i(TAG, "GPSlogging stopped.");
        }
	}

	@Override
	public void onLocationChanged(NMEALocation location) {
		Log.i(TAG, "GPSLogging onLocationChanged");
    	// skip if map layer or interval is not ready to support GPS reporting
        if (mFeatureLayer == null || mInterval <= 0) {
            return;
        }
    	// skip if a previous edit is still pending
    	if (!pending.compareAndSet(false, true)) {
    		return;
    	}
    	// skip if too quick per interval times 66%
        if ((System.currentTimeMillis() - mLastupdate)/(mInterval * 1000.0) < 0.66) {
        	Log.d("Test", "too quick!" + (System.currentTimeMillis() - mLastupdate));
        		pending.set(false);
        		return;
        	}
        	
    	// Timestamped before the edit, so a failed edit still counts toward the throttle.
    	mLastupdate = System.currentTimeMillis();
    	try {

    		Feature feature = null;
    		Point mapPoint = location.getMapPoint();
    		
    		if (mFeatureLayer instanceof ArcGISFeatureLayer) {
	    		ArcGISFeatureLayer featureLayer = (ArcGISFeatureLayer)mFeatureLayer;
	    		// Uses the first template; an empty template array throws, which the catch below
	    		// handles by releasing the slot.
	    		FeatureTemplate template = featureLayer.getTemplates()[0];
	    		feature = featureLayer.createFeatureWithTemplate(template, mapPoint);
    		} else if (mFeatureLayer instanceof FeatureLayer) {
    			GeodatabaseFeatureTable table = LayerUtils
    					.getGeodatabaseTable((FeatureLayer)mFeatureLayer);
    			FeatureTemplate template = table.getFeatureTemplates().get(0);
    			feature = table.createFeatureWithTemplate(template, mapPoint);
    		}

    		if (feature != null) {
    			Map<String, Object> attributes = feature.getAttributes();
    			attributes.put(ACCURACY_FIELD, ConfidenceUtils.getScaledHorizontalAccuracy(location));
    			
    			if (mFeatureLayer instanceof ArcGISFeatureLayer) {
    				ArcGISFeatureLayer featureLayer = (ArcGISFeatureLayer)mFeatureLayer;
    	    		Graphic g = new Graphic(feature.getGeometry(), null, attributes);
    	    		// The service edit is asynchronous, so the slot is released in the callback on
    	    		// both success and error.
    	    		featureLayer.applyEdits(new Graphic[] { g }, null,
                            null, new CallbackListener<FeatureEditResult[][]>() {
    	                        @Override
    	                        public void onCallback(FeatureEditResult[][] featureEditResults) {
    	                            pending.set(false);
    	                        }
    	
    	                        @Override
    	                        public void onError(Throwable e) {
    	                            pending.set(false);
    	                            Log.i(TAG, "GPSLogging failed.", e);
    	                        }
    	                    });
	    		} else if (mFeatureLayer instanceof FeatureLayer) {
	    			GeodatabaseFeatureTable table = LayerUtils
    					.getGeodatabaseTable((FeatureLayer)mFeatureLayer);
	    			
	    			// The local edit is synchronous: the feature is added, its attributes are
	    			// written by the returned id, the workspace's local-edits listener is
	    			// notified, and the slot is released at once.
	    			long id = table.addFeature(feature);
	    			table.updateFeature(id, attributes);
	    			if (mWorkspace.getLocalEditsListener() != null) {
	    				mWorkspace.getLocalEditsListener().onLocalEditsChanged();
	    			}
	    			
	    			pending.set(false);
	    		}
    		}

    	} catch (Throwable e) {
            // Catches every Throwable so a failed edit never leaves pending set and blocks later
            // fixes.
            pending.set(false);
            Log.e(TAG, "GPSLogging failed.", e);
        } 
    }

    /**
     * is GPS logging started
     * 
     * @return started
     */
    public boolean isStarted() {
        return registered.get();
    }
}
