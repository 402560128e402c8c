/*
 * Streams GPS fixes to a CollectionLocationListener for as long as at least one GpsTool token
 * holds this handler. The first start registers as a datasource listener, loads the stream
 * accuracy and interval, shows a toast, and requests updates at the interval. The last stop
 * unregisters and clears the cached fix. Incoming fixes are throttled to one per interval, flagged
 * accurate when their scaled horizontal accuracy is within the threshold, cached, and forwarded.
 * pause and resume stop and restart updates but keep the tokens. A settings change updates the
 * threshold and restarts updates when the interval changes. start, stop and restart synchronize on
 * this handler.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.core.nmea.NMEALocation;

import java.util.ArrayList;

import unnamed.ClassUtils;
import unnamed.CollectionWorkspace;
import unnamed.ConfidenceUtils;
import unnamed.LocationSourceManager;
import unnamed.SettingsChangedEvent;
import unnamed.StateChecks;

public class GPSCollectionHandler implements LocationDatasourceListener, 
	NMEALocationListener {
	
	private final static String TAG = ClassUtils
			.getSimpleName(GPSCollectionHandler.class);
	
	private static int NOTIFICATION_IDENTIFIER = 2130968599;
	
	private final CollectionWorkspace mWorkspace;
	
	/**
	 * True while updates are requested; stopListening clears it even when tokens remain, for
	 * example after pause.
	 */
	private boolean mStarted;
	
	private Toast mToast;
	
	private int mInterval;
	
	private double mRequiredAccuracy;
	
	private NMEALocation mLastFix;
	private boolean mLastFixAccurate;
	/**
	 * Elapsed-realtime milliseconds of the last accepted fix; -1 means none yet, which skips the
	 * throttle.
	 */
	private long mLastFixReceived = -1;
	
	private PendingIntent mReturnIntent;
	
	private CollectionLocationListener mCollectLocationListener;
 	
	/**
	 * Tokens of the current holders; the contains check in start keeps each token in the list only
	 * once.
	 */
	private final ArrayList mTokenList = new ArrayList();
	
	public GPSCollectionHandler(CollectionWorkspace workspace) {
		mWorkspace = workspace;
		mReturnIntent = getReturningIntent();
	}
	
	public void setCollectionLocationListener(
			CollectionLocationListener listener) {
		this.mCollectLocationListener = listener;
		
		// Deliver the most recent fix right away if it is still within
		// the current interval.
		if (this.mCollectLocationListener != null &&
			mStarted) {
			// Example: with a 5 s interval, a fix cached 3000 ms ago is delivered at once (3000 <
			// 5000), while one cached 6000 ms ago is not.
			if (SystemClock.elapsedRealtime() - mLastFixReceived < (mInterval * 1000)) {
				this.mCollectLocationListener.onLocationChanged(
						mLastFix, mLastFixAccurate);
			}
		}
	}
	
	private Activity getActivity() {
		return mWorkspace.getActivity();
	}
	
	public synchronized void start(GpsTool.GpsToken token) {
		// Only the first holder triggers registration, the toast and the update request; later
		// tokens are only recorded.
		if (mTokenList.isEmpty()) {
			getGpsLocationManager().addListener(this);
			retrieveSettings();
			
			String text = mWorkspace.getActivity().getString(R.string.updating_gps);
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
			mToast.show();
					
			startListening();
		}
		
		if (!mTokenList.contains(token)) {
			mTokenList.add(token);
		}
	}
	
	private void retrieveSettings() {
		CollectorUserSettings setting = CollectorApp.getInstance().getUserSettings();
		mRequiredAccuracy = setting.getStreamAccuracy();
		mInterval = setting.getStreamInterval();
	}
	
	private LocationSourceManager getGpsLocationManager() {
		return CollectorApp.getInstance().getLocationSourceManager();
	}
	
	public boolean isStarted() {
		return mStarted;
	}
	
	public synchronized void stop(GpsTool.GpsToken token) {
		StateChecks.checkState(mTokenList != null, 
				"GPSHandler needs to be started before it can be stopped");
		
		// Stopping with no tokens does nothing. Any stop cancels the toast even if other holders
		// remain, and removing an unknown token leaves the list unchanged.
		if (!mTokenList.isEmpty()) {
			dismissNotification();
			mTokenList.remove(token);
			
			if (mTokenList.isEmpty()) {
				getGpsLocationManager().removeListener(this);
				stopListening();
			
				// Clears the cache so the next session's first fix passes the throttle and no old
				// fix is replayed to a new listener.
				mLastFix = null;
				mLastFixAccurate = false;
				mLastFixReceived = -1;
			}
		}
	}
	
	private void dismissNotification() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}	
	
	/**
	 * Keeps the tokens and the cached fix; resume re-reads the settings and requests updates again
	 * only if tokens remain.
	 */
	public void pause() {
		stopListening();
	}
	
	private void stopListening() {
		getGpsLocationManager().removeUpdates(this);
		mStarted = false;
	}
	
    public void resume() {
    	if (!mTokenList.isEmpty()) {
    		retrieveSettings();
			startListening();
    	}
    }
    
    private synchronized void restart() {
        // Only re-requests while listening, so an interval change during a pause does not restart
        // updates.
        if (mStarted && !mTokenList.isEmpty()) {
        	getGpsLocationManager().removeUpdates(this);
        	startListening();
        }
    }
    
    private void startListening() {
    	getGpsLocationManager()
    		.requestUpdates(mInterval * 1000, 0, this);
		mStarted = true;
    }

	@Override
	public void onLocationChanged(NMEALocation location) {
		long currentTime = SystemClock.elapsedRealtime();
		// Throttle: with a 5 s interval, a fix 2000 ms after the last accepted one is dropped and
		// does not touch the cache.
		if ((mLastFixReceived != -1) && 
				(currentTime - mLastFixReceived < (mInterval * 1000))) {
			return;
		}
		
		double accuracy = ConfidenceUtils
				.getScaledHorizontalAccuracy(location);
		mLastFixReceived = currentTime;
		mLastFix = location;
		// The check is inclusive: with a required accuracy of 10.0, a scaled value of 10.0 counts
		// as accurate.
		mLastFixAccurate = accuracy <= mRequiredAccuracy;
		
		// The toast is cancelled by the first accurate fix.
		if (mLastFixAccurate) {
			dismissNotification();
		}
			
		if (mCollectLocationListener != null) { 
			mCollectLocationListener.onLocationChanged(
					location, accuracy <= mRequiredAccuracy);
        }
	} 

	@Override
	public void onLocationDatasourceDisabled() {

	}

	@Override
	public void onLocationDatasourceDisconnected() {

	}

	@Override
	public void onLocationDatasourceConnected() {

	}

	@Override
	public void onLocationDatasourceEnabled() {

	}

	private PendingIntent getReturningIntent() {
		Intent intent = new Intent(
				getActivity(),
				CollectorMapActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Builds a PendingIntent that opens CollectorMapActivity as a launcher main entry;
		// FLAG_UPDATE_CURRENT updates the extras of a matching pending intent that already exists.
		return PendingIntent.getActivity(getActivity(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
    @SuppressWarnings("unused")
    protected void onSettingsChanged(SettingsChangedEvent event) {
    	if (event.changedSettings.containsKey("stream_accuracy")) {
            double accuracy = CollectorApp.getInstance().getUserSettings().getStreamAccuracy();

            // The new threshold applies from the next accepted fix onward.
            if (Double.compare(accuracy, mRequiredAccuracy) != 0) {
            	mRequiredAccuracy = accuracy;
            }
    	}
        
        if (event.changedSettings.containsKey("stream_interval")) {
    		int interval = CollectorApp.getInstance().getUserSettings().getStreamInterval();

            // The new interval affects both the throttle and, through restart, the requested
            // update rate.
            if (mInterval != interval) {
                mInterval = interval;
                restart();
            }
        }
    }

    public interface CollectionLocationListener {
		
    		void onLocationChanged(NMEALocation location, boolean isAccurate);
    	}
}
