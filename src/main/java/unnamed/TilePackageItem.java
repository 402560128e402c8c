/*
 * Represents an offline map backed by tile package resources. It can be built from a local tpk
 * file (moved into storage and inspected through a temporary layer), from a saved info json file,
 * from a web map item or from a parcel. isVisible saves it through toJson, writing the info json
 * and a PNG thumbnail under paths keyed by getTitle, which is the itemId; fromJson reads the same
 * keys back. getTileLayers builds one layer for each resource and caches the list; createBaseMap
 * returns that list and getLayerUrls reads it. The resource list is synchronized and volatile, but
 * the layer cache is not synchronized.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A map item made of tile package resources, with a title, an extent and a thumbnail.
 * It is saved as json in the offline maps folder.
 */
public class TilePackageItem implements MapItemSource {

    public static final String LOG_TAG = ClassUtils.getSimpleName(TilePackageItem.class);
    /**
     * Android uses this field to unparcel; TilePackageItemCreator calls the package-private Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new TilePackageItemCreator();

    /**
     * Serves as the value returned by getTitle and as the key for the info json, thumbnail and
     * folder paths in OfflineMaps.
     */
    private String itemId;
    /**
     * Display name returned by getDescription; for a tpk file it is the file's base name.
     */
    private String title;
    /**
     * Envelope and spatial reference together; getExtent, getSpatialReference and toJson all
     * dereference it, so it must be set before they are called.
     */
    private MapGeometry extent;
    /**
     * Built and cached by getTileLayers. It stays null until then, so getLayerUrls returns an empty
     * list before that call.
     */
    private List layers;

    // List of TilePackageResource.
    private volatile List tilePackages;
    private Bitmap thumbnail;

    /**
     * Size of the item's files in whole megabytes.
     */
    private long fileSize;
    /**
     * Stays -1 until it is set from a file's lastModified, from json, from a parcel or by
     * updateDownloadDate.
     */
    private long downloadDate = -1;

    @Override
    public Object createBaseMap() {
        // Tile packages show as a list of layers; see getTileLayers for caching and for empty
        // cases.
        return getTileLayers();
    }

    public static TilePackageItem fromFile(File tpk) {
        TilePackageItem item = null;
        try {
            item = new TilePackageItem(tpk);
        } catch (Exception e) {
            // Any failure, including the precondition checks and the file move, is logged and
            // turns into a null result.
            Log.e(LOG_TAG, "newInstance", e);
        }
        return item;
    }

    public static TilePackageItem fromItemId(final String id) {
        if (StringUtils.isEmpty(id))
            throw new IllegalArgumentException("Must pass a valid basemap id here");

        // Returns null when no info json path is known for the id or when the file is missing, so
        // callers must handle null.
        String path = OfflineMaps.getInfoJsonPath(id);
        if (StringUtils.isEmpty(path)) return null;
        File jsonFile = new File(path);
        if (!jsonFile.exists()) return null;

        TilePackageItem item = null;
        try {
            JsonParser parser = JsonUtils.createParser(jsonFile);
            // The resource path from OfflineMaps is passed to each parsed resource; the size in
            // megabytes is measured from the item's folder, not read from the json.
            TilePackageItem loaded = fromJson(parser, OfflineMaps.getItemPath(id, true));
            loaded.fileSize = OfflineMaps.getItemFolderSizeMb(id);
            item = loaded;
        } catch (IOException e) {
            Log.e(LOG_TAG, "newInstance", e);
        }
        return item;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public static TilePackageItem fromJson(JsonParser parser, final String resourcePath) {
        if (parser == null)
            return null;

        // Fields are filled in as they parse; on an exception the item built so far is still
        // returned.
        final TilePackageItem item = new TilePackageItem();
        try {
            if (JsonUtils.isAtStartObject(parser)) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String fieldName = parser.getCurrentName();
                    // After this step, a scalar field is on its value; "extent" and "tilePackages"
                    // are on the start of their object or array.
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    if ("itemId".equalsIgnoreCase(fieldName)) {
                        item.itemId = parser.getText();
                    } else if ("title".equalsIgnoreCase(fieldName)) {
                        item.title = parser.getText();
                    } else if ("extent".equalsIgnoreCase(fieldName)) {
                        MapGeometry geom = GeometryEngine.jsonToGeometry(parser);
                        item.extent = geom;
                    } else if ("tilePackages".equalsIgnoreCase(fieldName)) {
                        item.tilePackages = Collections.synchronizedList(new ArrayList());
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            // Each array element must parse to a TilePackageResource; another
                            // OfflineResource type would fail the cast and stop parsing.
                            final TilePackageResource res = (TilePackageResource) OfflineResource.parse(parser, resourcePath);
                            item.tilePackages.add(res);
                        }
                    } else if ("downloadDate".equalsIgnoreCase(fieldName)) {
                        item.downloadDate = parser.getLongValue();
                    } else {
                        // Unknown fields, and any nested content they hold, are skipped, so extra
                        // keys in the json are ignored.
                        parser.skipChildren();
                    }
                }
            }

