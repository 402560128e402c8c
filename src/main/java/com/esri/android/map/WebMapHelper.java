/*
 * Turns a web map's layer and table entries into initialized map view layers and related-table
 * layers, choosing a layer class for each entry by its URL pattern and declared type.
 * `initMapLayers` builds an ordered map from each web map layer to either a finished layer or a
 * pending service-info Future. `createAndInitializeMapViewLayers` then resolves those Futures in
 * order and finishes the map and feature service layers. Nearly every builder ends in
 * `adjustLayerProperties`, which copies titles, scales, popups and query URLs and starts async
 * initialization. `WebMapSecurityRelay` sits between failing service requests and the app's
 * listener to retry with cached credentials or ask the app for new ones.
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.ogc.WMTSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.android.map.relatedtables.OnlineRelatedTableLayer;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.ags.MapServiceInfo;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.IdentityManager;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.map.LayerDefinition;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.ags.FetchMapServiceInfo;
import com.esri.core.internal.tasks.ags.LayerInfo;
import com.esri.core.internal.tasks.ogc.wms.WMSCapabilities;
import com.esri.core.internal.tasks.ogc.wms.WMSExtent;
import com.esri.core.internal.tasks.ogc.wms.WMSLayerInfoImpl;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.DynamicLayerInfo;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.GraphicsUtil;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.LayerMapSource;
import com.esri.core.map.LayerSource;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.ogc.wmts.WMTSLayerInfo;
import com.esri.core.ogc.wmts.WMTSServiceInfo;
import com.esri.core.portal.FeatureCollection;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.portal.WebMapPopupResource;
import com.esri.core.portal.WebMapSubLayer;
import com.esri.core.portal.WebMapTable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Internal helper class
 */
class WebMapHelper implements WebMapLayerLoader {

    /**
     * Owned by this helper; supplies per-URL credentials to every layer and task it creates, and
     * runs the federated server checks.
     */
    private final IdentityManager mIdentityManager;
    private final WebMap mWebMap;
    private final boolean mNotifyMapViewIfBingLayerFails;
    final OnWebMapLoadListener mOnWebMapLoadListener;
    private final MapView mMapView;
    private final Portal mPortal;
    // A mapping of layer id to the LayerDefinition
    private Map mLayerDefinitions;
    /**
     * Spatial reference of the first base layer whose map service info is resolved; stays null
     * until then. It decides tiled versus dynamic rendering for later map services and the default
     * reference for KML layers.
     */
    private SpatialReference mBaseSR;
    /**
     * Created lazily; holds the entries whose federated check timed out, so that `initMapLayers`
     * skips them.
     */
    private HashSet mBrokenLayers;

    /**
     * Only stores its arguments; no network work happens until one of the create methods is
     * called.
     */
    public WebMapHelper(WebMap webMap, MapView mapView, Portal portal, boolean notifyMapViewIfBingLayerFails,
            OnWebMapLoadListener onWebMapLoadListener) {
        super();
        mIdentityManager = new IdentityManager();
        mBaseSR = null;
        mWebMap = webMap;
        mMapView = mapView;
        mPortal = portal;
        mNotifyMapViewIfBingLayerFails = notifyMapViewIfBingLayerFails;
        mOnWebMapLoadListener = onWebMapLoadListener;
    }

    /**
     * Returns the created layers in web map order. Entries that produced no layer are dropped: a
     * null builder result, a null task result, or a non-feature layer service. Blocks on each
     * pending Future in turn, and a failed task surfaces as ExecutionException.
     */
    public List createAndInitializeMapViewLayers(List webMapLayers) throws InterruptedException, ExecutionException {
        List reviewedLayers = new ArrayList();
        if (webMapLayers != null && !webMapLayers.isEmpty()) {
            // Runs before the layers are built so that entries marked broken here are skipped by
            // `initMapLayers`.
            federatedServerCheck(webMapLayers,mPortal);
            // LinkedHashMap keeps insertion order, so the first base layer reached here is the one
            // that sets `mBaseSR`.
            Map layerMap = initMapLayers(webMapLayers);
            Set<Map.Entry> layerSet = layerMap.entrySet();
            java.util.Iterator<Map.Entry> layerSetIterator = layerSet.iterator();
            while (layerSetIterator.hasNext()) {
                Map.Entry entry = layerSetIterator.next();
                Object value = entry.getValue();
                if (value != null) {
                    WebMapLayer webMapLayer = (WebMapLayer) entry.getKey();
                    Layer newLayer = null;
                    if (value instanceof Future) {
                        // Waits here for the service-info task submitted in `initMapLayers`; later
                        // entries are not looked at until this one finishes.
                        Object resultObj = ((Future) value).get();
                        if (resultObj == null) {
                            continue;
                        }
                        InteractiveTask.InteractiveTaskResult result = (InteractiveTask.InteractiveTaskResult) resultObj;
                        if (result.result instanceof MapServiceInfo) {
                            MapServiceInfo mapServiceInfo = (MapServiceInfo) result.result;
                            // Assigned only once: a base layer's spatial reference is kept when
                            // none is set yet, otherwise the existing value stays.
                            mBaseSR = (mBaseSR == null && result.result != null && webMapLayer != null
                                    && webMapLayer.mIsBaseLayer) ? mapServiceInfo
                                    .getSpatialReference() : mBaseSR;
                            newLayer = newMapServiceLayer(webMapLayer, result, mBaseSR);
                        } else if (result != null && result.result != null && result.result instanceof LayerServiceInfo) {
                            LayerServiceInfo layerServiceInfo = (LayerServiceInfo) result.result;
                            String type = layerServiceInfo.getType();
                            // Only layer services reporting the type "Feature Layer" become
                            // layers; any other type yields null and the entry is dropped.
                            if ("Feature Layer".equals(type)) {
                                newLayer = newFeatureLayer(webMapLayer, layerServiceInfo);
                            }
                            else
                            {
                                newLayer = null;
                            }
                        }
                    } else if (value instanceof KMLLayer) {
                        // KML layers are built with WGS84 as default; when the base layer uses
                        // another wkid, that wkid is set instead before initializing.
                        if (mBaseSR != null && mBaseSR.getID() != SpatialReference.WKID_WGS84) {
                            ((KMLLayer) value).setDefaultSpatialReference(SpatialReference.create(mBaseSR.getID()));
                        }
                        newLayer = (KMLLayer) value;
                        ((KMLLayer) newLayer).initLayerAsync();
                    } else {
                        newLayer = (Layer) value;
                    }
                    if (newLayer != null) {
                        reviewedLayers.add(newLayer);
                    }
                }
            }
        }
        return reviewedLayers;
    }

