/*
 * Wraps either a web map item or a tile package item and forwards the shared map item calls to
 * whichever one is the current delegate. Both kinds are also kept in their own typed fields, so
 * the delegate can be switched. ensureTilePackage moves the delegate to a tile package built from
 * the web map, and discardTilePackage moves it back to the web map and deletes the package files.
 * Only the delegate is written to a parcel. createBaseMap must run on a background thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;

import java.io.File;
import java.util.List;

/**
 * This class represents a map (a basemap or a reference) that delegates to either
 * a web map item or a tile package item.
 * This class is parcelable and can be passed through Bundle objects.
 */
public class BasemapItem implements MapItemSource {

    /**
     * Simple class name, used as the log tag.
     */
    public static final String LOG_TAG = ClassUtils.getSimpleName(BasemapItem.class);
    /**
     * Android looks up this field to unparcel; MapItemCreator calls the package-private Parcel
     * constructor below.
     */
    public static final Parcelable.Creator CREATOR = new MapItemCreator();

    /**
     * Formatted date text, computed on the first getDownloadDateText call and never reset
     * afterwards, even when the delegate changes.
     */
    private String cachedDownloadDate;
    /**
     * The item that calls are delegated to: a web map item or a tile package item.
     */
    private MapItemSource delegate;

    /**
     * Set by the tpk constructors, by ensureTilePackage and by getTilePackage; cleared by
     * discardTilePackage.
     */
    private TilePackageItem tilePackageItem;
    /**
     * Set by the web map constructors; kept when the delegate becomes a tile package, so
     * discardTilePackage can switch back to it.
     */
    private WebMapItem webMapItem;


    private BasemapItem() {
        super();
        // Any call to this constructor fails, so every instance must come from a public
        // constructor or from a parcel.
        throw new IllegalStateException("The MapItem() ctor should not be used. Use the public ctors instead.");
    }

    public BasemapItem(CachedPortalItem item) {
        this.webMapItem = WebMapItem.fromCachedItem(item);
        this.delegate = webMapItem;
    }

    /* ctor for a basemap */
    public BasemapItem(BaseMap baseMap) {
        this.webMapItem = WebMapItem.fromBaseMap(baseMap);
        this.delegate = webMapItem;
    }

    /* ctor for a web map */
    public BasemapItem(WebMap webMap) {
        this.webMapItem = WebMapItem.fromWebMap(webMap);
        this.delegate = webMapItem;
    }

    /* ctor for a tile package item id */
    public BasemapItem(String itemId) {
        // An empty id is rejected here; TilePackageItem.fromItemId also rejects it, but it can
        // return null for a missing info file.
        if (StringUtils.isEmpty(itemId))
            throw new IllegalArgumentException("parameter cannot be empty");
        this.tilePackageItem = TilePackageItem.fromItemId(itemId);
        this.delegate = tilePackageItem;
    }

    /* ctor for a local tpk file */
    public BasemapItem(File tpk) {
        // Both checks run before TilePackageItem.fromFile, which would otherwise return null on
        // failure.
        Preconditions.checkNotNull(tpk, "The tpk cannot be null");
        Preconditions.checkArgument(tpk.exists(), "The TPK does not exist");
        this.tilePackageItem = TilePackageItem.fromFile(tpk);
        this.delegate = tilePackageItem;
    }

    // *** MEMBER METHODS *** //

    /**
     * The portal item id of a web map basemap, or the id of a tile package.
     */
    public String getItemId() {
        // For a tile package this returns TilePackageItem.getTitle, which is that item's itemId
        // (or a hash-based id when that is empty).
        return this.delegate instanceof WebMapItem ? ((WebMapItem) this.delegate).getItemId() : this.delegate.getTitle();
    }

    public boolean hasItemId() {
        return StringUtils.isNotEmpty(getItemId());
    }

    /**
     * A basemap of the portal's gallery, as opposed to a tile package or a web map's own basemap.
     */
    public boolean isPortalItem() {
        // A web map delegate with an empty item id, such as one built from a web map's own
        // basemap, does not count.
        return this.delegate instanceof WebMapItem && hasItemId();
    }

    public String getId() {
        return getItemId();
    }

    /**
     * The basemap's title.
     */
    public String getName() {
        return getDescription();
    }

    /**
     * The date it was modified or downloaded, in milliseconds.
     */
    public String getModified() {
        return getDownloadDateText();
    }

    public boolean isTilePackage() {
        return this.delegate instanceof TilePackageItem;
    }

    public boolean isEmpty() {
        // Checks the typed fields rather than the delegate, so it is true only when both the web
        // map and the tile package are absent.
        return (tilePackageItem == null) && (webMapItem == null);
    }

    /* A web map item is never downloaded */
    public boolean isDownloaded() {
        if (this.delegate instanceof WebMapItem) {
            return false;
        } else {
            // The tile package id is looked up in OfflineMaps to decide whether its offline data
            // is valid.
            return OfflineMaps.isValidItem(this.delegate.getTitle());
        }
    }

