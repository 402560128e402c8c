/*
 * Shows a dialog while there is no network connection, with a button to the Wi-Fi settings screen
 * and a try-again button. While the fragment is resumed it listens to NetworkStateReceiver; on any
 * change in connection state it shows a notice and dismisses itself. Each dismissal reruns the
 * connectivity check unless the settings screen was opened, and releasing back closes the dialog
 * and finishes the hosting activity.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.util.NetworkStateReceiver;

import unnamed.NetworkStateListener;
import unnamed.NetworkUtils;
import unnamed.UiUtils;

/**
 * When the network is turned off then this dialog is shown. It provides a link to open the settings screen
 * to re-establish the connection.
 */
public class NetworkDialogFragment extends BaseDialogFragment implements NetworkStateListener {

    // Whether the wireless settings screen is being opened from this dialog.
    boolean mIsOpeningSettings;

    public static NetworkDialogFragment newInstance() {
        return new NetworkDialogFragment();
    }

    /**
     * Neither back cancellation nor an outside touch closes the dialog; only the buttons, the key
     * listener or a network change do.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_network_connection);
        builder.setMessage(R.string.no_net_try_again);
        builder.setCancelable(false);

        builder.setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    // Set only after startActivity succeeds, so a failed launch shows the toast
                    // and the dialog's dismissal still triggers the connectivity recheck.
                    mIsOpeningSettings = true;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.could_not_start_wireless_settings),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing leads to onDismiss, which runs the connectivity check again.
                dialog.dismiss();

            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Dismiss the dialog and finish the activity when back is released
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean eventHandled = false;

                // Acting only on the key release keeps a single back press from being handled
                // twice; returning true consumes it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        getActivity().finish();
                        eventHandled = true;
                    }
                }

                return eventHandled;
            }
        });

        // Cleared on every dialog creation so a flag left from an earlier settings trip does not
        // suppress the next recheck.
        mIsOpeningSettings = false;
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so network changes are not
        // delivered to a paused fragment.
        NetworkStateReceiver.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        NetworkStateReceiver.getInstance().removeListener(this);
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Unless the settings screen is being opened, check the connectivity again
        if (!mIsOpeningSettings) {
            NetworkUtils.checkNetworkConnectivity(getActivity(), true);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        final Activity activity = getActivity();
        if (activity != null) {
            UiUtils.showConnectionChange(activity, connected);

            // dismiss only while the fragment is resumed
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        dismiss();
                    }
                }
            });
        }
    }
}