    /**
     * Returns a map from each table layer's URL to its layer. Tables whose layer creation throws
     * are logged and left out, and tables sharing a URL keep only the last one.
     */
    HashMap createAndInitializeTableLayers(List webMapTables) {
        if (webMapTables == null || webMapTables.isEmpty()) {
            return new HashMap(0);
        }
        federatedServerCheck(webMapTables, mPortal);
        HashMap layerMap = new HashMap(webMapTables.size());
        java.util.Iterator it = webMapTables.iterator();
        while (it.hasNext()) {
            WebMapTable table = (WebMapTable) it.next();
            try {
                Layer newLayer = newTableLayer(table);
                layerMap.put(newLayer.getUrl(), newLayer);
                Log.d("ArcGIS", (new StringBuilder()).append("Backing layer loaded for table: ").append(table.getTitle())
                        .toString());
            } catch (Exception e) {
                Log.w("ArcGIS", (new StringBuilder()).append("Failed to load the backing layer for the table: ")
                        .append(table.getTitle()).toString(), e);
            }
        }
        return layerMap;
    }

    /**
     * Does nothing without a portal or portal credentials. When the credentials carry no token,
     * portal info is fetched first, and a failure there skips the checks entirely. Per entry, only
     * an InterruptedIOException marks it broken; any other failure is ignored and the entry is
     * still loaded.
     */
    private void federatedServerCheck(List webMapLayers, Portal portal) {
        if (portal != null && portal.getCredentials() != null) {
            if (portal.getCredentials().getToken() == null) {
                try {
                    portal.fetchPortalInfo();
                } catch (Exception exception) {
                    return;
                }
            }
            WebMapPopupResource webmappopupresource;
            for (java.util.Iterator iterator = webMapLayers.iterator(); iterator.hasNext(); ){
                webmappopupresource = (WebMapPopupResource) iterator.next();
                try {
                    mIdentityManager.federatedServerCheck(portal, webmappopupresource);
                } catch (Exception e){
                    if (e instanceof InterruptedIOException){
                        if (mBrokenLayers == null){
                            mBrokenLayers = new HashSet();
                        }
                        mBrokenLayers.add(webmappopupresource);
                    }
                }
            }
        }
    }

    /**
     * Runs the task synchronously on the calling thread through `call()`, with a fresh
     * `WebMapSecurityRelay`, so credential prompts can happen during the call.
     */
    @Override
    public InteractiveTask.InteractiveTaskResult loadServiceInfo(Task task, Layer newLayer, WebMapPopupResource resource) {
        InteractiveTask.InteractiveTaskResult layerInfoResult = new InteractiveTask(task,
                mWebMap, mMapView, resource,
                new WebMapSecurityRelay()).call();
        return layerInfoResult;
    }

    @Override
    public void invokeOnWebMapLoadListener(WebMapPopupResource layer, Layer newLayer, UserCredentials cred) {
        // A KML layer that is not the map's first layer is given the map view's spatial reference
        // and initialized again once its service info is known.
        if (newLayer instanceof KMLLayer && newLayer != mMapView.getLayer(0)) {
            ((KMLLayer) newLayer).setDefaultSpatialReference(mMapView.getSpatialReference());
            newLayer.initLayerAsync();
        }
        // invoke onWebMapLoadListener
        if (mOnWebMapLoadListener != null) {
            mOnWebMapLoadListener.onWebMapLayerAdd(mMapView, mWebMap, (WebMapLayer) layer, newLayer, cred);
        }

    }

