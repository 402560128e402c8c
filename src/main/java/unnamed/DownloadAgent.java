/*
 * Tracks downloads and syncs in two maps from item id to OfflineActionHolder; whether an id is
 * present is what isDownloading and isSynchronizing report. A separate cache keeps a TimedItem
 * status per map. downloadMap and synchronizeMap register a holder and a status before their task
 * runs, and each task's callbacks later remove both. Cancelling removes them at once. Notices go
 * to the holder's listener or, if it has none, to the weakly held screen listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes maps offline and syncs them, one download or sync per map at a time, and tells the screen
 * that listens how they go. Keeps the last known offline status of each map.
 */
public class DownloadAgent {

    /**
     * The key of the map item in the bundle of a failed download.
     */
    public static final String MAP_ITEM = "MAP_ITEM";

    /**
     * When this is null, getInstance falls back to CollectorOfflineAgent's instance.
     */
    protected static DownloadAgent mDownloadAgent;

    /**
     * A second put for the same item id replaces the earlier holder, so only the latest task's
     * holder is reachable.
     */
    protected final Map<String, OfflineActionHolder> mItemIdToDownloadTaskControllers =
            new ConcurrentHashMap<String, OfflineActionHolder>();
    protected final Map<String, OfflineActionHolder> mItemIdToSynchronizeTaskControllers =
            new ConcurrentHashMap<String, OfflineActionHolder>();
    private final Map<String, TimedItem> mStatusCache = new ConcurrentHashMap<String, TimedItem>();
    /**
     * The listener is held weakly so the agent does not keep a screen alive; get may return null
     * once the screen is gone.
     */
    private WeakReference<OfflineActionListener> mOfflineUIListener;

    /**
     * The app's agent.
     */
    public static DownloadAgent getInstance() {
        return mDownloadAgent != null ? mDownloadAgent : CollectorOfflineAgent.getInstance();
    }

    public static void setDefaultTileServiceTileLimit(int limit) {
        OfflineSettings.defaultTileServiceTileLimit = limit;
    }

    /**
     * The screen told of progress, completion and errors of the downloads and syncs started from
     * now on.
     */
    public void setOfflineUIListener(OfflineActionListener listener) {
        mOfflineUIListener = new WeakReference<OfflineActionListener>(listener);
    }

    private OfflineActionHolder newHolder() {
        // The holder copies the screen listener current at creation, so a later
        // setOfflineUIListener does not reach tasks already started.
        OfflineActionHolder holder = new OfflineActionHolder(null);
        OfflineActionListener listener = mOfflineUIListener == null ? null : mOfflineUIListener.get();
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }

    /**
     * Downloads the map's data and the basemap tiles of the extent at the given levels, in the
     * background.
     */
    public void downloadMap(final HybridMapItem item, BasemapItem basemapItem, Bitmap bmp, Envelope extent,
                            SpatialReference sr, double[] levelsOfDetail, Map layerLevels) {
        String itemId = item.getItemId();
        OfflineMapItem offlineItem = item.ensureOfflineMap(extent, sr);
        // The token is identified by the map's download temp path.
        CancelToken token = new CancelToken(OfflineMaps.getDownloadTempPath(itemId));
        OfflineMapDownload task = new OfflineMapDownload(offlineItem, basemapItem, bmp, extent, sr,
                levelsOfDetail, layerLevels, token);
        final OfflineActionHolder holder = newHolder();
        holder.queryTask = task;
        task.setListener(new QueryListener() {
            @Override
            public void onQuerySuccess(Bundle result) {
                finishDownload(item, holder, result);
            }

            @Override
            public void onQueryError(Bundle error) {
                // endDownload removes the holder before the error notice, so listenerOf falls back
                // to the screen listener rather than the holder's.
                endDownload(item);
                error.putParcelable(MAP_ITEM, item);
                notifyDownloadError(item, error);
            }

            @Override
            public void onQueryProgress(Bundle progress) {
                notifyDownloadUpdate(item, progress);
            }
        });
        // The holder, scheduler state and cached status are all set before the task is scheduled,
        // so callbacks from the task find them in place.
        mItemIdToDownloadTaskControllers.put(itemId, holder);
        TaskScheduler.getInstance().setState(itemId, DownloadState.IN_PROGRESS);
        updateOfflineMapStatusCache(itemId, new TimedItem(OfflineResourceStatus.OnDeviceDownloading, 0));
        TaskScheduler.getInstance().schedule(task);
    }

    void finishDownload(HybridMapItem item, OfflineActionHolder holder, Bundle result) {
        // A cancelled task saves nothing. cancelDownload has already removed its holder and its
        // files.
        if (holder.queryTask.isCancelled()) {
            return;
        }
        OfflineMapItem offlineItem = item.getOfflineMap();
        offlineItem.markDownloaded();
        offlineItem.isLoaded();
        item.switchToOffline();
        item.deleteDownloadFiles();
        // As with errors, endDownload runs before the notice, so listenerOf finds no holder and
        // tells the screen listener.
        endDownload(item);
        notifyDownloadFinished(item, result);
    }

    private void endDownload(HybridMapItem item) {
        String itemId = item.getItemId();
        mItemIdToDownloadTaskControllers.remove(itemId);
        TaskScheduler.getInstance().setState(itemId, DownloadState.FINISHED);
        updateOfflineMapStatusCache(itemId, null);
    }

