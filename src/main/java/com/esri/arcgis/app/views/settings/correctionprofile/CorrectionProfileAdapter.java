/*
 * Lists the saved correction profiles, reloaded from the shared preferences manager and sorted by
 * name, with an extra "none" row at position 0. Because of that row, adapter position n maps to
 * list index n - 1. Each row's overflow icon opens a popup that always offers Details. Delete is
 * offered only for a real profile that is not the selected one. Delete asks for confirmation,
 * removes the profile from preferences and reloads the list. Details pushes a detail fragment onto
 * the back stack.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.CheckableListItem;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.arcgis.app.views.SimplePopupWindow.OnPopupWindowItemClickListener;
import com.esri.arcgis.app.views.settings.SettingCheckableListItem;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CorrectionProfileAdapter extends BaseAdapter implements View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {

	private List mCorrectionProfiles;
	Activity mActivity;

	public CorrectionProfileAdapter(Activity context) {
		mActivity = context;
		// The initial list is loaded through notifyDataSetChanged, because that method is what
		// fetches and sorts the data.
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Every refresh fetches the list again from preferences and sorts it, so callers only need
		// notifyDataSetChanged to pick up changes.
		mCorrectionProfiles = CorrectionProfileSharedPreferencesManager.getCorrectionProfileList();
		Collections.sort(mCorrectionProfiles, new Comparator<CorrectionProfile>() {
			@Override
			public int compare(CorrectionProfile profileA, CorrectionProfile profileB) {
				// Null entries sort to the end. Names are compared with String.compareTo, which is
				// case sensitive, so "Zeta" sorts before "alpha".
				if (null == profileA) {
					return 1;
				} else if (null == profileB) {
					return -1;
				} else {
					return profileA.getName().compareTo(profileB.getName());
				}
			}
		});
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Add one item for the entry without a correction profile
		return mCorrectionProfiles.size() + 1;
	}

	@Override
	public CorrectionProfile getItem(int position) {
		// Position 0 is the "none" row and returns null; position 3 returns the profile at list
		// index 2.
		return (CorrectionProfile) ( position == 0 ? null : mCorrectionProfiles.get(position - 1) );
	}

	public int getItemPosition(CorrectionProfile correctionProfile) {
		// Relies on the list being sorted by name, which notifyDataSetChanged ensures. A match at
		// index 2 returns 3. When there is no match, binarySearch's negative result is shifted by
		// one in the same way.
		int itemPosition = Collections.binarySearch(mCorrectionProfiles, correctionProfile, new Comparator<CorrectionProfile>() {
			@Override
			public int compare(CorrectionProfile profileA, CorrectionProfile profileB) {
				return profileA.getName().compareTo(profileB.getName());
			}
		});
		return itemPosition + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingCheckableListItem checkableListItem;
		if (!( convertView instanceof SettingCheckableListItem )) {
			checkableListItem = new SettingCheckableListItem(mActivity);
		} else {
			checkableListItem = (SettingCheckableListItem) convertView;
		}
		CheckableListItem listItem = checkableListItem.getCheckableListItem();
		ImageView iconView = checkableListItem.getOverflowImageView();

		iconView.setVisibility(View.VISIBLE);
		iconView.setOnClickListener(this);
		// The row position is stored on the icon so the single shared click listener knows which
		// row was tapped.
		iconView.setTag(Integer.valueOf(position));

		if (position == 0) {
			listItem.setText(mActivity.getString(R.string.correction_profile_none));
			// Row tag is 0 for the "none" row, the row position for the selected profile, and -1
			// for every other profile.
			checkableListItem.setTag(Integer.valueOf(0));
		} else {
			CorrectionProfile correctionProfile = getItem(position);
			listItem.setText(correctionProfile.getName());
			if (isSelectedCorrectionProfile(correctionProfile)) {
				checkableListItem.setTag(Integer.valueOf(position));
			} else {
				checkableListItem.setTag(Integer.valueOf(-1));
			}
		}

		return checkableListItem;
	}

	private boolean isSelectedCorrectionProfile(CorrectionProfile correctionProfile) {
		CorrectionProfile selectedCorrectionProfile = CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile();
		return selectedCorrectionProfile != null && selectedCorrectionProfile.getName().equals(correctionProfile.getName());
	}

	@Override
	public void onClick(View view) {
		showCorrectionProfileActions(view);
	}

	private void showCorrectionProfileActions(View view) {
		Integer position = (Integer) view.getTag();
		// An icon without a tag is treated as the "none" row.
		if (position == null) {
			position = 0;
		}

		List<String> actions = new ArrayList<String>();

		// Details action will always be available
		actions.add(mActivity.getString(R.string.correction_profile_action_details));

		// Null for the "none" row, which is why only Details is offered there.
		CorrectionProfile selectedCorrectionProfile = getItem(position);
		if (selectedCorrectionProfile != null && !isSelectedCorrectionProfile(selectedCorrectionProfile)) {
			// Delete action is available only for a profile that is
			// neither the first entry nor the selected profile
			actions.add(mActivity.getString(R.string.correction_profile_action_delete));
		}

		SimplePopupWindow popupWindow = new SimplePopupWindow(view, actions, this);
		// The target profile is carried on the popup, so onPopupItemClick can act on it without
		// looking up the row again.
		popupWindow.setTag(selectedCorrectionProfile);
		popupWindow.show();
	}

	@Override
	public void onPopupItemClick(SimplePopupWindow window, Object item, int position) {
		CorrectionProfile correctionProfile = (CorrectionProfile) window.getTag();
		// The position indexes the action list built above: 0 is always Details, and 1 exists only
		// when Delete was added.
		switch (position) {
		case 0:
			showCorrectionProfileDetails(correctionProfile);
			break;
		case 1:
			showDeleteProfileDialog(correctionProfile);
			break;
		default:
			// do nothing
		}
		// The popup is dismissed whichever entry was chosen.
		window.dismiss();
	}

	private void showCorrectionProfileDetails(CorrectionProfile correctionProfile) {
		// Requires the activity to be a CollectorActivity. The detail fragment is added over its
		// container view and put on the back stack, so Back removes it. For the "none" row the
		// fragment is given a null profile.
		View mainLayout = ( (CollectorActivity) mActivity ).getContainerView();
		FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_left, R.animator.slide_out_right);
		CorrectionProfileDetailFragment alphanumericField = new CorrectionProfileDetailFragment();
		alphanumericField.setCorrectionProfile(correctionProfile);
		transaction.add(mainLayout.getId(), alphanumericField, CorrectionProfileDetailFragment.TAG);
		transaction.addToBackStack(CorrectionProfileDetailFragment.TAG);
		transaction.commit();
	}

	private void showDeleteProfileDialog(final CorrectionProfile selectedCorrectionProfile) {
		// Building and showing the dialog is posted to the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Configure an alert dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(String.format(mActivity.getString(R.string.correction_profile_delete_msg), selectedCorrectionProfile.getName()))
						.setNeutralButton(R.string.correction_profile_option_delete, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// After the delete, notifyDataSetChanged reloads the list from
								// preferences, so the row disappears.
								CorrectionProfileSharedPreferencesManager.deleteProfile(selectedCorrectionProfile);
								notifyDataSetChanged();

							}
						}).setNegativeButton(R.string.correction_profile_option_cancel, null);

				// create the dialog and show it
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
}