    /**
     * Dispatch order matters because URL tests come before type tests. For example,
     * ".../MapServer" (optionally ending in "/") is fetched asynchronously as a map service, while
     * ".../MapServer/2" fails that regex and is built as a feature layer. Any URL containing
     * "/FeatureServer" goes the same way.
     */
    private Map initMapLayers(List webMapLayers) {
        Map layerMap = new LinkedHashMap();
        WebMapLayer webMapLayer;
        for (Iterator iterator = webMapLayers.iterator(); iterator.hasNext(); ) {
            webMapLayer = (WebMapLayer) iterator.next();
            // Null entries and entries flagged broken by `federatedServerCheck` get no map entry
            // at all.
            if (webMapLayer != null && (mBrokenLayers == null || !mBrokenLayers.contains(webMapLayer))){
                String url = webMapLayer.getUrl();
                if (url == null) {
                    // A URL-less entry becomes a layer only if it embeds a feature collection or
                    // is typed as one. Otherwise it is skipped.
                    if (webMapLayer.getFeatureCollection() != null || webMapLayer.getType() == WebMapLayer.Type.FEATURE_COLLECTION) {
                        layerMap.put(webMapLayer, newFeatureCollectionLayer(webMapLayer));
                    }
                } else {
                    if (url.matches(".+/MapServer/?$")) {
                        try {
                            FetchMapServiceInfo fpsi = new FetchMapServiceInfo(url, mIdentityManager.getCredentials(url));
                            InteractiveTask task = new InteractiveTask(fpsi, mWebMap, mMapView, webMapLayer,
                                    new WebMapSecurityRelay());
                            // Submitted to the map view's executor so that several service-info
                            // fetches run in parallel. The Future is stored and resolved later, in
                            // order.
                            Future future = mMapView.surface.mExecutor.pool.submit(task);
                            layerMap.put(webMapLayer, future);
                        } catch (Exception e) {
                            Log.e("ArcGIS", "Failed to load a map layer!", e);
                        }
                    } else {
                        if (url.contains("/FeatureServer") || url.matches(".+/MapServer/\\d+.*")) {
                            try {
                                Layer featureLayer = newFeatureLayer(webMapLayer);
                                layerMap.put(webMapLayer, featureLayer);
                            } catch (Exception e) {
                            }
                        } else {
                            if (url.contains("/ImageServer")) {
                                try {
                                    ArcGISImageServiceLayer ilayer = (ArcGISImageServiceLayer) newImagerLayer(webMapLayer);
                                    layerMap.put(webMapLayer, ilayer);
                                } catch (Exception e) {
                                }
                            } else {
                                // Bing and OpenStreetMap entries are recognized by their URL
                                // prefix rather than by their type.
                                if (url.startsWith("BingMaps")) {
                                    // `newBingLayer` may return null when no app ID can be found;
                                    // the null value is stored and later skipped.
                                    BingMapsLayer bingLayer = (BingMapsLayer) newBingLayer(webMapLayer);
                                    layerMap.put(webMapLayer, bingLayer);
                                } else {
                                    if (url.startsWith("OpenStreetMap")) {
                                        OpenStreetMapLayer oLayer = (OpenStreetMapLayer) newOpenStreetMapLayer(webMapLayer);
                                        layerMap.put(webMapLayer, oLayer);
                                    }

                                    else if (webMapLayer.getType() == WebMapLayer.Type.CSV)
                                    {
                                        Layer csvLayer = newCSVLayer(webMapLayer);
                                        layerMap.put(webMapLayer, csvLayer);
                                    }
                                    else if (webMapLayer.getType() == WebMapLayer.Type.WMS)
                                    {
                                        Layer wmsLayer = newWMSLayer(webMapLayer);
                                        layerMap.put(webMapLayer, wmsLayer);
                                    }
                                    else if (webMapLayer.getType() == WebMapLayer.Type.WMTS)
                                    {
                                        Layer wmtsLayer = newWMTSLayer(webMapLayer);
                                        layerMap.put(webMapLayer, wmtsLayer);
                                    }
                                    else if (webMapLayer.getType() == WebMapLayer.Type.KML) {
                                        Layer kmlLayer = newKMLLayer(webMapLayer);
                                        layerMap.put(webMapLayer, kmlLayer);
                                    }
                                    else
                                    {
                                        // Fallback for any other URL: the layer's service info is
                                        // fetched asynchronously, and
                                        // `createAndInitializeMapViewLayers` decides from the
                                        // returned type whether a layer results.
                                        try {
                                            LayerInfo fpsi = new LayerInfo(url, mIdentityManager.getCredentials(url));
                                            InteractiveTask task = new InteractiveTask(fpsi, mWebMap, mMapView, webMapLayer,
                                                    new WebMapSecurityRelay());
                                            Future future = mMapView.surface.mExecutor.pool
                                                    .submit(task);
                                            layerMap.put(webMapLayer, future);
                                        } catch (Exception e) {
                                            // When submitting fails, a non-base layer only reports
                                            // a status on the map view and is skipped. A base
                                            // layer instead raises an
                                            // UnsupportedOperationException through the map view,
                                            // naming the URL.
                                            if (!webMapLayer.mIsBaseLayer) {
                                                mMapView.changeStatus(OnStatusChangedListener.STATUS
                                                        .fromInt(-3002));
                                                continue;
                                            }
                                            else {
                                                UnsupportedOperationException ue = new UnsupportedOperationException("WebMap.Layer: " + url);
                                                mMapView.handleWebMapException(ue);
                                                continue;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return layerMap;
    }

    /**
     * A tiled layer is used only when the service has tile info and its spatial reference matches
     * `baseSR`, or no base is known yet. Otherwise the service is drawn dynamically with
     * per-sublayer definition expressions and dynamic layer infos.
     */
    private Layer newMapServiceLayer(WebMapLayer webMapLayer, InteractiveTask.InteractiveTaskResult result,
            SpatialReference baseSR) {
        Layer serviceLayer;
        // Clears the sublayer definition cache so that definitions from a previous map service
        // cannot match this service's sublayer ids.
        mLayerDefinitions = null;
        MapServiceInfo msi = (MapServiceInfo) result.result;
        UserCredentials cred = result.credentials;
        if ((msi.getTileInfo() != null)
                && ((baseSR == null) || (JsonUtil.compareSpatialReference(baseSR, msi.getSpatialReference())))) {
            serviceLayer = new ArcGISTiledMapServiceLayer(webMapLayer.getUrl(), cred, false);
        } else {
            // Called before the sublayer loop, so the definitions it parses are already cached
            // when `getSublayerId` reads them below.
            int[] visibleLayers = rescreenVisibileSubLayers(webMapLayer);
            ArcGISDynamicMapServiceLayer ddLayer = new ArcGISDynamicMapServiceLayer(webMapLayer.getUrl(), visibleLayers,
                    webMapLayer.getInvisibleLegendLayers(), cred, false);
            if (webMapLayer.getLayers() != null && webMapLayer.getLayers().size() > 0) {
                Map definitions = new HashMap();
                List dynamicLayerInfos = new ArrayList();
                Iterator options = webMapLayer.getLayers().iterator();
                while (options.hasNext()) {
                    WebMapSubLayer sublayer = (WebMapSubLayer) options.next();
                    LayerDefinition layerDef = getLayerDefinition(sublayer.getLayerId(), sublayer.getLayerDefinition());
                    // Resolves to the source map layer id when the definition points at one, so
                    // expressions and dynamic infos are keyed by the id the service actually
                    // draws.
                    int id = getSublayerId(sublayer);
                    if (layerDef != null) {
                        if (layerDef.getDefinitionExpression() != null) {
                            definitions.put(id, layerDef.getDefinitionExpression());
                        }
                        DynamicLayerInfo dynamicInfo = new DynamicLayerInfo(id, layerDef.getDrawingInfo(),
                                layerDef.getSource());
                        dynamicLayerInfos.add(dynamicInfo);
                    }
                }
                ddLayer.setLayerDefinitions(definitions);
                ddLayer.setDynamicLayerInfos(dynamicLayerInfos);
            }
            serviceLayer = ddLayer;
        }
        // Service info is set before `adjustLayerProperties`, because that call starts async
        // initialization.
        serviceLayer.setServiceInfo(msi);
        return adjustLayerProperties(webMapLayer, serviceLayer);
    }

    /**
     * Rewrites visible sublayer ids whose definition sources another map layer. For example,
     * visible [0,5] with sublayer 5 sourcing map layer 2 becomes [0,2]. Only the first matching
     * slot is rewritten per sublayer. The array comes from `getVisibleLayers` and is changed in
     * place.
     */
    private int[] rescreenVisibileSubLayers(WebMapLayer webMapLayer) {
        int[] visibleLayers = webMapLayer.getVisibleLayers();
        Iterator options;
        if (webMapLayer.getLayers() != null && !webMapLayer.getLayers().isEmpty()) {
            for (options = webMapLayer.getLayers().iterator(); options.hasNext();) {
                WebMapSubLayer sublayer = (WebMapSubLayer) options.next();
                LayerDefinition def = getLayerDefinition(sublayer.getLayerId(), sublayer.getLayerDefinition());
                if (def != null && def.getSource() != null && def.getSource().getType() == LayerSource.LayerType.MAPLAYER) {
                    for (int i = 0; i < visibleLayers.length; i++) {
                        if (visibleLayers[i] == sublayer.getLayerId()) {
                            visibleLayers[i] = ((LayerMapSource) def.getSource()).getLayerId();
                            break;
                        }
                    }
                }
            }
        }
        return visibleLayers;
    }

    /**
     * Each table becomes an online related-table layer with this helper as its loader, so
     * credential and load callbacks come back through `loadServiceInfo` and
     * `invokeOnWebMapLoadListener`.
     */
    private Layer newTableLayer(WebMapTable table) throws InterruptedException, ExecutionException {
        Layer newLayer = new OnlineRelatedTableLayer(table, mIdentityManager.getCredentials(table.getUrl()));
        newLayer.setWebMapLayerLoader(this, table);
        newLayer.initLayerAsync();

        return newLayer;
    }

    private Layer newFeatureLayer(WebMapLayer webMapLayer) throws InterruptedException, ExecutionException {
        return newFeatureLayer(webMapLayer, null);
    }

    /**
     * With `layerServiceInfo` null (the direct URL path in `initMapLayers`), only the web map's
     * capability override can serve as service info. With fetched info, the override replaces the
     * fetched capabilities.
     */
    private Layer newFeatureLayer(WebMapLayer webMapLayer, LayerServiceInfo layerServiceInfo)
            throws InterruptedException, ExecutionException {
        String layerDefinitionOverrides = webMapLayer.getLayerDefinitionOverride();
        // Converts the web map mode through its enum name, so both enums must share constant names
        // or `valueOf` throws.
        ArcGISFeatureLayer.MODE mode = (webMapLayer.getMode() == null) ? null
                : ArcGISFeatureLayer.MODE.valueOf(webMapLayer.getMode().toString());
        ArcGISFeatureLayer newLayer = new ArcGISFeatureLayer(webMapLayer.getUrl(), layerDefinitionOverrides, mode, false,
                mIdentityManager.getCredentials(webMapLayer.getUrl()));
        // The refresh interval is multiplied by 60 and truncated, e.g. 0.5 becomes 30 and 0.01
        // becomes 0. Auto refresh is enabled only for a positive result.
        newLayer.setExpirationInterval((int) (webMapLayer.getRefreshInterval() * 60f));
        if (Float.compare(newLayer.getExpirationInterval(), 0f) > 0) {
            newLayer.setAutoRefreshOnExpiration(true);
        }
        String capabilities = webMapLayer.getCapabilitiesOverride();

        if (layerServiceInfo != null){ // layer info fetched from service
            ((Layer) newLayer).setServiceInfo(layerServiceInfo);
            if (capabilities != null && capabilities.length() > 0){
                layerServiceInfo.setCapabilities(capabilities);
            }
        }
        else{ // only the capabilities from the web map are available
            if(capabilities != null && capabilities.length() > 0){
                ((Layer) newLayer).setServiceInfo(capabilities);
            }
        }
        return adjustLayerProperties(webMapLayer, (Layer) newLayer);
    }

    /**
     * Builds a group of client-side feature layers from a feature collection. The collection is
     * fetched from the portal item when an item id is present, and taken from the web map entry
     * otherwise. Returns null when no collection or no sublayers result, including after any fetch
     * or parse failure, which is only printed.
     */
    private GroupLayer newFeatureCollectionLayer(WebMapLayer webMapLayer) {
        JsonParser layerjsonParser = null;
        FeatureCollection fc = null;
        if (webMapLayer.getItemId() != null && webMapLayer.getItemId().length() > 0){
            try {
                PortalItem info = this.mWebMap.getInfo();
                if (info != null){
                    String itemId = webMapLayer.getItemId();
                    Portal portal = info.getPortal();
                    PortalItem layerItem = PortalItem.fetchItem(portal, itemId);
                    layerjsonParser = JsonUtil.getJsonParser(layerItem.fetchData());
                    // Advances the parser onto the first token, which `FeatureCollection.fromJson`
                    // expects to start from.
                    layerjsonParser.nextToken();
                    fc = FeatureCollection.fromJson(layerjsonParser);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally{
                // Closes the parser on both success and failure; a close error is printed and does
                // not affect the result.
                if (layerjsonParser != null){
                    try{
                        layerjsonParser.close();
                    }
                    catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        else{
            fc = webMapLayer.getFeatureCollection();
        }
        GroupLayer newLayer = null;
        if (fc != null && fc.getLayers() != null && fc.getLayers().size() > 0){
            newLayer = new GroupLayer();
            newLayer.setTitle(webMapLayer.getTitle());
            newLayer.setWebMapLayerLoader(this, webMapLayer);
            newLayer.setVisible(webMapLayer.isVisible());
            for(int i = 0; i < fc.getLayers().size(); i++){
                WebMapSubLayer subLayer = (WebMapSubLayer) fc.getLayers().get(i);
                String featureSchemaJson = subLayer.getLayerDefinition();
                FeatureSet fs = subLayer.getFeatureSet();
                // Updates the text of text symbols in the feature set before it becomes a layer.
                GraphicsUtil.updateTextSymbolsText(fs);
                // Each feature layer is built from its definition JSON and in-memory features
                // rather than a service URL.
                Layer fLayer = new ArcGISFeatureLayer(featureSchemaJson, null, fs, null, false);
                if (mWebMap != null){
                    fLayer.setInitialExtent(mWebMap.getInitExtent());
                }
                if (!webMapLayer.isVisible()){
                    fLayer.setVisible(false);
                }
                ArcGISPopupInfo pi = null;
                if (subLayer.getWebMapPopupInfo() != null){
                    pi = new ArcGISPopupInfo(subLayer.getWebMapPopupInfo());
                    // adjust scales
                    adjustPopupScales(pi, webMapLayer);
                    pi.setWebMapFeatureCollection(true);
                }
                // Each sublayer is its own feature layer, so its popup is keyed under id 0, even
                // when null.
                HashMap popupInfos = new HashMap();
                popupInfos.put(0, pi);
                fLayer.setPopupInfos(popupInfos);
                fLayer.setOpacity(webMapLayer.getOpacity());
                fLayer.setWebMapBaselayer(webMapLayer.mIsBaseLayer);
                // Members are initialized individually here because the group does not pass
                // through `adjustLayerProperties`.
                fLayer.initLayerAsync();

                newLayer.addLayer(fLayer);
            }

            newLayer.setShowLegend(fc.isShowLegend());
        }

        return newLayer;
    }

    /**
     * Copies every image rendering parameter from the web map entry into `ImageServiceParameters`,
     * so the first request already uses them.
     */
    private Layer newImagerLayer(WebMapLayer webMapLayer) throws InterruptedException, ExecutionException {
        ImageServiceParameters params = new ImageServiceParameters();
        params.setBandIds(webMapLayer.getBandIds());
        params.setRenderingRule(webMapLayer.getRenderingRule());
        params.setMosaicRule(webMapLayer.getMosaicRule());
        params.setFormat(webMapLayer.getImageFormat());
        params.setCompressionQuality(webMapLayer.getImageCompressionQuality());
        params.setInterpolation(webMapLayer.getImageInterpolation());
        params.setNoData(webMapLayer.getImageNoDataPixelValue());
        params.setNoDataInterpretation(webMapLayer.getImageNoDataInterpretation());

        ArcGISImageServiceLayer imageLayer = new ArcGISImageServiceLayer(webMapLayer.getUrl(), params,
                mIdentityManager.getCredentials(webMapLayer.getUrl()), false);
        imageLayer.setLayerDefinitionOverride(webMapLayer.getLayerDefinitionOverride());

        return adjustLayerProperties(webMapLayer, (Layer) imageLayer);
    }

    /**
     * The app ID set on the map view wins. Only when it is null or blank is the Bing key fetched
     * from the portal named in the entry.
     */
    private Layer newBingLayer(WebMapLayer webMapLayer) {
        Layer newLayer = null;
        String appId = mMapView.bingMapsAppId;

        if (appId == null || appId.trim().equals("")) {
            try {
                String portalUrl = webMapLayer.getPortalUrl();
                if (portalUrl != null) {
                    if (!portalUrl.contains("/sharing"))
                        ;
                    else
                        portalUrl = portalUrl.substring(0, portalUrl.indexOf("/sharing"));
                    UserCredentials cred = null;
                    String webMapUrl = mWebMap != null ? mWebMap.getInfo().getPortal().getUrl() : null;
                    // The web map's credentials go only to the portal that served the web map. Any
                    // other portal is contacted anonymously.
                    if (equalsIgnoreScheme(portalUrl, webMapUrl)) {
                        cred = mWebMap.getCredentials();
                    } else {
                        cred = null;
                    }
                    Portal portal = new Portal(portalUrl, cred);
                    appId = portal.fetchPortalInfo().getBingKey();
                }
            } catch (Exception e) {
                // A failure to fetch the key is only logged; the blank check below then decides
                // the outcome.
                Log.e("ArcGIS", "", e);
            }

            if (appId == null || appId.trim().equals("")) {
                Log.e("ArcGIS", "Missing AppId:", new UnsupportedOperationException("A Bing Maps layer cannot be created if no appID is provided. Please provide a valid appID."));

                // Reports the missing key either as a map status or as a load error to the app
                // listener, depending on the constructor flag, and then returns null.
                if (mNotifyMapViewIfBingLayerFails) {
                    mMapView.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1005));
                } else if (mOnWebMapLoadListener != null) {
                    Throwable t = new OnStatusChangedListener.EsriStatusException(-1005);
                    mOnWebMapLoadListener.onWebMapLoadError(mMapView, mWebMap, webMapLayer, null, t, null);
                }

                return newLayer;
            }
        }

        // The style name is the URL with the "BingMaps" prefix removed, e.g. "BingMapsAerial"
        // passes "Aerial".
        BingMapsLayer.MapStyle style = BingMapsLayer.MapStyle.fromString(webMapLayer.getUrl().replaceFirst("BingMaps",
                ""));
        newLayer = new BingMapsLayer(appId, style, false);
        newLayer = adjustLayerProperties(webMapLayer, newLayer);

        return newLayer;
    }

    private Layer newOpenStreetMapLayer(WebMapLayer webMapLayer) {
        Layer newLayer = new OpenStreetMapLayer(false);
        newLayer = adjustLayerProperties(webMapLayer, newLayer);

        return newLayer;
    }

    /**
     * Configures the KML layer by hand instead of through `adjustLayerProperties`, so it gets no
     * popups, query URLs or initial extent, and its initialization is left to the caller.
     */
    private Layer newKMLLayer(WebMapLayer webMapLayer) {
        String url = webMapLayer.getUrl();
        KMLLayer newLayer = new KMLLayer(url, SpatialReference.create(SpatialReference.WKID_WGS84), false);
        ((Layer) newLayer).setTitle(webMapLayer.getTitle());
        ((Layer) newLayer).setWebMapLayerLoader(this, webMapLayer);
        // Visible folder ids are boxed into a list and handed over as the layer's service info.
        int[] visibleLayers = webMapLayer.getVisibleFolders();
        if (visibleLayers != null && visibleLayers.length > 0){
            int selectLength = visibleLayers.length;
            ArrayList ids = new ArrayList();
            for(int i =0; i < selectLength; i++){
                int id = visibleLayers[i];
                ids.add(new Integer(id));
            }
            ((Layer) newLayer).setServiceInfo(ids);
        }
        newLayer.setOpacity(webMapLayer.getOpacity());
        newLayer.setVisible(webMapLayer.isVisible());
        newLayer.setMinScale(webMapLayer.getMinScale());
        newLayer.setMaxScale(webMapLayer.getMaxScale());
        return newLayer;


    }

    /**
     * The layer definition override is passed as the layer's first argument, while the data URL
     * travels in the CSV config together with the delimiter and coordinate field names.
     */
    private Layer newCSVLayer(WebMapLayer webMapLayer) {
        String url = webMapLayer.getLayerDefinitionOverride();
        CSVLayer.CSVConfig csvConfig = new CSVLayer.CSVConfig();
        csvConfig.columnDelimiter = webMapLayer.getColumnDelimiter();
        csvConfig.url = webMapLayer.getUrl();
        csvConfig.latitudeField = webMapLayer.getLatitudeFieldName();
        csvConfig.longitudeField = webMapLayer.getLongitudeFieldName();
        Layer newLayer = new CSVLayer(url, csvConfig, false);
        newLayer = adjustLayerProperties(webMapLayer, newLayer);
        return newLayer;
    }

    /**
     * Builds WMS capabilities from the web map entry's own fields: version, map URL, extent,
     * spatial references and sublayer names, titles and legends.
     */
    private Layer newWMSLayer(WebMapLayer webMapLayer) {
        WMSCapabilities capabilities = new WMSCapabilities();
        capabilities.setVersion(webMapLayer.getWmsVersion());
        capabilities.setMapURL(webMapLayer.getMapUrl());
        WMSExtent extent = new WMSExtent();
        // Version "1.3.0" labels the extent CRS84; every other version labels it EPSG4326.
        if (webMapLayer.getWmsVersion().equals("1.3.0"))
            extent.setSRName(WMSExtent.CRS84);
        else
            extent.setSRName(WMSExtent.EPSG4326);

        extent.setExtent(webMapLayer.getExtent());
        capabilities.setWMSFullExtent(extent);

        if(webMapLayer.getSpatialRefs()!=null&&webMapLayer.getSpatialRefs().size()>0) {
            ArrayList<String> names = new ArrayList<String>();
            Iterator<SpatialReference> itr = webMapLayer.getSpatialRefs().iterator();
            while (itr.hasNext()){
                SpatialReference sr = itr.next();
                // Each spatial reference becomes an "EPSG:" name from its wkid, e.g. 3857 gives
                // "EPSG:3857".
                String sName = "EPSG:" + sr.getID();
                names.add(sName);
            }
            capabilities.setSRNames(names);
        }
        if (webMapLayer.getLayers() != null && webMapLayer.getLayers().size() > 0){
            ArrayList<WMSLayerInfoImpl> layerInfos = new ArrayList<WMSLayerInfoImpl>();
            Iterator<WebMapSubLayer> itr = webMapLayer.getLayers().iterator();
            while (itr.hasNext()){
                WebMapSubLayer l = itr.next();
                WMSLayerInfoImpl info = new WMSLayerInfoImpl();
                info.setName(l.getName());
                info.setTitle(l.getTitle());
                info.setLegendURL(l.getLegendURL());
                layerInfos.add(info);
            }
            capabilities.setLayerInfos(layerInfos);
        }

        String url = webMapLayer.getUrl();
        // The visible WMS layer names are converted to an array, or null when the entry lists
        // none.
        String[] openfolders = webMapLayer.getWmsVisibleLayers()!=null?(String[]) webMapLayer.getWmsVisibleLayers().toArray(new String[0]):null;

        Layer newLayer = new WMSLayer(url, null, true, openfolders,null,false);

        newLayer.setServiceInfo(capabilities);

        newLayer = adjustLayerProperties(webMapLayer, newLayer);
        return newLayer;

    }

    /**
     * Only the first layer info of the constructed WMTS service info is used, with the tile info's
     * spatial reference and the entry's template URL.
     */
    private Layer newWMTSLayer(WebMapLayer webMapLayer) {
        WMTSServiceInfo newServiceInfo = new WMTSServiceInfo(webMapLayer);
        WMTSLayerInfo newLayerInfo = newServiceInfo.getLayerInfos().get(0);
        SpatialReference newSR = webMapLayer.getTileInfo().getSpatialReference();
        String newTemplateUrl = webMapLayer.getWmtsTemplateUrl();

        Layer newLayer = new WMTSLayer(newLayerInfo, newSR, newTemplateUrl);
        newLayer = adjustLayerProperties(webMapLayer, newLayer);

        return newLayer;

    }

    /**
     * Returns the parsed definition for a sublayer id and caches it in mLayerDefinitions. The
     * cache is keyed by id alone and cleared at the start of each map service layer, so within one
     * layer a later sublayer with the same id gets the first definition. JSON that fails to parse or is not an object
     * returns null, is not cached, and is parsed again next time.
     */
    private LayerDefinition getLayerDefinition(int layerId, String layerDefinition) {

        LayerDefinition definition = null;

        if (mLayerDefinitions == null) {
            mLayerDefinitions = new HashMap();
        } else {
            definition = (LayerDefinition) mLayerDefinitions.get(layerId);
        }

        if (definition == null && layerDefinition != null) {
            try {
                JsonParser parser = JsonUtil.getJsonParser(layerDefinition);
                if (parser != null) {
                    parser.nextToken();
                    if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                        definition = LayerDefinition.fromJson(parser);
                        mLayerDefinitions.put(layerId, definition);
                    }
                }

            } catch (Exception ex) {
                Log.i("ArcGIS", (new StringBuilder()).append("Failed to parse the layer definition for layer :")
                        .append(layerId).toString(), ex);
            }
        }

        return definition;

    }

    /**
     * Returns -1 for a null sublayer. Otherwise returns the source map layer id from a cached
     * definition, or the sublayer's own id. Only definitions already cached by
     * `getLayerDefinition` are consulted.
     */
    private int getSublayerId(WebMapSubLayer subLayer) {
        if (subLayer == null) {
            return -1;
        }

        if (mLayerDefinitions != null && !mLayerDefinitions.isEmpty()) {
            LayerDefinition definition = (LayerDefinition) mLayerDefinitions.get(subLayer.getLayerId());
            if (definition != null) {
                LayerSource source = definition.getSource();
                if (source != null && source instanceof LayerMapSource) {
                    return ((LayerMapSource) source).getLayerId();
                }
            }
        }

        return subLayer.getLayerId();

    }

    /**
     * Shared last step for most builders. It copies web map settings onto the layer, attaches this
     * helper as the loader, and starts async initialization, so callers must finish configuring
     * the layer before calling it.
     */
    private Layer adjustLayerProperties(WebMapLayer webMapLayer, Layer newLayer) {
        if (webMapLayer != null) {
            newLayer.setTitle(webMapLayer.getTitle());
            // Only ever turns visibility off; a visible entry leaves the layer's default as it is.
            if (!webMapLayer.isVisible()) {
                newLayer.setVisible(false);
            }
            Map popupInfos = null;
            Map queryUrls = null;
            // A non-null but empty sublayer list leaves both popup and query maps null. A null
            // list falls back to the layer-level popup under key 0.
            if (webMapLayer.getLayers() != null){
                if (!webMapLayer.getLayers().isEmpty()){

                    popupInfos = new HashMap();
                    queryUrls = new HashMap();
                    for (Iterator iterator = webMapLayer.getLayers().iterator(); iterator.hasNext();){
                        WebMapSubLayer objSubLayer = (WebMapSubLayer) iterator.next();
                        int id = getSublayerId(objSubLayer);
                        if (objSubLayer.getWebMapPopupInfo() != null){
                            adjustPopupLayerUrl(objSubLayer.getWebMapPopupInfo(), webMapLayer, id);
                            ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(objSubLayer.getWebMapPopupInfo());
                            // adjust scales
                            adjustPopupScales(popupInfo, webMapLayer);
                            popupInfos.put(id, popupInfo);
                        }
                        String layerUrl = objSubLayer.getLayerURL();
                        // Without its own URL, the sublayer is queried at the service URL plus its
                        // resolved id, e.g. ".../MapServer" and id 3 give ".../MapServer/3".
                        if (layerUrl == null){
                            // fall back to the service URL plus the sublayer id
                            StringBuilder sb = new StringBuilder(webMapLayer.getUrl());
                            sb.append("/");
                            sb.append(String.valueOf(id));
                            layerUrl = sb.toString();
                        }
                        if (layerUrl != null){
                            queryUrls.put(id, layerUrl);
                        }
                    }
                }
            }
            else{
                WebMapPopupInfo webMapPopupInfo = webMapLayer.getWebMapPopupInfo();
                if (webMapPopupInfo != null) {
                    popupInfos = new HashMap();
                    queryUrls = new HashMap();
                    ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(webMapPopupInfo);
                    // adjust popup scales
                    adjustPopupScales(popupInfo, webMapLayer);
                    popupInfos.put(0, popupInfo);
                    // A blank popup layer URL falls back to the service URL for query key 0.
                    if (webMapPopupInfo.getLayerUrl() != null && webMapPopupInfo.getLayerUrl().trim().length() > 0){
                        queryUrls.put(0, webMapPopupInfo.getLayerUrl());
                    }
                    else{
                        queryUrls.put(0, webMapLayer.getUrl());
                    }
                }
            }
            // Disabled popups leave the layer's popup infos unset, but query URLs are still
            // applied.
            if (!webMapLayer.isDisablePopup()){
                newLayer.setPopupInfos(popupInfos);
            }
            newLayer.setQueryUrls(queryUrls);
            newLayer.setMinScale(webMapLayer.getMinScale());
            newLayer.setMaxScale(webMapLayer.getMaxScale());
            newLayer.setOpacity(webMapLayer.getOpacity());
            newLayer.setWebMapBaselayer(webMapLayer.mIsBaseLayer);
            newLayer.setShowLegend(webMapLayer.isShowLegend());
        }

        if (mWebMap != null){
            newLayer.setInitialExtent(mWebMap.getInitExtent());
        }

        newLayer.setWebMapLayerLoader(this, webMapLayer);
        newLayer.initLayerAsync();

        return newLayer;
    }

    /**
     * Popups follow the layer's own visible scale range.
     */
    private void adjustPopupScales(PopupInfo popupInfo, WebMapLayer webMapLayer) {
        popupInfo.setMinScale(webMapLayer.getMinScale());
        popupInfo.setMaxScale(webMapLayer.getMaxScale());
    }

    /**
     * Rewrites the popup URL to the service URL plus the resolved id unless it already ends with
     * that id's digits.
     */
    private void adjustPopupLayerUrl(WebMapPopupInfo popupInfo, WebMapLayer webMapLayer, int id) {
        if (!popupInfo.getLayerUrl().endsWith(String.valueOf(id))){
            StringBuilder sb = new StringBuilder();
            sb.append(webMapLayer.getUrl());
            sb.append("/");
            sb.append(id);
            popupInfo.setLayerUrl(sb.toString());
        }
    }

    private boolean equalsIgnoreScheme(String url1, String url2) {
        return stripScheme(url1).equalsIgnoreCase(stripScheme(url2));
    }

    private String stripScheme(String originalUrl) {
        if (originalUrl != null) {
            if (originalUrl.startsWith("https://")) {
                originalUrl = originalUrl.substring(7);
            } else {
                originalUrl = originalUrl.substring(6);
            }
        }

        return originalUrl;
    }

    /**
     * Passed to each InteractiveTask. On a load error it first retries with credentials cached for
     * the service or its host, and only then asks the app. `prevCred` remembers the last
     * credentials tried so that the same ones are not returned twice in a row.
     */
    private class WebMapSecurityRelay implements OnWebMapLoadListener {

        boolean isHostedService;
        UserCredentials prevCred;

        WebMapSecurityRelay() {
            isHostedService = false;
            prevCred = null;
        }

        public MapLoadAction onWebMapLoadError(MapView map, WebMap webMap, WebMapPopupResource webMapLayer,
                Layer layer, Throwable throwable, UserCredentials userCred) {
            try {
                // Any failure while checking federation is logged and treated as not hosted.
                if (webMap != null && webMapLayer.isFederated(webMap.getInfo().getPortal().getUrl())) {
                    isHostedService = true;
                }
            } catch (Exception e) {
                Log.e("ArcGIS", "Failed to check the service owning system URL", e);
            }
            if (mOnWebMapLoadListener != null) {
                // For a federated service the error goes straight to the app listener, and null is
                // returned without any cache lookup.
                if (isHostedService) {
                    mOnWebMapLoadListener.onWebMapLoadError(map, webMap, webMapLayer, layer, throwable, userCred);
                    return null;
                }
                String serviceUrl = webMapLayer.getUrl();
                StringBuilder sb = new StringBuilder();
                // Cuts the URL back to the service root so credentials are shared by all its
                // sublayers, e.g. ".../X/MapServer/3" becomes ".../X/MapServer". URLs naming no
                // known server type stay whole.
                int i = serviceUrl.indexOf("MapServer");
                if (i > 0) {
                    serviceUrl = serviceUrl.substring(0, i);
                    sb.append(serviceUrl);
                    sb.append("MapServer");
                    serviceUrl = sb.toString();
                } else {
                    i = serviceUrl.indexOf("FeatureServer");
                    if (i > 0) {
                        serviceUrl = serviceUrl.substring(0, i);
                        sb.append(serviceUrl);
                        sb.append("FeatureServer");
                        serviceUrl = sb.toString();
                    } else {
                        i = serviceUrl.indexOf("ImageServer");
                        if (i > 0) {
                            serviceUrl = serviceUrl.substring(0, i);
                            sb.append(serviceUrl);
                            sb.append("ImageServer");
                            serviceUrl = sb.toString();
                        }
                    }
                }
                if (serviceUrl != null) {
                    MapLoadAction action = null;
                    String hostUrl = null;

                    // All cache reads, removals and writes happen under the cache's own lock,
                    // including the call to the app listener in the loop below.
                    synchronized (ServiceCredentials.credentialCache) {

                        UserCredentials cred = (UserCredentials) ServiceCredentials.credentialCache.get(serviceUrl);
                        // New credentials cached for this service are returned so the request is
                        // retried with them.
                        if (cred != null && !cred.equals(prevCred)) {
                            prevCred = cred;
                            return new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, cred);
                        }
                        Pattern p = Pattern.compile("^https?://.+?/.+?/");
                        Matcher m = p.matcher(serviceUrl);
                        if (m.find()) {
                            hostUrl = m.group();
                            UserCredentials hostCred = (UserCredentials) ServiceCredentials.credentialCache.get(hostUrl);
                            if (hostCred != null && !hostCred.equals(prevCred)) {
                                prevCred = hostCred;
                                return new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, hostCred);
                            }
                        }
                        // Credentials that were just tried and failed again are removed, so the
                        // loop below asks the app.
                        if (cred != null && cred.equals(prevCred)) {
                            ServiceCredentials.credentialCache.remove(serviceUrl);
                        }

                        while (ServiceCredentials.credentialCache.get(serviceUrl) == null) {
                            // Waiting for the app to supply the credentials
                            action = mOnWebMapLoadListener.onWebMapLoadError(map, webMap, webMapLayer, layer, throwable,
                                    userCred);
                            // Supplied credentials are cached only when
                            // `ServiceCredentials.getInstance` accepts them. If it throws, the
                            // loop asks the app again.
                            if (action != null && action.getAction() == MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER) {
                                UserCredentials defaultCred = (UserCredentials) action.getParameter();
                                try {
                                    ServiceCredentials.getInstance(serviceUrl, defaultCred);
                                } catch (Exception e) {
                                    continue;
                                }
                                prevCred = defaultCred;
                                defaultCred.setSetUpUrl(serviceUrl);
                                // Stored under both the service root and the host prefix, so other
                                // services on the same host can reuse them on their next error.
                                ServiceCredentials.credentialCache.put(serviceUrl, defaultCred);
                                if (hostUrl != null) {
                                    defaultCred.setSetUpUrl(hostUrl);
                                    ServiceCredentials.credentialCache.put(hostUrl, defaultCred);
                                }

                            }
                            // Leaves after one answer from the app. Any action other than
                            // continuing with credentials is returned to the caller unchanged.
                            break;
                        }
                        // Either carries the supplied credentials or ends the opening
                        return action;
                    }
                }
            }
            // Reached with no app listener, in which case the error is neither retried nor
            // reported.
            return null;

        }

        /**
         * Forwards layer-added events unchanged to the app's listener, if any.
         */
        public void onWebMapLayerAdd(MapView map, WebMap webMap, WebMapLayer webMapLayer, Layer layer,
                UserCredentials userCred) {

            if (mOnWebMapLoadListener != null) {
                mOnWebMapLoadListener.onWebMapLayerAdd(map, webMap, webMapLayer, layer, userCred);
            }

        }
    }

}
