/*
 * Shows a details dialog for one map item: a header, a thumbnail that fades in, a footer of
 * property rows, and HTML content in a web view. The item arrives as a fragment argument; if it
 * has no thumbnail, a cursor loader reads the cached portal item by id and updateMapThumbnail
 * shows the image. Tapping the thumbnail, or choosing the open action in the overflow popup,
 * dismisses the dialog and hands the item to the target fragment through onActivityResult. The
 * owner row can be filled in later by an asynchronous name lookup.
 */
package com.esri.arcgis.app.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CachedPortalItem;
import unnamed.HybridMapItem;
import unnamed.OfflineMapItem;
import unnamed.ServiceConnector;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.UserNameFetchListener;

/**
 * Fragment that displays information for a given map.
 */
public class MapInfoDialogFragment extends BaseDialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * The package name is joined straight to the suffix, with no dot between them.
     */
    public static final String KEY_CACHED_PORTAL_ITEM = MapInfoDialogFragment.class.getPackage().getName() + "KEY_CACHED_PORTAL_ITEM";
    private static final String BUNDLE_KEY_CACHED_PORTAL_ITEM = "BUNDLE_KEY_CACHED_PORTAL_ITEM";
    /**
     * WebSettings.setTextZoom takes a percentage, so the text is drawn at 87% of normal size.
     */
    private static final int WEBVIEW_TEXT_ZOOM = 87;
    private SimplePopupWindow mMapInfoActionsPopupWindow;
    private boolean mThumbnailAnimated;
    private HybridMapItem mMapItem;
    /**
     * In milliseconds, as ObjectAnimator.setDuration expects.
     */
    private static final long ANIMATION_DURATION = 667;
    /**
     * Kept so the asynchronous owner name lookup can update the row after it is built.
     */
    TextView mOwnerText;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; data comes
     * only through the arguments.
     */
    public MapInfoDialogFragment() {

    }

    /**
     * @param mapItem
     *            If {@code null} is passed in, this fragment never loads data.
     */
    public static MapInfoDialogFragment newInstance(HybridMapItem mapItem) {
        MapInfoDialogFragment mapInfoDialogFragment = new MapInfoDialogFragment();

        // With a null item no arguments are set, so onCreateView builds only the header and
        // overflow button.
        if (mapItem != null) {
            // Provide the mapItem as an argument. In this way if the fragment
            // is recreated by the OS,
            // it can be handled in onCreateView().
            Bundle arguments = new Bundle();
            arguments.putParcelable("KEY_MAP_ITEM", mapItem);
            mapInfoDialogFragment.setArguments(arguments);
        }
        return mapInfoDialogFragment;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog is widened again after it comes back.
        UiUtils.setDialogFullWidth(getActivity(), getDialog());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mMapItem != null) {
            outState.putParcelable("KEY_MAP_ITEM", mMapItem);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_info_fragment, container, false);

        View portalItem = root.findViewById(R.id.map_info_portal_item);
        portalItem.setBackgroundResource(R.drawable.portal_item_no_bottom_selector);

        UiUtils.setDialogHeaderTitle(root, getString(R.string.map_details));
        // The overflow listener is set even when there is no map item.
        root.findViewById(R.id.portal_item_overflow_imageview).setOnClickListener(this);        
        Bundle extras = getArguments();
        if (extras != null) {
            HybridMapItem mapItem = extras.getParcelable("KEY_MAP_ITEM");
            if (mapItem != null) {
                mMapItem = mapItem;
            }
        }
        // Arguments take priority; saved state fills mMapItem only when the arguments gave none.
        if (savedInstanceState != null) {
            HybridMapItem mapItem = savedInstanceState.getParcelable(BUNDLE_KEY_CACHED_PORTAL_ITEM);
            if (mMapItem == null && mapItem != null) {
                mMapItem = mapItem;
            }
        }

        if (mMapItem != null) {
            TextView titleText = (TextView) root.findViewById(R.id.dialog_header_title_textview);
            titleText.setText(getString(R.string.map_details));

            ImageView thumbnailImageName = (ImageView) root
                    .findViewById(R.id.portal_item_thumbnail_imageview);
            if (thumbnailImageName != null) {
                thumbnailImageName.setOnClickListener(this);
                Bitmap thumbnail = mMapItem.getThumbnail();
                // With no bitmap, loader id 0 queries the cache and onLoadFinished passes the
                // result to updateMapThumbnail.
                if (thumbnail != null) {
                    thumbnailImageName.setImageBitmap(mMapItem.getThumbnail());
                    animateThumbnailIfNeeded(thumbnailImageName);
                } else {
                    getLoaderManager().initLoader(0, null, this);
                }
            }
            
            TextView title = (TextView) root.findViewById(R.id.portal_item_title_textview);
            if (title != null) {
                title.setText(StringUtils.nullToEmpty(mMapItem.getOwner()));
            }

            // Footer
            FrameLayout footer = (FrameLayout) root.findViewById(R.id.footer_framelayout);
            footer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setUpFooter(footer);

            WebView description = (WebView) root.findViewById(R.id.map_info_description_textview);
            if (description != null) {
                description.getSettings().setTextZoom(WEBVIEW_TEXT_ZOOM);
                description.setClickable(true);
                String descriptionText = mMapItem.getUrl();
                // An empty value or the literal text null is replaced by a single line break
                // before loading.
                if (StringUtils.isEmpty(descriptionText) || StringUtils.isNullOrLiteralNull(descriptionText)) {
                    descriptionText = "<br/>";
                }
                description
                        .loadDataWithBaseURL(null, descriptionText, "text/html", "utf-8", null);
            }
        }
        return root;
    }

    /**
     * Rows are inserted in this order: owner, then two date rows for an offline map or one for an
     * online map, then an optional value row; the finished view is added to the footer.
     */
    private void setUpFooter(FrameLayout footer) {
        PropertyViewController propertyViewController = new PropertyViewController(getActivity());
        boolean isOffline = mMapItem.isOffline();
        mOwnerText = propertyViewController.insertProperty(getString(R.string.map_info_owner), getUserFullName());
        DateFormat dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        if (isOffline) {
            OfflineMapItem offlineMap = mMapItem.getOfflineMap();
            // -1 marks a missing offline record; getFormattedDate turns it into the given fallback
            // string.
            long downloadDate = offlineMap == null ? -1 : offlineMap.getDownloadDate();
            String downloadDateString = getFormattedDate(dateFormat, downloadDate, R.string.unknown);
            propertyViewController.insertProperty(
                    getString(R.string.offline_downloaded_on),
                    downloadDateString);

            long synchronizationDate = offlineMap != null ? offlineMap.getStorageBytes() : -1;
            String synchronizationDateString = getFormattedDate(dateFormat, synchronizationDate,
                    R.string.offline_not_synced);
            propertyViewController.insertProperty(getString(R.string.offline_synced_on),
                    synchronizationDateString);
        }
        else {
            long updateDate = mMapItem.getByteSize();
            String updateDateString = getFormattedDate(dateFormat, updateDate, R.string.unknown);
            propertyViewController.insertProperty(
                    getString(R.string.map_info_online_updated),
                    updateDateString);
        }

        String tags = mMapItem.getTitle();
        boolean hasTags = !StringUtils.isEmpty(tags) && !StringUtils.isNullOrLiteralNull(tags);
        if (hasTags) {
            propertyViewController.insertPropertyValue(tags);
        }

        View v = propertyViewController.getPropertyView();
        footer.addView(v);
    }

    /**
     * Returns a cached full name if one exists. Otherwise it starts a fetch and returns the raw
     * user name for now. mOwnerText is assigned only after this returns, so a callback that runs
     * earlier is skipped by the null check. The isAdded check drops results that arrive after the
     * fragment is detached.
     */
    private String getUserFullName() {
        String username = mMapItem.getSnippet();
        ServiceConnector connector = ArcGISApp.getInstance().getConnector();
        String mapOwner = connector.getUserFullName(username);
        if (mapOwner == null) {
            connector.fetchUserFullName(username, new UserNameFetchListener() {
                @Override
                public void onUserNameFetched(String name) {
                    if (isAdded() && mOwnerText != null) {
                        mOwnerText.setText(name);
                    }
                }
            });
            mapOwner = mMapItem.getSnippet();
        }

        return mapOwner;
    }

    private String getFormattedDate(DateFormat dateFormat, long date, int unknownStringRes) {
        // -1 is the only missing-value marker. Any other value is treated as epoch milliseconds,
        // so 0 prints as the epoch, not as unknown.
        if (date == -1) {
            return getString(unknownStringRes);
        }
        return dateFormat.format(new Date(date));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return CachedPortalItem.createLoader(mMapItem.getItemId());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only the first row is used. An empty cursor leaves the item and its thumbnail as they
        // were.
        if (cursor.moveToFirst()) {
            mMapItem = new HybridMapItem(CachedPortalItem.fromCursor(cursor));
            updateMapThumbnail(mMapItem.getThumbnail());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.portal_item_thumbnail_imageview) {
            openMap();
        } else if (viewId == R.id.portal_item_overflow_imageview) {
            getMapInfoActionsPopupWindow(view).show();
        }

    }

    public void openMap() {
        // With no target fragment nothing happens and the dialog stays open. Otherwise the dialog
        // is dismissed before the result is delivered.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            dismiss();

            Intent data = new Intent();
            data.putExtra("KEY_MAP_ITEM", mMapItem);
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }

    public SimplePopupWindow getMapInfoActionsPopupWindow(View view) {
        // Built once and anchored to the view from the first call; later calls reuse it with that
        // anchor.
        if (mMapInfoActionsPopupWindow == null) {
            List<Object> actionItems = new ArrayList<Object>();
            final String actionOpen = getString(R.string.map_item_action_open);
            actionItems.add(actionOpen);
            mMapInfoActionsPopupWindow = new SimplePopupWindow(view, actionItems,
                    new SimplePopupWindow.OnPopupWindowItemClickListener() {
                        @Override
                        public void onPopupItemClick(SimplePopupWindow popupWindow, Object item,
                                int position) {
                            // The item is matched by the text of the open label, the only entry in
                            // the list.
                            if ((item instanceof String) && ((String)item).equals(actionOpen)) {
                                openMap();
                            }
                            popupWindow.dismiss();
                        }
                    });
        }
        return mMapInfoActionsPopupWindow;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so the dialog adds no options menu entries.
        menu.clear();
    }

    /**
     * Update thumbnail and animate portal item when the thumbnail is loaded.
     */
    public void updateMapThumbnail(Bitmap mapThumbnail) {
        View view = getView();
        // Nothing happens when the fragment has no view, such as before it is created or after it
        // is destroyed, or when the bitmap is null.
        if (view == null || mapThumbnail == null) {
            return;
        }
        mMapItem.setThumbnail(mapThumbnail);
        ImageView imageView = (ImageView) view.findViewById(R.id.portal_item_thumbnail_imageview);
        if (imageView != null) {
            imageView.setImageBitmap(mapThumbnail);
            animateThumbnailIfNeeded(imageView);
        }
    }

    private void animateThumbnailIfNeeded(ImageView imageView) {
        // The flag makes the fade from alpha 0 to 1 run at most once per fragment instance,
        // whether the bitmap comes from the item or from the loader.
        if (imageView != null && !mThumbnailAnimated) {
            mThumbnailAnimated = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
            objectAnimator.setDuration(ANIMATION_DURATION);
            objectAnimator.start();
        }
    }
}
