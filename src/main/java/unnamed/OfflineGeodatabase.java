/*
 * Describes a geodatabase file stored on the device and manages shared handles to it. Every
 * instance opens Geodatabase objects through one static, path-keyed cache of weak references, so
 * instances for the same file share one open handle until closeGeodatabase disposes it. Per-layer
 * sync directions and an upload-only flag are saved to a parcel and to JSON. When no directions
 * are stored, they are loaded from the geodatabase's own sync parameters the first time it is
 * opened. Pending edits are counted across editable tables, and feature layers are built from
 * tables looked up by the layer id in a web map layer's URL.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.tasks.geodatabase.LayerSyncInfo;
import com.esri.core.tasks.geodatabase.SyncDirection;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class OfflineGeodatabase extends OfflineResource {

    private static final String TAG2 = ClassUtils.getSimpleName(OfflineResource.class);

    /**
     * Open geodatabases, keyed by file path.
     */
    private static final HashMap<String, WeakReference<Geodatabase>> geodatabaseCache = new HashMap<>();

    /**
     * Saved and restored with the parcel and the JSON form; this class only stores and returns it.
     */
    private boolean uploadOnly;
    /**
     * Maps layer id to sync direction. Null or empty means not yet known, and both
     * getLayerSyncDirections and loadSyncDirections then try to fill it from the geodatabase.
     */
    private Map<Integer, SyncDirection> layerSyncDirections;

    // Parcelable implementation

    public static final Parcelable.Creator CREATOR = new OfflineGeodatabaseCreator();

    public OfflineGeodatabase(String filePath) {
        super(filePath, filePath);
    }

    public OfflineGeodatabase(String url, List<String> layers, String tilePackageName, String geodatabaseName, boolean uploadOnly) {
        super(layers, tilePackageName, tilePackageName);

        this.url = url;
        this.fileName = geodatabaseName;
        this.uploadOnly = uploadOnly;
    }

    public OfflineGeodatabase(Parcel in) {
        super(in);
        // The map is created only when the field is still null. Its entries and then the flag must
        // be read in exactly the order writeToParcel writes them after the superclass data.
        if (layerSyncDirections == null) layerSyncDirections = new HashMap<>();
        in.readMap(layerSyncDirections, null);
        uploadOnly = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order here must match the read order in the Parcel constructor; the boolean
        // travels as a byte, 1 for true and 0 for false.
        dest.writeMap(layerSyncDirections);
        dest.writeByte((byte) (uploadOnly ? 1 : 0));
    }

    @Override
    protected void readJsonFields(JsonNode json) {
        // JSON keys are strings, so layer ids arrive as text: an entry "3" becomes layer id 3
        // after Integer.parseInt, and its value goes through SyncDirection.fromString.
        JsonNode node = json.get("keyLayerSyncDirections");
        if (node != null && node.size() > 0) {
            HashMap<String, String> syncDirections = new HashMap<>(node.size());
            try {
                JsonUtils.readMap(node.traverse(), syncDirections);
            } catch (Exception e) {
                // A read error is only logged; whatever entries were read before it are still
                // converted below.
                Log.w(TAG2, "Error while retrieving layer sync directions ", e);
            }

            layerSyncDirections = new HashMap<>(syncDirections.size());
            for (Map.Entry<String, String> p : syncDirections.entrySet()) {
                layerSyncDirections.put(Integer.parseInt(p.getKey()), SyncDirection.fromString(p.getValue()));
            }
        } else {
            // A missing or empty node leaves an empty, immutable map, which later makes
            // getLayerSyncDirections try the geodatabase.
            layerSyncDirections = Collections.emptyMap();
        }

        node = json.get("keyUploadOnly");
        // Without the key, uploadOnly keeps its current value.
        if (node != null) {
            uploadOnly = node.getBooleanValue();
        }
    }

    @Override
    protected void writeJsonFields(JsonGenerator json) throws IOException {
        json.writeStartObject();
        json.writeStringField("type", OfflineResourceType.OfflineResourceDatabase.name());
        super.writeJsonFields(json);
        // An empty map is left out entirely, and readJsonFields turns the missing key back into an
        // empty map.
        if (layerSyncDirections != null && !layerSyncDirections.isEmpty()) {
            json.writeFieldName("keyLayerSyncDirections");

            // write the layer sync directions
            HashMap<String, String> syncDirections = new HashMap<>(layerSyncDirections.size());
            for (Map.Entry<Integer, SyncDirection> p : layerSyncDirections.entrySet()) {
                syncDirections.put(p.getKey().toString(), p.getValue().getValue());
            }

            // Keys are converted to strings and values to their SyncDirection string form,
            // matching what readJsonFields parses.
            json.writeRawValue(JsonUtils.toJson(new HashMap<>(syncDirections)));
        }
        json.writeBooleanField("keyUploadOnly", uploadOnly);

        json.writeEndObject();
    }

    public boolean hasFeatures() {
        // Counts pending edits rather than features, so this is true only when at least one
        // editable table has unsynced changes; it may open the geodatabase.
        return countFeatures() > 0;
    }

    public boolean isUploadOnly() {
        return this.uploadOnly;
    }

    public Map<Integer, SyncDirection> getLayerSyncDirections() {
        // When the directions are unknown, a live cached handle is reused; otherwise
        // openGeodatabase both caches a new handle and loads the directions. The result may still
        // be null or empty if the file is missing or has no sync parameters.
        if (layerSyncDirections == null || layerSyncDirections.isEmpty()) {
            try {
                synchronized (geodatabaseCache) {
                    WeakReference<Geodatabase> e = geodatabaseCache.get(getFilePath());
                    Geodatabase g = e != null ? e.get() : null;
                    if (g != null) {
                        loadSyncDirections(g);
                    } else {
                        openGeodatabase(getFilePath());
                    }
                }
            } catch (FileNotFoundException e) {
                Log.w(TAG2, "No file was found at " + getFilePath(), e);
            }
        }

        return layerSyncDirections;
    }

    public long countFeatures() {

        long count = 0;
        Geodatabase gdb = getGeodatabase();
        if (gdb != null) {

            List<GeodatabaseFeatureTable> table;
            // The table list is read while holding the geodatabase object's lock, the same object
            // other users of this shared handle can lock.
            synchronized (gdb) {
                table = gdb.getGeodatabaseTables();
            }

            if (table != null) {
                for (GeodatabaseFeatureTable g : table) {
                    // Tables that allow none of create, delete or update are skipped, because they
                    // cannot hold local edits.
                    if ((g != null) && (g.canCreate() || g.canDelete() || g.canUpdate())) {
                        count += OfflineMaps.getPendingChangeCount(g);
                    }
               }
            }
        }
        return count;
    }

    // Use this to retrieve handles to offline geodatabases. This will *try*
    // to re-use the instances, although if the geodatabase has been
    // released already it will re-open. The geodatabase should be released
    // using closeGeodatabase to release the underlying resources.
    public Geodatabase getGeodatabase() {

        String filePath = getFilePath();
        Geodatabase g = null;
        try {

            // The lookup and the reopen happen under one lock, so two callers for the same path
            // cannot both open and cache separate handles.
            synchronized (geodatabaseCache) {
                WeakReference<Geodatabase> e = geodatabaseCache.get(filePath);
                if (e != null) {
                    g = e.get();
                    // The weak reference may already be cleared after garbage collection; only a
                    // live instance is returned from the cache.
                    if (g != null) return g;
                    g = openGeodatabase(filePath);
                } else
                    g = openGeodatabase(filePath);
            }
        } catch (FileNotFoundException e) {
            Log.w(TAG2, "No file was found at " + filePath, e);
        } catch (Exception e) {
            Log.e(TAG2, "Geodatabase could not be created", e);
        }
        // Null when the file is missing or opening fails; both cases are only logged.
        return g;
    }

    @NonNull
    private Geodatabase openGeodatabase(String geodatabaseFileName) throws FileNotFoundException {
        Geodatabase g;
        g = new Geodatabase(geodatabaseFileName);

        geodatabaseCache.put(geodatabaseFileName, new WeakReference<>(g));

        loadSyncDirections(g);

        return g;
    }

    private void loadSyncDirections(Geodatabase g) {
        // Stored directions take precedence; the geodatabase is only consulted when none are
        // known.
        if (layerSyncDirections == null || layerSyncDirections.isEmpty()) {
            try {
                SyncGeodatabaseParameters p = g.getSyncParameters();
                layerSyncDirections = new HashMap<>(p.getSyncLayers().size());
                for (LayerSyncInfo o : p.getSyncLayers()) {
                    layerSyncDirections.put(o.getLayerId(), o.getSyncDirection());
                }
            } catch (Exception e) {
                // On failure the map may be left empty or partly filled, and the error is only
                // logged.
                Log.w(TAG2, "Error while retrieving sync parameters for " + getFileName(), e);
            }
        }
    }

    public void closeGeodatabase() {

        synchronized (geodatabaseCache) {

            String filePath = getFilePath();
            // Removing the entry makes the next getGeodatabase call open a fresh handle. Handles
            // obtained earlier still refer to the instance disposed here.
            WeakReference<Geodatabase> e = geodatabaseCache.remove(filePath);
            if (e != null) {
                Geodatabase g = e.get();
                e.clear();

                if (g != null) {
                    g.dispose();
                }
            }
        }
    }

    public Layer createFeatureLayer(WebMapLayer layer) {
        Layer featureLayer = null;
        int layer_id = WebMapUtils.getLayerIdFromUrl(layer.getUrl());
        // A negative id means no layer id could be taken from the URL, and null is returned.
        if (layer_id >= 0) {
            try {
                GeodatabaseFeatureTable table = getGeodatabase().getGeodatabaseFeatureTableByLayerId(layer_id);
                if (table != null && table.hasGeometry()) {
                    featureLayer = new WebMapFeatureLayer(table, layer);
                }
            } catch (Exception e) {
                // Any failure to open the geodatabase or look up the table is logged, and null is
                // returned; tables without geometry also yield null.
                String gdbFilePath = getFilePath();
                Log.e(TAG2, "Failed to open gdb: " + gdbFilePath, e);
            }
        }
        return featureLayer;
    }
}
