package com.esri.arcgis.app.views;

import android.content.Intent;
import android.view.View;

// Overriding the positive button's click handler in onShow keeps the dialog from being dismissed when the button is clicked
class ClickListener implements View.OnClickListener {

    final ShowListener showListener;

    ClickListener(ShowListener listener) {
        showListener = listener;
    }

    /**
     * The dialog stays open while settings are shown; the fragment's onResume dismisses it if
     * location is turned on on return.
     */
    public void onClick(View view) {
        // Launch device location settings page.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        showListener.fragment.getActivity().startActivity(intent);

        if (showListener.fragment.mLocationDialogFragmentListener != null) showListener.fragment.mLocationDialogFragmentListener.onLocationSettingsPageOpened();
    }
}
