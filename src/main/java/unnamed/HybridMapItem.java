package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.MapFragment.CustomMapState;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.PortalItem;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * Combines an online and an offline representation of a map into a single
 * {@link MapItem}. Calls are delegated to the currently active one.
 */
public class HybridMapItem implements MapItem {

    /**
     * Android unmarshals this class through this static field; the creator is expected to call the
     * package-private Parcel constructor.
     */
    public final static Parcelable.Creator CREATOR = new MapItemParcelCreator();
    public final static String TAG = ClassUtils.getSimpleName(HybridMapItem.class);

    /**
     * Points at onlineMap or offlineMap, whichever is in use. It is null after switchToOnline when
     * there was no online map. Every MapItem call below is forwarded to it.
     */
    private MapItem activeMap;
    private PortalMapItem onlineMap;
    private OfflineMapItem offlineMap;
    private String lastId;

    /**
     * Used only by fromPath to build an offline-only item with onlineMap left null.
     */
    private HybridMapItem() {
    }

    /**
     * The online item is always built. When a valid offline folder exists for the same id, the
     * offline item is used instead and becomes active.
     */
    public HybridMapItem(CachedPortalItem cachedPortalItem) {
        onlineMap = PortalMapItem.of(cachedPortalItem);
        String itemId = cachedPortalItem.getItemId();
        if (OfflineMaps.isOfflineItemValid(itemId)) {
            offlineMap = OfflineMapItem.fromFolderPath(
                    cachedPortalItem.getItemId());
            activeMap = offlineMap;
        } else {
            activeMap = onlineMap;
        }
    }

    /**
     * Creates a HybridMapItem from a PortalItem. If the corresponding offline map
     * exists on the device, this
     * will be linked to the OfflineMapItem.
     * @param portalItem  The PortalItem to convert to a HybridMapItem
     */
    public HybridMapItem(PortalItem portalItem) {
        this(new CachedPortalItem(portalItem));
    }

    /**
     * Creates a HybridMapItem from another HybridMapItem. Although the data is
     * not cloned, the
     * source items are linked, so modifications in one will affect the other.
     */
    public HybridMapItem(HybridMapItem mapItem) {
        this.onlineMap = mapItem.onlineMap;
        this.offlineMap = mapItem.offlineMap;
        this.activeMap = mapItem.activeMap;
        this.lastId = mapItem.lastId;
    }

    /**
     * Creates a HybridMapItem from a marshaled mapItem
     */
    HybridMapItem(Parcel parcel) {
        // Read order must match writeToParcel: online first, then offline. The active item is not
        // written, so it is re-derived with offline preferred whenever present, as the main
        // constructor does. lastId is not restored.
        ClassLoader cl = HybridMapItem.class.getClassLoader();
        this.onlineMap = parcel.readParcelable(cl);
        this.offlineMap = parcel.readParcelable(cl);
        this.activeMap = offlineMap == null ? onlineMap : offlineMap;
    }

    /*
     * Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the online and offline items are written; the active one is restored from them
        out.writeParcelable(onlineMap, flags);
        out.writeParcelable(offlineMap, flags);
    }

    /*
     * MapItem implementation
     */

    @Override
    public void load(CallbackListener callback) {
        activeMap.load(callback);
    }

    /**
     * Reflects the active item only; use hasOfflineMap to ask whether offline data exists.
     */
    public boolean isOffline() {
        return activeMap instanceof OfflineMapItem;
    }

