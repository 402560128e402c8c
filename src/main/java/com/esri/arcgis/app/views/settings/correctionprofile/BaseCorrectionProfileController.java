/*
 * Base for the correction profile wizard screens. It wraps each subclass's custom view in the
 * shared wizard screen layout, fills the helper text above it from getStepText(), and uses one
 * fixed wizard title.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.settings.BaseWizardController;

public abstract class BaseCorrectionProfileController extends BaseWizardController {

	private TextView mHelperTextView;

	protected Activity mActivity;

	public BaseCorrectionProfileController(Activity activity) {
		mActivity = activity;
	}

	protected CorrectionProfileWizardFragment getCorrectionProfileWizard() {
		// Assumes the hosting wizard is a CorrectionProfileWizardFragment; any other wizard fails
		// the cast.
		return (CorrectionProfileWizardFragment) getWizard();
	}

	protected abstract View getCustomView(LayoutInflater inflater);

	@Override
	public String getTitle() {
		return mActivity.getString(R.string.correction_profile_wizard_title);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// Each call inflates a new screen and adds getCustomView's result to its content area.
		View view = inflater.inflate(R.layout.activity_base_wizard_screen, null);
		( (ViewGroup) view.findViewById(R.id.base_wizard_activity_content) ).addView(getCustomView(inflater));

		// The helper view is only assigned here, so setHelperTextVisibility must not be called
		// before createView.
		mHelperTextView = (TextView) view.findViewById(R.id.base_wizard_activity_content_top);
		mHelperTextView.setText(getStepText());

		return view;
	}

	protected void setHelperTextVisibility(boolean visible) {
		// GONE removes the text from the layout entirely, instead of leaving an empty gap as
		// INVISIBLE would.
		mHelperTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
