/*
 * Adds a progress footer to the base map card. Its status text and its cancel action both depend
 * on whether the map's on-device status is downloading; any other status is treated as syncing. A
 * cancel click asks the offline agent to cancel that action for the card's map, then notifies the
 * listener. Other clicks go to the base class.
 */
package com.esri.arcgis.app.views.mapcards;

import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.BrowserFragment;
import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;

import unnamed.OfflineResourceStatus;

/**
 * Card for a map being downloaded or synced. The footer tells which, and its button cancels it.
 */
public class ProgressMapCardViewBinder extends BrowserMapCardViewBinder {

	/**
	 * Told when the card's download or sync was cancelled, so the grid can show the card anew.
	 */
	public interface OfflineActionCompletedListener {
		void onOfflineActionCompletedListener();
	}

	private TextView mStatus;
	private TextView mCancelButton;
	private OfflineActionCompletedListener mOfflineActionCompletedListener;

	public ProgressMapCardViewBinder(View target, BrowserFragment fragment) {
		super(target, fragment, R.layout.mapcard_footer_progress);

		mStatus = (TextView) mFooter.findViewById(R.id.mapcard_progress_status);
		mCancelButton = (TextView) mFooter.findViewById(R.id.mapcard_progress_cancel);
	}

	public void setOfflineActionCompletedListener(OfflineActionCompletedListener listener) {
		mOfflineActionCompletedListener = listener;
	}

	@Override
	protected void bindSpecificData() {
		mStatus.setText(isDownloading() ? R.string.offline_area_status_downloading
				: R.string.offline_status_synchronizing);
		// This binder is the click listener, so onClick has to tell the cancel button apart from
		// the clicks the base class handles.
		mCancelButton.setOnClickListener(this);
	}

	private boolean isDownloading() {
		return mOnDeviceMapStatus == OfflineResourceStatus.OnDeviceDownloading;
	}

	@Override
	public void onClick(View v) {
		if (v == mCancelButton) {
			CollectorOfflineAgent agent = CollectorOfflineAgent.getInstance();
			if (isDownloading()) {
				agent.cancelDownload(mContext, mMapItem);
			} else {
				agent.cancelSync(mContext, mMapItem);
			}
			// The listener is optional; without one the cancel still runs, but nothing is
			// notified.
			if (mOfflineActionCompletedListener != null) {
				mOfflineActionCompletedListener.onOfflineActionCompletedListener();
			}
		} else {
			super.onClick(v);
		}
	}
}