    /**
     * Checks if the map is available for offline download, and whether this
     * map is currently downloaded to the device.
     */
    public OfflineResourceStatus getOfflineStatus() {
        // Checks run in priority order and the first match wins: Never (not tagged), Allowed (no
        // offline map), Downloading, Synchronizing, Dirty/Clean, DownloadPending, then Allowed as
        // the default.
        OfflineResourceStatus statusResult = null;
        // -1 means dirty bytes were not measured. That value is cached with every status except
        // Dirty and Clean.
        long dirtyBytes = -1;
        String itemId = getItemId();
        DownloadAgent downloadAgent = DownloadAgent.getInstance();
        // If the map is cached, refresh the cache value
        if (downloadAgent.getCachedOfflineMapStatus(itemId) != null) {
            // Invalidate the cached value so that the latest status is returned.
            downloadAgent.updateOfflineMapStatusCache(itemId, null);
        }
        // OfflineReady
        if (!isOfflineReady()) {
            statusResult = OfflineResourceStatus.OnDeviceNever;
        }
        // Map downloadable?
        if (statusResult == null && offlineMap == null) {
            statusResult = OfflineResourceStatus.OnDeviceAllowed;
        }
        // Map downloading?
        if (statusResult == null && downloadAgent.isDownloading(itemId)) {
            statusResult = OfflineResourceStatus.OnDeviceDownloading;
        }
        // Map synchronizing?
        if (statusResult == null && downloadAgent.isSynchronizing(itemId)) {
            statusResult = OfflineResourceStatus.OnDeviceSynchronizing;
        }
        // Map downloaded?
        if (statusResult == null) {
            DownloadState state = TaskScheduler.getInstance().getState(getItemId());

            if (OfflineMaps.isOfflineItemValid(getItemId())) {
                // Dirty and Clean are reported only when no task is active. Any other scheduler
                // state leaves the result unset, so the default below applies.
                if (state == DownloadState.UNKNOWN ||
                        state == DownloadState.CANCELED ||
                        state == DownloadState.FINISHED) {
                    dirtyBytes = offlineMap.getDirtyBytes();
                    // For example, 2048 dirty bytes gives OnDeviceDirty and 0 gives OnDeviceClean.
                    statusResult = dirtyBytes > 0 ? OfflineResourceStatus.OnDeviceDirty : OfflineResourceStatus.OnDeviceClean;
                }
            } else if (OfflineMaps.hasSaveJson(getItemId())) {
                // if there is a save state, which means download is in progress or has been cancelled
                // refer to method saveDownloadParameters();
                statusResult = OfflineResourceStatus.OnDeviceDownloadPending;
            }

        }
        // default status: OfflineAllowed
        if (statusResult == null) {
            statusResult = OfflineResourceStatus.OnDeviceAllowed;
        }
        // Update the map status cache
        if (statusResult != OfflineResourceStatus.OnDeviceNever && statusResult != OfflineResourceStatus.OnDeviceAllowed) {
            downloadAgent.updateOfflineMapStatusCache(itemId,
                    new TimedItem(statusResult, dirtyBytes));
        }
        return statusResult;
    }

    private boolean isOfflineReady() {
        // Case is ignored, and the tags and keywords come from the active item.
        return StringUtils.collectionContainsIgnoreCase(getTags(), "offline-ready") ||
                StringUtils.collectionContainsIgnoreCase(getKeywords(), "offline");
    }

    @Override
    public List<String> getTags() {
        return activeMap.getTags();
    }

    @Override
    public List getKeywords() {
        return activeMap.getKeywords();
    }

    @Override
    public String getItemId() {
        return activeMap.getItemId();
    }

    @Override
    public String getOwner() {
        return activeMap.getOwner();
    }

    @Override
    public String getTitle() {
        return activeMap.getTitle();
    }

    @Override
    public String getUrl() {
        return activeMap.getUrl();
    }

    @Override
    public long getByteSize() {
        return activeMap.getByteSize();
    }

    @Override
    public String getSnippet() {
        return activeMap.getSnippet();
    }

    @Override
    public Bitmap getThumbnail() {
        // This is the only forwarder that tolerates a null activeMap.
        return activeMap == null ? null : activeMap.getThumbnail();
    }

    @Override
    public void setThumbnail(Bitmap thumbnail) {
        activeMap.setThumbnail(thumbnail);
    }

    @Override
    public String getLicenseInfo() {
        return activeMap.getLicenseInfo();
    }

    @Override
    public Envelope getExtent() {
        return activeMap.getExtent();
    }

    @Override
    public MapGeometry getMapGeometry(MapView mapView) {
        return activeMap.getMapGeometry(mapView);
    }

    @Override
    public List getLayers() {
        return activeMap.getLayers();
    }

    @Override
    public boolean isLoaded() {
        return activeMap.isLoaded();
    }

