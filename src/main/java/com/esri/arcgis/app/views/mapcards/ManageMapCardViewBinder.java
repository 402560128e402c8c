/*
 * Card binder for an offline map on the manage screen, showing its download date, on-disk size and
 * a remove label. The base bindData stores the item and then runs bindSpecificData, which fills
 * the footer. A tap on remove goes through removeMap, which asks for confirmation only when the
 * item reports ready. It then opens RemoveMapDialogFragment targeted at the ManageFragment.
 */
package com.esri.arcgis.app.views.mapcards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.offline.ManageFragment;
import com.esri.arcgis.app.views.offline.RemoveMapDialogFragment;

import java.util.Date;

import unnamed.Preconditions;
import unnamed.AttachmentUtil;
import unnamed.OfflineMaps;

public class ManageMapCardViewBinder extends MapCardViewBinder {

	private TextView mModified;
	private TextView mSize;
	private TextView mRemoveButton;

	public ManageMapCardViewBinder(View target, ManageFragment manageFragment) {
		super(target, manageFragment, R.layout.mapcard_footer_manage);

		mModified = (TextView) mFooter.findViewById(R.id.mapcard_updated);
		mSize = (TextView) mFooter.findViewById(R.id.mapcard_size);
		mRemoveButton = (TextView) mFooter.findViewById(R.id.mapcard_remove);

		// The overflow view is hidden, so onClick handles only the remove label.
		mOverflow.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void bindSpecificData() {
		// bindData must have stored a map item before this runs; otherwise Preconditions stops the
		// bind here.
		Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");
		mModified.setText(getFormattedDownloadedDate());
		mSize.setText(getSizeText());
		mRemoveButton.setText(R.string.remove);
		mRemoveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mRemoveButton) {
			removeMap();
		}
	}

	/*
	 * Get formatted size string
	 */
	private String getSizeText() {
		String sizeText = null;
		if (mMapItem.hasOfflineMap()) {
			long sizeMb = OfflineMaps.getItemSizeMb(mMapItem
					.getOfflineMap());
			// Without an offline map this stays null, and the size label is left blank.
			sizeText = AttachmentUtil.formatCountLabel(mContext, sizeMb);
		}
		return sizeText;
	}

	/*
	 * Delete Offline Map
	 */
	private void removeMap() {
		// A ready map gets a yes/no prompt first; any other state goes straight to the removal
		// dialog.
		if (mMapItem.isReady()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.browser_action_title);
			builder.setMessage(R.string.manage_delete_message);
			builder.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showRemoveMapDialog();
						}
					});
			builder.setNegativeButton(android.R.string.no, null);
			builder.show();
		} else {
			showRemoveMapDialog();
		}
	}

	final void showRemoveMapDialog() {
		RemoveMapDialogFragment removeDialog = RemoveMapDialogFragment
				.newInstance(mMapItem);
		// The request code identifies this dialog's result to the target fragment.
		removeDialog.setTargetFragment(mFragment, ManageFragment.REQUEST_CODE_MAP_DELETE);
		// The simple class name serves as the fragment tag.
		removeDialog.show(mFragment.getFragmentManager(), RemoveMapDialogFragment.class
				.getSimpleName());
	}

	/*
	 * Format the download date of the offline map
	 */
	protected String getFormattedDownloadedDate() {

		long lastDownloaded = mMapItem.getOfflineMap()
				.getDownloadDate();
		// -1 marks an unknown download date and yields the unknown_date string instead of a
		// formatted date.
		if (lastDownloaded == -1l) {
			return mContext.getString(R.string.unknown_date);
		}
		// return a human readable date
		Date date = new Date(lastDownloaded);
		return DateFormat.getMediumDateFormat(mContext).format(date);
	}

}