    /**
     * Sends the map's edits to the services and fetches theirs, in the background.
     */
    public void synchronizeMap(final HybridMapItem item) {
        final String itemId = item.getItemId();
        final OfflineActionHolder holder = newHolder();
        mItemIdToSynchronizeTaskControllers.put(itemId, holder);
        // The synchronizing status carries the map's dirty byte count instead of 0.
        updateOfflineMapStatusCache(itemId, new TimedItem(OfflineResourceStatus.OnDeviceSynchronizing,
                item.getDirtyBytes()));
        // queryTask is assigned only after the holder is registered. A cancelSync in between finds
        // queryTask null, which the check in cancelSync allows for.
        holder.queryTask = item.createLayer(new QueryResultListener() {
            @Override
            public void onSuccess(Bundle result) {
                item.getOfflineMap().updateModificationsCount();
                endSync(itemId, holder);
                // Sync notices use the holder's own listener and never fall back to the screen
                // listener.
                OfflineActionListener listener = holder.getListener();
                if (listener != null) {
                    listener.onOfflineActionComplete(OfflineActionType.SYNCHRONIZE);
                }
            }

            @Override
            public void onError(Bundle error) {
                endSync(itemId, holder);
                OfflineActionListener listener = holder.getListener();
                if (listener != null) {
                    listener.onOfflineActionError(OfflineActionType.SYNCHRONIZE, error);
                }
            }

            @Override
            public void onProgress(Bundle progress) {
                OfflineActionListener listener = holder.getListener();
                if (listener != null) {
                    listener.onOfflineActionProgress(OfflineActionType.SYNCHRONIZE, progress);
                }
            }
        });
    }

    private void endSync(String itemId, OfflineActionHolder holder) {
        // The two-argument remove drops the entry only if it still holds this holder, so a
        // finished sync does not remove a newer sync of the same map.
        mItemIdToSynchronizeTaskControllers.remove(itemId, holder);
        updateOfflineMapStatusCache(itemId, null);
    }

    public void cancelSync(Context c, HybridMapItem item) {
        // Removing the holder first makes isSynchronizing false at once. The later endSync from
        // the task's callback then finds no matching holder and removes nothing from the map.
        OfflineActionHolder holder = mItemIdToSynchronizeTaskControllers.remove(item.getItemId());
        if (holder != null && holder.queryTask != null) {
            holder.queryTask.cancel(true);
        }
        updateOfflineMapStatusCache(item.getItemId(), null);
    }

    /**
     * Stops the download and removes what it had written.
     */
    public void cancelDownload(Context c, HybridMapItem item) {
        String itemId = item.getItemId();
        OfflineActionHolder holder = mItemIdToDownloadTaskControllers.remove(itemId);
        if (holder != null) {
            holder.queryTask.cancel(true);
        }
        // The download files are deleted and the state set to CANCELED even when no download was
        // tracked for the map.
        item.deleteDownloadFiles();
        TaskScheduler.getInstance().setState(itemId, DownloadState.CANCELED);
        updateOfflineMapStatusCache(itemId, null);
    }

    public boolean isDownloading(String itemId) {
        return mItemIdToDownloadTaskControllers.containsKey(itemId);
    }

    public boolean isSynchronizing(String itemId) {
        return mItemIdToSynchronizeTaskControllers.containsKey(itemId);
    }

    public OfflineResourceStatus getMapStatus(HybridMapItem item) {
        // This value comes from the item itself, not from the status cache.
        return item.getOfflineStatus();
    }

    public TimedItem getCachedOfflineMapStatus(String itemId) {
        return mStatusCache.get(itemId);
    }

    /**
     * A null status forgets the map's cached status.
     */
    public void updateOfflineMapStatusCache(String itemId, TimedItem status) {
        if (status == null) {
            mStatusCache.remove(itemId);
        } else {
            mStatusCache.put(itemId, status);
        }
    }

    protected void notifyDownloadFinished(HybridMapItem item, Bundle data) {
        OfflineActionListener listener = listenerOf(item);
        if (listener != null) {
            listener.onOfflineActionComplete(OfflineActionType.DOWNLOAD);
        }
    }

    protected void notifyDownloadUpdate(HybridMapItem item, Bundle data) {
        OfflineActionListener listener = listenerOf(item);
        if (listener != null) {
            listener.onOfflineActionProgress(OfflineActionType.DOWNLOAD, data);
        }
    }

    protected void notifyDownloadError(HybridMapItem item, Bundle data) {
        OfflineActionListener listener = listenerOf(item);
        if (listener != null) {
            listener.onOfflineActionError(OfflineActionType.DOWNLOAD, data);
        }
    }

    /**
     * The listener of the map's download, or else the screen's.
     */
    private OfflineActionListener listenerOf(HybridMapItem item) {
        // The download holder's listener comes first; the screen listener is used only when there
        // is no holder or the holder has no listener.
        OfflineActionHolder holder = mItemIdToDownloadTaskControllers.get(item.getItemId());
        OfflineActionListener listener = holder == null ? null : holder.getListener();
        if (listener == null && mOfflineUIListener != null) {
            listener = mOfflineUIListener.get();
        }
        return listener;
    }
}
