package com.esri.android.map.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class ArcGISMediaView extends ArcGISAbstractMediaView implements PopupEditable, PopupRefreshable
{
	protected ArcGISMediaAdapter mMediaAdapter;

	/**
	 * Construct a new ArcGISMediaView
	 * @param context Android context to use
	 * @param popup The popup to display
	 */
	public ArcGISMediaView(Context context, Popup popup)
	{
		super(context, popup, "Media");
		// The adapter must exist before refresh below, which hides the view while the adapter is
		// null or empty.
		mMediaAdapter = new ArcGISMediaAdapter(context, mPopup);
		mGrid.setAdapter(mMediaAdapter);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				// The full screen view shares this adapter and opens on the tapped item.
				ArcGISMediaFullScreenView fs = new ArcGISMediaFullScreenView(getContext(), mMediaAdapter, position);
				Dialog d = new Dialog(getContext(), android.R.style.Animation_Dialog);
				// Must come before setContentView, because Android rejects window features
				// requested after content is set.
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				d.setContentView(fs, params);
				d.show();
			}
		});
		refresh();
	}

	/* (non-Javadoc)
	 * @see com.esri.android.map.popup.PopupRefreshable#refresh()
	 */
	public void refresh()
	{
		// This never makes the view visible again. An empty adapter only hides it, and
		// postInvalidate also works off the UI thread.
		if (mMediaAdapter != null && mMediaAdapter.getCount() >= 1)
			mGrid.postInvalidate();
		else
			setVisibility(GONE);
	}

	/* (non-Javadoc)
	 * @see com.esri.android.map.popup.PopupEditable#setEditMode(boolean)
	 */
	public void setEditMode(boolean edit)
	{
		// With no media the call does nothing, so the view stays hidden in both modes.
		if (mMediaAdapter != null && mMediaAdapter.getCount() > 0)
			this.setVisibility(edit ? GONE : VISIBLE);
	}

	/**
	 * Gets the media adapter used by the media view
	 * @return The media adapter used by the media view
	 */
	public ArcGISMediaAdapter getMediaAdapter()
	{
		return mMediaAdapter;
	}

	/**
	 * Sets the media adapter used by the media view
	 * @param mediaAdapter The new media adapter
	 */
	public void setMediaAdapter(ArcGISMediaAdapter mediaAdapter)
	{
		mMediaAdapter = mediaAdapter;
		mGrid.setAdapter(mMediaAdapter);
		refresh();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 *
	 * Overridden so as to adjust the column widths for the GridView.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Runs after super.onMeasure so the adapter gets mAdjustedColumnWidth as it stands after
		// the base measure pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMediaAdapter != null)
			mMediaAdapter.setColumnWidth(mAdjustedColumnWidth);
	}

	/* (non-Javadoc)
	 * @see android.view.View#setVisibility(int)
	 */
	public void setVisibility(int visibility)
	{
		// Do not show the media view if there is no media to be made visible
		if (visibility == View.VISIBLE && (mMediaAdapter == null || mMediaAdapter.getCount() < 1))
			return;
		super.setVisibility(visibility);
	}
}
