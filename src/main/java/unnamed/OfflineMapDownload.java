/*
 * Runs the offline download of one web map item. runQuery gets the portal item, reusing the one
 * held by the map item manager when present. It saves and parses the web map JSON, makes sure a
 * basemap model and a spatial reference exist, and then calls startDownload. startDownload fills
 * the shared subtasks list with tile export tasks and one OfflineLayerDownload per feature service
 * URL, saves the download parameters, and schedules every subtask with a MapProgressListener that
 * reads offlineItem, mapModel and layersLoaded. cancel switches the map item to online and stops
 * every subtask as well as the scheduled tasks tagged with the item's temp path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalItemType;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

/**
 * Downloads a WebMap and the layers that the WebMap has.
 */
public class OfflineMapDownload extends BackgroundQueryTask {
    /**
     * Package-visible so MapProgressListener logs under the same tag.
     */
    static final String tag = ClassUtils.getSimpleName(OfflineMapDownload.class);
    OfflineMapItem offlineItem;
    /**
     * Filled and cancelled under its own lock, because cancel can run on another thread while
     * tasks are being added.
     */
    private final List subtasks = new ArrayList();
    private final Envelope extent;
    /**
     * Level values used for any layer that has no entry in layerExtents.
     */
    private final double[] defaultExtents;
    /**
     * Maps a layer URL to its LevelRange; it may be null.
     */
    private Map layerExtents;
    private Bitmap thumbnail;
    private WebMap webMap;
    private SpatialReference spatialRef;
    BasemapItem mapModel;
    /**
     * True when no basemap model was passed in; cancel then asks the item to remove a basemap it
     * no longer uses.
     */
    private boolean createdModel;
    /**
     * Set only when this run prepared tile packages; MapProgressListener then updates the tile
     * package's download date when all tasks succeed.
     */
    boolean layersLoaded;

    public OfflineMapDownload(OfflineMapItem item, BasemapItem model, Bitmap bitmap, Envelope extent,
                              SpatialReference spatialReference,
                              double[] minZoomScales, Map layerScales, CancelToken token) {
        super(token);
        Preconditions.checkArgument(item != null && extent != null,
                "OfflineMapItem instance or extent cannot be null.");
        offlineItem = item;
        mapModel = model;
        thumbnail = bitmap;
        this.extent = extent;
        spatialRef = spatialReference;
        defaultExtents = minZoomScales;
        layerExtents = layerScales;
        createdModel = mapModel == null;
    }

