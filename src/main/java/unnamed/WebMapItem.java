/*
 * Holds one basemap's portal details and, once loaded, its BaseMap, and carries them across
 * Android parcels. Items come from a cached portal item (details, no BaseMap), from a BaseMap
 * (title only) or from a web map (its basemap plus item info, initial extent and spatial
 * reference). The BaseMap never goes into the parcel: an item with an id loads it again through
 * getWebMap, which blocks on the portal, while an item without one leaves it in a static
 * process-wide map under a random key. Layers and layer URLs come from the BaseMap alone, so they
 * stay empty until it is present.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A basemap given by a web map: a portal item of the basemap gallery, or the baseMap part of a web
 * map. As in TilePackageItem, getDescription gives the basemap's title and getSizeBytes the date
 * it was modified.
 */
public class WebMapItem implements MapItemSource {

    public static final Parcelable.Creator<WebMapItem> CREATOR = new Parcelable.Creator<WebMapItem>() {
        @Override
        public WebMapItem createFromParcel(Parcel source) {
            return new WebMapItem(source);
        }

        @Override
        public WebMapItem[] newArray(int size) {
            return new WebMapItem[size];
        }
    };

    private String itemId;
    private String title;
    private String owner;
    /**
     * -1 stands for no known date; fromBaseMap items keep it, and getSizeBytes returns it as is.
     */
    private long modified = -1;
    private Bitmap thumbnail;
    private Envelope extent;
    private SpatialReference spatialReference;
    /**
     * Not parcelled; fetched again from the portal item when needed. An item without an id can't
     * fetch it, so its parcel carries a key to it in parcelledBaseMaps, within this process.
     */
    private BaseMap baseMap;
    private String baseMapKey;
    /**
     * Shared by every item in the process and keyed by a random UUID; a parcel read in another
     * process finds no entry, so its item has no BaseMap.
     */
    private static final Map<String, BaseMap> parcelledBaseMaps = new ConcurrentHashMap<String, BaseMap>();

    private WebMapItem() {
    }

    public static WebMapItem fromCachedItem(CachedPortalItem item) {
        WebMapItem webMapItem = new WebMapItem();
        webMapItem.itemId = item.getItemId();
        webMapItem.title = item.getTitle();
        webMapItem.owner = item.getOwner();
        webMapItem.modified = item.getModifiedDate();
        webMapItem.thumbnail = item.getThumbnail();
        webMapItem.extent = item.getExtent();
        webMapItem.spatialReference = item.getSpatialReference();
        return webMapItem;
    }

    public static WebMapItem fromBaseMap(BaseMap baseMap) {
        WebMapItem webMapItem = new WebMapItem();
        webMapItem.baseMap = baseMap;
        webMapItem.title = baseMap.getTitle();
        return webMapItem;
    }

    public static WebMapItem fromWebMap(WebMap webMap) {
        // fromBaseMap reads the basemap's title, so the web map must have a basemap; the title is
        // the basemap's, not the web map item's.
        WebMapItem webMapItem = fromBaseMap(webMap.getBaseMap());
        PortalItem info = webMap.getInfo();
        if (info != null) {
            webMapItem.itemId = info.getItemId();
            webMapItem.owner = info.getOwner();
            webMapItem.modified = info.getModified();
        }
        webMapItem.extent = webMap.getInitExtent();
        webMapItem.spatialReference = webMap.getSpatialReference();
        return webMapItem;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, owner, date, thumbnail, extent,
     * spatial reference JSON, key; changing one side needs the same change on the other.
     */
    WebMapItem(Parcel source) {
        itemId = source.readString();
        title = source.readString();
        owner = source.readString();
        modified = source.readLong();
        thumbnail = source.readParcelable(Bitmap.class.getClassLoader());
        extent = (Envelope) source.readSerializable();
        String sr = source.readString();
        baseMapKey = source.readString();
        // With a key missing from the map and no item id, getWebMap cannot load the basemap and
        // returns null.
        baseMap = baseMapKey == null ? null : parcelledBaseMaps.get(baseMapKey);
        try {
            // Parsing errors are rethrown unchecked by sneakyThrow, so they escape
            // createFromParcel undeclared.
            spatialReference = sr == null ? null : SpatialReference.fromJson(JsonUtils.createParser(sr));
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(owner);
        dest.writeLong(modified);
        dest.writeParcelable(thumbnail, flags);
        dest.writeSerializable(extent);
        dest.writeString(spatialReference == null ? null : spatialReference.toJson());
        // A key is made only for an item with a BaseMap but no id, and only once: writing the same
        // item again reuses its key, and an item read from a parcel keeps the key it came with.
        if (baseMapKey == null && itemId == null && baseMap != null) {
            baseMapKey = UUID.randomUUID().toString();
            parcelledBaseMaps.put(baseMapKey, baseMap);
        }
        dest.writeString(baseMapKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The portal item id, null for a basemap taken from a web map.
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * The basemap, fetched with the portal item's web map on first use (network call).
     */
    public BaseMap getWebMap() {
        // Loads only when the basemap is missing and an id exists; a spatial reference already set
        // (from the cache, the web map or setExtent) is kept over the web map's, and any failure
        // is rethrown unchecked.
        if (baseMap == null && itemId != null) {
            try {
                WebMap webMap = WebMap.newInstance(itemId, ArcGISApp.getInstance().getPortal());
                baseMap = webMap.getBaseMap();
                if (spatialReference == null) {
                    spatialReference = webMap.getSpatialReference();
                }
            } catch (Throwable ex) {
                throw JsonUtil.sneakyThrow(ex);
            }
        }
        return baseMap;
    }

    @Override
    public Object createBaseMap() {
        return getWebMap();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public String getCopyright() {
        return null;
    }

    @Override
    public String getItemUrl() {
        return null;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public long getSizeBytes() {
        return modified;
    }

    @Override
    public String getTags() {
        return null;
    }

    @Override
    public List getLayers() {
        // Reads the field, not getWebMap, so nothing is loaded here: null until the BaseMap is
        // present, whereas getLayerUrls then gives an empty list.
        return baseMap == null ? null : baseMap.getBaseMapLayers();
    }

    @Override
    public List getCategories() {
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public Envelope getExtent() {
        return extent;
    }

    @Override
    public void setExtent(Envelope extent, SpatialReference spatialReference) {
        this.extent = extent;
        this.spatialReference = spatialReference;
    }

    @Override
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public List getLayerUrls() {
        List urls = new ArrayList();
        if (baseMap != null) {
            for (WebMapLayer layer : baseMap.getBaseMapLayers()) {
                urls.add(layer.getUrl());
            }
        }
        return urls;
    }

    /**
     * Nothing of a web map is saved on the device.
     */
    @Override
    public boolean isVisible() {
        return true;
    }
}
