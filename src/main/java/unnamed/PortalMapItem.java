/*
 * Wraps a cached portal item as a map item: descriptive getters delegate to the cached item, while
 * the basemap and the map view are produced on demand. load reads the item's data JSON off the UI
 * thread and caches the resulting basemap. createView reuses a still-reachable WebMap through a
 * weak reference, or else fetches it through MapLoader. Only the cached item, definition JSON,
 * layer IDs and basemap travel through a Parcel; the layer list and application properties are
 * rebuilt lazily, and equality depends only on the cached item.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalMapItem implements MapItem {
    static final String TAG = ClassUtils.getSimpleName(PortalMapItem.class);

    private CachedPortalItem cachedItem;

    /**
     * Layer IDs passed to WebMapUtils.bookmarksFromJson the first time layers is requested.
     */
    List layerIds;
    String mapDefinitionJson;
    /**
     * Weak, so the garbage collector may clear it and force createView to fetch the web map from
     * the server again.
     */
    WeakReference<WebMap> webMapRef;
    List layers;
    private BasemapItem baseMapWrapper;
    private ApplicationProperties definition;

    /**
     * Rejects a null cached item so the delegating getters can rely on it; the private constructor
     * leaves this and the Parcel constructor as the ways to build an instance.
     */
    static PortalMapItem of(CachedPortalItem cachedItem) {
        if (cachedItem == null) {
            throw new IllegalArgumentException("CachedPortalItem cannot be null.");
        }
        PortalMapItem pmi = new PortalMapItem();
        pmi.cachedItem = cachedItem;
        return pmi;
    }

    private PortalMapItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the Parcel constructor: cached item, definition JSON with the
        // NULL_STRING sentinel, layer IDs, then basemap. webMapRef, layers and definition are not
        // written and are rebuilt or refetched after unparcelling.
        dest.writeParcelable(cachedItem, flags);
        dest.writeString(mapDefinitionJson == null ? "NULL_STRING" : mapDefinitionJson);
        dest.writeStringList(layerIds);
        dest.writeParcelable(baseMapWrapper, flags);
    }

    @Override
    public List getTags() {
        return cachedItem.getTags();
    }

    @Override
    public List getKeywords() {
        return cachedItem.getTypeKeywords();
    }

    public static final Parcelable.Creator<PortalMapItem>
            CREATOR = new MapStateCreator();


    @Override
    public String getItemId() {
        return cachedItem.getItemId();
    }

    @Override
    public String getOwner() {
        return cachedItem.getTitle();
    }

    @Override
    public String getTitle() {
        return cachedItem.getSummary();
    }

    @Override
    public String getUrl() {
        return cachedItem.getDescription();
    }

    @Override
    public long getByteSize() {
        return cachedItem.getModifiedDate();
    }

    @Override
    public String getSnippet() {
        return cachedItem.getOwner();
    }

    @Override
    public Bitmap getThumbnail() {
        return cachedItem.getThumbnail();
    }

    @Override
    public void setThumbnail(Bitmap thumbnailBitmap) {
        cachedItem.setThumbnailAndSave(thumbnailBitmap);
    }

    @Override
    public String getLicenseInfo() {
        return cachedItem.getThumbnailUrl();
    }

    @Override
    public Envelope getExtent() {
        return cachedItem.getExtent();
    }

    /**
     * Returns the full extent of the first web map base layer that yields one; null when the map
     * view or its layer list is null or no base layer gives a geometry.
     */
    @Override
    public MapGeometry getMapGeometry(MapView mapView) {
        MapGeometry mapGeometry = null;
        if (mapView != null && mapView.getLayers() != null) {
            for (Layer gl : mapView.getLayers()) {
                if (gl.isWebMapBaselayer()) {
                    mapGeometry = LayerUtils.getFullExtentGeometry(gl);
                    if (mapGeometry != null) {
                        break;
                    }
                }
            }
        }
        return mapGeometry;
    }

    /**
     * Parsed once and cached; if parsing yields null, the next call parses again.
     */
    public ApplicationProperties getDefinition() {
        if (definition == null) {
            definition = WebMapUtils.parseApplicationProperties(mapDefinitionJson);
        }
        return definition;
    }

    @Override
    public BasemapItem getBasemap() {
        return baseMapWrapper;
    }


    /**
     * Blocking: throws IllegalStateException on the main thread because fetching the item data
     * makes a network call. Once a basemap is cached, later calls answer straight from the cache
     * until clearBaseMap is called.
     */
    @Override
    public void load(CallbackListener<BasemapItem> callback) {
        Preconditions.checkState(!UiUtils.isMainThread(), "This method should not be executed on the UI " +
                "thread: it does a network call.");
        if (baseMapWrapper == null) {

            JsonParser parser = null;
            try {
                parser = JsonUtils.createParser(getPortalItem().fetchData());
                // With no data, or data that is not a JSON object, the method returns without
                // calling either callback method.
                if (parser == null || !JsonUtils.isAtStartObject(parser)) {
                    return;
                }
                // Accept a backslash followed by any character as an escape
                // sequence.
                parser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);


                // Continue with parsing JSON. We are looking for a field named
                // baseMap

                BaseMap baseMap = null;
                boolean baseMapOk = false;
                // Scans top-level fields until the object ends or a basemap is parsed; other
                // values are skipped whole with skipChildren, so nested fields are not mistaken
                // for top-level ones.
                while (parser.nextToken() != JsonToken.END_OBJECT &&
                        !baseMapOk) {
                    // field name
                    String fieldName = parser.getCurrentName();
                    // Move to value
                    parser.nextToken();
                    // Break if null field
                    if (fieldName == null || fieldName.trim().isEmpty()) {
                        // A missing or blank field name ends the scan, which then reports an error
                        // because no basemap was found.
                        break;
                    }
                    // Match field name
                    if ("baseMap".equals(fieldName)) {
                        baseMap = BaseMap.fromJson(parser);

                        baseMapOk = true;
                    } else {

                        parser.skipChildren();
                    }
                }

                if (baseMapOk) {
                    baseMapWrapper = new BasemapItem(baseMap);
                    callback.onCallback(baseMapWrapper);
                } else {
                    // Reached when the object had no usable baseMap field.
                    Exception e = new Exception(
                            "Error while retrieving the basemap");
                    callback.onError(e);
                }

            } catch (Exception e) {
                // Any network or parse failure is logged and passed to onError; the parser is
                // still closed in the finally block.
                Log.e(TAG,
                        "Error while retrieving the basemap",
                        e);
                callback.onError(e);
            } finally {
                if (parser != null) {
                    try {
                        parser.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else {
            callback.onCallback(baseMapWrapper);
        }
    }

    @Override
    public List getLayers() {
        if (layers == null) {
            // Built once from layerIds and cached.
            layers = WebMapUtils.bookmarksFromJson(layerIds);
        }
        return layers;
    }

    @Override
    public boolean isLoaded() {
        return cachedItem.save();
    }

    public PortalItem getPortalItem() {
        return cachedItem.getPortalItem();
    }

    @Override
    public void setPortalItem(PortalItem portalItem) {
        cachedItem.setPortalItem(portalItem);
    }


    @Override
    public CancelToken createView(Activity activity, BasemapItem operational,
                                  MapFragment.CustomMapState mapState,
                                  OnWebMapLoadListener webmapLoadListener) {

        // The activity must implement WorkspaceProvider; the workspace supplies the portal for
        // both loading paths.
        Preconditions.checkState(
                activity instanceof WorkspaceProvider,
                "Activity must implement WorkspaceProvider.");
        Workspace workspace =
                ((WorkspaceProvider) activity).getWorkspace();

        // Reuses the web map while it is still reachable, skipping the server fetch.
        if (webMapRef != null) {
            WebMap webMap = webMapRef.get();
            if (webMap != null) {
                MapViewLoader task = new MapViewLoader(
                        webMap, workspace.getPortal(), operational, activity, mapState, webmapLoadListener);
                // make sure work is performed on background thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // On the main thread the loader is submitted to the single-thread executor; on
                    // any other thread it runs inline and blocks the caller until done.
                    ExecutorManager.getSingleThreadExecutor().submit(task);
                } else {
                    task.run();
                }
                // Since the result will be passed to the
                // OnWebMapLoadListener, we return null CancelToken here.
                return null;
            }
        }

        // fetch the WebMap from the server.
        return MapLoader.load(workspace.getPortal(),
                getItemId(),
                new WebMapFetchListener(this, activity, workspace,
                        operational, mapState, webmapLoadListener));
    }

    /**
     * Drops the cached basemap so the next load fetches it again.
     */
    public void clearBaseMap() {
        baseMapWrapper = null;
    }

    @Override
    public BackgroundQueryTask createLayer(QueryResultListener resultListener) {
        throw new IllegalStateException("Not implemented yet.");
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public long getDirtyBytes() {
        return 0;
    }

    @Override
    public long getStorageBytes() {
        return System.currentTimeMillis();
    }

    @Override
    public int hashCode() {
        // The hash comes only from cachedItem: 31 * 1 + cachedItem.hashCode(), or 31 when it is
        // null, which keeps it consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((cachedItem == null) ? 0 : cachedItem.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PortalMapItem))
            return false;
        // Two items are equal when their cached items are equal or both null; every other field is
        // ignored.
        PortalMapItem other = (PortalMapItem) obj;
        if (cachedItem == null) {
            if (other.cachedItem != null)
                return false;
        } else if (!cachedItem.equals(other.cachedItem))
            return false;
        return true;
    }

    /**
     * Reads in writeToParcel's order. mapDefinitionJson is non-null as read because the writer
     * stores NULL_STRING in place of null, which is turned back into null here.
     */
    PortalMapItem(Parcel in) {
        cachedItem = in.readParcelable(CachedPortalItem.class
                .getClassLoader());
        mapDefinitionJson = in.readString();
        if (mapDefinitionJson.equals("NULL_STRING"))
            mapDefinitionJson = null;
        // layerIds gets a fresh list for readStringList to fill.
        layerIds = new ArrayList<String>();
        in.readStringList(layerIds);
        baseMapWrapper = in.readParcelable(BasemapItem.class.getClassLoader());
    }

}
