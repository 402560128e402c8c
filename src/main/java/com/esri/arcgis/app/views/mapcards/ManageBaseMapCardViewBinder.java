/*
 * Card binder for a downloaded basemap on the manage screen, showing its download date, file size
 * and a remove control. bindSpecificData runs after the base bindData stores the item and
 * reference count. It fills the footer and uses setupRemoveButton to decide whether removal is
 * offered. A click on an enabled remove label opens a confirmation dialog whose positive button
 * discards the tile package and then calls selectOfflineItems(true) on the ManageFragment.
 */
package com.esri.arcgis.app.views.mapcards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.offline.ManageFragment;

import unnamed.Preconditions;
import unnamed.OfflineMaps;
import unnamed.TilePackageResource;
import unnamed.AttachmentUtil;

public class ManageBaseMapCardViewBinder extends BaseMapCardViewBinder {

	/**
	 * Sentinel reference count meaning another user is using the basemap; other nonzero counts are
	 * the number of maps referencing it.
	 */
	public static final int BASEMAP_IN_USE_BY_OTHER_USER = -1;

	private TextView mModified;
	private TextView mSize;
	private TextView mRemoveButton;

	public ManageBaseMapCardViewBinder(View target, ManageFragment manageFragment) {
		super(target, manageFragment, R.layout.mapcard_footer_manage);

		mModified = (TextView) mFooter.findViewById(R.id.mapcard_updated);
		mSize = (TextView) mFooter.findViewById(R.id.mapcard_size);
		mRemoveButton = (TextView) mFooter.findViewById(R.id.mapcard_remove);

		// The overflow view is hidden, and onClick reacts only to the remove label.
		mOverflow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == mRemoveButton) {
			removeBaseMap();
		}
	}

	private void removeBaseMap() {
		if (mBaseMapItem != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
			// Not cancelable, so the dialog closes only through Remove or Cancel.
			builder.setCancelable(false);
			builder.setTitle(R.string.basemap_remove_title);
			String message = String.format(
					mFragment.getString(R.string.basemap_remove_message),
					mBaseMapItem.getDescription());
			builder.setMessage(message);
			builder.setPositiveButton(R.string.remove,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mBaseMapItem.discardTilePackage();
							((ManageFragment) mFragment).selectOfflineItems(true);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		}
	}

	@Override
	protected void bindSpecificData() {
		Preconditions.checkNotNull(mBaseMapItem, "MapItem cannot be null here.");
		mModified.setText(getFormattedUpdateDate());
		long sizeBytes = mBaseMapItem.getTilePackage().getFileSize();
		mSize.setText(AttachmentUtil.formatCountLabel(mFragment.getActivity(), sizeBytes));
		setupRemoveButton();
	}

	private void setupRemoveButton() {
		// basemaps with a sideloaded tile package get no remove label
		if (mBaseMapItem.getTilePackageLayers() != null) {
			for (Object layerData : mBaseMapItem.getTilePackageLayers()) {
				// One matching layer is enough: the label is cleared, clicks are dropped, and the
				// count-based label below is skipped.
				if (isSideloadedTpk((TilePackageResource) layerData)) {
					// disable the remove button
					mRemoveButton.setText(null);
					mRemoveButton.setOnClickListener(null);
					return;
				}
			}
		}

		// set label
		if (mReferenceCount != 0) {
			// Example: a count of 3 uses the plural resource with 3 as both quantity and format
			// argument, while -1 uses the other-user string; either way the label is greyed and
			// not clickable.
			String countLabel = mReferenceCount == BASEMAP_IN_USE_BY_OTHER_USER ? mFragment
					.getString(R.string.basemap_remove_in_use_by_other_user)
					: mFragment.getResources().getQuantityString(
							R.plurals.mapcard_num_maps, mReferenceCount,
							mReferenceCount);
			mRemoveButton.setText(countLabel);
			mRemoveButton.setTextColor(mContext.getResources().getColor(
					R.color.button_disabled));
			mRemoveButton.setOnClickListener(null);
		} else {
			mRemoveButton.setText(R.string.remove);
			mRemoveButton.setTextColor(mContext.getResources().getColor(
					R.color.button_enabled));
			// Only a count of zero leaves removal enabled.
			mRemoveButton.setOnClickListener(this);
		}
	}

	private boolean isSideloadedTpk(TilePackageResource layerData) {
		// sideloading support must be checked before looking up the path
		return OfflineMaps.hasStorageDirs()
				&& OfflineMaps.getAppStoragePath().contains(
						layerData.getResourcePath());
	}
}
