package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.mapcards.BrowserMapCardViewBinder;
import com.esri.arcgis.app.views.mapcards.OfflineMapCardViewBinder;
import com.esri.arcgis.app.views.mapcards.OnlineMapCardViewBinder;
import com.esri.arcgis.app.views.mapcards.ProgressMapCardViewBinder;
import com.esri.arcgis.app.views.mapcards.ProgressMapCardViewBinder.OfflineActionCompletedListener;
import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import unnamed.CancelToken;
import unnamed.CollectorGroupManager;
import unnamed.DataSetChangedListener;
import unnamed.ExecutorManager;
import unnamed.HybridMapItem;
import unnamed.OfflineResourceStatus;
import unnamed.ThumbnailFetchTask;
import unnamed.ThumbnailListener;

/**
 * An adapter interface to hook the MapCard into a GridView.
 */
public class MapItemGridAdapter extends BaseAdapter implements Filterable, OfflineActionCompletedListener, ThumbnailListener, DataSetChangedListener {
    static final String TAG = MapItemGridAdapter.class.getSimpleName();


    /**
     * Full, unfiltered list of item ids. Replacing it and filtering it both lock on the list,
     * because filtering runs on the Filter's worker thread.
     */
    final List<String> mCachedItemIds = new ArrayList<String>();
    /**
     * Ids currently shown, in display order. They are re-sorted with mRecentItemComparator on
     * every notifyDataSetChanged.
     */
    final List<String> mFilteredCachedPortalItems = new ArrayList<String>();
    private BrowserFragment mBrowserFragment;
    private final Comparator<String> mRecentItemComparator = new MapItemComparator();
    private LayoutInflater mLayoutInflater;
    private Filter mFilter;
    /**
     * One token per item id for the thumbnail fetch started in getView, so only one fetch per item
     * runs at a time. cancelThumbnailFetchThreads cancels and clears these tokens.
     */
    private final HashMap<String, CancelToken> mThumbnailTokenMap = new HashMap<String, CancelToken>();

    CollectorTitleBar mTitleBar;

    // a very rudimentary cache of the offline status for each item. notifyDataSetChanged
    // will invoke getItemViewType for each row first, and then getView(row,...)  assuming
    // getItemViewType(row) returns the same view type...which it must
    private Map<String, OfflineResourceStatus> mMapStatusCache = new HashMap<String, OfflineResourceStatus>();
    /**
     * View types must stay in 0..VIEW_TYPE_COUNT-1, because the list view uses them as indexes
     * into its recycled-view pools.
     */
    private static final int ONLINE_VIEW_TYPE = 0;
    private static final int OFFLINE_VIEW_TYPE = 1;
    private static final int PROGRESS_VIEW_TYPE = 2;
    private static final int VIEW_TYPE_COUNT = 3;
    RecentItemStack mRecentItems;

    public MapItemGridAdapter(BrowserFragment mapBrowserFragment, CollectorTitleBar titleBar) {
        mBrowserFragment = mapBrowserFragment;
        mTitleBar = titleBar;
        mRecentItems = mBrowserFragment.getRecentItems();
        mLayoutInflater = LayoutInflater.from(mBrowserFragment.getActivity());
        // Registers for offline data changes. cancel() unregisters the adapter again.
        CollectorOfflineAgent.getInstance().setDataSetChangedListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        //
        //  first see if we have a listout for the threaded bitmap thumbnail fetch thread
        // if the thread has been cancelled and there is no more indication of it running,
        // then don't even bother with this call
        ExecutorService threadExecutor = ExecutorManager.getThumbnailExecutor();
        // cancel() shuts this executor down, so after cancel() the adapter stops redrawing.
        if (threadExecutor == null || threadExecutor.isShutdown())
            return;
        // Sort before notifying so the rows drawn next already follow the comparator's order.
        Collections.sort(mFilteredCachedPortalItems, mRecentItemComparator);
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        final Activity activity = mBrowserFragment.getActivity();
        //  guard against the chance this method is called either before getActivity() is non-null
        // or if it is called after activity destroyed
        if (activity == null || activity.isFinishing())
            return;
        // Callbacks may arrive off the UI thread, and the notify must run on it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }});
    }

    /**
     * Maps the item's on-device status to the online, offline or progress view type,
     * or returns -1 if the item is missing.
     */
    @Override
    public int getItemViewType(int position){
        HybridMapItem mapItem = getItem(position);
        if (mapItem == null)
            return -1;
        OfflineResourceStatus offlineStatus = CollectorOfflineAgent.getInstance().getMapStatus(mapItem);
        // getView reads this entry instead of asking the agent again, so the binder it picks
        // matches the view type returned here.
        mMapStatusCache.put(mapItem.getItemId(), offlineStatus);
        switch (offlineStatus) {
            case OnDeviceDirty:
            case OnDeviceClean:
                return OFFLINE_VIEW_TYPE;
            case OnDeviceAllowed:
            case OnDeviceNever:
                return ONLINE_VIEW_TYPE;
            case OnDeviceDownloading:
            case OnDeviceSynchronizing:
                return PROGRESS_VIEW_TYPE;
            // Unrecognised statuses fall back to the online card.
            default:
                return ONLINE_VIEW_TYPE;
        }
    }