    @Override
    public List getLayers() {
        return this.delegate.getLayers();
    }

    @Override
    public List getCategories() {
        return this.delegate.getCategories();
    }

    @Override
    public String getTitle() {
        return this.delegate.getTitle();
    }

    @Override
    public String getDescription() {
        // Only this getter guards against a null delegate; the other forwarding methods call the
        // delegate directly.
        if (delegate == null)
            return null;
        return this.delegate.getDescription();
    }


    @Override
    public String getCopyright() {
        return this.delegate.getCopyright();
    }

    @Override
    public String getItemUrl() {
        return this.delegate.getItemUrl();
    }

    @Override
    public long getSizeBytes() {
        return this.delegate.getSizeBytes();
    }

    public String getDownloadDateText() {
        if (cachedDownloadDate == null) {
            // For a tile package getSizeBytes returns the download date in milliseconds, so the
            // text is always formatted from a date value.
            cachedDownloadDate = PortalUtils.getUpdatedText(getSizeBytes());
        }
        return cachedDownloadDate;
    }

    @Override
    public String getOwner() {
        return this.delegate.getOwner();
    }

    @Override
    public Bitmap getThumbnail() {
        return this.delegate.getThumbnail();
    }

    @Override
    public void setThumbnail(Bitmap bmp) {
        this.delegate.setThumbnail(bmp);
    }

    @Override
    public String getTags() {
        // Returns null whatever the delegate is, so the tile package's thumbnail path from its
        // getTags is never exposed here.
        return null;
    }

    @Override
    public Envelope getExtent() {
        return this.delegate.getExtent();
    }

    @Override
    public void setExtent(Envelope env, SpatialReference sr) {
        this.delegate.setExtent(env, sr);
    }

    @Override
    public SpatialReference getSpatialReference() {
        return this.delegate.getSpatialReference();
    }

    @Override
    public List getLayerUrls() {
        return this.delegate.getLayerUrls();
    }

    // *** MemberMethods required by Parcelable Implementation *** //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the delegate is written, so after a round trip only the typed field that matches
        // its class is set.
        dest.writeParcelable(this.delegate, 0);
    }

    BasemapItem(Parcel source) {
        // The delegate's own CREATOR picks the concrete class; BasemapItem's class loader must be
        // able to see it.
        this.delegate = source.readParcelable(BasemapItem.class.getClassLoader());
        //cache delegate with its class
        if (this.delegate instanceof TilePackageItem) {
            this.tilePackageItem = (TilePackageItem) this.delegate;
        } else {
            // Any delegate that is not a tile package is cast to WebMapItem; a null delegate
            // leaves both typed fields null.
            this.webMapItem = (WebMapItem) this.delegate;
        }
    }

    @Override
    public Object createBaseMap() {
        // Building a base map can open tile package files, so calls from the UI thread are
        // refused.
        if (UiUtils.isMainThread()) {
            throw new IllegalStateException("createBaseMap() must be called from a background thread.");
        }
        return this.delegate.createBaseMap();
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isVisible();
    }

    public void discardTilePackage() {
        if (this.webMapItem != null) {
            // Switches back to the web map first, so a basemap that started as a web map stays
            // usable after its packages are deleted.
            this.delegate = webMapItem;
        }
        if (this.tilePackageItem != null) {
            // Deletes the package files and clears the resource list, then drops the field and
            // posts TpkRemovedEvent so that listeners can react.
            this.tilePackageItem.deleteTilePackages();
            this.tilePackageItem = null;
            EventBus.getInstance().post(new TpkRemovedEvent());
        }

    }

    public TilePackageItem getTilePackage() {
        // Builds a tile package from the web map on first use without making it the delegate;
        // ensureTilePackage is the method that switches the delegate.
        if (this.tilePackageItem == null) {
            this.tilePackageItem = new TilePackageItem(this.webMapItem);
        }
        return this.tilePackageItem;
    }

    public TilePackageItem ensureTilePackage() {
        if (this.delegate instanceof TilePackageItem) {
            return (TilePackageItem) this.delegate;
        } else if (this.delegate instanceof WebMapItem) {
            // Replaces any tile package that getTilePackage cached, so both the field and the
            // delegate point to the same new item.
            this.tilePackageItem = new TilePackageItem((WebMapItem) this.delegate);
            this.delegate = this.tilePackageItem;
            return (TilePackageItem) this.delegate;
        } else {
            throw new IllegalStateException("current basemap member is null or unknown: " + this.delegate);
        }

    }

    public List getWebMapBaseLayers() {
        if (this.delegate instanceof WebMapItem) {
            // Null unless the delegate is a web map item.
            return ((WebMapItem) this.delegate).getWebMap().getBaseMapLayers();
        } else {
            return null;
        }
    }

    public List<TilePackageResource> getTilePackageLayers() {
        if (this.delegate instanceof TilePackageItem) {
            // Returns the live list of the tile package, not a copy; null for a web map delegate.
            return ((TilePackageItem) this.delegate).getTilePackages();
        } else {
            return null;
        }
    }
}
