/*
 * Gathers the layers of an offline map in runQuery and hands them to the UI thread. Tile packages
 * of the map item become base layers or reference overlays, and the first base layer's full extent
 * is cached on the controller. A MapViewCreator is then posted, which calls back into
 * loadFromTilePackage, loadFromDatabase and applyWebMapLayerSettings for each operational layer.
 * The activity must implement WorkspaceProvider.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.table.FeatureTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WebMapLayerLoader extends BackgroundQueryTask {

    final BasemapItem baseMapItem;
    final BasemapItem mapItem;
    final OfflineMapItem controller;
    final MapFragment.CustomMapState mapState;
    final Activity activity;

    WebMapLayerLoader(OfflineMapItem controller, Activity activity,
            BasemapItem mapItem, MapFragment.CustomMapState mapState,
            BasemapItem baseMapItem) {
        this.controller = controller;
        this.activity = activity;
        this.mapItem = mapItem;
        this.mapState = mapState;
        this.baseMapItem = baseMapItem;
    }

    /**
     * Copies a web map layer's settings onto a runtime layer: definition override, popup,
     * visibility, opacity, scale range and title. Both arguments must be non-null.
     */
    @SuppressLint("UseSparseArrays")
    final void applyWebMapLayerSettings(Layer layer, WebMapLayer wmLayer) {
        Preconditions.checkNotNull(layer, "Layer cannot be null.");
        Preconditions.checkNotNull(wmLayer,
                "WebMapLayer cannot be null.");

        String layerDefinition = wmLayer.getLayerDefinitionOverride();
        if (StringUtils.isNotEmpty(layerDefinition)) {
            WebMapUtils.applyLayerDefinitionOverride(
                    layerDefinition, layer);
        }

        // A NaN scale in the web map means no override, so the layer keeps its own value: web map
        // minScale NaN with layer minScale 50000 keeps 50000, while a web map value of 25000 would
        // replace it.
        double minScale = Double.isNaN(wmLayer.getMinScale()) ? layer
                .getMinScale() : wmLayer.getMinScale();
        double maxScale = Double.isNaN(wmLayer.getMaxScale()) ? layer
                .getMaxScale() : wmLayer.getMaxScale();

        // Popups are set only for feature layers whose web map entry has popup info; the single
        // popup goes under key 0 with the same scale range as the layer.
        if (layer instanceof FeatureLayer
                && wmLayer.getWebMapPopupInfo() != null) {
            final FeatureLayer featureLayer = (FeatureLayer) layer;
            final FeatureTable table = featureLayer.getFeatureTable();
            final WebMapPopupInfo wmPopupInfo = wmLayer
                    .getWebMapPopupInfo();
            final Map<Integer, ArcGISPopupInfo> popupInfoMap =
                    new HashMap<Integer, ArcGISPopupInfo>(1);
            final ArcGISPopupInfo arcgisPopUpInfo =
                    new ArcGISPopupInfo(wmPopupInfo);
            // Geodatabase tables also give the popup their layer service info.
            if (table instanceof GeodatabaseFeatureTable) {
                arcgisPopUpInfo
                        .setLayer(((GeodatabaseFeatureTable) table)
                                .getLayerServiceInfo());
            }
            arcgisPopUpInfo.setMinScale(minScale);
            arcgisPopUpInfo.setMaxScale(maxScale);
            popupInfoMap.put(0, arcgisPopUpInfo);
            layer.setPopupInfos(popupInfoMap);
        }

        layer.setVisible(wmLayer.isVisible());
        layer.setOpacity(wmLayer.getOpacity());
        layer.setMinScale(minScale);
        layer.setMaxScale(maxScale);
        // Only TitledLayer layers, such as OfflineTiledLayer, receive the web map title.
        if (layer instanceof TitledLayer) {
            ((TitledLayer) layer).setTitle2(wmLayer.getTitle());
        }
    }

    /**
     * The cast throws ClassCastException unless the activity implements WorkspaceProvider; the
     * controller's application properties are set on the workspace before any layer is built.
     */
    @Override
    public void runQuery() {
        ((WorkspaceProvider) activity).getWorkspace()
                .setApplicationProperties(
                        controller.getApplicationProperties());
        final List<Layer> layers = new ArrayList<Layer>();
        final List<Layer> refLayers = new ArrayList<Layer>();

        // Items that are not tile packages start with no base or reference layers; their
        // operational layers are added later by MapViewCreator.
        if (mapItem.isTilePackage()) {
            for (TilePackageResource tiledPackageResource : mapItem
                    .getTilePackageLayers()) {
                Layer tileLayer = tiledPackageResource.createLayer();
                // A tile package that yields no layer is reported with a toast and skipped.
                if (tileLayer == null)   {
                    activity.runOnUiThread(new LoadErrorToast(this));
                    continue;
                }
                // Reference layers are passed to MapViewCreator as overlays, added after the
                // operational layers.
                if (tiledPackageResource.isReference()){
                    refLayers.add(tileLayer);
                } else {
                    layers.add(tileLayer);
                }
            }
        }

        // The first base layer's full extent becomes the controller's cached map geometry; with no
        // base layers the previous value is kept.
        if (layers.size() >= 1) {
            controller.cachedMapGeometry =
                    LayerUtils.getFullExtentGeometry(layers
                            .get(0));
        }

        // Construction continues on the UI thread, where MapViewCreator builds the MapView from
        // both lists.
        activity.runOnUiThread(new MapViewCreator(this, layers, refLayers));

    }

    /**
     * Looks up the geodatabase resource by the layer URL after LayerUtils.stripLayerId, unlike
     * loadFromTilePackage, which uses the URL as is. A missing resource, or one of another type,
     * fails the instanceof check and throws IllegalStateException. MapViewCreator calls this while
     * holding the offlineResources lock.
     */
    final Layer loadFromDatabase(WebMapLayer wmLayer) {
        Layer layer;
        String url = LayerUtils.stripLayerId(wmLayer.getUrl());
        OfflineResource resource =
                controller.offlineResources.get(url);
        Preconditions
                .checkState(
                        resource instanceof OfflineGeodatabase,
                        "Expected a GeodatabaseOfflineResource");
        Preconditions.checkNotNull(resource,
                "OfflineResource cannot be null.");
        layer =
                ((OfflineGeodatabase) resource)
                        .createFeatureLayer(wmLayer);
        return layer;
    }

    /**
     * Looks up the tile package resource by the exact layer URL; a missing or differently typed
     * resource throws IllegalStateException.
     */
    final Layer loadFromTilePackage(WebMapLayer wmLayer) {
        Layer layer;
        OfflineResource resource =
                controller.offlineResources.get(wmLayer
                        .getUrl());
        Preconditions
                .checkState(
                        resource instanceof TilePackageResource,
                        "Expected a TiledPackageOfflineResource");
        Preconditions.checkNotNull(resource,
                "OfflineResource cannot be null.");
        layer =
                ((TilePackageResource) resource)
                        .createLayerFromWebMapLayer(wmLayer);
        return layer;
    }
}
