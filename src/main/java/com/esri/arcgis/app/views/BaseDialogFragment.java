package com.esri.arcgis.app.views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

/**
 * Dialog base class that removes the title and drops restored instances unless isRestorable
 * returns true.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove this fragment when it is restored but not restorable
		if (savedInstanceState != null && !isRestorable()) {
			// A non-null saved state means the system recreated this fragment. Unless the subclass
			// opts in, the fragment is removed instead of shown again.
			FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Disable dialog title
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Window features must be requested before content is set, so this happens before the
		// dialog is returned.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * Returns whether this fragment should be kept when its state is restored.
	 * Subclasses should overwrite this method to return true if needed.
	 * 
	 * @return False by default.
	 */
	protected boolean isRestorable() {
		return false;
	}

}
