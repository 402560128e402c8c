/*
 * Swaps the media view's default header for a collapsible-tab header that shows the related-images
 * title in upper case for the default locale, then drops the separator and the grid padding; the
 * context has to be an Activity for the inflater cast.
 */
package com.esri.arcgis.app.views.popup;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISMediaView;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;

import java.util.Locale;

import unnamed.UiUtils;

public class CollectorMediaView extends ArcGISMediaView {

    public CollectorMediaView(Context context, Popup popup) {
        super(context, popup);

        // see layout file
        setPadding(0, UiUtils.dpToPx(10), 0, 0);
        removeView(mHeader);
        mHeader = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.view_collapsible_tab, null);
        mHeader.setText(context.getString(R.string.related_images).toUpperCase(Locale.getDefault()));
        addView(mHeader, 0);

        removeView(mSeparator);
        mGrid.setPadding(0, 0, 0, 0);
    }
}
