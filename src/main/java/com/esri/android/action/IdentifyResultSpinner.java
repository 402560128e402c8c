package com.esri.android.action;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.esri.core.tasks.identify.IdentifyResult;

import java.util.List;

/**
 * This class is a spinner/combo box widget which is used to display a list of
 * IdentifyResult. When an item in the list is clicked, a dialog is displayed
 * showing the details of the selected Identify result.
 * 
 */
public class IdentifyResultSpinner extends Spinner {

	/**
	 * Constructor of IdentifyResultSpinner
	 * 
	 * @param context
	 *            The context of the application
	 * @param results
	 *            The IdentifyResult(s) which this object will contain
	 */
	public IdentifyResultSpinner(final Context context,
			final List<IdentifyResult> results) {
		// The adapter keeps the results list; the dialog manager reads it back by position.
		super(context);

		this.setPrompt("Results List");

		IdentifyResultSpinnerAdapter adapter = new IdentifyResultSpinnerAdapter(
				context, results);

		this.setAdapter(adapter);
	}

	/**
	 * Called when an item is picked from the prompt list; which is that item's adapter position.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);

		// A new task per click, because an AsyncTask instance can be executed only once.
		IdentifyResultSpinnerDialogMngr asyncWrapper = new IdentifyResultSpinnerDialogMngr(
				this);

		asyncWrapper.execute(new Integer(which));
	}
}
