/*
 * Holds the state of one offline tile package or geodatabase: its service URL, file location,
 * download status and the web map layers it covers, keyed by layer ID. parse rebuilds a resource
 * from a JSON object and picks the subclass from its "type" field, and writeJsonFields writes the
 * shared keys back. writeToParcel and the Parcel constructor carry the same fields in a fixed
 * order. Subclasses read their own keys through readJsonFields.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.esri.core.portal.WebMapLayer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/**
 * Representation of an offline resource (tile package or database).
 */
public abstract class OfflineResource implements Parcelable, Serializable {
    public static final String TAG = ClassUtils.getSimpleName(OfflineResource.class);

    protected String fileName;
    /**
     * Set to OnDeviceClean or OnDeviceAllowed depending on the constructor, and can be null after
     * unparcelling.
     */
    protected OfflineResourceStatus status;
    /**
     * The URL of this {@link OfflineResource}.
     */
    protected String url;
    /**
     * A map of {@link WebMapLayer} IDs and URLs.
     */
    protected Map layerUrls;
    /**
     * The directory on disk that holds this resource's file.
     */
    protected String resourcePath;

    /**
     * Directory for support files, taken from the constructor's filePath argument.
     */
    protected String resourceSupportFilesPath;

    /**
     * Layer ID to display title; like layerUrls it is null after the two-argument constructor and
     * an immutable empty map when parse or unparcelling finds no entries, so putting into it then
     * throws.
     */
    protected Map titles;

    /**
     * Stores name as resourcePath and rejects null; layerUrls and titles stay null.
     */
    protected OfflineResource(String name, String filePath) {
        this.resourceSupportFilesPath = filePath;
        this.resourcePath = Preconditions.checkNotNull(name, "Resource path cannot be null.");
        status = OfflineResourceStatus.OnDeviceClean;
    }

    /**
     * Indexes each web map layer by ID into layerUrls and titles; a repeated ID keeps the last
     * layer's values. Status ends as OnDeviceAllowed, replacing the OnDeviceClean set by
     * this(name, filePath).
     */
    public OfflineResource(List webmapLayers, String name, String filePath) {
        this(name, filePath);

        // create a map of layer's ID and Url
        layerUrls = new HashMap(webmapLayers.size());
        titles = new HashMap(webmapLayers.size());
        for (WebMapLayer webmapLayer : (List<WebMapLayer>) webmapLayers) {
            layerUrls.put(webmapLayer.getID(), webmapLayer.getUrl());
            String title;
            // An empty title falls back to the URL, so a layer with ID "a", URL U and title ""
            // stores U under "a".
            if (StringUtils.isNotEmpty(webmapLayer.getTitle()))
                title = webmapLayer.getTitle();
            else
                title = webmapLayer.getUrl();
            titles.put(webmapLayer.getID(), title);
        }
        status = OfflineResourceStatus.OnDeviceAllowed;
    }


    /**
     * Called last by parse with the whole object node, after the shared fields are set, so
     * subclasses can read their own keys.
     */
    protected abstract void readJsonFields(JsonNode tree);