    @Override
    public void runQuery() {
        try {
            mToken.throwIfCancelled();

            PortalItem item;
            ArcGISApp app = ArcGISApp.getInstance();
            HybridMapItem itemModel = app.getMapItemManager().getMapItem(offlineItem.getItemId());
            // A portal item already held by the manager avoids a fetch; a fetched item is stored
            // back into the manager's model.
            item = itemModel == null ? null : itemModel.getPortalItem();
            if (item == null) {
                item = PortalItem.fetchItem(app.getPortal(),
                        offlineItem.getItemId());
                if (itemModel != null && item != null) {
                    itemModel.setPortalItem(item);
                }
            }

            mToken.throwIfCancelled();

            // Only web map items continue; any other type, or a failed fetch, reports an error
            // whose message names the item's owner.
            if (item != null && item.getType() == PortalItemType.WEBMAP) {
                JsonNode webMapJson = WebMapUtils.serializeWebMap(item);
                offlineItem.saveWebMap(webMapJson);
                webMap =
                        WebMapUtils.parseWebMap(JsonUtils.createParser(webMapJson.toString()),
                                offlineItem.getExtent(),
                                offlineItem.getSpatialReference());

                mToken.throwIfCancelled();

                if (mapModel == null) mapModel = new BasemapItem(webMap);

                // A spatial reference passed in is kept; otherwise the basemap model's is used,
                // with WGS84 as the last fallback.
                if (spatialRef == null) {
                    spatialRef = mapModel == null ? webMap.getSpatialReference() :
                            mapModel.getSpatialReference();
                    if (spatialRef == null) {
                        Log.w(tag, "couldn't initialize the spatial reference, using the default one.");
                        spatialRef = SpatialUtils.getWgs84();
                    }
                }

                // An initial progress report goes out before any subtask exists.
                onQueryProgress();

                // Initialize lists and kick-off the background operations
                startDownload();
            }
            else {
                String message = ArcGISApp.getInstance().getString(R.string.map_cannot_be_downloaded,
                        offlineItem.getOwner());
                mThrowable = new IllegalArgumentException(message);
                onQueryError();
            }
        }
        catch (CancelledException ex) {
            cancel(true);
        }
        catch (Exception e) {
            Log.e(tag, "OfflineMapItem", e);
            mThrowable = e;
            onQueryError();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cleanup runs before the tasks are cancelled: the basemap is removed if this download
        // created it and is unused, and the map item is switched to online.
        if (createdModel) {
            offlineItem.removeBasemapIfUnused();
        }
        HybridMapItem itemModel = ArcGISApp.getInstance().getMapItemManager().getMapItem(offlineItem.getItemId());
        if (itemModel != null) {
            itemModel.switchToOnline();
        }
        boolean dc = super.cancel(mayInterruptIfRunning);
        synchronized (subtasks) {
            for (Object val : subtasks) {
                BackgroundQueryTask task = (BackgroundQueryTask) val;
                // task.cancel is evaluated first, so every subtask is cancelled even after one has
                // failed to cancel.
                dc = task.cancel(mayInterruptIfRunning) && dc;
            }
        }

        // The item's temp download path is the tag under which its scheduled tasks are cancelled.
        final String bundleKey = OfflineMaps.getDownloadTempPath(offlineItem.getItemId());

        // Stop the scheduled tasks associated with this download.
        TaskScheduler.getInstance().cancelByTag(bundleKey);

        return dc;
    }

    /**
     * The layer's own LevelRange values are returned when present; a missing map or entry falls
     * back to defaultExtents.
     */
    private double[] lookupExtent(String url) {
        if (layerExtents != null) {
            LevelRange range = (LevelRange) layerExtents.get(url);
            if (range != null) return range.getLevelValues();
        }
        return defaultExtents;
    }

    /**
     * Prepares a task for each layer and schedules them in the background.
     */
    private void startDownload() {
        // Both list builders must finish before the listener is created, because it divides
        // progress by subtasks.size().
        prepareLayers();

        queueLayerTasks();

        HybridMapItem itemModel = ArcGISApp.getInstance().getMapItemManager().getMapItem(offlineItem.getItemId());
        if (itemModel != null) {
            itemModel.saveDownloadParameters(mapModel, thumbnail, extent, spatialRef,
                    defaultExtents, layerExtents);
        }

        // Listen for progress updates
        MapProgressListener listener = new MapProgressListener(this, mListener, subtasks.size());

        // Kick off each task's background work
        for (Object val : subtasks) {
            BackgroundQueryTask task = (BackgroundQueryTask) val;
            task.setListener(listener);
            TaskScheduler.getInstance().schedule(task);
        }
    }

    /**
     * Create a TilePackage and queue a task for each tiled layer.
     */
    private void prepareLayers() {
        // An already downloaded basemap adds no tile tasks and leaves layersLoaded false; only the
        // item's basemap id is set.
        if (mapModel.isDownloaded()) {
            updateItemStatus();
        }
        else {
            synchronized (subtasks) {
                layersLoaded = true;
                List tiledLayers = mapModel.getWebMapBaseLayers();
                // When the web map has no base layers but the basemap has a tile package, one
                // export task is created for each of its stored packages.
                if (tiledLayers == null && mapModel.getTilePackage() != null) {
                    TilePackageItem model = mapModel.getTilePackage();
                    List<TilePackageResource> tPackages = model.getTilePackages();
                    for (TilePackageResource tp : tPackages) {
                        subtasks.add(new TileCacheExportTask(offlineItem, model, tp,
                                lookupExtent(tp.getUrl()), extent, spatialRef, mToken));
                    }
                }
                else {
                    // Otherwise a tile package is ensured and each base layer gets its own
                    // registered package resource and export task.
                    TilePackageItem model = mapModel.ensureTilePackage();

                    // Base layers have precedence.
                    if (tiledLayers != null) {
                        for (Object val : tiledLayers) {
                            WebMapLayer bLayer = (WebMapLayer) val;
                            double[] levels = lookupExtent(bLayer.getUrl());
                            String downloadDirPath = OfflineMaps.getOfflineMapPath(model.getTitle());
                            List list = new ArrayList(1);
                            list.add(bLayer);
                            model.addTilePackage(new TilePackageResource(list, levels,
                                    OfflineMaps.getItemRootPath(model.getTitle()), downloadDirPath));
                            subtasks.add(new TileCacheExportTask(offlineItem, model, bLayer, levels,
                                    extent, spatialRef, mToken));
                        }
                    }

                    mapModel.setExtent(extent, spatialRef);
                    mapModel.setThumbnail(thumbnail);
                    mapModel.isVisible();
                }

                updateItemStatus();
            }
        }
    }

    /**
     * Sets the basemap of the offline item when it has none yet.
     */
    private void updateItemStatus() {
        // The first basemap id set on the item is kept; later downloads do not replace it.
        if (StringUtils.isEmpty(offlineItem.getBasemapItemId())) {
            offlineItem.setBasemapItemId(mapModel.getTitle());
            offlineItem.isLoaded();
        }
    }

    /**
     * Queue a task for each non-tiled layer.
     * Operational layers that share the same service url are downloaded together.
     */
    private void queueLayerTasks() {
        synchronized (subtasks) {
            // Different layers may belong to the same service end-point.
            // Group them by service url.
            Map layersMap = new HashMap();
            for (Object val1 : webMap.getOperationalLayers()) {
                WebMapLayer layer = (WebMapLayer) val1;
                // Map service layers are exported as tiles
                if (WebMapUtils.isMapServiceUrl(layer.getUrl())) {
                    double[] levels = lookupExtent(layer.getUrl());
                    String outDir = OfflineMaps.getItemDirPath(offlineItem.getItemId());
                    List list = new ArrayList(1);
                    list.add(layer);
                    TilePackageResource resource = new TilePackageResource(list, levels, outDir, outDir);
                    offlineItem.addOfflineResource(resource);
                    subtasks.add(new TileCacheExportTask(offlineItem, layer, levels, extent, spatialRef, mToken));
                }
                else {
                    // Layers whose stripped URLs are equal share one list, so two layers of the
                    // same service produce a single download task.
                    String serviceUrl = LayerUtils.stripLayerId(layer.getUrl());
                    ArrayList value = (ArrayList) layersMap.get(serviceUrl);
                    if (value == null) {
                        value = new ArrayList();
                        layersMap.put(serviceUrl, value);
                    }
                    value.add(layer);
                }
            }

            // One download task per service url with at least one layer
            Set keySet = layersMap.keySet();
            for (Object url : keySet) {
                List<WebMapLayer> urlLayers = (ArrayList<WebMapLayer>) layersMap.get(url);
                // Only URLs that collected at least one layer get a task.
                if (urlLayers != null && !urlLayers.isEmpty()) {
                    subtasks.add(new OfflineLayerDownload(offlineItem, url.toString(), urlLayers, extent, spatialRef, mToken));
                }
            }

            offlineItem.isLoaded();
        }
    }
}