    @Override
    public HybridMapItem getItem(int i) {
        String itemId = mFilteredCachedPortalItems.get(i);
        // Returns null when the group manager no longer knows the id; callers check for that.
        return CollectorApp.getInstance().getGroupManager().getMapItem(itemId);
    }

    @Override
    public int getCount() {
        return mFilteredCachedPortalItems.size();
    }

    public int getMapItemCount() {
        return mFilteredCachedPortalItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // construct the hierarchy when needed. The inflater caches this so it's not expensive
        if(view == null)
            view = mLayoutInflater.inflate(R.layout.mapcard_view, viewGroup, false);

        HybridMapItem mapItem = getItem(i);
        if (mapItem == null)
            return view;

        // The tag holds the binder from this view's previous bind. It is kept only if it has the
        // class the current status needs.
        BrowserMapCardViewBinder viewBinder = (BrowserMapCardViewBinder) view.getTag();
        OfflineResourceStatus mapStatus = mMapStatusCache.get(mapItem.getItemId());
        switch (mapStatus){
            case OnDeviceDirty:
            case OnDeviceClean:
                if (!(viewBinder instanceof OfflineMapCardViewBinder)) { // if null will be true
                    viewBinder = new OfflineMapCardViewBinder(view, mBrowserFragment);
                }
                break;
            case OnDeviceAllowed:
            case OnDeviceNever:
                if (!(viewBinder instanceof OnlineMapCardViewBinder)) {
                    viewBinder = new OnlineMapCardViewBinder(view, mBrowserFragment);
                }
                break;
            case OnDeviceDownloading:
            case OnDeviceSynchronizing:
                if (!(viewBinder instanceof ProgressMapCardViewBinder)) {
                    viewBinder = new ProgressMapCardViewBinder(view, mBrowserFragment);
                    ((ProgressMapCardViewBinder) viewBinder).setOfflineActionCompletedListener(this); // todo rethink this, although it does seem to make sense
                }
                break;
            default:
                Log.w(TAG, "Unknown OnDeviceMapStatus");
                // Matches the online fallback in getItemViewType.
                viewBinder = new OnlineMapCardViewBinder(view, mBrowserFragment);
                break;
        }
        viewBinder.bindData(mapItem, mapStatus);
        view.setTag(viewBinder);


        //
        // if we don't have a thumbnail, we have to set up a dynamic listener for
        // when the thumbnail bitmap is ready. Start up a ThumbnailFetchTask to use
        // a background thread to fetch the thumbnail
        if (mapItem.getThumbnail() == null) {
            // NOTE: we assume that if a map has a thumbnail, it is set immediately
            // so the following code won't happen for a map whose thumbnail is already
            // set
            CancelToken cancelToken = mThumbnailTokenMap.get(mapItem.getItemId());
            ExecutorService threadExecutor = ExecutorManager.getThumbnailExecutor();
            // No new fetches are started once cancel() has shut the executor down.
            if (threadExecutor == null || threadExecutor.isShutdown())
                return view;
            // check for existing thread...if one is found, then the bitmap download
            // will be completed
            if(cancelToken == null || cancelToken.isDone()) {
                ThumbnailFetchTask thumbnailFetchTask = new ThumbnailFetchTask(this, mapItem.getItemId());
                // The token is stored before the task runs, so a repeat getView during the fetch
                // does not start a second one.
                mThumbnailTokenMap.put(mapItem.getItemId(), thumbnailFetchTask.getTracker());
                thumbnailFetchTask.executeOnExecutor(threadExecutor);
            }
        }

        return view;
    }

    @Override
    public void onOfflineActionCompletedListener() {
        refresh();
    }

    @Override
    public void onThumbnailFetched(String itemId) {
        refresh();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new MapItemFilter();
        return mFilter;
    }

    public void resetFilter() {
        mFilter = new MapItemFilter();
    }

    void cancel() {
        // Unregister first so offline changes stop driving redraws, then stop thumbnail work.
        CollectorOfflineAgent.getInstance().setDataSetChangedListener(null);
        cancelThumbnailFetchThreads();
    }

    private void cancelThumbnailFetchThreads() {
        // The executor is shut down before the tokens are cancelled, so getView cannot start new
        // fetches meanwhile.
        ExecutorManager.shutdownThumbnailExecutor();
        for (Map.Entry<String, CancelToken> thumbnailToken : mThumbnailTokenMap.entrySet()) {
            if (!thumbnailToken.getValue().isCancelled())
                thumbnailToken.getValue().cancel();
        }
        mThumbnailTokenMap.clear();
    }

    /**
     * Shows every cached id, ignoring the current constraint.
     */
    public void resetData() {
        synchronized(mFilteredCachedPortalItems) {
            mFilteredCachedPortalItems.clear();
            mFilteredCachedPortalItems.addAll(mCachedItemIds);
        }
        notifyDataSetChanged();
    }

