/*
 * Shows the details of one chosen spinner result as an AsyncTask. onPreExecute shows a "Loading
 * details..." dialog and creates an empty details dialog. doInBackground takes the chosen index,
 * wraps an IdentifyResultView for that entry of the adapter's result list in horizontal and
 * vertical scroll views, and sets it as the details content. onPostExecute shows the details and
 * dismisses the waiting dialog, so the wait and details fields must be set by onPreExecute before
 * the later steps use them.
 */
package com.esri.android.action;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

/*
 * Async wrapper for the dialog
 */

class IdentifyResultSpinnerDialogMngr extends
		AsyncTask<Integer, Void, Void> {
	final IdentifyResultSpinner spinner;

	@Override
	protected void onPostExecute(final Void v) {
		// The details dialog is shown before the waiting one is dismissed, so a dialog stays on
		// screen throughout.
		details.show();

		wait.dismiss();
	}

	IdentifyResultSpinnerDialogMngr(final IdentifyResultSpinner spinner) {
		this.spinner = spinner;
	}

	Integer which;

	@Override
	protected Void doInBackground(final Integer... params) {
		which = params[0];

		container = new ScrollView(spinner.getContext());

		final HorizontalScrollView hVScrollView = new HorizontalScrollView(
				spinner.getContext());

		hVScrollView.addView(new IdentifyResultView(spinner.getContext(),
				((IdentifyResultSpinnerAdapter) spinner.getAdapter()).resultList
						.get(which.intValue())));

		container.addView(hVScrollView);

		details.setView(container);

		return null;
	}

	AlertDialog wait, details;

	ScrollView container;

	@Override
	protected void onPreExecute() {
		AlertDialog.Builder builder = new AlertDialog.Builder(spinner.getContext());
		builder.setTitle("Details");
		  
		wait = builder.create();
		
		TextView text = new TextView(spinner.getContext());
		text.setText("Loading details...");
		
		wait.setView(text);
		
		wait.show();
		
		AlertDialog.Builder builderDetail = new AlertDialog.Builder(spinner.getContext());
		builderDetail.setTitle("Details");
		
		this.details = builderDetail.create();
	}
}