            // The thumbnail path comes from the parsed itemId, so a json without "itemId" gives no
            // thumbnail lookup by id.
            String thumbnailPath = OfflineMaps.getThumbnailPath(item.itemId);
            File thumbnailFile = new File(thumbnailPath);
            if (thumbnailFile.exists()) {

                FileInputStream fin = new FileInputStream(thumbnailFile);
                item.thumbnail = BitmapFactory.decodeStream(fin);
                fin.close();
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "fromJson", e);
        } finally {
            // The parser is closed on every path, and any error while closing it is ignored.
            try { parser.close(); } catch (IOException ex) { }
        }

        return item;
    }

    private TilePackageItem() {
    }

    TilePackageItem(Parcel source) {
        this.title = source.readString();
        // writeToParcel writes the marker string in place of null, so this maps it back; the
        // marker would also hide a real title spelled that way.
        if (this.title.equals("NULL_STRING"))
            this.title = null;

        Object obj = source.readSerializable();
        // A null extent is parcelled as the marker string, which fails this type test and becomes
        // null again.
        this.extent = (obj instanceof MapGeometry) ? (MapGeometry) obj : null;

        this.tilePackages = Collections.synchronizedList(new ArrayList());
        // The list is created empty before readList fills it, keeping the same synchronized
        // wrapper as the other construction paths.
        source.readList(this.tilePackages, TilePackageResource.class.getClassLoader());

        this.thumbnail = source.readParcelable(Bitmap.class.getClassLoader());

        this.itemId = source.readString();
        if (itemId.equals("NULL_STRING"))
            itemId = getTitle();

        this.downloadDate = source.readLong();
    }

    /**
     * If the tpk is not in the current storage directory, move it there.
     *
     * @param file a tpk file
     */
    public TilePackageItem(File file) throws IOException {

        Preconditions.checkNotNull(file, "The tpk cannot be null");
        Preconditions.checkArgument(file.exists(), "The TPK does not exist");
        this.downloadDate = file.lastModified();
        final String baseName = FileUtils.getBaseName(file);
        // uniqueName is given the offline root path, so a second file with the same base name gets
        // a separate id and folder.
        this.itemId = this.computeItemId(baseName);
        this.title = baseName;

        final String newRootPath = OfflineMaps.getOfflineMapPath(itemId);
        // move the tpk within the storage directory
        if (!isInStorageDirectory(file)) {
            // The file is moved before the temporary layer opens it, so the layer and the resource
            // both point to the file in storage.
            File moveFile = new File(newRootPath, file.getName());
            FileUtils.move(file, moveFile);
            file = moveFile;
        }

        OfflineTiledLayer tempLayer = new OfflineTiledLayer(file.getAbsolutePath(), this.itemId, true);
        if (tempLayer.getFullExtent() != null) {
            //save entire tpk extent
            final Envelope envelope = new Envelope();
            // Only the bounding envelope of the full extent is kept, together with the layer's
            // default spatial reference.
            tempLayer.getFullExtent().queryEnvelope(envelope);
            final SpatialReference spatialReference = tempLayer.getDefaultSpatialReference();
            this.extent = new MapGeometry(envelope, spatialReference);
        }
        this.addTilePackage(new TilePackageResource(file, newRootPath));
        // Whole megabytes, rounded down: a 5,000,000-byte tpk gives 5,000,000 / 1,048,576 = 4.
        this.fileSize = file.length() / 1048576L;

        this.thumbnail = tempLayer.getThumbnail();
        if (this.thumbnail == null) {
            // fall back to the default thumbnail
            this.thumbnail = BitmapFactory.decodeResource(ArcGISApp.getInstance().getResources(), R.drawable.default_thumbnail, null);
        }

        // The temporary layer is used only for extent and thumbnail and is released once both have
        // been read.
        tempLayer.recycle();
    }

    /**
     * Creates a tile package item with the title, extent and spatial reference of a web map item.
     *
     * @param fromWebMap the web map item to copy
     */
    TilePackageItem(WebMapItem fromWebMap) {
        // Both id and title come from the web map's description. No resources are added, so
        // getTileLayers returns an empty list until addTilePackage is called.
        this.itemId = computeItemId(fromWebMap.getDescription());
        // No itemId is taken from the web map; the id is made unique from its description instead.
        this.title = fromWebMap.getDescription();
        Envelope env = fromWebMap.getExtent();
        SpatialReference sr = fromWebMap.getSpatialReference();
        this.extent = new MapGeometry(env, sr);
    }

    private boolean isInStorageDirectory(File tpk) {
        // This is a substring test of the parent folder against the app storage path, and it is
        // always false when no storage directories exist.
        return OfflineMaps.hasStorageDirs() && OfflineMaps.getAppStoragePath().contains(tpk.getParent());
    }

    private String computeItemId(final String displayName) {
        return FileUtils.uniqueName(displayName, OfflineMaps.getOfflineRootPath());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString((this.title == null) ? "NULL_STRING" : this.title);
        // Writes a marker string instead of null, so the reading constructor tells the two apart
        // by checking the type.
        dest.writeSerializable((this.extent == null) ? "NULL_STRING" : this.extent);

        if (tilePackages != null) {
            dest.writeList(tilePackages);
        } else {
            dest.writeList(Collections.emptyList());
        }

        dest.writeParcelable(this.thumbnail, flags);

        // The id written here is getTitle, which may set itemId to the hash-based fallback as a
        // side effect.
        String id = this.getTitle();
        dest.writeString((id == null) ? "NULL_STRING" : id);
        // The write order of title, extent, packages, thumbnail, id and date must match the
        // reading constructor field for field.
        dest.writeLong(this.downloadDate);
    }

    // *** ItemInfo methods delegate *** //

    public long getDownloadDate() {
        return this.downloadDate;
    }

    /**
     * The new download date is not persisted by this call.
     */
    public void updateDownloadDate() {
        // Sets the current time in milliseconds; isVisible must be called to write it to the json.
        this.downloadDate = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (StringUtils.isEmpty(this.itemId)) {
            // Falls back to the hash of title and extent and stores the result, so later calls and
            // saved paths stay stable even if title or extent change.
            this.itemId = String.valueOf(Math.abs(this.hashCode()));
        }
        return this.itemId;
    }

    @Override
    public String getDescription() {
        return this.title;
    }

    @Override
    public String getCopyright() {
        return null;
    }

    @Override
    public String getItemUrl() {
        return null;
    }

    /**
     * The download date in milliseconds, as WebMapItem's gives its modified date.
     */
    @Override
    public long getSizeBytes() {
        // Returned as the "size" for the shared interface; BasemapItem formats it into its date
        // text.
        return this.downloadDate;
    }

    @Override
    public String getOwner() {
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    @Override
    public void setThumbnail(Bitmap image) {
        this.thumbnail = image;
        // Writes the bitmap to disk as PNG on each call, at the thumbnail path for the current id.
        FileUtils.writeBytes(OfflineMaps.getThumbnailPath(getTitle()), BitmapUtils.toPngBytes(thumbnail));
    }

    @Override
    public String getTags() {
        // Returns the thumbnail file path rather than any tags.
        return OfflineMaps.getThumbnailPath(getTitle());
    }

    @Override
    public List getLayers() {
        return null;
    }

    @Override
    public List getCategories() {
        return null;
    }

    // *** ItemInfo methods delegate *** //

    @Override
    public Envelope getExtent() {
        final Envelope envelope = new Envelope();
        // A new envelope is returned on each call, so callers cannot change the stored extent
        // through it.
        this.extent.getGeometry().queryEnvelope(envelope);
        return envelope;
    }

    @Override
    public SpatialReference getSpatialReference() {
        return this.extent.getSpatialReference();
    }

    @Override
    public void setExtent(Envelope env, SpatialReference sr) {
        this.extent = new MapGeometry(env, sr);
    }

    @Override
    public List getLayerUrls() {
        List urls;
        if (this.layers == null) {
            urls = Collections.emptyList();
        } else {
            urls = new ArrayList(this.layers.size());
            for (Object layer : this.layers) {
                // Reads the layers cached by getTileLayers; each entry must be a Layer.
                String url = ((Layer) layer).getUrl();
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * Creates a layer for each tile package resource; the layers are cached.
     *
     * @return the layers of this item
     */
    public List getTileLayers() {
        if (this.tilePackages == null) {
            // No resources gives a fresh empty list, and nothing is cached in that case.
            return Collections.emptyList();
        }

        if (this.layers != null) {
            // Once built, the cache is returned as it is, so resources added later by
            // addTilePackage are not turned into layers.
            return layers;
        }

        // Create a layer for each tpkResource.
        layers = new ArrayList(tilePackages.size());
        for (Object tpkResource : tilePackages) {
            // createLayer returns null when the tpk cannot be initialized, and that null is still
            // added to the list.
            Layer layer = ((TilePackageResource) tpkResource).createLayer();
            layers.add(layer);
        }

        return layers;
    }

    @Override
    public boolean isVisible() {
        // Saves the item json and, when there is one, its thumbnail. With a thumbnail, the result
        // tells whether both writes succeeded.
        String json;
        try {
            // toJson needs a non-null extent; any exception it throws is logged and reported as
            // false.
            json = this.toJson();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception during save(): ", e);
            return false;
        }

        final String id = this.getTitle();

        boolean hasSavedJson = FileUtils.writeText(OfflineMaps.getInfoJsonPath(id), json);
        boolean hasSavedThumbnail = this.thumbnail != null;
        boolean hasSaved = false;
        if (hasSavedThumbnail) {
            // Both writes are attempted before their results are combined; only then does a false
            // from either one make the result false.
            hasSaved = FileUtils.writeBytes(OfflineMaps.getThumbnailPath(id), BitmapUtils.toPngBytes(thumbnail)) && hasSavedJson;
        } else {
            hasSaved = hasSavedJson;
        }
        return hasSaved;
    }

    public boolean hasLocalData() {
        for (TilePackageResource tpkRes : (List<TilePackageResource>) getTilePackages()) {
            File file = new File(tpkRes.getResourcePath(), tpkRes.getFileName());
            // Returns on the first resource whose file lies in app storage; an item with no
            // resources gives false.
            if (OfflineMaps.isInAppStorage(file)) {
                return true;
            }
        }
        return false;
    }

    public void deleteTilePackages() {
        for (Object o : tilePackages) {
            TilePackageResource tpr = (TilePackageResource) o;
            // the resource path is only deleted when no tile package lies in app storage
            if (!hasLocalData()) {
                FileUtils.delete(tpr.getResourcePath());
            }
            FileUtils.delete(tpr.getResourceSupportFilesPath());
        }
        // The list object is kept but emptied; layers already cached by getTileLayers are left as
        // they are.
        tilePackages.clear();
    }

    @Override
    public int hashCode() {
        // Only title and extent count, so two items with equal title and extent hash alike;
        // getTitle uses this value as its fallback id.
        int prime = 31;
        int result = 1;
        result = prime * result + (this.title == null ? 0 : this.title.hashCode());
        result = prime * result + (this.extent == null ? 0 : this.extent.hashCode());
        return result;
    }

    public void addTilePackage(TilePackageResource item) {
        if (this.tilePackages == null) {
            // Created on the first add, so items from a web map or from json without packages get
            // a list when they need one.
            this.tilePackages = Collections.synchronizedList(new ArrayList());
        }
        this.tilePackages.add(item);
    }

    public String toJson() throws IOException {
        StringWriter out = new StringWriter();
        JsonGenerator jg = JsonUtils.createGenerator(out);

        jg.writeStartObject();

        //serialize ItemInfo fields
        jg.writeStringField("itemId", this.getTitle());
        jg.writeStringField("title", this.title);
        String extentJson = GeometryEngine.geometryToJson(this.extent.getSpatialReference(), this.extent.getGeometry());
        jg.writeFieldName("extent");
        // The geometry json is inserted as is, as the value of "extent", without being quoted.
        jg.writeRawValue(extentJson);

        //serialize member fields
        jg.writeArrayFieldStart("tilePackages");
        if (this.tilePackages != null) {
            for (Object o : this.tilePackages) {
                TilePackageResource tpr = (TilePackageResource) o;
                // Each resource writes its own complete json object as one element of the array.
                tpr.writeJsonFields(jg);
            }
        }
        jg.writeEndArray();
        jg.writeFieldName("downloadDate");
        jg.writeNumber(this.downloadDate);

        jg.writeEndObject();
        jg.close();

        String json = out.toString();
        out.close();

        return json;
    }

    public List getTilePackages() {
        return tilePackages;
    }

}
