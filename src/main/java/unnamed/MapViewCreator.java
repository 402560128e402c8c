/*
 * Builds the map view on the UI thread from layers prepared by WebMapLayerLoader.runQuery, then
 * announces it on the event bus. Base tile layers go in first, then an extent graphics layer, then
 * each operational web map layer loaded from its offline resource, the web map's tables, and last
 * the reference overlays. Operational layers are loaded while the controller's offlineResources
 * lock is held. A layer that fails to load is skipped with a toast instead of stopping the build.
 */
package unnamed;

import android.util.Log;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.relatedtables.OfflineRelatedTableLayer;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapTable;
import com.esri.core.table.FeatureTable;

import java.util.List;

class MapViewCreator implements Runnable {
    /**
     * Base tile layers, added to the map first.
     */
    final List layers;
    /**
     * Reference tile layers, added only after the operational layers and tables.
     */
    final List overlayLayers;
    final WebMapLayerLoader parent;

    MapViewCreator(WebMapLayerLoader parent, List layers, List overlayLayers) {
        this.parent = parent;
        this.layers = layers;
        this.overlayLayers = overlayLayers;
    }
    @Override
    public void run() {

        MapView newMapView = new MapView(parent.activity, (SpatialReference) null, null);

        Layer[] la = new Layer[layers.size()];
        newMapView.addLayers((Layer[]) layers.toArray(la));

        GraphicsLayer graphicsLayer = new GraphicsLayer();
        graphicsLayer.setName("SHOW_EXTENT_LAYER");
        newMapView.addLayer(graphicsLayer);

        WebMap webMap = parent.controller.getWebMap();
        // A null web map gives a null list, so control falls to the warning branch and no tables
        // are added either.
        List<WebMapLayer> webmapLayers = webMap == null ? null : webMap.getOperationalLayers();

        if ((webmapLayers != null) && (!webmapLayers.isEmpty())) {

            Layer newLayer;
            synchronized (parent.controller.offlineResources) {
                for (WebMapLayer wmLayer : webmapLayers) {
                    // Map service URLs are served from a tile package; every other URL is looked
                    // up as a geodatabase layer.
                    if (WebMapUtils.isMapServiceUrl(wmLayer.getUrl())) {
                        newLayer = parent.loadFromTilePackage(wmLayer);
                    } else {
                        newLayer = parent.loadFromDatabase(wmLayer);
                    }
                    // The toast is queued and the loop moves on, so one missing layer leaves the
                    // rest of the map usable.
                    if (newLayer == null) {
                        parent.activity.runOnUiThread(new MapViewLoadErrorToast(this));
                        continue;
                    }

                    // Settings are applied before addLayer, so the layer enters the map with its
                    // web map visibility, opacity and scale range.
                    parent.applyWebMapLayerSettings(newLayer, wmLayer);
                    newMapView.addLayer(newLayer);
                }

                // Tables are reached only when there is at least one operational layer.
                if (webMap.getTables() != null && !webMap.getTables().isEmpty()) {
                    FeatureTable layerTable;
                    for (WebMapTable webMapTable : webMap.getTables()) {
                        layerTable = OfflineMaps.getFeatureTable(parent.controller, webMapTable);
                        newMapView.addTableLayer(new OfflineRelatedTableLayer(layerTable, webMapTable));
                    }
                }

            }
        } else {
            Log.w(OfflineMapItem.TAG,
                    "createMapView: There are no layers in operational layers list.");
        }

        for (Layer layer : (List<Layer>) overlayLayers)
            newMapView.addLayer(layer);


        // Draws the item's extent into the graphics layer created above, using the map item's
        // spatial reference.
        parent.controller.addExtentGraphic(newMapView, graphicsLayer, parent.mapItem.getSpatialReference());

        EventBus.getInstance().post(
                new MapLoadedEvent(newMapView, parent.mapState,
                        parent.controller.getWebMap(),
                        parent.baseMapItem));
    }
}
