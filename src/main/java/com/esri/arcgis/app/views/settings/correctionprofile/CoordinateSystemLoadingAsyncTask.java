/*
 * Loads the data a new correction profile needs off the main thread, then opens the profile
 * wizard. onPreExecute shows a blocking progress dialog and creates the wizard fragment on the UI
 * thread. doInBackground runs the fragment's load. onPostExecute dismisses the dialog and either
 * reports the failure or adds the loaded fragment to the activity's container.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.esri.arcgis.app.views.settings.WizardFragment;

import unnamed.ContainerActivity;

class CoordinateSystemLoadingAsyncTask extends AsyncTask<Void, Void, Exception> {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private CorrectionProfileWizardFragment mWizardFragment;

    public CoordinateSystemLoadingAsyncTask(final Activity activity) {

        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {

        mProgressDialog = new ProgressDialog(mActivity);
        // Both cancel paths are off, so the dialog stays up until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        mWizardFragment = new CorrectionProfileWizardFragment();
    }

    @Override
    protected Exception doInBackground(final Void... voids) {

        // Any exception is returned as the result rather than thrown, so onPostExecute can show
        // the error on the UI thread; null means the load succeeded.
        Exception e = null;
        try {
            mWizardFragment.load(mActivity);
        } catch (Exception ex) {
            e = ex;
        }
        return e;
    }

    @Override
    protected void onPostExecute(final Exception exception) {

        mProgressDialog.dismiss();
        if (exception != null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder
                    .setTitle("An error occurred")
                    .setMessage(
                            "An error occurred while loading data to create a profile. Please try again.")
                    .setNeutralButton(R.string.ok, null).show();
        } else {
            // The activity must be a ContainerActivity for this cast; the back-stack entry lets
            // Back remove the wizard.
            View containerView = ((ContainerActivity) mActivity).getContainerView();
            FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
            ft.add(containerView.getId(), mWizardFragment, WizardFragment.TAG);
            ft.addToBackStack(WizardFragment.TAG);
            ft.commit();
        }
    }
}
