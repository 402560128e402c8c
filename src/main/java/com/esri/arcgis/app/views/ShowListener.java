package com.esri.arcgis.app.views;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {

    final FineLocationDialogFragment fragment;
    final AlertDialog dialog;

    // Overriding the positive button's click handler in onShow keeps the dialog from being dismissed when the button is clicked
    ShowListener(FineLocationDialogFragment f, AlertDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Buttons exist only after the dialog shows, so the builder's handler can be replaced no
        // earlier than here.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickListener(this));
    }
}
