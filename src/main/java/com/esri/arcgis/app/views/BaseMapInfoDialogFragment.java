/*
 * Shows a basemap item's details in a dialog, loading the item by id through a loader over cached
 * portal items. setupView fills the view only once both the inflated view and the loaded item
 * exist, so it runs from whichever of onCreateView and onLoadFinished finishes last. Tapping the
 * switch text sends the item to the target fragment's onActivityResult and closes the dialog.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import unnamed.CachedPortalItem;
import unnamed.BasemapItem;
import unnamed.StringUtils;
import unnamed.UiUtils;

public class BaseMapInfoDialogFragment extends BaseDialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    private String mItemId;
    private BasemapItem mBasemapItem;
    private boolean mThumbnailHasBeenSet;
    private View mRootView;

    /**
     * The id is stored under "item_id" and read back in onCreate. newInstance does not add the
     * "CURRENT_BASEMAP_ITEM" entry that setupView reads from the same arguments.
     */
    public static BaseMapInfoDialogFragment newInstance(String itemId) {
        BaseMapInfoDialogFragment fragment = new BaseMapInfoDialogFragment();

        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mItemId = args.getString("item_id");
        }

        // onCreateLoader reads mItemId, so the arguments must be read first.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the item has not loaded yet, setupView returns early and the load fills the view
        // later.
        mRootView = inflater.inflate(R.layout.map_info_fragment, null);
        setupView();
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setTitle(R.string.basemap_details);
        dlg.setCanceledOnTouchOutside(true);

        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.setDialogFullWidth(getActivity(), getDialog());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return CachedPortalItem.createLoader(mItemId);
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        // Only the first row is used; an empty or null cursor leaves the previous item in place.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            mBasemapItem = new BasemapItem(CachedPortalItem.fromCursor(cursor));
            // A load rebuilds the view only while no thumbnail has been shown yet. Other loads
            // just replace mBasemapItem.
            if (mBasemapItem != null && !mThumbnailHasBeenSet) {
                setupView();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The dialog closes when its data is reset.
        dismiss();
    }

    public BasemapItem getBasemapItem() {
        return mBasemapItem;
    }

    private void setupView() {
        // Either piece may still be missing, depending on whether the view or the load arrives
        // first.
        if (mRootView == null || mBasemapItem == null) {
            return;
        }

        mRootView.findViewById(R.id.map_info_portal_item).setBackgroundResource(R.drawable.portal_item_no_bottom_selector);

        UiUtils.setDialogHeaderTitle(mRootView, getString(R.string.basemap_details));

        mRootView.findViewById(R.id.portal_item_overflow_imageview).setVisibility(View.GONE);

        final ImageView thumbnail = (ImageView) mRootView.findViewById(R.id.portal_item_thumbnail_imageview);
        if (thumbnail != null) {
            if (mBasemapItem.getThumbnail() != null) {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setImageBitmap(mBasemapItem.getThumbnail());
                // This is the only place the flag is set; once it is set, later loads stop
                // redrawing the view.
                mThumbnailHasBeenSet = true;
            } else {
                thumbnail.setVisibility(View.INVISIBLE);
            }
        }

        TextView textView = (TextView) mRootView.findViewById(R.id.basemap_info_thumbnail_switch_textview);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);

            Bundle args = getArguments();
            if (args != null) {
                BasemapItem currentItem = args.getParcelable("CURRENT_BASEMAP_ITEM");
                // && binds tighter than ||, so the item is current if both are portal items with
                // equal ids, or if neither is one and their titles match; otherwise the layout's
                // own text stays.
                if (currentItem.isPortalItem() && mBasemapItem.isPortalItem() &&
                        currentItem.getId().equals(mBasemapItem.getId()) ||
                        !currentItem.isPortalItem() && !mBasemapItem.isPortalItem() &&
                                currentItem.getTitle().equals(mBasemapItem.getTitle())) {
                    textView.setText(R.string.current);
                }
            }

            textView.setOnClickListener(this);
        }


        TextView title = (TextView) mRootView.findViewById(R.id.portal_item_title_textview);
        if (title != null) {
            title.setText(StringUtils.toDisplayText(mBasemapItem.getTitle()));
        }

        TextView dateModified = (TextView) mRootView.findViewById(R.id.portal_item_modified_textview);
        if (dateModified != null) {
            dateModified.setText(StringUtils.toDisplayText(mBasemapItem.getModified()));
        }

        TextView owner = (TextView) mRootView.findViewById(R.id.portal_item_owner_textview);
        if (owner != null) {
            owner.setText(getString(R.string.owned_by, StringUtils.toDisplayText(mBasemapItem.getOwner())));
        }

        WebView description = (WebView) mRootView.findViewById(R.id.map_info_description_textview);
        if (description != null) {
            UiUtils.loadHtmlText(description, mBasemapItem.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        // The item goes back with RESULT_OK under "KEY_BASEMAP_ITEM" when a target fragment
        // exists, and the dialog is dismissed either way.
        if (v.getId() == R.id.basemap_info_thumbnail_switch_textview) {
            if (getTargetFragment() != null) {
                Intent data = new Intent();
                data.putExtra("KEY_BASEMAP_ITEM", mBasemapItem);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            }

            BaseMapInfoDialogFragment.this.dismiss();
        }
    }
}
