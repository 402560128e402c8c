/*
 * Dialog hosting a WizardFragment, full screen when asked, with no title and not closed by outside
 * touches. Back steps to the previous screen, and on the first screen it cancels only if the
 * fragment is cancelable.
 */
package com.esri.arcgis.app.views.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.esri.arcgis.app.R;

class WizardDialog extends Dialog {
    final WizardFragment fragment;

    public WizardDialog(WizardFragment fragment, Activity activity, boolean fullscreen) {
        super(activity, fullscreen ? R.style.full_screen_dialog : 0);
        this.fragment = fragment;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (fragment.onFirstWizardController()) {
            if (fragment.isCancelable()) {
                cancel();
            }
        } else {
            fragment.goToPreviousScreen();
        }
    }

}
