/*
 * Describes one tile package file as an offline resource. It adds the levels of detail and the
 * basemap and reference flags to the fields of the base class. These extra fields are written to
 * and read from both parcels and json, in the same key and field order each time. createLayer
 * opens the file as an OfflineTiledLayer, and returns null if the layer does not initialize.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.core.portal.WebMapLayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * An offline resource backed by a tile package (tpk).
 * <p/>
 * Besides the fields written by {@link OfflineResource}, its json holds:
 * "lods": the levels of detail available in this resource,
 * "isBasemap": whether the layer is a basemap,
 * "isReference": whether the layer is a reference layer.
 */
public class TilePackageResource extends OfflineResource {

    /**
     * Filled with Double values by setLods, by readJsonFields and from parcels; writeJsonFields
     * casts every entry to Double.
     */
    protected List lods;
    protected boolean basemap;

    protected boolean reference;

    public TilePackageResource(String idPath, String name) {
        super(idPath, name);
    }

    public TilePackageResource(List layers, double[] lods, String idPath, String name) {
        super(layers, idPath, name);
        // Exactly one layer is allowed, because url, fileName and both flags are all taken from
        // that single layer.
        Preconditions.checkState(layers.size() == 1, "There should only be one layer in a TiledPackageOfflineResource");
        WebMapLayer layer = (WebMapLayer) layers.get(0);
        this.url = layer.getUrl();
        setLods(lods);
        // The file name is derived from the layer url through OfflineMaps rather than passed in.
        this.fileName = OfflineMaps.getTpkPath(layer.getUrl());
        this.basemap = layer.mIsBaseLayer;
        this.reference = layer.isReference();
    }

    /*
     * Used by TilePackageItem for a local tpk file.
     */
    public TilePackageResource(File tpkFile, String resFullPath) {
        super(tpkFile.getParentFile().getAbsolutePath(), resFullPath);
        final String name = tpkFile.getName();
        this.url = tpkFile.getAbsolutePath();
        this.fileName = name;
        // Maps the tpk's base name to its absolute path, the only entry for a local file.
        this.layerUrls = new HashMap(1);
        layerUrls.put(FileUtils.getBaseName(tpkFile), this.url);
        // A local tpk is always treated as a basemap and never as a reference layer.
        this.basemap = true;
        this.reference = false;
    }

    public TilePackageResource(Parcel source) {
        super(source);
        // Makes sure a list exists before readList fills it.
        if (lods == null) lods = new ArrayList();
        source.readList(this.lods, null);
        // Flags are read as single bytes, nonzero meaning true, matching writeToParcel.
        basemap = source.readByte() != 0;
        reference = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.lods);
        dest.writeByte((byte) (basemap ? 1 : 0));
        dest.writeByte((byte) (reference ? 1 : 0));
    }

    @Override
    protected void readJsonFields(JsonNode root) {

        // The list is always replaced, so a json without "lods" gives an empty list and not null.
        this.lods = new ArrayList();
        JsonNode node = root.get("lods");
        if (node != null) {
            Iterator<JsonNode> iter = node.iterator();
            while (iter.hasNext()) {
                lods.add(iter.next().asDouble());
            }
        }

        node = root.get("isBasemap");
        if (node != null) {
            // A missing key leaves the flag at its current value, which is false for a new
            // instance.
            basemap = node.asBoolean();
        }

        node = root.get("isReference");
        if (node != null) {
            reference = node.asBoolean();
        }
    }

    public Layer createLayer() {
        // The layer id is the file name without its extension; for example "streets.tpk" gives
        // "streets".
        return createLayerFromId(FileUtils.removeExtension(this.fileName));
    }

    /**
     * @param layer a web map layer whose id is used for the created layer
     * @return an Offline Tiled layer created from tpk file, or null if it could not be initialized
     */
    public Layer createLayerFromWebMapLayer(WebMapLayer layer) {
        return createLayerFromId(layer.getID());
    }

    private Layer createLayerFromId(final String id) {
        if (StringUtils.isEmpty(id)) {
            // An empty id is only logged, and the layer is still created with it.
            Log.w(TAG, "[createLayer] webmapLayerId is empty!");
        }

        String fullPath = getFilePath();
        OfflineTiledLayer layer = new OfflineTiledLayer(fullPath, id, isBasemap());
        // Returns null instead of an uninitialized layer, so callers must check for null.
        return (layer.isInitialized() == false) ? null : layer;
    }

    private void setLods(double[] lods) {
        if (this.lods == null) {
            this.lods = new ArrayList();
        } else {
            this.lods.clear();
        }
        // A null or empty array leaves an empty list, so this field is not null afterwards.
        if (lods == null || lods.length <= 0) return;
        for (double lod : lods) {
            this.lods.add(lod);
        }
    }

    @Override
    public void writeJsonFields(JsonGenerator jg) throws IOException {
        // Each resource is wrapped in its own object, so TilePackageItem.toJson can write several
        // of them into one array.
        jg.writeStartObject();

        super.writeJsonFields(jg);
        // The type name is written so that the parser in the base class can choose this subclass
        // when the json is read.
        jg.writeStringField("type", OfflineResourceType.OfflineResourceTilePackage.name());
        jg.writeArrayFieldStart("lods");
        if (this.lods != null) {
            for (Object lod : this.lods) {
                double lod2 = (Double) lod;
                jg.writeNumber(lod2);
            }
        }
        jg.writeEndArray();
        jg.writeBooleanField("isBasemap", basemap);
        jg.writeBooleanField("isReference", reference);

        jg.writeEndObject();
    }

    public static final Parcelable.Creator CREATOR = new TilePackageResourceCreator();

    public boolean isReference() {
        return reference;
    }

    public boolean isBasemap() {
        return basemap;
    }
}
