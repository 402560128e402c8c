package com.esri.android.map.popup;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * A view that displays full screen media when user clicks on a media view
 * 
 */
public class ArcGISMediaFullScreenView extends ViewPager {

	public ArcGISMediaFullScreenView(Context context,
			ArcGISMediaAdapter adapter, int position) {
		super(context);
		setBackgroundColor(adapter.mPopup.getLayout().getStyle().getPopupBackgroundColor());
		setAdapter(new ArcGISMediaFullScreenPageAdapter(context, adapter));
		// Opens on the tapped media, indexed like the media adapter's items.
		setCurrentItem(position);
	}
}
