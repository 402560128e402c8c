/*
 * Extends DownloadAgent so each map download shows an Android notification and each download or
 * sync change is reported to a listener on the main thread. downloadMap, synchronizeMap and the
 * cancel methods call the base class first, then post to the listener; downloadMap also posts a
 * start notification. The base class's download callbacks then update progress, mark completion
 * (after adding the item to the session's offline group) or mark failure. Notification ids and
 * builders are kept per map item id in two maps guarded by the id map's lock, and progress or end
 * calls do nothing for an id that had no start.
 */
package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CollectorGroupManager;
import unnamed.DataSetChangedListener;
import unnamed.DownloadAgent;
import unnamed.HybridMapItem;
import unnamed.BasemapItem;

public class CollectorOfflineAgent extends DownloadAgent {

    /**
     * Keys of the extras on the cancel intent built in notifyDownloadStart.
     */
    public static String DOWNLOAD_OPTION = "download_option";
    public static String MAP_ITEM_ID = "map_item_id";

    private NotificationCompat.Builder mDownloadNotificationBuilder;
    //Maps each map item id to the builder of its download notification
    HashMap mDownloadNotificationBuilders = new HashMap();
    /**
     * Source of notification ids. incrementAndGet makes the first posted id one more than the
     * start value, and each start call gets a new id.
     */
    private AtomicInteger mNotificationId = new AtomicInteger(0x10000001);
    //Maps each map item id to the id of its download notification
    HashMap mNotificationIds = new HashMap();
    DataSetChangedListener mDataSetChangedListener;
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whatever thread
     * triggers them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static final int BYTES_PER_TILE = 8000;

    protected CollectorOfflineAgent() {
    }

    /**
     * Returns the shared CollectorOfflineAgent instance, creating it if needed.
     */
    public static CollectorOfflineAgent getInstance() {
        // Creates the instance lazily in the base class's shared field; later calls return that
        // same object cast to this class.
        if (mDownloadAgent == null) {
            mDownloadAgent = new CollectorOfflineAgent();
        }
        return (CollectorOfflineAgent) mDownloadAgent;
    }
    /**
     * Sends notification of a download start with progress = 0.
     */
    public void notifyDownloadStart(Context context, String groupId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Kept per item id because notifiyDownloadProgress rebuilds each item's notification, with
        // its own cancel action, from the builder of that item's most recent start.
        mDownloadNotificationBuilder = new NotificationCompat.Builder(context);
        mDownloadNotificationBuilder.setContentTitle(context.getString(R.string.download_progress_format));
        // A determinate bar with maximum 100 and value 0, matching the 0-100 progress passed to
        // notifiyDownloadProgress.
        mDownloadNotificationBuilder.setProgress(100, 0, false);
        mDownloadNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Auto-cancel dismisses the notification when the user taps it.
        mDownloadNotificationBuilder.setAutoCancel(true);

        //Cancel pending intent
        Intent cancelIntent = new Intent(context, CollectorActivity.class);
        // The extras carry the cancel string and the map item id to CollectorActivity.
        cancelIntent.putExtra(DOWNLOAD_OPTION, context.getString(android.R.string.cancel));
        cancelIntent.putExtra (MAP_ITEM_ID, groupId);
        // The notification id as request code gives each cancel action its own
        // PendingIntent and extras.
        int notid = mNotificationId.incrementAndGet();
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingCancelIntent = PendingIntent.getActivity(context, notid, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mDownloadNotificationBuilder
                .addAction(R.drawable.ic_action_collapse, context.getString(android.R.string.cancel), pendingCancelIntent);

        // Build the notification and issues it with notification manager.
        Notification dn = mDownloadNotificationBuilder.build();
        // Recreated if null so the lock below always has an object to lock on.
        if (mNotificationIds == null)
        {
            mNotificationIds = new HashMap();
        }
        synchronized (mNotificationIds)
        {
            // The id is stored and posted under one lock, so the map matches what is shown.
            mNotificationIds.put(groupId, notid);
            // A second start for the same id overwrites both entries; the older notification stays
            // shown under its old id but is no longer tracked.
            mDownloadNotificationBuilders.put(groupId, mDownloadNotificationBuilder);
            notificationManager.notify(notid, dn);
        }
    }

    /***
     * Updates the notification with the download progress.
     *
     * @param progress (0-100)
     */
    public void notifiyDownloadProgress(Context context, String groupId, int progress) {
        if (mNotificationIds == null)
        {
            mNotificationIds = new HashMap();
        }
        synchronized (mNotificationIds)
        {
            // A missing entry means no start was seen or the item was dismissed, so the call does
            // nothing.
            Integer notifIdObj = (Integer) mNotificationIds.get(groupId);
            if (notifIdObj != null)
            {
                int notifId= notifIdObj;
                NotificationCompat.Builder builder = (NotificationCompat.Builder) mDownloadNotificationBuilders.get(groupId);
                // Updates the stored builder in place, so the title and cancel action from the
                // start call stay on the notification re-posted under the same id.
                builder.setProgress(100, progress, false);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notifId, builder.build());
            }
        }
    }

    /***
     * Notification when the download has completed.
     */
    public void notifyDownloadComplete(Context context, String groupId) {
        notifyDownloadEnded(context, groupId, R.drawable.ic_notification_complete, R.string.download_complete);
    }

    /**
     * Set the notification when the download failed.
     */
    public void notifyDownloadFailed(Context context, String groupId)
    {
        notifyDownloadEnded(context, groupId, android.R.drawable.ic_dialog_alert, R.string.download_failed);
    }

