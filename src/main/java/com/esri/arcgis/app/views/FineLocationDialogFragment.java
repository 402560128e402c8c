/*
 * Asks the user to turn on device location in an alert dialog and reports the outcome to an
 * optional listener. Once the dialog is shown, ShowListener swaps the Settings button's handler
 * for ClickListener, which opens the location settings page and leaves the dialog open. When the
 * user comes back, onResume asks the listener whether location is now on and, if so, dismisses the
 * dialog. The Skip button and cancelling the dialog both report a skip.
 */
package com.esri.arcgis.app.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.esri.arcgis.app.R;

public class FineLocationDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Package-private so ClickListener can call it; while null, every callback is silently
     * skipped.
     */
    LocationDialogFragmentListener mLocationDialogFragmentListener = null;

    public FineLocationDialogFragment() {
    }

    public void setLocationDialogFragmentListener(LocationDialogFragmentListener l) {
        mLocationDialogFragmentListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.improve_my_location);
        builder.setMessage(R.string.gps_settings_dialog_message);
        builder.setPositiveButton(R.string.settings, this);
        builder.setNegativeButton(R.string.skip, this);

        AlertDialog dialog = builder.create();
        // The handler swap waits for onShow because the dialog's buttons are only available after
        // it is shown.
        dialog.setOnShowListener(new ShowListener(this, dialog));

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationDialogFragmentListener != null) {
            // If location is still off, the dialog stays open so the user can retry or skip.
            if (mLocationDialogFragmentListener.onLocationServiceActivated()) {
                // This fragment can be dismissed because location service is activated.
                dismiss();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Settings clicks go to ClickListener instead, so only Skip reaches here.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // SKIP
                if (mLocationDialogFragmentListener != null) mLocationDialogFragmentListener.onLocationServiceActivationSkipped();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // "Back" key pressed is considered as skip as well.
        if (mLocationDialogFragmentListener != null) mLocationDialogFragmentListener.onLocationServiceActivationSkipped();
    }

    public interface LocationDialogFragmentListener {
        /**
         * Returns whether the location service is activated
         */
        boolean onLocationServiceActivated();

        /**
         * Called when device location settings page is opened
         */
        void onLocationSettingsPageOpened();

        /**
         * Called when location service activation is skipped by the user
         */
        void onLocationServiceActivationSkipped();
    }
}
