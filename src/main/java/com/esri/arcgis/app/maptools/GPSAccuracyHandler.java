/*
 * Waits for a GPS fix whose scaled horizontal accuracy is within a required value, and gives up
 * after a fixed warming period. start registers with the location source manager, starts a
 * background HandlerThread, requests one-second updates from that thread, and posts this object to
 * run when the period ends. A fix that meets the threshold while started calls finish and then
 * onAccurateSignalReceived. A timeout, or the datasource disconnecting or being disabled, reports
 * onWarmingPeriodExpired with the last valid fix and then calls finish. finish depends on the
 * manager, thread and handler that start creates, so it must follow a start.
 */
package com.esri.arcgis.app.maptools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.util.LocationUtils;

import unnamed.CollectionWorkspace;
import unnamed.ConfidenceUtils;
import unnamed.LocationSourceManager;
import unnamed.SettingsChangedEvent;

public class GPSAccuracyHandler implements LocationDatasourceListener, NMEALocationListener, Runnable {
	
	/**
	 * Seconds; start converts this to the 7000 ms delay passed to postDelayed.
	 */
	private static final int WARMING_PERIOD_LENGTH_IN_SECOND = 7;
	
	private GPSAccuracyListener mListener;
	
	/**
	 * Volatile so that the writes in start and finish are seen by location callbacks running on
	 * other threads.
	 */
	private volatile boolean mStarted;
	
	private double mRequiredAccuracy;
	
	/**
	 * Last valid fix of the current run; start resets it to null, so an expiry before any valid
	 * fix reports null.
	 */
	private NMEALocation mLocation = null;
	
	private final CollectionWorkspace mWorkspace;
	
	public GPSAccuracyHandler(
			CollectionWorkspace workspace, GPSAccuracyListener listener) {
		mWorkspace = workspace;
		mListener = listener;
	}
	
	LocationSourceManager mLocationManager;
	private HandlerThread mHandlerThread;
	private Handler mAccuracyHandler;
	
	public void start(final double requiredAccuracy) {
		mLocationManager = CollectorApp.getInstance().getLocationSourceManager();
		mLocationManager.addListener(this);
		mRequiredAccuracy = requiredAccuracy;
		mLocation = null;
	
		mHandlerThread = new HandlerThread("GPS Accuracy Thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();	

        Looper looper = mHandlerThread.getLooper();			

		mAccuracyHandler = new Handler(looper);
		
        // Posted rather than called directly so the update request is made on the handler thread's
        // looper.
        mAccuracyHandler.post(new Runnable() {

			@Override
			public void run() {
				// Run this on the handler thread.
				// Interval - every second, distance - 0 meters
				mLocationManager.requestUpdates(1000, 0, GPSAccuracyHandler.this);
			}
        });
				
		// Timeout: run() fires after 7000 ms unless finish removes the callback first.
		mAccuracyHandler.postDelayed(this, WARMING_PERIOD_LENGTH_IN_SECOND * 1000);
			
		// Set after the requests are posted; fixes that arrive before this are stored in mLocation
		// but cannot end the wait.
		mStarted = true;
		
		if (mListener != null) {
			mListener.onWarmingPeriodStart();
		}
	}
	
	@Override
	public void run() {
		// The timeout shares the error path: the listener gets the expiry callback, then finish.
		finishOnError();
	}
		
	/**
	 * Removes the pending timeout first so run() cannot fire after success, then stops updates,
	 * unregisters, and quits the thread.
	 */
	public void finish() {
		mStarted = false;
		mAccuracyHandler.removeCallbacks(this);
		mLocationManager.removeUpdates(this);
		mLocationManager.removeListener(this);
		mHandlerThread.quit();
	}

	@Override
	public void onLocationDatasourceConnected() {
	
	}

	@Override
	public void onLocationDatasourceDisconnected() {
		finishOnError();
	}

	@Override
	public void onLocationDatasourceEnabled() {

	}

	@Override
	public void onLocationDatasourceDisabled() {
		finishOnError();
	}

	@Override
	public void onLocationChanged(NMEALocation location) {
		// Invalid fixes are dropped without replacing mLocation.
		if (!LocationUtils.isValid(location)) {
			return;
		}
	
		mLocation = location;
		
		// Example: with a required accuracy of 5.0, a scaled value of 4.2 finishes and notifies
		// the listener, while 6.0 is only stored. finish runs before the callback, so the timeout
		// cannot also fire.
		if (mStarted && (ConfidenceUtils.getScaledHorizontalAccuracy(location) <= mRequiredAccuracy)) {
			finish();
			if (mListener != null) {
				mListener.onAccurateSignalReceived(location);
			}
		}
	} 
	
	public boolean isStarted() {
		return mStarted;
	}
 
	private void finishOnError() {
		if (mListener != null) {
			mListener.onWarmingPeriodExpired(mLocation);
		}
		
		finish();
	}

    @SuppressWarnings("unused")
    protected void onSettingsChanged(SettingsChangedEvent event) {
    	if (mStarted && event.changedSettings.containsKey("stream_accuracy") ||
    		event.changedSettings.containsKey("stream_interval")) {
    		// Re-reads the stream accuracy; the new threshold applies to the next fix checked in
    		// onLocationChanged.
    		double requiredAccuracy = CollectorApp.getInstance().getUserSettings().getStreamAccuracy();

        	if (Double.compare(requiredAccuracy, mRequiredAccuracy) != 0) {
                mRequiredAccuracy = requiredAccuracy;
            }
    	}
    }

     public interface GPSAccuracyListener {
		
    	void onWarmingPeriodStart();
	
    	void onAccurateSignalReceived(NMEALocation location);
	
    	void onWarmingPeriodExpired(NMEALocation location);
    }
}
