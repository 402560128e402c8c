/*
 * Holds the metadata of a feature service read from a JSON description and answers questions about
 * it. The static fromJson walks one JSON object field by field, fills the fields of a new
 * instance, hands nested objects and arrays to the parsers of the nested types, and skips fields
 * it does not know. After parsing, most getters just return stored values. getLayerIds and
 * getTableIds collect IDs from the parsed lists, and getInitialExtent may reproject the stored
 * initial extent on each call. equals and hashCode both cover every instance field, so equal
 * instances hash alike.
 */
package com.esri.core.ags;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.EditorTrackingInfo;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * This class stores meta info from a feature service. It is read only.
 * 
 */
public class FeatureServiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    String serviceDescription;
    String description;
    String copyrightText;
    String units;
    SpatialReference spatialReference;
    /**
     * The initial extent and its spatial reference are stored apart because getInitialExtent
     * compares that reference with the service's before deciding whether to project.
     */
    Envelope initialExtent;
    SpatialReference initialExtentSpatialReference;
    /**
     * Kept as a MapGeometry rather than an Envelope so its spatial reference stays available as a
     * fallback projection target in getInitialExtent.
     */
    MapGeometry fullExtent;
    String url;
    FeatureServiceCapabilities capabilities;
    /**
     * Stays 0 when the JSON has no maxRecordCount field.
     */
    int maxRecords;
    boolean hasVersionedData = false;
    private String version;
    private boolean disconnectedEditingSupported;
    private boolean hasStaticData;
    private String supportedQueryFormats;
    private boolean allowGeometryUpdates;
    private boolean syncEnabled;
    private double defaultZ;
    private boolean isZDefaultEnabled;
    /**
     * Stays null when the JSON has no syncCapabilities field.
     */
    private SyncCapabilities syncCapabilities;
    // layers
    List layers;
    // tables
    List tables;
    private EditorTrackingInfo editorTrackingInfo;

    /**
     * Package-private; instances come from fromJson, which passes in the URL the JSON was fetched
     * from.
     */
    FeatureServiceInfo(String url) {
        this.url = url;
    }

    /**
     * Returns the feature service description, which is a short summary of the
     * feature service.
     * 
     * @return the service description.
     */
    public String getServiceDescription() {
        return serviceDescription;
    }

    /**
     * Returns description of the feature service.
     * 
     * @return the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns copyright string of the feature service.
     * 
     * @return the copyright string.
     */
    public String getCopyrightText() {
        return copyrightText;
    }

    /**
     * Get feature layer IDs of the service.
     * 
     * @return feature layer IDs.
     */
    public int[] getLayerIds() {
        int layerIds[];
        // A missing layers list yields an empty array, never null, so callers can loop without a
        // null check.
        if (layers == null) {
            layerIds = new int[0];
        } else {
            layerIds = new int[layers.size()];
            int count = 0;
            // IDs come out in list order, which is the order of the JSON layers array. For
            // example, layers with IDs 3 and 0 give {3, 0}.
            for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
                // The cast holds for lists built by fromJson, which adds only LayerServiceInfo
                // results.
                LayerServiceInfo layer = (LayerServiceInfo) iterator.next();
                layerIds[count] = layer.getId();
                count++;
            }
        }
        return layerIds;
    }

    /**
     * Gets info of all the feature layers in the service.
     * 
     * @return info of the feature layers.
     */
    public List getFeatureServiceLayerInfos() {
        // Returns the field itself, not a copy, so changes made by the caller show up in this
        // object, in equals and in hashCode. It is null when the JSON had no layers array, and an
        // empty list when the array was empty.
        return layers;
    }

    /**
     * Gets table infos of the service.
     * 
     * @return table infos of the service.
     */
    public List getTables() {
        // Returns the field itself, not a copy. It is null when the JSON had no tables array.
        return tables;
    }

    /**
     * Get IDs of the tables.
     * 
     * @return IDs of the tables.
     */
    public int[] getTableIds() {
        int tableIds[];
        // Same rule as getLayerIds: no tables gives an empty array, not null.
        if (tables == null) {
            tableIds = new int[0];
        } else {
            tableIds = new int[tables.size()];
            int count = 0;
            for (Iterator iterator = tables.iterator(); iterator.hasNext();) {
                Table table = (Table) iterator.next();
                tableIds[count] = table.getId();
                count++;
            }
        }
        return tableIds;
    }

    /**
     * Gets spatial reference of the feature service.
     * 
     * @return the spatial reference.
     */
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * Gets initial extent of the server, projected to the spatial reference of
     * the service (or of the full extent) when they differ.
     */
    public Envelope getInitialExtent() {
        // Starts from the stored extent. A null or empty extent is returned as is, without any
        // projection.
        Envelope resultEnv = initialExtent;
        if (resultEnv != null && !resultEnv.isEmpty()) {
            // The service spatial reference is the preferred target. The full extent's reference
            // is used only when the service has none.
            if (spatialReference != null) {
                // Projection needs a known source. If the initial extent carried no spatial
                // reference of its own, it is returned unprojected. For example, with service
                // reference A and initial-extent reference B that compare as different, the extent
                // is projected from B to A.
                if (initialExtentSpatialReference != null
                        && !JsonUtil.compareSpatialReference(spatialReference,
                                initialExtentSpatialReference)) {
                    // The projection runs again on every call; the result is not stored back into
                    // initialExtent.
                    resultEnv = (Envelope) GeometryEngine.project(initialExtent,
                            initialExtentSpatialReference, spatialReference);
                }
            } else if (fullExtent != null
                    && fullExtent.getSpatialReference() != null
                    && initialExtentSpatialReference != null
                    && !JsonUtil.compareSpatialReference(
                            fullExtent.getSpatialReference(),
                            initialExtentSpatialReference)) {
                resultEnv = (Envelope) GeometryEngine.project(initialExtent,
                        initialExtentSpatialReference,
                        fullExtent.getSpatialReference());

            }
        }
        return resultEnv;
    }

    /**
     * Gets full extent of the server.
     * 
     * @return the FullExtent.
     */
    public Envelope getFullExtent() {
        // Unwraps the stored MapGeometry. The cast assumes the parsed full extent is an Envelope,
        // and the result is null when no fullExtent field was parsed.
        return fullExtent == null ? null : (Envelope) fullExtent.getGeometry();
    }

    /**
     * Gets spatial reference of the initial extent.
     * 
     * @return spatial reference of the initial extent.
     */
    public SpatialReference getInitialExtentSpatialReference() {
        // Returns the reference the initial extent was parsed with, and falls back to the service
        // reference only when the extent had none. It is not the target that getInitialExtent
        // projects into.
        return initialExtentSpatialReference == null ? spatialReference
                : initialExtentSpatialReference;
    }

    public String getUnits() {
        return units;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns whether or not this service will support versioning.
     * 
     * @return <code>true</code> if this service supports versioning,
     *         <code>false</code> otherwise
     */
    public boolean hasVersionedData() {
        return hasVersionedData;
    }

    public FeatureServiceCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Gets the version at which this service was published.
     * 
     * @return A string version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns the maxRecords returned per query.
     * 
     * @return the max record count.
     */
    public int getMaxRecordCount() {
        return maxRecords;
    }

    /**
     * Check if this service supports deferred/disconnected editing.
     * 
     * @return <code>true</code> if disconnected editing is supported,
     *         <code>false</code> otherwise.
     */
    public boolean isDisconnectedEditingSupported() {
        return disconnectedEditingSupported;
    }

    /**
     * Get the value for hasStaticData.
     * 
     * @return <code>true</code> if the service has static data,
     *         <code>false</code> otherwise.
     */
    public boolean hasStaticData() {
        return hasStaticData;
    }

    /**
     * Gets the supported query formats.
     * 
     * @return the supported query formats.
     */
    public String getSupportedQueryFormats() {
        return supportedQueryFormats;
    }

    /**
     * Returns whether or not this feature service has synchronization enabled.
     * 
     * @return <code>true</code> if the feature service has synchronization
     *         enabled, <code>false</code> otherwise.
     */
    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    /**
     * Gets the default z-value to be used for displaying the fetched Point and
     * Multipoint features in 3D.
     * 
     * @return the default z-value.
     */
    public double getDefaultZ() {
        return defaultZ;
    }

    /**
     * Gets the state of the ArcGIS Server advanced edit properties
     * "enableZDefaults."
     * 
     * @return <code>true</code> if enableZDefaults property of the service
     *         is true, <code>false</code> otherwise.
     */
    public boolean isZDefaultEnabled() {
        return isZDefaultEnabled;
    }

    /**
     * Gets the synchronize capabilities including which type of objects can be
     * synchronized.
     * 
     * @return the synchronization capabilities, or <code>null</code> if none
     *         were given by the service.
     */
    public SyncCapabilities getSyncCapabilities() {
        return syncCapabilities;
    }

    /**
     * Retrieves the EditorTrackingInfo object which contains the editor
     * tracking information. It is null if no editor tracking information is
     * present.
     * 
     * @return the feature layer editor tracking information.
     */
    public EditorTrackingInfo getEditorTrackingInfo() {
        return editorTrackingInfo;
    }

    /**
     * Returns whether or not geometry edits are allowed on feature points or
     * lines.
     * 
     * @return <code>true</code> if the feature service allows geometry updates,
     *         <code>false</code> otherwise.
     */
    public boolean isAllowGeometryUpdates() {
        return allowGeometryUpdates;
    }

    /**
     * The parser must be positioned on the START_OBJECT of the service description. On any other
     * token it returns null and consumes nothing. On return after parsing, the parser sits on that
     * object's END_OBJECT. Any exception thrown by the nested parsers propagates unchanged. When a
     * key repeats, the later value overwrites the earlier one.
     */
    public static FeatureServiceInfo fromJson(JsonParser jp, String url)
            throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        FeatureServiceInfo info;
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            info = null;
        } else {
            info = new FeatureServiceInfo(url);
            // Each pass handles one field: the current token is its name, and after the next step
            // the current token is its value.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String text = jp.getCurrentName();
                // After this step the current token is the value's first token. The nested
                // fromJson parsers rely on that and must leave the parser on the value's last
                // token, so the next loop step lands on the following field name.
                jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

                if ("currentVersion".equals(text)) {
                    // getText returns the textual form, so a numeric currentVersion such as 10.2
                    // is stored as the string "10.2".
                    info.version = jp.getText();
                } else if ("serviceDescription".equals(text)) {
                    info.serviceDescription = jp.getText();
                } else if ("description".equals(text)) {
                    info.description = jp.getText();
                } else if ("copyrightText".equals(text)) {
                    info.copyrightText = jp.getText();
                } else if ("spatialReference".equals(text)) {
                    info.spatialReference = SpatialReference
                            .fromJson(jp);
                } else if ("units".equals(text)) {
                    info.units = jp.getText();
                } else if ("supportedQueryFormats".equals(text)) {
                    info.supportedQueryFormats = jp.getText();
                } else if ("fullExtent".equals(text)) {
                    info.fullExtent = JsonUtil.parseMapGeometry(jp);
                } else if ("initialExtent".equals(text)) {
                    // The initial extent is split into geometry and spatial reference. When
                    // parseMapGeometry gives null, both fields keep their earlier values.
                    MapGeometry mapGeom = JsonUtil.parseMapGeometry(jp);
                    if (mapGeom != null) {
                        // The cast assumes the initialExtent JSON describes an envelope.
                        info.initialExtent = (Envelope) mapGeom.getGeometry();
                        info.initialExtentSpatialReference = mapGeom
                                .getSpatialReference();
                    }
                } else if ("layers".equals(text)) {
                    // The list is created only for an array value, and a new list replaces any
                    // list from an earlier layers key.
                    if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        // An empty JSON array leaves an empty, non-null list, unlike a missing
                        // field, which leaves layers null.
                        info.layers = new ArrayList<LayerServiceInfo>();
                        // Each pass starts on an element's first token. The loop stops on the
                        // array's END_ARRAY, which leaves the current token ready for the outer
                        // loop's next step.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            LayerServiceInfo layer = LayerServiceInfo
                                    .fromJson(jp);
                            info.layers.add(layer);
                        }
                    }
                } else if ("tables".equals(text)) {
                    if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        // Same handling as layers: a fresh list, created only for an array value,
                        // with each element parsed by Table.fromJson.
                        info.tables = new ArrayList<Table>();
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            Table table = Table.fromJson(jp);
                            info.tables.add(table);
                        }
                    }
                } else if ("capabilities".equals(text)) {
                    // The raw capabilities text is handed to FeatureServiceCapabilities as a
                    // whole; this method does not split it.
                    FeatureServiceCapabilities featureServiceCapabilities = new FeatureServiceCapabilities(
                            jp.getText());
                    info.capabilities = featureServiceCapabilities;
                } else if ("maxRecordCount".equals(text)) {
                    // getIntValue needs a numeric token; any other token makes Jackson throw, and
                    // the exception ends the whole parse.
                    info.maxRecords = jp.getIntValue();
                } else if ("supportsDisconnectedEditing".equals(text)) {
                    // getBooleanValue accepts only JSON true or false tokens, so a quoted "true"
                    // makes Jackson throw instead of being read as true.
                    info.disconnectedEditingSupported = jp.getBooleanValue();
                } else if ("hasVersionedData".equals(text)) {
                    info.hasVersionedData = jp.getBooleanValue();
                } else if ("hasStaticData".equals(text)) {
                    info.hasStaticData = jp.getBooleanValue();
                } else if ("allowGeometryUpdates".equals(text)) {
                    info.allowGeometryUpdates = jp.getBooleanValue();
                } else if ("syncEnabled".equals(text)) {
                    info.syncEnabled = jp.getBooleanValue();
                } else if ("zDefault".equals(text)) {
                    // Read as a double, so an integer value such as 5 becomes 5.0.
                    info.defaultZ = jp.getDoubleValue();
                } else if ("enableZDefaults".equals(text)) {
                    info.isZDefaultEnabled = jp.getBooleanValue();
                } else if ("syncCapabilities".equals(text)) {
                    info.syncCapabilities = SyncCapabilities.fromJson(jp);
                } else if ("editorTrackingInfo".equals(text)) {
                    info.editorTrackingInfo = EditorTrackingInfo.fromJson(jp);
                } else {
                    // Unknown fields are skipped. skipChildren does nothing on a scalar and jumps
                    // to the matching end token of an object or array, so nested content is not
                    // mistaken for top-level fields.
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    /**
     * Uses the 31-multiplier scheme over the same fields that equals compares. Booleans add 1231
     * or 1237, as Boolean.hashCode does. Lists hash by content, so the hash changes if a caller
     * mutates a list returned by a getter.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (allowGeometryUpdates ? 1231 : 1237);
        result = prime * result
                + ((capabilities == null) ? 0 : capabilities.hashCode());
        result = prime * result
                + ((copyrightText == null) ? 0 : copyrightText.hashCode());
        long temp;
        temp = Double.doubleToLongBits(defaultZ);
        // Folds the 64-bit pattern of defaultZ into an int the same way Double.hashCode does.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result
                + ((description == null) ? 0 : description.hashCode());
        result = prime * result + (disconnectedEditingSupported ? 1231 : 1237);
        result = prime * result
                + ((editorTrackingInfo == null) ? 0 : editorTrackingInfo
                        .hashCode());
        result = prime * result
                + ((fullExtent == null) ? 0 : fullExtent.hashCode());
        result = prime * result + (hasStaticData ? 1231 : 1237);
        result = prime * result + (hasVersionedData ? 1231 : 1237);
        result = prime * result
                + ((initialExtent == null) ? 0 : initialExtent.hashCode());
        result = prime
                * result
                + ((initialExtentSpatialReference == null) ? 0
                        : initialExtentSpatialReference.hashCode());
        result = prime * result + (isZDefaultEnabled ? 1231 : 1237);
        result = prime * result + ((layers == null) ? 0 : layers.hashCode());
        result = prime * result + maxRecords;
        result = prime
                * result
                + ((serviceDescription == null) ? 0 : serviceDescription
                        .hashCode());
        result = prime * result
                + ((spatialReference == null) ? 0 : spatialReference.hashCode());
        result = prime
                * result
                + ((supportedQueryFormats == null) ? 0 : supportedQueryFormats
                        .hashCode());
        result = prime
                * result
                + ((syncCapabilities == null) ? 0 : syncCapabilities.hashCode());
        result = prime * result + (syncEnabled ? 1231 : 1237);
        result = prime * result + ((tables == null) ? 0 : tables.hashCode());
        result = prime * result + ((units == null) ? 0 : units.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    /**
     * An exact class match is required, so an instance of a subclass never equals an instance of
     * this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FeatureServiceInfo other = (FeatureServiceInfo) obj;
        if (allowGeometryUpdates != other.allowGeometryUpdates)
            return false;
        if (capabilities == null) {
            if (other.capabilities != null)
                return false;
        } else if (!capabilities.equals(other.capabilities))
            return false;
        if (copyrightText == null) {
            if (other.copyrightText != null)
                return false;
        } else if (!copyrightText.equals(other.copyrightText))
            return false;
        // Doubles are compared by bit pattern, so NaN equals NaN, while 0.0 and -0.0 count as
        // different. This matches how hashCode folds defaultZ.
        if (Double.doubleToLongBits(defaultZ) != Double
                .doubleToLongBits(other.defaultZ))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (disconnectedEditingSupported != other.disconnectedEditingSupported)
            return false;
        if (editorTrackingInfo == null) {
            if (other.editorTrackingInfo != null)
                return false;
        } else if (!editorTrackingInfo.equals(other.editorTrackingInfo))
            return false;
        if (fullExtent == null) {
            if (other.fullExtent != null)
                return false;
        } else if (!fullExtent.equals(other.fullExtent))
            return false;
        if (hasStaticData != other.hasStaticData)
            return false;
        if (hasVersionedData != other.hasVersionedData)
            return false;
        if (initialExtent == null) {
            if (other.initialExtent != null)
                return false;
        } else if (!initialExtent.equals(other.initialExtent))
            return false;
        if (initialExtentSpatialReference == null) {
            if (other.initialExtentSpatialReference != null)
                return false;
        } else if (!initialExtentSpatialReference
                .equals(other.initialExtentSpatialReference))
            return false;
        if (isZDefaultEnabled != other.isZDefaultEnabled)
            return false;
        // Lists compare element by element in order, so the same layers parsed in a different
        // order make the instances unequal.
        if (layers == null) {
            if (other.layers != null)
                return false;
        } else if (!layers.equals(other.layers))
            return false;
        if (maxRecords != other.maxRecords)
            return false;
        if (serviceDescription == null) {
            if (other.serviceDescription != null)
                return false;
        } else if (!serviceDescription.equals(other.serviceDescription))
            return false;
        if (spatialReference == null) {
            if (other.spatialReference != null)
                return false;
        } else if (!spatialReference.equals(other.spatialReference))
            return false;
        if (supportedQueryFormats == null) {
            if (other.supportedQueryFormats != null)
                return false;
        } else if (!supportedQueryFormats.equals(other.supportedQueryFormats))
            return false;
        if (syncCapabilities == null) {
            if (other.syncCapabilities != null)
                return false;
        } else if (!syncCapabilities.equals(other.syncCapabilities))
            return false;
        if (syncEnabled != other.syncEnabled)
            return false;
        if (tables == null) {
            if (other.tables != null)
                return false;
        } else if (!tables.equals(other.tables))
            return false;
        if (units == null) {
            if (other.units != null)
                return false;
        } else if (!units.equals(other.units))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // The output starts with the prefix "FeatureServer" and leaves out the spatial references,
        // both extents, layers and tables.
        return "FeatureServer [serviceDescription=" + serviceDescription
                + ", description=" + description + ", copyrightText="
                + copyrightText + ", units=" + units + ", url=" + url
                + ", capabilities=" + capabilities + ", maxRecords="
                + maxRecords + ", hasVersionedData=" + hasVersionedData
                + ", version=" + version + ", disconnectedEditingSupported="
                + disconnectedEditingSupported + ", hasStaticData="
                + hasStaticData + ", supportedQueryFormats="
                + supportedQueryFormats + ", allowGeometryUpdates="
                + allowGeometryUpdates + ", syncEnabled=" + syncEnabled
                + ", defaultZ=" + defaultZ + ", isZDefaultEnabled="
                + isZDefaultEnabled + ", syncCapabilities=" + syncCapabilities
                + ", editorTrackingInfo=" + editorTrackingInfo + "]";
    }
}