    public PortalItem getPortalItem() {
        // Always taken from the online item, whichever side is active; null for offline-only
        // items.
        return onlineMap == null ? null : onlineMap.getPortalItem();
    }

    @Override
    public void setPortalItem(PortalItem portalItem) {
        activeMap.setPortalItem(portalItem);
    }

    @Override
    public CancelToken createView(Activity activity, BasemapItem mapItem,
                                  CustomMapState mapState, OnWebMapLoadListener listener) {

        // Checked here so that both online and offline views get a WorkspaceProvider activity.
        if (!(activity instanceof WorkspaceProvider)) {
            throw new IllegalArgumentException("Activity must implement WorkspaceProvider interface.");
        }

        return activeMap.createView(activity, mapItem, mapState, listener);
    }

    /**
     * Creates a HybridMapItem from the given path, which corresponds to the
     * ItemId, regardless of whether it is on-line or off-line.
     */
    public static HybridMapItem fromPath(String itemId) {
        // Returns null when the id is neither a cached portal item nor a valid offline folder. A
        // cached item takes precedence.
        HybridMapItem mapItem = null;

        CachedPortalItem cachedItem = CachedPortalItem.findByItemId(itemId);
        if (cachedItem != null) {
            mapItem = new HybridMapItem(cachedItem);
        } else if (OfflineMaps.isOfflineItemValid(itemId)) {
            // Assume the map is an offline map item
            mapItem = new HybridMapItem();
            // onlineMap stays null here, so a later switchToOnline removes the item from the
            // session.
            mapItem.offlineMap = OfflineMapItem.fromFolderPath(itemId);
            mapItem.activeMap = mapItem.offlineMap;
        }

        return mapItem;
    }

    public OfflineMapItem getOfflineMap() {
        return offlineMap;
    }

    public boolean hasOfflineMap() {
        return offlineMap != null;
    }

    public boolean hasOnlineMap() {
        return onlineMap != null;
    }

    /**
     * Changes the ActiveMap for this hybrid map to be the online version, if there
     * is one. This also cleans up and removes the offline resources for the map.
     */
    public void switchToOnline() {

        // Clean up the cached base maps
        if (onlineMap != null) {
            // The base map is cleared before the switch.
            onlineMap.clearBaseMap();
        }

        // Use the onlineMap for the activeMap
        activeMap = onlineMap;

        // Clean up offline files
        if (offlineMap != null) {
            // The id is read from offlineMap because activeMap may already be null here, and
            // offlineMap is dropped below.
            String mapItemId = offlineMap.getItemId();

            offlineMap.clearOfflineResources();
            offlineMap = null; // Clear our references

            BaseItemManager itemManager = ArcGISApp.getInstance().getSession();
            // A non-null activeMap means an online version exists, so the session entry is
            // updated. Otherwise the entry is removed by id.
            if (activeMap != null) {
                itemManager.updateItem(this);
            } else if (mapItemId != null) {
                // No online version is left, so remove the item
                itemManager.removeItem(mapItemId);
            }
        }
    }

    /**
     * Sets this object to use the off-line map aspects of this HybridMapItem.
     *
     * @return True if successful, otherwise false.
     */
    public boolean switchToOffline() {
        // Unlike switchToOnline, this neither touches files nor updates the session.
        boolean success;

        if (offlineMap == null) {
            Log.w(TAG, "cannot switch to offline MapItem, it is null");
            success = false;
        } else {
            activeMap = offlineMap;
            success = true;
        }

        return success;
    }

    @Override
    public BackgroundQueryTask createLayer(QueryResultListener listener) {
        return activeMap.createLayer(listener);
    }

    @Override
    public boolean isReady() {
        return activeMap.isReady();
    }

    @Override
    public long getDirtyBytes() {
        return activeMap.getDirtyBytes();
    }

    @Override
    public long getStorageBytes() {
        return activeMap.getStorageBytes();
    }

    /**
     * Merges another HybridMapItem instance into this instance.  This is used
     * when different representations of a map exist and may need to be combined.
     *
     * @param other Another HybridMapItem to merge into this one.
     */
    public void mergeWith(HybridMapItem other) {
        // Only a missing online map is filled in; offlineMap, activeMap and other's offline side
        // are left as they are. The session is updated even when nothing changed.
        if (onlineMap == null) {
            onlineMap = other.onlineMap;
        }

        BaseItemManager itemManager = ArcGISApp.getInstance().getSession();
        itemManager.updateItem(this);
    }

