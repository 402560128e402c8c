package com.esri.arcgis.app.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISAttachmentsAdapter;
import com.esri.android.map.popup.ArcGISAttachmentsView;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;

import java.util.Locale;

import unnamed.UiUtils;

/**
 * A view that provides a way to show and edit the attachments of a Popup, with a
 * custom header.
 * <p/>
 * Uses a {@link CollectorAttachmentsAdapter} to show the attachments of a Popup.
 */
public class CollectorAttachmentsView extends ArcGISAttachmentsView {

    /**
     * Construct view to show attachments of the Popup.
     *
     * @param context Must be an Activity.
     * @param popup   Popup for which attachment(s) needs to be managed.
     */
    public CollectorAttachmentsView(Context context, Popup popup) {
        super(context, popup);

        // see layout file
        setPadding(0, UiUtils.dpToPx(10), 0, 0);
        // The default header is swapped for the tab layout and added at index 0 so it stays on
        // top. The constructor's context must be an Activity.
        removeView(mHeader);
        // Inflating with a null root ignores the layout parameters of the XML root, so addView
        // uses default parameters.
        mHeader = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.view_collapsible_tab, null);
        mHeader.setText(context.getString(R.string.attachments).toUpperCase(Locale.getDefault()));
        addView(mHeader, 0);

        removeView(mSeparator);
        mGrid.setPadding(0, UiUtils.dpToPx(5), 0, 0);
    }

    /**
     * Get the instance of adapter to be used by this view.
     */
    @Override
    public ArcGISAttachmentsAdapter createAttachmentAdapter(Context context, Popup popup) {
        // No independent attachment directory is given to the adapter.
        return new CollectorAttachmentsAdapter(context, popup, null);
    }

    @Override
    public void displayMessage(String message, boolean isReadOnly) {
        super.displayMessage(message, isReadOnly);

        // These styles are set after super so they win over whatever super applied. The padding
        // values are raw pixels, not dp.
        mSpecialMessage.setTypeface(Typeface.DEFAULT_BOLD);
        mSpecialMessage.setPadding(0, 0, 10, 5);
    }
}
