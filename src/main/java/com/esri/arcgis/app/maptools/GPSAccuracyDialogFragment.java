/*
 * Shows a dialog that compares the current GPS accuracy with the required accuracy and offers to
 * use GPS, skip, or open the collect settings. createInstance packs both values into the fragment
 * arguments, onCreate reads them back on a fresh creation, and onCreateDialog formats them into
 * the inflated compare layout. All three dialog buttons report to onClick, which tells them apart
 * by the button constant.
 */
package com.esri.arcgis.app.maptools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;

import unnamed.AccuracyFormatter;
import unnamed.AccuracyUnits;
import unnamed.DistanceUnit;

public class GPSAccuracyDialogFragment extends DialogFragment 
		implements DialogInterface.OnClickListener {
	
	/**
	 * Bundle keys that createInstance writes and onCreate reads, so both must use the same
	 * constants.
	 */
	private static String CURRENT_ACCURACY = "current_accuracy";
	private static String REQUIRED_ACCURACY = "required_accuracy";
	
	private double mCurrentAccuracy;
	private double mRequiredAccuracy;
	DistanceUnit mMeasureUnit;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state the accuracy fields are never read back and stay 0.0, so
		// this branch removes the fragment through a transaction instead of showing it.
		if (savedInstanceState != null) {
			FragmentTransaction ft = getActivity().getFragmentManager()
					.beginTransaction();
			ft.remove(this);
			ft.commit();
		} else {
			Bundle args = getArguments();
			// Without arguments both accuracies keep their default of 0.0.
			if (args != null) {
				mCurrentAccuracy = args.getDouble(CURRENT_ACCURACY);
				mRequiredAccuracy = args.getDouble(REQUIRED_ACCURACY);
			}
			mMeasureUnit = CollectorApp.getInstance().getUserSettings().getUnit();
		}
	}
	
	public static GPSAccuracyDialogFragment createInstance(
			double currentAccuracy, double requiredAccuracy) {
		GPSAccuracyDialogFragment instance = new GPSAccuracyDialogFragment();
				
		Bundle args = new Bundle();
		args.putDouble(CURRENT_ACCURACY, currentAccuracy);
		args.putDouble(REQUIRED_ACCURACY, requiredAccuracy);
		instance.setArguments(args);
		
		return instance;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.gps_accuracy_title);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		LinearLayout layout = (LinearLayout) inflater
				.inflate(R.layout.compare_view, null);
		
		TextView currentAccuracyView = (TextView) layout.findViewById(R.id.currentAccuracy);
		// A NaN current accuracy is shown as the no-current-value string rather than being passed
		// to the formatter.
		String currentAccuracyText = Double.isNaN(mCurrentAccuracy) ? getString(R.string.no_current_value) :
			generateAccuracyText(mCurrentAccuracy);
		
		currentAccuracyView.setText(currentAccuracyText);
			
		((TextView) layout.findViewById(R.id.requiredAccuracy))
				.setText(generateAccuracyText(mRequiredAccuracy));
			
		builder.setView(layout);

		// The same listener is registered for all three buttons; onClick branches on the which
		// argument.
		builder.setPositiveButton(R.string.setting_use, this);
		builder.setNegativeButton(R.string.setting_skip, this);
		builder.setNeutralButton(R.string.str_setting, this);

		return builder.create();

	}
	
	/**
	 * Formats with the linear unit from AccuracyUnits.getStreamAccuracyLinearUnit, so current and
	 * required values share one unit.
	 */
	private String generateAccuracyText(double accuracy) {
		return AccuracyFormatter.format(accuracy, 
				AccuracyUnits.getStreamAccuracyLinearUnit());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Restarts GPS with accuracy checking through the CollectionTool of the host's workspace;
		// the cast requires the host activity to be a CollectorMapActivity, and a null tool is
		// skipped. The negative button takes no action here beyond the AlertDialog's default
		// dismissal.
		if (which == Dialog.BUTTON_POSITIVE) {
			CollectionTool tool = CollectionTool.getCollectionTool(((CollectorMapActivity) getActivity()).getWorkspace());
			if (tool != null) {
				tool.startGPSWithAccuracyChecking(true);
			}
		} else if (which == Dialog.BUTTON_NEUTRAL) {
			// The settings dialog is created with true and shown on the activity's fragment
			// manager before this dialog is dismissed.
			CollectSettingDialogFragment f = CollectSettingDialogFragment
					.createInstance(true);
			f.show(getActivity().getFragmentManager(), CollectSettingDialogFragment.class.getSimpleName());
			dismiss();
		}
	}
}
