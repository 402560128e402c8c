/*
 * Builds a settings dialog from a layout with a single OK button. The createInstance flag travels
 * in the fragment arguments, so it survives recreation. Pressing OK restarts GPS accuracy checking
 * on the workspace's CollectionTool only when that flag is set.
 */
package com.esri.arcgis.app.maptools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.esri.arcgis.app.R;

import unnamed.WorkspaceProvider;

/**
 * The collection settings (required accuracy, streaming interval, GPS averaging) over the map.
 * Opened from the accuracy warning, closing it checks the GPS accuracy again under the settings
 * now in force.
 */
public class CollectSettingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String FROM_ACCURACY_CHECK = "from_accuracy_check";

    /**
     * Create the fragment through this method, since onClick reads getArguments and a fragment
     * made otherwise has none.
     */
    public static CollectSettingDialogFragment createInstance(boolean fromAccuracyCheck) {
        CollectSettingDialogFragment fragment = new CollectSettingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(FROM_ACCURACY_CHECK, fromAccuracyCheck);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.settings)
                .setView(getActivity().getLayoutInflater().inflate(R.layout.collect_setting_dialog_fragment, null))
                .setPositiveButton(R.string.ok, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK reaches this; closing the dialog another way does not restart the check.
        if (getArguments().getBoolean(FROM_ACCURACY_CHECK)) {
            CollectionTool tool = CollectionTool.getCollectionTool(((WorkspaceProvider) getActivity()).getWorkspace());
            // Nothing happens when the workspace has no collection tool.
            if (tool != null)
                tool.startGPSWithAccuracyChecking(true);
        }
    }
}
