package com.esri.arcgis.app.views.mapcards;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.BrowserFragment;

import java.util.Date;

import unnamed.Preconditions;
import unnamed.OfflineResourceStatus;
import unnamed.ServiceConnector;
import unnamed.StringUtils;

/**
 * Card for a map available online. The footer has the modified date, the owner name and a download
 * button.
 */
public class OnlineMapCardViewBinder extends BrowserMapCardViewBinder {

	private TextView mModified;
	/**
	 * Package-private so OnlineMapUserNameFetchListener can set the name when the fetch completes.
	 */
	TextView mOwner;
	private TextView mDownloadButton;

	public OnlineMapCardViewBinder(View target, BrowserFragment fragment) {
		super(target, fragment, R.layout.mapcard_footer_online);

		mModified = (TextView) mFooter.findViewById(R.id.mapcard_updated);
		mOwner = (TextView) mFooter.findViewById(R.id.mapcard_username);
		mDownloadButton = (TextView) mFooter.findViewById(R.id.mapcard_download);
	}

	@Override
	protected void bindSpecificData() {
		Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");

		// Last Modified
		String dateString = getFormattedModifiedDate();
		mModified.setText(dateString);

		// Get the user's full name
		mOwner.setText(StringUtils.nullToEmpty(getUserFullName()));

		// Only OnDeviceNever hides the button; any other status, null included, shows it. Binders
		// are reused, so the other branch must restore visibility.
		if (mOnDeviceMapStatus == OfflineResourceStatus.OnDeviceNever) {
			// if download is not allowed, get rid of the button
			mDownloadButton.setVisibility(View.GONE);
		} else {
			// not always going to be visible
			mDownloadButton.setVisibility(View.VISIBLE);
			mDownloadButton.setText(R.string.download);
			mDownloadButton.setOnClickListener(this);
		}
	}

	/*
	 * Get full user name either from cache, or if not available, start an
	 * asynchronous fetch and show the user name meanwhile
	 */
	private String getUserFullName() {
		// check cache
		String userName = mMapItem.getSnippet();
		// The snippet is both the lookup key and the text shown until the fetch returns.
		ServiceConnector conn = ArcGISApp.getInstance().getConnector();
		String fullName = conn.getCachedFullName(userName);
		// Each bind that misses the cache starts another fetch. The listener checks the item, so a
		// late reply for an earlier item is ignored.
		if (fullName == null) {
			// we didn't find it in the cache, trigger listener
			conn.fetchFullName(userName, new OnlineMapUserNameFetchListener(mMapItem, this));
			// the full name will be set asynchronously when it is done
			fullName = mMapItem.getSnippet();
		}
		return fullName;
	}

	@Override
	public void onClick(View v) {
		// Other clicks, such as the overflow, go to the superclass.
		if (v == mDownloadButton) {
			((BrowserFragment) mFragment).tryDownload(mMapItem);
		} else {
			super.onClick(v);
		}
	}

	/*
	 * Format the modified date of the map <p>Modified: {date}
	 */
	protected String getFormattedModifiedDate() {

		long modifiedDate = mMapItem.getByteSize();
		// -1 marks an unknown date.
		if (modifiedDate == -1l) {
			return mContext.getString(R.string.unknown_date);
		}
		// return just a human readable date
		Date date = new Date(modifiedDate);
		return DateFormat.getMediumDateFormat(mContext).format(date);
	}
}