    public void setMapIdList(List itemIds) {
        // Passing mCachedItemIds itself skips the copy, because clearing it would also empty the
        // source. A null list leaves the cache empty.
        if (itemIds != mCachedItemIds) {
            synchronized (mCachedItemIds) {
                mCachedItemIds.clear();
                if (itemIds != null)
                    mCachedItemIds.addAll(itemIds);
            }
        }
        MapItemFilter filter = (MapItemFilter) getFilter();
        // Re-applies the last constraint to the new ids.
        filter.redoFiltering();
    }

    public void removeItem(String itemId) {
        // The list is shown unfiltered afterwards, not re-filtered.
        synchronized (mCachedItemIds) {
            mCachedItemIds.remove(itemId);
        }
        resetData();
    }

    @Override
    public void onDataSetChanged(String mapId) {
        notifyDataSetChanged();
    }

    /**
     * Orders ids as follows: recent items first, in the order given by mRecentItems. All others
     * follow by owner, ignoring case. Ids whose item or owner is missing sort last.
     */
    class MapItemComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // TODO: Ensure that this is implemented to straighten out the owner stuff

            // if we have a recent map item list, first check to see if either map is part of it,
            // and sort these items higher on the list
            // sort the item to the top of this list
            if (mRecentItems.size() > 0) {
                if (mRecentItems.contains(o1))
                    if (mRecentItems.contains(o2))
                        return mRecentItems.compare(o1, o2); // both exist in recent item list
                    else
                        return -1;
                else if (mRecentItems.contains(o2))
                    return 1;
            }

            CollectorGroupManager groupManager = CollectorApp.getInstance().getGroupManager();
            HybridMapItem item1 = groupManager.getMapItem(o1);
            HybridMapItem item2 = groupManager.getMapItem(o2);
            // Two items that are missing or have no owner compare equal.
            if ((item1 == null || item1.getOwner() == null) && (item2 == null || item2.getOwner() == null))
                return 0; // would have to do string comparison on the itemIds!
            else if (item1 == null || item1.getOwner() == null) {
                Log.w(MapItemGridAdapter.TAG, "compare, item not found: "+o1);
                return 1;
            }
            else if (item2 == null || item2.getOwner() == null) {
                Log.w(MapItemGridAdapter.TAG, "compare, item not found: " + o2);
                return -1;
            }
            else
                return item1.getOwner().compareToIgnoreCase(item2.getOwner());
        }
    }

    class MapItemFilter extends Filter {

        private String mCurrentConstraint = "";

        public MapItemFilter() {
        }

        public void redoFiltering() {
            filter(mCurrentConstraint); // re-apply filter
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Remembered so redoFiltering can re-apply the same constraint.
            mCurrentConstraint = constraint == null ? "" : constraint.toString();
            // whether we have a valid constraint, we need to set the filtered list
            // to start with our current list of map items, which may have already
            // been filtered
            FilterResults filterResults = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                synchronized (mCachedItemIds) {
                    // Returns the cached list itself, not a copy. publishResults copies its
                    // contents under a lock.
                    filterResults.values = mCachedItemIds;
                    filterResults.count = mCachedItemIds.size();
                }
                return filterResults;
            }
            //we have a valid constraint, so filter all items
            List filteredItems = new ArrayList();
            CollectorGroupManager cgm = CollectorApp.getInstance().getGroupManager();

            // every whitespace-separated word must appear somewhere in the text
            Pattern filterPattern = BaseFilter.wordsPattern(constraint);

            synchronized (mCachedItemIds) {
                for (String itemId : mCachedItemIds) {
                    HybridMapItem item = cgm.getMapItem(itemId);
                    if (item == null)
                        continue;

                    // match the filter against owner and title first.
                    if (item.getOwner() != null && filterPattern.matcher(item.getOwner()).find()) {
                        filteredItems.add(itemId);
                        continue;
                    }
                    else if (item.getTitle() != null && filterPattern.matcher(item.getTitle()).find()) {
                        filteredItems.add(itemId);
                        continue;
                    }

                    for (String tag : item.getTags()) {
                        // A tag is tested only if it is at least as long as the whole constraint,
                        // spaces included. For example, the constraint "map" (3 chars) skips the
                        // tag "gi".
                        if (mCurrentConstraint.length() <= tag.length()) {
                            if (filterPattern.matcher(tag).find()) {
                                filteredItems.add(itemId);
                                break;
                            }
                        }
                    }
                }
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            }
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // NOTE: this publishing is done on the UI thread (called from filter(). TODO: It would be safer if
            // we had synchronization that called notifyDataSetChanged() on the UI thread though
            synchronized(mFilteredCachedPortalItems) {
                // The visible list is replaced under its own lock, then re-sorted by
                // notifyDataSetChanged.
                mFilteredCachedPortalItems.clear();
                if (results.values != null)
                    mFilteredCachedPortalItems.addAll((List) results.values);
            }
            notifyDataSetChanged();
            if (mTitleBar != null)
                mTitleBar.updateMapCount(getMapItemCount());
        }
    }

}
