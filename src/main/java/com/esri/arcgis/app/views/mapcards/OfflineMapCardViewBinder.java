package com.esri.arcgis.app.views.mapcards;

import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.BrowserFragment;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;

import java.text.DateFormat;
import java.util.Date;

import unnamed.Preconditions;
import unnamed.OfflineActionType;
import unnamed.OfflineMapItem;
import unnamed.TimedItem;

/**
 * Card for a downloaded map in the browser. The footer shows the last action, the update date and
 * a sync button labelled with the pending-edit state.
 */
public class OfflineMapCardViewBinder extends BrowserMapCardViewBinder {

	private TextView mModified;
	private TextView mLastAction;
	private TextView mSyncButton;

	public OfflineMapCardViewBinder(View target, BrowserFragment fragment) {
		super(target, fragment, R.layout.mapcard_footer_offline);

		mLastAction = (TextView) mFooter
				.findViewById(R.id.mapcard_last_downloaded);
		mModified = (TextView) mFooter.findViewById(R.id.mapcard_updated);
		mSyncButton = (TextView) mFooter.findViewById(R.id.mapcard_sync);
	}

	@Override
	protected void bindSpecificData() {
		Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");

		// Last used/downloaded date
		long lastOpened = mMapItem.getStorageBytes();
		// -1 selects the downloaded label. Any other value selects opened.
		if (lastOpened == -1l) {
			mLastAction.setText(R.string.downloaded_str);
		} else {
			mLastAction.setText(R.string.opened_str);
		}

		String dateString = getFormattedUpdateDate();
		mModified.setText(dateString);

		// onPopupItemClick recognises the sync row by recomputing this text, so both must come
		// from the same state.
		mSyncButton.setText(getSyncText());
		mSyncButton.setOnClickListener(this);
		// overflow options are always visible for offline browser
		mOverflow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == mSyncButton) {
			((BrowserFragment) mFragment).tryOfflineAction(mMapItem, OfflineActionType.SYNCHRONIZE);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onPopupItemClick(SimplePopupWindow menuWrapper, Object row,
			int position) {
		if (row instanceof String) {
			String action = (String) row;
			// Matched by recomputing the label, so it must equal the string that was shown.
			if (action.equals(getSyncText())) {
				((BrowserFragment) mFragment).tryOfflineAction(
						mMapItem, OfflineActionType.SYNCHRONIZE);
			} else {
				// Returning here avoids a second dismiss, since the superclass already dismisses.
				super.onPopupItemClick(menuWrapper, row, position);
				return;
			}
		}
		// Reached for the sync action or for a row that is not a String.
		menuWrapper.dismiss();
	}

	/*
	 * Get string based on if there are edits to sync. To get the pending edits,
	 * first check if there is data for it in the cache. If there is , use that.
	 * Otherwise, get from the map item
	 */
	private String getSyncText() {

		// A cached status wins even when it reports zero edits. The item's own count is used only
		// when there is no cache entry.
		long pendingEdits = 0;
		TimedItem itemStatus = CollectorOfflineAgent.getInstance()
				.getCachedOfflineMapStatus(mMapItem.getItemId());
		if (itemStatus != null) {
			pendingEdits = itemStatus.pendingEdits;
		} else {
			pendingEdits = mMapItem.getDirtyBytes();
		}

		// Example: 3 pending edits gives the pending_edits text formatted with 3. Zero or less
		// gives nothing_to_sync.
		if (pendingEdits > 0) {
			return mContext.getString(R.string.pending_edits, pendingEdits);
		}
		return mContext.getString(R.string.nothing_to_sync);
	}

	/**
	 * Format the update date for the map
	 */
	protected String getFormattedUpdateDate() {

		// The sync date takes precedence and is shown with date and time. Otherwise the download
		// date is shown as a date only. -1 means unknown for either.
		OfflineMapItem offlineItem = mMapItem.getOfflineMap();
		String updateDate = null;

		// check for last sync date , if none, use last downloaded.
		// but if both not available, display unknown.
		long lastSynced = offlineItem.getStorageBytes();
		long lastDownloaded = -1;
		if (lastSynced != -1l) {
			lastSynced = offlineItem.getStorageBytes();
			if (lastSynced == -1l) {
				updateDate = mContext.getString(R.string.unknown_date);
			} else {
				// display date and time
				Date date = new Date(lastSynced);
				// Short date and time in the default locale.
				updateDate = DateFormat.getDateTimeInstance(DateFormat.SHORT,
						DateFormat.SHORT).format(date);
			}
		} else {
			// we have no sync date, use download date, it can be -1
			lastDownloaded = offlineItem.getDownloadDate();
			if (lastDownloaded == -1l) {
				updateDate = mContext.getString(R.string.unknown_date);
			} else {
				// return just a human readable date
				Date date = new Date(lastDownloaded);
				updateDate = android.text.format.DateFormat.getMediumDateFormat(mContext).format(date);
			}
		}

		return updateDate;

	}
}