    @Override
    public BasemapItem getBasemap() {
        return activeMap.getBasemap();
    }

    @Override
    public int hashCode() {
        // hashCode and equals use only activeMap, so switching sides changes both. Do not switch
        // an item while it is held in a hash-based collection.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((activeMap == null) ? 0 : activeMap.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof HybridMapItem))
            return false;
        HybridMapItem other = (HybridMapItem) obj;
        if (activeMap == null) {
            if (other.activeMap != null)
                return false;
        } else if (!activeMap.equals(other.activeMap))
            return false;
        return true;
    }

    /**
     * Save map item download parameters so that they can be resumed later
     * @param basemap  The selected basemap
     * @param thumbnail The generated thumbnail
     * @param extent The extent of MapView
     * @param spatialReference The spatial reference of MapView
     * @param defaultLevels The default levels
     * @param levels The map to hold LevelRange objects
     */
    public void saveDownloadParameters(final BasemapItem basemap,
                                       final Bitmap thumbnail,
                                       final Envelope extent,
                                       final SpatialReference spatialReference,
                                       final double[] defaultLevels,
                                       final Map levels) {
        DownloadParameters mapItemSave = new DownloadParameters(
                basemap,
                thumbnail,
                extent,
                spatialReference,
                defaultLevels,
                levels);

        // Runs on a background executor, so the file may not exist yet when this returns. The task
        // removes any earlier file first.
        ExecutorManager.getGenericExecutor().submit(new DownloadSaveTask(this, mapItemSave, thumbnail));
    }

    /**
     * Returns the download parameters if the map item has been saved properly in json file.
     * @return The download parameters if the map item has been saved properly, otherwise null.
     */
    public DownloadParameters readDownloadParameters() {
        // The thumbnail is not part of the JSON and is loaded separately. The result is null on an
        // I/O or parse failure, and errors on close are ignored.
        final String saveJsonFilePath = OfflineMaps.getSaveJsonPath(getItemId());
        File file = new File(saveJsonFilePath);

        JsonParser parser = null;
        DownloadParameters mapSave = null;
        try {
            parser = JsonUtils.createParser(file);
            mapSave = DownloadParameters.fromJson(parser);
            if (mapSave != null) {
                mapSave.thumbnail = OfflineMaps.loadThumbnail(getItemId());
            }
        } catch (IOException e1) {
            Log.e(TAG, "Couldn't retrieve download parameters");
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (IOException e) {
                }
            }
        }
        return mapSave;
    }

    /**
     * Delete the json and thumbnail files for this map item
     */
    public void deleteDownloadFiles() {
        // check if there are previous json save for the given mapItem
        String saveJsonPath = OfflineMaps.getSaveJsonPath(getItemId());
        // Both the JSON file and the temporary thumbnail are deleted; results of delete are
        // ignored.
        File saveJsonFile = new File(saveJsonPath);
        if (saveJsonFile.exists()) {
            saveJsonFile.delete();
        }

        // check if there are previous thumbnail save for the given mapItem
        String thumbnailPath = OfflineMaps.getThumbnailTmpPath(getItemId());
        File thumbnailFile = new File(thumbnailPath);
        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
    }

    /**
     * Returns the offline map, creating it first if there is none yet.
     *
     * @param extent
     * @param spatialReference
     * @return OfflineMap
     */
    public OfflineMapItem ensureOfflineMap(Envelope extent, SpatialReference spatialReference) {
        // extent and spatialReference are used only when a new item is built from onlineMap.
        // activeMap is not changed.
        if (offlineMap == null) {
            String itemId = getItemId();

            if (OfflineMaps.isOfflineItemValid(itemId)) {
                // Assume the map is an offline map item
                offlineMap = OfflineMapItem.fromFolderPath(itemId);
            } else { // Otherwise, create it from the online item
                offlineMap = OfflineMapItem.fromOnlineItem(onlineMap, extent, spatialReference);
            }
        }
        return offlineMap;
    }

}
