package com.esri.android.map.popup;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

import java.util.ArrayList;

/**
 * Display the media for a PopupInfo graphic
 * 
 */
public class ArcGISMediaAdapter implements ListAdapter {

	Popup mPopup;
	ArcGISValueFormat mValueFormat;
	/** the list of media to display */
	protected ArrayList mMediaInfos = new ArrayList();

	/** the context to display in */
	private Context mContext;
	/** column width, given in dp and converted to pixels */
	private int mColumnWidth = 300;

	private int mPaddingInPixels = PADDING;
	protected ArrayList mMediaViewCache;
	private final static int PADDING = 1;

	/**
	 * Media are collected only when the popup info is an ArcGISPopupInfo. Otherwise the list stays
	 * empty and getCount returns 0.
	 */
	public ArcGISMediaAdapter(Context context, Popup popup) {
		mPopup = popup;

		mValueFormat = new ArcGISValueFormat(mPopup);

		if (mPopup.mPopupInfo != null
				&& mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
			ArcGISPopupInfo esriPopupInfo = (ArcGISPopupInfo) mPopup.mPopupInfo;
			PopupMediaInfo[] allMedia = esriPopupInfo.getMediaInfos();
			if (allMedia != null) {
				for (PopupMediaInfo medium : allMedia) {
					// Image media whose formatted source URL is null or empty are dropped, so
					// getView never builds a view for them. Every other media type is kept as is.
					if (medium.getValue() instanceof PopupImageMediaValue) {
						/*
						 * only include images with valid sources
						 */
						PopupImageMediaValue imageValue = (PopupImageMediaValue) medium
								.getValue();
						String url = mValueFormat.formatValue(
								mPopup.mFeatureType,
								imageValue.getSourceURL(), null);
						if (url != null && url.length() > 0) {
							mMediaInfos.add(medium);
						}
					} else {
						mMediaInfos.add(medium);
					}
				}
				// Sized to the filtered list. It is created only when the popup info supplies
				// media infos.
				mMediaViewCache = new ArrayList(mMediaInfos.size());
			}
		}

		mContext = context;
		// The dp value is converted to pixels once, here. setColumnWidth later stores its argument
		// as given, with no conversion.
		mColumnWidth = PopupUtil.convertDpInPixels(mContext, mColumnWidth);
		// mPaddingInPixels starts as a dp value and becomes pixels only at this point.
		mPaddingInPixels = PopupUtil
				.convertDpInPixels(mContext, mPaddingInPixels);
	}

	/**
	 * Indicates whether the item ids are stable across changes to the underlying data.
	 * 
	 * @return True if this adapter uses stable ids, false otherwise.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return mMediaInfos == null ? 0 : mMediaInfos.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public PopupMediaInfo getItem(int i) {
		return mMediaInfos == null ? null : (PopupMediaInfo) mMediaInfos.get(i);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int i) {
		// Ids are positions. The list is only filled in the constructor, so a position always maps
		// to the same medium.
		return i;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl = null;
		PopupMediaInfo mediaInfo = (PopupMediaInfo) mMediaInfos.get(position);
		if (mediaInfo == null) {
			rl = null;
		} else {
			if (convertView == null) {
				rl = new RelativeLayout(mContext);
				ArcGISMediaAdapter$MediaView iv = new ArcGISMediaAdapter$MediaView(mContext, mPopup, mediaInfo);
				// Id 1 is what the label's layout rules and findViewById(1) on a reused view
				// depend on.
				iv.setId(1);
				iv.load();
				// Pads the cache with nulls so the index exists, then inserts the new view at that
				// position.
				if (position >= mMediaViewCache.size()
						|| mMediaViewCache.get(position) == null) {
					for (int i = mMediaViewCache.size(); i <= position; i++) {
						mMediaViewCache.add(null);
					}
					mMediaViewCache.add(position, iv);
				}
				RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth);
				ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				iv.setLayoutParams(ivParams);

				rl.addView(iv);

				// add label
				String title = mValueFormat.formatValue(mPopup.mFeatureType,
						mediaInfo.getTitle(), null);
				TextView label = new TextView(mContext);
				label.setId(2);
				label.setSingleLine();
				label.setText(title);
				label.setEllipsize(TextUtils.TruncateAt.END);
				label.setTextColor(Color.WHITE);
				label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				label.setBackgroundColor(Color.argb(180, 100, 100, 100));
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth / 5);
				// These rules anchor to id 1, pinning the label to the bottom of the image view.
				tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
				label.setLayoutParams(tvParams);

				rl.addView(label);
			} else {
				// There is only one view type, so a recycled view was built by the branch above
				// and ids 1 and 2 are present.
				rl = (RelativeLayout) convertView;
				ArcGISMediaAdapter$MediaView iv = (ArcGISMediaAdapter$MediaView) rl.findViewById(1);
				// Layout params are rebuilt on reuse so that a column width changed since then
				// also applies to recycled views.
				RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth);
				ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				iv.setLayoutParams(ivParams);
				TextView tv = (TextView) rl.findViewById(2);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						mColumnWidth, mColumnWidth / 5);
				tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
				tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
				tv.setLayoutParams(tvParams);
				// Reloads only when the recycled view showed a different medium. Otherwise its
				// loaded bitmap and label are kept.
				if (!mediaInfo.equals(iv.getMediaInfo())) {
					iv.setMediaInfo(mediaInfo);
					iv.load();
					String title = mValueFormat.formatValue(
							mPopup.mFeatureType, mediaInfo.getTitle(), null);
					tv.setText(title);
				}
			}
			rl.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth,
					mColumnWidth));
		}
		return rl;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#registerDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#unregisterDataSetObserver(android.database .DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Get the column width
	 * 
	 * @return the column width
	 */
	public int getColumnWidth() {
		return mColumnWidth;
	}

	/**
	 * Set the column width
	 * 
	 * @param w the column width
	 */
	public void setColumnWidth(int w) {
		mColumnWidth = w;
	}

}