    @SuppressWarnings("unchecked")
    public static OfflineResource parse(final JsonParser parser,
                                        String libraryDir)
            throws IOException {
        OfflineResource resource = null;
        // Returns null when the parser is not positioned at an object start.
        if (!JsonUtils.isAtStartObject(parser))
            return resource;
        // Reads the whole object into a tree so fields can be looked up in any order.
        JsonNode node = JsonUtils.getMapper().readTree(parser);
        JsonNode typeNode = node.get("type");
        // The "type" field is required: a missing one fails on typeNode.asText, and an unknown
        // name makes valueOf throw IllegalArgumentException.
        OfflineResourceType type = OfflineResourceType.valueOf(typeNode.asText());
        switch (type) {
            case OfflineResourceDatabase:
                resource = new OfflineGeodatabase(libraryDir);
                break;
            case OfflineResourceTilePackage:
                resource = new TilePackageResource(libraryDir, libraryDir);
                break;
            default:
                throw new IllegalStateException("Unknown resource type.");
        }
        // Each optional key below overwrites the value set during construction only when it is
        // present; url stays null when absent.
        JsonNode urlNode = node.get("url");
        if (urlNode != null)
            resource.url = urlNode.asText();

        // Values are converted with String.valueOf, so a numeric value such as 5 is stored as "5";
        // a missing or empty object leaves an immutable empty map.
        JsonNode layerIdsNode = node.get("webmapLayerIds");
        if (layerIdsNode != null &&
                layerIdsNode.size() > 0) {
            Map layerIdsAndUrls = new HashMap(layerIdsNode.size());
            JsonParser mapParser = layerIdsNode.traverse();
            JsonUtils.readMap(mapParser, layerIdsAndUrls);
            resource.layerUrls = new HashMap(layerIdsAndUrls.size());
            for (Map.Entry entry : (Set<Map.Entry>) layerIdsAndUrls.entrySet())
                resource.layerUrls.put(entry.getKey(), String.valueOf(entry.getValue()));
        } else {
            resource.layerUrls = Collections.emptyMap();
        }

        // Handled the same way as webmapLayerIds.
        JsonNode titlesNode = node.get("titles");
        if (titlesNode != null &&
                titlesNode.size() > 0) {
            Map titles = new HashMap(titlesNode.size());
            JsonParser mapParser = titlesNode.traverse();
            JsonUtils.readMap(mapParser, titles);
            resource.titles = new HashMap(titles.size());
            for (Map.Entry entry : (Set<Map.Entry>) titles.entrySet())
                resource.titles.put(entry.getKey(), String.valueOf(entry.getValue()));
        } else {
            resource.titles = Collections.emptyMap();
        }

        JsonNode fileNameNode = node.get("fileName");
        if (fileNameNode != null)
            resource.fileName = fileNameNode.asText();

        // A status name outside OfflineResourceStatus makes valueOf throw; when the key is absent,
        // the status set during construction remains.
        JsonNode statusNode = node.get("status");
        if (statusNode != null)
            resource.status = OfflineResourceStatus.valueOf(statusNode.asText());

        JsonNode resourcePathNode = node.get("resourcePath");
        if (resourcePathNode != null)
            resource.resourcePath = resourcePathNode.asText();

        JsonNode resourceSupportFilesPathNode = node
                .get("resourceSupportFilesPath");
        if (resourceSupportFilesPathNode != null)
            resource.resourceSupportFilesPath = resourceSupportFilesPathNode
                    .asText();

        resource.readJsonFields(node);
        return resource;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. The "NULL_STRING" sentinel is turned back into null, so a
     * real value equal to it cannot round-trip.
     */
    OfflineResource(Parcel in) {
        url = in.readString();
        if ("NULL_STRING".equals(url))
            url = null;

        // A null or empty bundle becomes an immutable empty map, so a layerUrls that was null when
        // written comes back empty, not null.
        Bundle bundle = in.readBundle();
        if (bundle == null || bundle.isEmpty())
            layerUrls = Collections.emptyMap();
        else {
            layerUrls = new HashMap(bundle.size());
            for (String key : bundle.keySet())
                layerUrls.put(key, bundle.getString(key));
        }

        bundle = in.readBundle();
        if (bundle == null || bundle.isEmpty())
            titles = Collections.emptyMap();
        else {
            titles = new HashMap(bundle.size());
            for (String key : bundle.keySet())
                titles.put(key, bundle.getString(key));
        }

        fileName = in.readString();
        if ("NULL_STRING".equals(fileName))
            fileName = null;

        resourcePath = in.readString();
        if ("NULL_STRING".equals(resourcePath))
            resourcePath = null;

        resourceSupportFilesPath = in.readString();
        if ("NULL_STRING".equals(resourceSupportFilesPath))
            resourceSupportFilesPath = null;

        String statusStr = in.readString();
        // An empty string or the sentinel gives a null status; any other unknown name makes
        // valueOf throw.
        status = StringUtils.isEmpty(statusStr) || statusStr.equals("NULL_STRING")
                ? null
                : OfflineResourceStatus.valueOf(statusStr);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as "NULL_STRING" because the reader maps that sentinel back to
        // null.
        dest.writeString(url == null ? "NULL_STRING" : url);

        Bundle bundle;
        if (layerUrls != null) {
            bundle = new Bundle(layerUrls.size());
            // Keys and values are cast to String, so a non-string entry throws ClassCastException
            // here.
            for (Map.Entry entry : (Set<Map.Entry>) layerUrls.entrySet())
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
        } else {
            // A null map is written as an empty bundle, which the reader turns into an empty map.
            bundle = Bundle.EMPTY;
        }
        dest.writeBundle(bundle);

        if (titles != null) {
            bundle = new Bundle(titles.size());
            for (Map.Entry entry : (Set<Map.Entry>) titles.entrySet())
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
        } else {
            bundle = Bundle.EMPTY;
        }
        dest.writeBundle(bundle);

        dest.writeString(fileName == null ? "NULL_STRING" : fileName);
        dest.writeString(resourcePath == null ? "NULL_STRING" : resourcePath);
        dest.writeString(resourceSupportFilesPath == null ? "NULL_STRING" : resourceSupportFilesPath);
        dest.writeString(status == null
                ? "NULL_STRING"
                : status.name());
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getResourceSupportFilesPath() {
        return resourceSupportFilesPath;
    }

    /**
     * Joins directory and file name, e.g. "/lib/res" and "a.tpk" give "/lib/res/a.tpk"; a null
     * fileName is appended as the text "null".
     */
    protected String getFilePath() {
        return new StringBuilder(getResourcePath())
                .append(File.separator)
                .append(fileName).toString();
    }

    /**
     * True only when the path exists and is a regular file, not a directory.
     */
    public boolean isDownloaded() {
        String filePath = getFilePath();
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Writes the keys parse reads, except "type", which is not written here. Null or empty maps
     * are left out, and parse reads them back as empty maps. status must be non-null because
     * status.name() is called.
     */
    protected void writeJsonFields(JsonGenerator g) throws IOException {
        g.writeStringField("url", url);
        if (layerUrls != null && !layerUrls.isEmpty()) {
            g.writeFieldName("webmapLayerIds");
            // Copies the map into a new HashMap, converts it to JSON text and inserts that text
            // unchanged as the field value.
            g.writeRawValue(
                    JsonUtils.toJson(new HashMap(layerUrls)));
        }
        if (titles != null && !titles.isEmpty()) {
            g.writeFieldName("titles");
            g.writeRawValue(
                    JsonUtils.toJson(new HashMap(titles)));
        }
        g.writeStringField("fileName", fileName);
        g.writeStringField("resourcePath", resourcePath);
        g.writeStringField("resourceSupportFilesPath", resourceSupportFilesPath);
        g.writeStringField("status", status.name());
    }
}
