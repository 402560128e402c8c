/*
 * Lets the user pick a new basemap from an online tab and an offline tab, or from the offline tab
 * alone when the default basemap is a tile package. newInstance packs the default item, current
 * item, map item and the spatial reference to check into arguments, and onCreate reads them back.
 * initializeView then builds the ViewPager pages and starts loader 0 for online items and loader 1
 * for offline items. Each loader callback filters the loaded list by spatial reference (and, for
 * offline maps, by extent and projection), fills its grid adapter and shows counts of the hidden
 * items. Tapping a cell, or getting an OK result from the info dialog, calls switchBasemap, which
 * sets the workspace basemap and dismisses the fragment.
 */
package com.esri.arcgis.app.views;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasemapListLoader;
import unnamed.BasemapQueryRequest;
import unnamed.CachedGroup;
import unnamed.CachedPortalItem;
import unnamed.EventBus;
import unnamed.HybridMapItem;
import unnamed.BasemapItem;
import unnamed.NetworkUtils;
import unnamed.QueryListener;
import unnamed.SdCardAddedEvent;
import unnamed.SdCardRemovedEvent;
import unnamed.SortedItemList;
import unnamed.SpatialUtils;
import unnamed.TaskScheduler;
import unnamed.UiUtils;

public class BaseMapDialogFragment extends NavigableDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Argument key for the spatial reference that listed basemaps must match; a null value turns
     * off that filter in both loader callbacks.
     */
    public static final String CHECK_BASEMAP_SPATIALREFERENCE = "CHECK_BASEMAP_SPATIALREFERENCE";
    public static final String CURRENT_BASEMAP_ITEM = "CURRENT_BASEMAP_ITEM";
    public static final String CURRENT_SPATIAL_REFERENCE = "CURRENT_SPATIAL_REFERENCE";
    public static final String DEFAULT_BASEMAP_ITEM = "DEFAULT_BASEMAPITEM";
    public static final String KEY_BASEMAP_ITEM = "KEY_BASEMAP_ITEM";
    public static final String MAP_ITEM = "MAP_ITEM";
    /**
     * Pager index of the offline page when both pages exist, because the online page is always
     * added first at index 0.
     */
    private static final int OFFLINE_BASEMAP_INDEX = 1;
    /**
     * Request code given to the info dialog as target request code and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BASEMAP_INFO = 0;
    public static final String TAG = BaseMapDialogFragment.class.getSimpleName();
    BaseMapGridAdapterController mBasemapGridAdapterController;
    /**
     * When non-null, loaded items with a different spatial reference are hidden and counted
     * instead of listed.
     */
    SpatialReference mCheckSR;
    BasemapItem mCurrentBaseMapItem;
    BasemapItem mDefaultBaseMapItem;
    /**
     * Set by the online loader callback when it creates its loader, so later query progress events
     * in fetchBasemaps do not call initLoader again.
     */
    boolean mLoaderCreated;
    HybridMapItem mMapItem;
    BaseMapListView mOfflineBasemapGridContainer;
    BaseMapGridAdapterController.OfflineGridAdapter mOfflineGridAdapter;
    BaseMapListView mOnlineBasemapGridContainer;
    BaseMapGridAdapterController.OnlineGridAdapter mOnlineGridAdapter;
    /**
     * Whether the last loadOnlineBasemaps call saw no network; onPageSelected compares it with the
     * current state to decide on a reload.
     */
    private boolean mPreviousNotConnected;
    ViewPager mViewPager;
    /**
     * -1 means not yet read from resources. Once set, it is the column count for both grids and
     * the divisor for the cell width.
     */
    int mNumberOfGridColumns = -1;

    /**
     * Holds the views of one basemap grid cell together with the portal item the cell shows and an
     * animate flag.
     */
    static class BasemapViewHolder {
        boolean animate;
        ImageView basemapInfo;
        CachedPortalItem cachedPortalItem;
        View overlay;
        TextView status;
        ImageView thumbnail;
        FrameLayout thumbnailLayout;
        TextView title;
    }

    /**
     * The spatial reference goes in as a Serializable and may be null, which lists basemaps of any
     * spatial reference.
     */
    public static BaseMapDialogFragment newInstance(BasemapItem defaultBaseMapItem, BasemapItem currentBaseMapItem, HybridMapItem mapItem, SpatialReference spatialReference) {
        BaseMapDialogFragment fragment = new BaseMapDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEFAULT_BASEMAP_ITEM, defaultBaseMapItem);
        args.putParcelable(CURRENT_BASEMAP_ITEM, currentBaseMapItem);
        args.putParcelable(MAP_ITEM, mapItem);
        args.putSerializable(CHECK_BASEMAP_SPATIALREFERENCE, spatialReference);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads the resource while the value is still -1, so a count that is already set is
        // kept.
        if (this.mNumberOfGridColumns == -1) {
            this.mNumberOfGridColumns = getResources().getInteger(R.integer.basemap_gridview_column_number);
        }
        Bundle args = getArguments();
        // Saved state is used only when the fragment has no arguments at all; with arguments, they
        // win even on re-creation.
        if (args == null && savedInstanceState != null) {
            args = savedInstanceState;
        }
        if (args != null) {
            this.mDefaultBaseMapItem = (BasemapItem) args.getParcelable(DEFAULT_BASEMAP_ITEM);
            this.mCurrentBaseMapItem = (BasemapItem) args.getParcelable(CURRENT_BASEMAP_ITEM);
            this.mMapItem = (HybridMapItem) args.getParcelable(MAP_ITEM);
            this.mCheckSR = (SpatialReference) args.getSerializable(CHECK_BASEMAP_SPATIALREFERENCE);
        }
        // In full-screen mode the title goes to the action bar; in dialog mode initializeView
        // writes it into the dialog header instead.
        if (!this.mShownAsDialog) {
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.switch_basemap));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return this.mDialogView;
    }

    @Override
    protected View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_sliding_tab_layout, container, false);
        this.mViewPager = (ViewPager) v.findViewById(R.id.sliding_viewpager);
        // The controller must exist before either adapter is requested, because both adapters come
        // from it and share its default and current items.
        this.mBasemapGridAdapterController = new BaseMapGridAdapterController(getActivity(), this, this.mDefaultBaseMapItem, this.mCurrentBaseMapItem);
        List<TitleViewListPagerAdapter.TitleView> titleViewPagerList = new ArrayList<>();
        // With a tile-package default there is no online page, so mOnlineBasemapGridContainer and
        // mOnlineGridAdapter stay null; refreshView and onDestroyView check for that.
        if (!this.mDefaultBaseMapItem.isTilePackage()) {
            this.mOnlineBasemapGridContainer = new BaseMapListView(getActivity());
            this.mOnlineGridAdapter = this.mBasemapGridAdapterController.getOnlineGridAdapter(null, 0);
            this.mOnlineBasemapGridContainer.setBasemapGridAdapter(this.mOnlineGridAdapter);
            this.mOnlineBasemapGridContainer.setOnBasemapItemClickListener(this);
            this.mOnlineBasemapGridContainer.setBasemapGridNumberOfColumns(this.mNumberOfGridColumns);
            titleViewPagerList.add(new TitleViewListPagerAdapter.TitleView(this.mOnlineBasemapGridContainer, getString(R.string.basemap_tab_online)));
            // Passes false so initLoader is used, letting an existing online loader hand back its
            // data instead of loading again.
            loadOnlineBasemaps(false);
        }
        this.mOfflineBasemapGridContainer = new BaseMapListView(getActivity());
        this.mOfflineGridAdapter = this.mBasemapGridAdapterController.getOfflineGridAdapter();
        this.mOfflineBasemapGridContainer.setBasemapGridAdapter(this.mOfflineGridAdapter);
        this.mOfflineBasemapGridContainer.setOnBasemapItemClickListener(this);
        this.mOfflineBasemapGridContainer.setBasemapGridNumberOfColumns(this.mNumberOfGridColumns);
        titleViewPagerList.add(new TitleViewListPagerAdapter.TitleView(this.mOfflineBasemapGridContainer, getString(R.string.basemap_tab_offline)));
        // Passes false so initLoader is used; an existing offline loader with id 1 is reused.
        loadOfflineBasemaps(false);
        TitleViewListPagerAdapter adapter = new TitleViewListPagerAdapter(titleViewPagerList);
        this.mViewPager.setAdapter(adapter);
        SlidingTabLayout tabLayout = (SlidingTabLayout) v.findViewById(R.id.sliding_tab_layout);
        tabLayout.setTabWeight(1.0f);
        tabLayout.setViewPager(this.mViewPager);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_actionbar_color));
        tabLayout.setOnPageChangeListener(this);
        // A single offline page needs no tab strip. With both pages present, a current
        // tile-package basemap opens on the offline page.
        if (this.mDefaultBaseMapItem.isTilePackage()) {
            tabLayout.setVisibility(View.GONE);
        } else if (this.mCurrentBaseMapItem.isTilePackage()) {
            this.mViewPager.setCurrentItem(OFFLINE_BASEMAP_INDEX);
        }
        if (this.mShownAsDialog) {
            UiUtils.setDialogHeaderTitle(v, getString(R.string.switch_basemap));
        } else {
            // Size the grid cells once the pager has been laid out
            this.mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older
                        // releases use the deprecated removeGlobalOnLayoutListener; either way the
                        // listener runs once.
                        removeListenerJB();
                    } else {
                        removeListener();
                    }
                    // Splits the laid-out pager width evenly across the columns, for example 900
                    // px over 3 columns gives 300 px cells.
                    mBasemapGridAdapterController.setCellWidth(mViewPager.getWidth() / mNumberOfGridColumns);
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                private void removeListenerJB() {
                    mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                private void removeListener() {
                    mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        return v;
    }

    /**
     * Forces both lists to reload through restartLoader; the online list reloads only when its
     * page exists.
     */
    public void refreshView() {
        if (this.mOnlineBasemapGridContainer != null) {
            loadOnlineBasemaps(true);
        }
        loadOfflineBasemaps(true);
    }

    private void loadOfflineBasemaps(boolean forceLoad) {
        // restartLoader drops the loader's old data and loads again, while initLoader reuses an
        // existing loader with the same id and only swaps in the new callback object.
        if (forceLoad) {
            getLoaderManager().restartLoader(1, null, new OfflineBaseMapLoaderCallback(this, getActivity()));
        } else {
            getLoaderManager().initLoader(1, null, new OfflineBaseMapLoaderCallback(this, getActivity()));
        }
    }

    private void loadOnlineBasemaps(boolean forceLoad) {
        boolean connected = NetworkUtils.isNetworkConnected(getActivity());
        // Without a network the notice is shown and the grid is made INVISIBLE rather than GONE,
        // so the grid keeps its layout space.
        this.mOnlineBasemapGridContainer.getConnectionRequiredText().setVisibility(connected ? View.GONE : View.VISIBLE);
        this.mOnlineBasemapGridContainer.getBasemapGridContainer().setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        // Recorded before the early return so onPageSelected can later tell whether connectivity
        // changed.
        this.mPreviousNotConnected = !connected;
        if (!connected) {
            return;
        }
        // If the cached group found by flag 16 is missing or empty, no loader starts here;
        // fetchBasemaps queries for it, and the query's progress callback starts loader 0.
        CachedGroup basemapGroup = CachedGroup.findByFlag(16);
        if (basemapGroup == null || basemapGroup.getCount() == 0) {
            fetchBasemaps();
            return;
        }
        if (forceLoad) {
            getLoaderManager().restartLoader(0, null, new OnlineBaseMapLoaderCallback(this, getActivity()));
        } else {
            getLoaderManager().initLoader(0, null, new OnlineBaseMapLoaderCallback(this, getActivity()));
        }
    }

    /**
     * Schedules a basemap query whose progress and error callbacks hop to the UI thread through
     * runOnUiThread; the success callback does nothing.
     */
    private void fetchBasemaps() {
        BasemapQueryRequest req = new BasemapQueryRequest();
        req.setListener(new QueryListener() {
            @Override
            public void onQuerySuccess(Bundle results) {
            }

            @Override
            public void onQueryProgress(Bundle status) {
                final Activity activity = getActivity();
                final CachedGroup basemapGroup = CachedGroup.findByFlag(16);
                // Starts the online loader only while the fragment still has an activity, the
                // group now exists and the loader has not been created yet.
                if (activity != null && basemapGroup != null && !mLoaderCreated) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getLoaderManager().initLoader(0, null, new OnlineBaseMapLoaderCallback(BaseMapDialogFragment.this, getActivity()));
                        }
                    });
                }
            }

            @Override
            public void onQueryError(final Bundle error) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = error.getString("BUNDLE_KEY_QUERY_MESSAGE");
                            // TextUtils.isEmpty is true for both null and empty strings, so an
                            // error without a message shows no toast.
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        TaskScheduler.getInstance().schedule(req);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is tied to attach and detach, so SD card events only reach the fragment
        // while it has an activity.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onSdCardAddedEvent(SdCardAddedEvent event) {
        // A change of storage can change which offline items exist, so the offline loader is
        // restarted.
        loadOfflineBasemaps(true);
    }

    @Subscribe
    public void onSdCardRemovedEvent(SdCardRemovedEvent event) {
        loadOfflineBasemaps(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog closes it without changing the basemap.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values are read back in onCreate only when getArguments returns null.
        outState.putParcelable(DEFAULT_BASEMAP_ITEM, this.mDefaultBaseMapItem);
        outState.putParcelable(CURRENT_BASEMAP_ITEM, this.mCurrentBaseMapItem);
        outState.putParcelable(MAP_ITEM, this.mMapItem);
        outState.putSerializable(CURRENT_SPATIAL_REFERENCE, this.mCheckSR);
    }

    @Override
    public void onDestroyView() {
        // The online adapter is null when there is no online page. Otherwise its thumbnail fetch
        // threads are cancelled before the view is torn down.
        if (this.mOnlineGridAdapter == null) {
            super.onDestroyView();
            return;
        }
        this.mOnlineGridAdapter.cancelThumbnailFetchThreads();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        BasemapItem item;
        // The position belongs to the grid on the visible page, so the adapter is picked from the
        // selected tab.
        if (isOnlineTabSelected()) {
            item = (BasemapItem) this.mOnlineGridAdapter.getItem(position);
        } else {
            item = (BasemapItem) this.mOfflineGridAdapter.getItem(position);
        }
        switchBasemap(item);
    }

    private boolean isOnlineTabSelected() {
        // Decides by comparing the current page title with the online tab string. In tile-package
        // mode the only page is offline, so this returns false.
        String currentTabTitle = this.mViewPager.getAdapter().getPageTitle(this.mViewPager.getCurrentItem()).toString();
        return getString(R.string.basemap_tab_online).equals(currentTabTitle);
    }

    @Override
    public void onClick(View v) {
        // Only the overlay layout of a grid cell opens the info dialog, and only when its tag is a
        // CachedPortalItem.
        if (v != null && v.getId() == R.id.basemap_grid_item_overlay_layout && v.getTag() != null) {
            Object tag = v.getTag();
            if (tag instanceof CachedPortalItem) {
                CachedPortalItem item = (CachedPortalItem) tag;
                BaseMapInfoDialogFragment infoDialog = BaseMapInfoDialogFragment.newInstance(item.getItemId());
                // The info dialog receives this fragment's own arguments along with the item id.
                // Its result returns to onActivityResult through the target fragment with request
                // code REQUEST_CODE_BASEMAP_INFO.
                infoDialog.getArguments().putAll(getArguments());
                infoDialog.setTargetFragment(this, REQUEST_CODE_BASEMAP_INFO);
                infoDialog.show(getActivity().getFragmentManager(), BaseMapInfoDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE_BASEMAP_INFO:
                // The extras class loader must be set so the BasemapItem parcelable can be read back
                // from the intent.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.setExtrasClassLoader(BasemapItem.class.getClassLoader());
                    // The returned item is applied just like a grid tap. Any other request or
                    // result code falls through to the superclass call below.
                    switchBasemap((BasemapItem) intent.getParcelableExtra(KEY_BASEMAP_ITEM));
                    break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hands the item to the inherited workspace first, then closes this fragment through the
     * inherited dismiss.
     */
    private void switchBasemap(BasemapItem item) {
        this.mWorkspace.setBasemap(item);
        dismiss(getActivity());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (isOnlineTabSelected()) {
            boolean isConnected = NetworkUtils.isNetworkConnected(getActivity());
            // Reload only when the connectivity state changed since the last load
            if ((this.mPreviousNotConnected && isConnected) || (!this.mPreviousNotConnected && !isConnected)) {
                // For example, if the last load saw no network and a network is now present, the
                // reload shows the grid and starts the loader; if nothing changed, nothing
                // reloads.
                loadOnlineBasemaps(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Creates the offline loader and filters its results into the offline grid, reaching into the
     * fragment's fields directly.
     */
    static class OfflineBaseMapLoaderCallback implements LoaderManager.LoaderCallbacks<List<BasemapItem>> {
        final BaseMapDialogFragment fragment;
        final Context mContext;
        private SortedItemList mOfflineBaseMapLoader;

        public OfflineBaseMapLoaderCallback(BaseMapDialogFragment fragment, Context context) {
            this.fragment = fragment;
            this.mContext = context;
        }

        @Override
        public Loader<List<BasemapItem>> onCreateLoader(int i, Bundle bundle) {
            // The loader is given the current and default items taken from the fragment when the
            // loader is created.
            this.mOfflineBaseMapLoader = new SortedItemList(this.mContext, this.fragment.mCurrentBaseMapItem, this.fragment.mDefaultBaseMapItem);
            return this.mOfflineBaseMapLoader;
        }

        /**
         * Sorts each item into one of three hidden groups or the result list. For example, with
         * mCheckSR null and an offline map, an item in another projection whose projected extent
         * meets the map extent counts as a projection mismatch, and an item whose extent misses
         * the map counts as outside.
         */
        public void onLoadFinished(Loader<List<BasemapItem>> listLoader, List<BasemapItem> mapItems) {
            hideProgressBar();
            int profileMismatchCount = 0;
            int outsideCount = 0;
            int projectionMismatchCount = 0;
            List<BasemapItem> result = new ArrayList<>();
            for (BasemapItem studioItem : mapItems) {
                SpatialReference sReference = studioItem.getSpatialReference();
                // Profile mismatches are counted first and never reach the extent test, so each
                // item adds to at most one counter.
                if (this.fragment.mCheckSR == null || this.fragment.mCheckSR.equals(sReference)) {
                    Envelope studioItemEnvelope = studioItem.getExtent();
                    // For offline maps, skip basemaps outside the map extent or in another projection
                    if (this.fragment.mMapItem.isOffline()) {
                        if (!SpatialUtils.isSameReference(studioItem.getSpatialReference(), this.fragment.mDefaultBaseMapItem.getSpatialReference())) {
                            // Projects the item's extent into the default basemap's spatial
                            // reference so the intersection test compares extents in one
                            // reference.
                            studioItemEnvelope = (Envelope) GeometryEngine.project(studioItemEnvelope, studioItem.getSpatialReference(), this.fragment.mDefaultBaseMapItem.getSpatialReference());
                        }
                        if (!GeometryEngine.intersects(studioItemEnvelope, this.fragment.mMapItem.getExtent(), this.fragment.mDefaultBaseMapItem.getSpatialReference())) {
                            outsideCount++;
                            continue;
                        } else if (!sReference.equals(this.fragment.mDefaultBaseMapItem.getSpatialReference())) {
                            projectionMismatchCount++;
                            continue;
                        }
                    }
                    result.add(studioItem);
                } else {
                    profileMismatchCount++;
                }
            }
            this.fragment.mOfflineGridAdapter.setData(result);
            // Final copies are needed because the counters are captured by the anonymous Runnable
            // below.
            final int finalOutsideCount = outsideCount;
            final int finalProjectionMismatchCount = projectionMismatchCount;
            final int finalProfileMismatchCount = profileMismatchCount;
            // Posting through the progress bar view runs the label updates on the UI thread.
            this.fragment.mOfflineBasemapGridContainer.getProgressBar().post(new Runnable() {
                @Override
                public void run() {
                    if (finalOutsideCount > 0) {
                        // getQuantityString picks the plural form for the count and formats it in,
                        // so 1 and 3 outside items give different wordings.
                        fragment.mOfflineBasemapGridContainer.getOutsideTextView().setText(mContext.getResources().getQuantityString(R.plurals.basemap_outside_area, finalOutsideCount, Integer.valueOf(finalOutsideCount)));
                        fragment.mOfflineBasemapGridContainer.getOutsideTextView().setVisibility(View.VISIBLE);
                    } else {
                        fragment.mOfflineBasemapGridContainer.getOutsideTextView().setVisibility(View.GONE);
                    }
                    if (finalProjectionMismatchCount > 0) {
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjTextView().setText(mContext.getResources().getQuantityString(R.plurals.basemap_different_projection, finalProjectionMismatchCount, Integer.valueOf(finalProjectionMismatchCount)));
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjTextView().setVisibility(View.VISIBLE);
                    } else {
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjTextView().setVisibility(View.GONE);
                    }
                    if (finalProfileMismatchCount > 0) {
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjThanProfileTextView().setText(mContext.getResources().getQuantityString(R.plurals.basemap_different_projection_than_correction_profile, finalProfileMismatchCount, Integer.valueOf(finalProfileMismatchCount)));
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjThanProfileTextView().setVisibility(View.VISIBLE);
                    } else {
                        fragment.mOfflineBasemapGridContainer.getDifferentPrjThanProfileTextView().setVisibility(View.GONE);
                    }
                }
            });
        }

        private void hideProgressBar() {
            // Hidden through a post so the visibility change runs on the UI thread.
            this.fragment.mOfflineBasemapGridContainer.getProgressBar().post(new Runnable() {
                @Override
                public void run() {
                    fragment.mOfflineBasemapGridContainer.getProgressBar().setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<List<BasemapItem>> loader) {
            // Only drops the callback's reference to the loader.
            this.mOfflineBaseMapLoader = null;
        }
    }

    /**
     * Creates the online loader, keeps items whose spatial reference matches the check, and posts
     * the results to the online grid.
     */
    static class OnlineBaseMapLoaderCallback implements LoaderManager.LoaderCallbacks<List<BasemapItem>> {
        final BaseMapDialogFragment fragment;
        private final Context mContext;
        private BasemapListLoader mOnlineBaseMapLoader;

        public OnlineBaseMapLoaderCallback(BaseMapDialogFragment fragment, Context context) {
            this.fragment = fragment;
            this.mContext = context;
        }

        @Override
        public Loader<List<BasemapItem>> onCreateLoader(int i, Bundle bundle) {
            // Marks the loader as created so that later progress callbacks from fetchBasemaps skip
            // initLoader.
            this.fragment.mLoaderCreated = true;
            // The last argument is true only when a spatial reference check is in force.
            this.mOnlineBaseMapLoader = new BasemapListLoader(this.mContext, this.fragment.mCurrentBaseMapItem, this.fragment.mDefaultBaseMapItem, this.fragment.mCheckSR != null);
            return this.mOnlineBaseMapLoader;
        }

        public void onLoadFinished(Loader<List<BasemapItem>> listLoader, List<BasemapItem> mapItems) {
            int differentPrjCount = 0;
            hideProgressBar();
            List<BasemapItem> result = new ArrayList<>();
            for (BasemapItem studioItem : mapItems) {
                // Items in another spatial reference are counted; matching ones are still left out
                // when their layers contain "vector". For example, 5 items with 2 in another
                // reference give a label showing 2.
                if (this.fragment.mCheckSR == null || studioItem.getSpatialReference().equals(this.fragment.mCheckSR)) {
                    // Vector basemaps are not listed
                    if (studioItem.getLayers() == null || !studioItem.getLayers().contains("vector")) {
                        result.add(studioItem);
                    }
                } else {
                    differentPrjCount++;
                }
            }
            final int finalDifferentPrjCount = differentPrjCount;
            this.fragment.mOnlineBasemapGridContainer.getProgressBar().post(new Runnable() {
                @Override
                public void run() {
                    // The label is set and shown only for a positive count; the adapter's data is
                    // set inside the same posted Runnable, on the UI thread.
                    if (finalDifferentPrjCount > 0) {
                        fragment.mOnlineBasemapGridContainer.getDifferentPrjThanProfileTextView().setText(fragment.getActivity().getResources().getQuantityString(R.plurals.basemap_different_projection_than_correction_profile, finalDifferentPrjCount, Integer.valueOf(finalDifferentPrjCount)));
                        fragment.mOnlineBasemapGridContainer.getDifferentPrjThanProfileTextView().setVisibility(View.VISIBLE);
                    }
                    fragment.mOnlineGridAdapter.setData(result);
                }
            });
        }

        private void hideProgressBar() {
            this.fragment.mOnlineBasemapGridContainer.getProgressBar().post(new Runnable() {
                @Override
                public void run() {
                    fragment.mOnlineBasemapGridContainer.getProgressBar().setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<List<BasemapItem>> loader) {
            // Only drops the callback's reference to the loader.
            this.mOnlineBaseMapLoader = null;
        }
    }
}