    /**
     * Replaces the progress notification under the same id with a plain one showing the given icon
     * and text, with no bar and no cancel action; tapping it opens CollectorActivity. The id stays
     * in the map, so notifyDownloadDismiss and clearNotifications can still cancel it.
     */
    private void notifyDownloadEnded(Context context, String groupId, int iconId, int textId)
    {
        if (mNotificationIds != null) {
            synchronized (mNotificationIds) {
                Integer notifIdObj = (Integer) mNotificationIds.get(groupId);
                if (notifIdObj != null) {
                    int notificationId = notifIdObj;

                    // remove progress bar
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
                    notifBuilder.setContentTitle(context.getString(textId));
                    notifBuilder.setSmallIcon(iconId);
                    notifBuilder.setAutoCancel(true);
                    // Every ended notification uses request code 0, so they all share one
                    // PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                            new Intent(context, CollectorActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notifBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, notifBuilder.build());

                }
            }
        }
    }
    /**
     * Dismiss the progress bar.
     */
    public void notifyDownloadDismiss(Context context, String groupId)
    {
        if (mNotificationIds != null)
        {
            synchronized (mNotificationIds)
            {
                // Removing the id first makes later progress or end calls for this item do
                // nothing.
                Integer notifIdObj = (Integer) mNotificationIds.remove(groupId);
                if (notifIdObj != null) {
                    int notificationId = notifIdObj;
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                }
            }
        }
    }

    /***
     * Clears all download notifications.
     */
    public void clearNotifications(Context context)
    {
        if (mNotificationIds != null)
        {
            synchronized (mNotificationIds)
            {
                // Cancels every tracked id but leaves the map entries in place.
                Collection entrySet = mNotificationIds.values();
                for (Object aEntrySet : entrySet)
                {
                    Integer nextValue = (Integer) aEntrySet;
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(nextValue);
                }
            }
        }
    }

    /***
     * Sets the listener that is told on the main thread when a map item's download or sync state changes.
     */
    public void setDataSetChangedListener(DataSetChangedListener d)
    {
        mDataSetChangedListener = d;
    }

    @Override
    public void downloadMap(final HybridMapItem item, BasemapItem basemapItem, Bitmap bmp, Envelope extent, SpatialReference sr,
                            double[] levelsOfDetail, Map extraChildMapItems) {
        // The base download starts before the listener and the notification are told.
        super.downloadMap(item, basemapItem, bmp, extent, sr, levelsOfDetail, extraChildMapItems);
        String groupId = item.getItemId();
        notifyDataSetChangedListener(groupId);
        // The application object serves as the context, since none is passed in.
        notifyDownloadStart(ArcGISApp.getInstance(), groupId);
    }

    @Override
    public void synchronizeMap(HybridMapItem item) {
        super.synchronizeMap(item);
        String groupId = item.getItemId();
        notifyDataSetChangedListener(groupId);
    }

    @Override
    public void cancelSync(Context c, HybridMapItem item) {
        // Nothing happens, not even a listener call, when the item is null or the base class has
        // no sync controller map yet.
        if ((item != null) && (mItemIdToSynchronizeTaskControllers != null)) {
            super.cancelSync(c, item);
            String groupId = item.getItemId();
            notifyDataSetChangedListener(groupId);
        }
    }
    @Override
    public void cancelDownload(Context c, HybridMapItem item) {
        if ((item != null) && (mItemIdToDownloadTaskControllers != null)) {
            super.cancelDownload(c, item);
            String groupId = item.getItemId();
            notifyDataSetChangedListener(groupId);
            // Cancelling a download also drops its notification; a sync has no notification to
            // drop.
            notifyDownloadDismiss(c, groupId);
        }
    }

    private void notifyDataSetChangedListener(final String groupId) {
        // The listener is read when the task runs, so whichever listener is set at that moment
        // gets the call; if it is null, the event is dropped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataSetChangedListener != null) {
                    mDataSetChangedListener.onDataSetChanged(groupId);
                }
            }
        });
    }

    @Override
    protected void notifyDownloadFinished(HybridMapItem hybridMapItem, Bundle data) {
        // Adds the finished item to the session's offline group before the base class handles the
        // result. With no session, only the base call and the notification run.
        CollectorGroupManager groupManager = (CollectorGroupManager)ArcGISApp.getInstance().getSession();
        if (groupManager != null)
        {
            groupManager.addItem(groupManager.getOfflineGroup(), hybridMapItem);
        }

        super.notifyDownloadFinished(hybridMapItem, data);
        notifyDownloadComplete(ArcGISApp.getInstance(), hybridMapItem.getItemId());
    }

    @Override
    protected void notifyDownloadUpdate(HybridMapItem hybridMapItem, Bundle data)
    {
        super.notifyDownloadUpdate(hybridMapItem, data);
        // Progress comes from the bundle's KEY_PROGRESS entry, or 1 when that entry is absent. It
        // is shown only if a start notification is tracked for the item.
        int progress = data.getInt("KEY_PROGRESS", 1);
        notifiyDownloadProgress(ArcGISApp.getInstance(), hybridMapItem.getItemId(), progress);
    }

    @Override
    protected void notifyDownloadError(HybridMapItem hybridMapItem, Bundle data) {
        super.notifyDownloadError(hybridMapItem, data);
        // Shows the failure notification after the base class has handled the error.
        notifyDownloadFailed(ArcGISApp.getInstance(), hybridMapItem.getItemId());
    }

}
