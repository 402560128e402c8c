package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.relatedtables.OfflineRelatedTableLayer;
import com.esri.android.map.relatedtables.RelatedTableLayer;
import com.esri.core.ags.LayerServiceCapabilities;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geodatabase.GeodatabaseFeature;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.LayerRelationship;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryTask;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonParseException;

/**
 * Utility class that groups various helper methods that pertain to Layers.
 */
public final class LayerUtils {

    private static final String logTag = LayerUtils.class.getSimpleName();

    /**
     * Placeholder geometries inside a 40 by 40 box; getDefaultGeometry hands out these shared
     * instances, not new ones.
     */
    private static final Point defaultPoint = new Point(20, 20);
    private static final Polyline defaultLine = new Polyline();
    private static final Polygon defaultPolygon = new Polygon();

    static {

        defaultLine.startPath(1, 1);
        defaultLine.lineTo(39, 39);

        // The ring ends where it starts, closing the square.
        defaultPolygon.startPath(0, 0);
        defaultPolygon.lineTo(0, 40);
        defaultPolygon.lineTo(40, 40);
        defaultPolygon.lineTo(40, 0);
        defaultPolygon.lineTo(0, 0);
    }

    /**
     * Queries related features of the given feature.
     *
     * @param feature            to query related features for.
     * @param relationshipInfo info to filter the query on.
     * @return the result of the relationship query.
     */
    public static FeatureResult queryRelatedFeatures(FeatureItem feature, Relationship relationshipInfo)
            throws InterruptedException, ExecutionException, JsonParseException {
        FeatureResult result = null;
        final Layer layer = feature.getLayer();
        // For a layer of any other type the field stays null.
        String oidField = null;
        if (layer instanceof FeatureLayer) {
            final GeodatabaseFeatureTable geodatabaseTable = getGeodatabaseTable((FeatureLayer) layer);
            if (null == geodatabaseTable) {
                return null;
            }
            oidField = geodatabaseTable.getObjectIdField();
        } else if (layer instanceof ArcGISFeatureLayer) {
            oidField = ((ArcGISFeatureLayer) layer).getObjectIdField();
        }
        final Object oid = feature.getAttributeValue(oidField);
        // Parsing the attribute's string form accepts numeric and text ids alike; non-numeric text
        // makes Long.valueOf throw NumberFormatException.
        final long objectId = Long.valueOf(oid.toString());
        final RelatedQueryParameters parameters = new RelatedQueryParameters();
        // All fields of the related features are requested for this single source feature.
        parameters.setOutFields(new String[]{"*"});
        parameters.setObjectIds(new long[]{objectId});
        int relationshipId = relationshipInfo.getId();
        parameters.setRelationshipId(relationshipId);

        // Service layers query over the network; local layers block on the geodatabase future. In
        // both cases the result map is keyed by the source object id, and a missing key, a null
        // map or a non-geodatabase table yields null.
        if (layer instanceof ArcGISFeatureLayer) {
            ArcGISFeatureLayer featureLayer = (ArcGISFeatureLayer) layer;
            final QueryTask queryTask = new QueryTask(featureLayer.getUrl(), featureLayer.getCredentials());
            final Map<Long, FeatureResult> longFeatureResultMap = queryTask.executeRelationshipQuery(parameters);
            if (longFeatureResultMap != null) {
                result = longFeatureResultMap.get(objectId);
            }
        } else if (layer instanceof FeatureLayer) {
            FeatureTable table = ((FeatureLayer) layer).getFeatureTable();
            if (table instanceof GeodatabaseFeatureTable) {
                GeodatabaseFeatureTable gdbTable = (GeodatabaseFeatureTable) table;
                final Map<Long, FeatureResult> longFeatureResultMap =
                        (Map<Long, FeatureResult>) gdbTable.queryRelated(parameters, null).get();
                if (longFeatureResultMap != null) {
                    result = longFeatureResultMap.get(objectId);
                }
            }
        }
        return result;
    }

    /**
     * @param layer to get templates for.
     * @return the templates associated with the given layer.
     */
    public static List getFeatureTemplates(Layer layer) {
        // Falls back from the layer's templates to those of its feature types, then to one
        // template named by the display field whose attributes are every field except the global
        // and object id fields, all set to null. Unsupported layers get an immutable empty list.
        List featureTemplates = null;

        final List fields;
        final String globalIdField;
        final String objectIdField;
        final String displayField;
        if (layer instanceof FeatureLayer) {
            final FeatureTable table = ((FeatureLayer) layer).getFeatureTable();
            if (!(table instanceof GeodatabaseFeatureTable)) {
                return Collections.emptyList();
            }

            featureTemplates = ((GeodatabaseFeatureTable) table).getFeatureTemplates();

            if (featureTemplates.isEmpty()) {
                featureTemplates = new ArrayList<>();
                final List<FeatureType> types = ((GeodatabaseFeatureTable) table).getFeatureTypes();

                for (FeatureType type : types) {
                    Collections.addAll(featureTemplates, type.getTemplates());
                }
            }

            fields = table.getFields();
            globalIdField = ((GeodatabaseFeatureTable) table).getGlobalIdField();
            objectIdField = ((GeodatabaseFeatureTable) table).getObjectIdField();
            displayField = ((GeodatabaseFeatureTable) table).getDisplayField();
        } else if (layer instanceof ArcGISFeatureLayer) {
            // Arrays.asList is fixed size, but it is kept only when non-empty, so the add below
            // only ever runs on a fresh ArrayList.
            featureTemplates = Arrays.asList(((ArcGISFeatureLayer) layer).getTemplates());
            if (featureTemplates.isEmpty()) {
                featureTemplates = new ArrayList<>();
                final FeatureType[] types = ((ArcGISFeatureLayer) layer).getTypes();
                for (FeatureType type : types) {
                    Collections.addAll(featureTemplates, type.getTemplates());
                }
            }

            fields = Arrays.asList(((ArcGISFeatureLayer) layer).getFields());
            globalIdField = ((ArcGISFeatureLayer) layer).getGlobalIdField();
            objectIdField = ((ArcGISFeatureLayer) layer).getObjectIdField();
            displayField = ((ArcGISFeatureLayer) layer).getDisplayField();
        } else {
            return Collections.emptyList();
        }

        if (featureTemplates.isEmpty()) {
            final Map<String, Object> attributes = new HashMap<>();

            if (fields != null) {
                for (Object field1 : fields) {
                    final Field field = (Field) field1;
                    final String fieldName = field.getName();
                    // Id fields are matched case-insensitively, and fields without a name are
                    // skipped.
                    if (null != fieldName
                            && !fieldName.equalsIgnoreCase(globalIdField)
                            && !fieldName.equalsIgnoreCase(objectIdField))
                        attributes.put(fieldName, null);
                }
            }

            featureTemplates.add(new FeatureTemplate(displayField, null, attributes,
                    FeatureTemplate.DRAWING_TOOL.NONE));
        }
        return featureTemplates;
    }

    private LayerUtils() {
        // Utility class cannot be instantiated.
    }

    /**
     * Creates a new Feature instance for the given layer and initializes it with the provided attributes and the default
     * Geometry.
     *
     * @param layer      to create a feature for.
     * @param attributes to set on the newly created Feature.
     * @return the created and initialized Feature.
     */
    public static Feature createFeature(final Layer layer, final Map<String, Object> attributes) {
        // A failure from the table is logged and turns into a null return.
        Feature feature;

        final Geometry geometry = getDefaultGeometry(layer);
        try {
            // Without popup info the attributes are used as given; with it only editable popup
            // fields are kept. The symbol is resolved from the filtered attributes.
            if (layer instanceof ArcGISFeatureLayer) {
                final ArcGISPopupInfo popupInfo = ((ArcGISFeatureLayer) layer).getPopupInfo();
                Map<String, Object> copiedFields = attributes;
                if (null != popupInfo) {
                    copiedFields = copyEditableFields(copiedFields, Arrays.asList(popupInfo.getFields()));
                }
                final Symbol symbol = FeatureSymbolResolver.resolveSymbol(copiedFields, geometry, ((ArcGISFeatureLayer) layer)
                        .getRenderer());
                feature = new Graphic(geometry, symbol, copiedFields);
            } else {
                // Any other layer is treated as a FeatureLayer backed by a geodatabase table.
                final GeodatabaseFeatureTable table = getGeodatabaseTable((FeatureLayer) layer);
                if (null == table) {
                    return null;
                }
                final Map<String, Object> copiedFields = copyEditableFields(attributes, table.getFields());
                feature = new GeodatabaseFeature(copiedFields, geometry, table);
            }
        } catch (TableException e) {
            feature = null;
            Log.e(logTag, "Error while creating a new Feature.", e);
        }
        return feature;
    }

    /**
     * Creates a map containing the fields that are editable from the provided fields.
     *
     * @param fields  to use as model.
     * @param rawFields to copy as editable fields.
     * @return a Map containing the editable fields.
     */
    @NonNull
    private static Map<String, Object> copyEditableFields(final Map<String, Object> fields, final List rawFields) {
        // Every editable field gets an entry, holding null when the source map lacks it;
        // non-editable fields are dropped.
        final Map<String, Object> copiedFields = new HashMap<>();
        for (Object rawField : rawFields) {
            final Field field = (Field) rawField;
            if (field.isEditable()) {
                copiedFields.put(field.getName(), fields.get(field.getName()));
            }
        }
        return copiedFields;
    }

    /**
     * @param layer to get the default Geometry for.
     * @return a default Geometry instance compatible with the specified layer.
     */
    public static Geometry getDefaultGeometry(Layer layer) {
        Geometry geometry = null;
        final Geometry.Type type = getGeometryType(layer);
        if (null == type) {
            return null;
        }
        // Multipoints share the point placeholder and envelopes the polygon one; any other type
        // yields null.
        switch (type) {
            case POINT:
            case MULTIPOINT:
                geometry = defaultPoint;
                break;
            case POLYLINE:
                geometry = defaultLine;
                break;
            case POLYGON:
            case ENVELOPE:
                geometry = defaultPolygon;
                break;
        }

        return geometry;
    }

    /**
     * Gets the GeodatabaseFeatureTable for the provided layer.
     *
     * @param layer a FeatureLayer to get the table from.
     * @return the GeodatabaseFeatureTable if the table is indeed a GeodatabaseFeatureTable, null otherwise.
     */
    public static GeodatabaseFeatureTable getGeodatabaseTable(FeatureLayer layer) {
        return layer.getFeatureTable() instanceof GeodatabaseFeatureTable ?
                (GeodatabaseFeatureTable) layer.getFeatureTable() : null;
    }

    /**
     * @return the Renderer associated with the provided layer.
     */
    public static Renderer getRenderer(Layer layer) {

        // Unsupported layers are passed to checkSupported before the renderer is read.
        checkSupported(layer);
        Renderer renderer = null;

        if (layer instanceof ArcGISFeatureLayer) {
            renderer = ((ArcGISFeatureLayer) layer).getRenderer();
        } else if (layer instanceof FeatureLayer) {
            renderer = ((FeatureLayer) layer).getRenderer();
        }

        return renderer;
    }

    /**
     * Null for unsupported layers, UNKNOWN for related-table layers, otherwise the layer's own
     * geometry type.
     */
    public static Geometry.Type getGeometryType(Layer layer) {
        Geometry.Type type;
        if (!isSupportedLayer(layer)) {
            type = null;
        } else if (layer instanceof RelatedTableLayer) {
            type = Geometry.Type.UNKNOWN;
        } else {
            type = Geometry.Type.UNKNOWN;
            if (layer instanceof ArcGISFeatureLayer) {
                type = ((ArcGISFeatureLayer) layer).getGeometryType();
            } else if (layer instanceof FeatureLayer) {
                type = ((FeatureLayer) layer).getGeometryType();
            }
        }

        return type;
    }

    /**
     * True when any relationship gives this layer the destination role; a null relationship list
     * counts as none.
     */
    public static boolean hasDestinationRelationship(Layer layer) {
        boolean has = false;
        if (layer instanceof FeatureLayer) {
            final GeodatabaseFeatureTable table = LayerUtils.getGeodatabaseTable((FeatureLayer) layer);
            final List<Relationship> relationshipList = null != table ? table.getRelationships() : null;
            if (relationshipList != null) {
                for (Relationship relationship : relationshipList) {
                    if (relationship.getRole() == Relationship.Role.DESTINATION) {
                        has = true;
                        break;
                    }
                }
            }
        } else if (layer instanceof ArcGISFeatureLayer) {
            final LayerServiceInfo layerServiceInfo = ((ArcGISFeatureLayer) layer).getLayerServiceInfo();
            final List<LayerRelationship> layerRelationshipList = null != layerServiceInfo ? layerServiceInfo.getRelationShips() : null;
            if (layerRelationshipList != null) {
                for (LayerRelationship relationship : layerRelationshipList) {
                    if (relationship.getRole() == LayerRelationship.Role.DESTINATION) {
                        has = true;
                        break;
                    }
                }
            }
        }
        return has;
    }

    public static void checkSupported(final Layer layer) {
        Preconditions.checkArgument(isSupportedLayer(layer), "Unsupported Layer type. Supported types are ArcGISFeatureLayer and FeatureLayer.");
    }

    public static boolean isSupportedLayer(final Layer layer) {
        return layer instanceof ArcGISFeatureLayer ||
                layer instanceof FeatureLayer;
    }

    /**
     * @param layer to check the geometry update capabilities of
     * @return true if the layer supports geometry updates, false otherwise.
     */
    public static boolean allowsGeometryUpdates(Layer layer) {
        boolean canUpdateGeom = false;
        if (layer instanceof ArcGISFeatureLayer) {
            canUpdateGeom = ((ArcGISFeatureLayer) layer).isAllowGeometryUpdates();
        } else if (layer instanceof FeatureLayer) {
            final GeodatabaseFeatureTable table = getGeodatabaseTable((FeatureLayer) layer);
            canUpdateGeom = null != table && table.canUpdateGeometry();
        }
        return canUpdateGeom;
    }

    /**
     * @param layer        to check the updateability of
     * @param mapViewScale the scale of the map view
     * @return true if the user can update the layer's features.
     */
    public static boolean canUpdate(Layer layer, double mapViewScale) {
        boolean canUpdate = false;
        if (layer instanceof FeatureLayer) {
            canUpdate = canUpdateTable((FeatureLayer) layer, mapViewScale);
        } else if (layer instanceof ArcGISFeatureLayer) {
            canUpdate = canUpdateService((ArcGISFeatureLayer) layer, mapViewScale);
        }
        return canUpdate;
    }

    /**
     * @param layer        to check the updateability of
     * @param mapViewScale the scale of the map view
     * @return true if the layer is editable and the user can update features
     */
    public static boolean canUpdateService(final ArcGISFeatureLayer layer, final double mapViewScale) {
        boolean canUpdate = false;
        // The layer must be visible and shown at this scale; declared edit capabilities win, and
        // only their absence falls back to isEditable.
        if (null != layer && layer.isVisible() && isVisibleAtScale(layer, mapViewScale)) {
            final ArcGISFeatureLayer.EditCapabilities editCapabilities = layer.getEditCapabilities(null);
            canUpdate = editCapabilities != null ? editCapabilities.isUpdate() : layer.isEditable();
        }
        return canUpdate;
    }

    /**
     * @param layer        to check the updateability of
     * @param mapViewScale the scale of the map view
     * @return true if the layer belongs to a geodatabase and the user is allowed to edit features, false otherwise.
     */
    public static boolean canUpdateTable(final FeatureLayer layer, final double mapViewScale) {
        boolean canUpdate = false;
        // Besides visibility and scale, a non-geodatabase table always yields false; parsed
        // capabilities win over the table's own editable flag.
        if (null != layer && layer.isVisible() && isVisibleAtScale(layer, mapViewScale)) {
            final GeodatabaseFeatureTable table = getGeodatabaseTable(layer);
            if (null != table) {
                final LayerServiceCapabilities capabilities = getCapabilities(layer);

                canUpdate = capabilities != null ? capabilities.isUpdateSupported() : table.isEditable();
            }
        }
        return canUpdate;
    }

    /**
     * @param layer        to check the capabilities of.
     * @param mapViewScale the scale of the map view
     * @return true if the user can add features to the layer.
     */
    public static boolean canCreate(Layer layer, double mapViewScale) {
        boolean canCreate = false;
        if (layer instanceof FeatureLayer) {
            canCreate = canCreateTable((FeatureLayer) layer, mapViewScale);
        } else if (layer instanceof ArcGISFeatureLayer) {
            canCreate = canCreateService((ArcGISFeatureLayer) layer, mapViewScale);
        }
        return canCreate;
    }

    /**
     * @param layer        to manage
     * @param mapViewScale the scale of the map view
     * @return true if the layer is editable and the user can add features
     */
    public static boolean canCreateService(final ArcGISFeatureLayer layer, final double mapViewScale) {
        boolean canCreate = false;
        if (null != layer && layer.isVisible() && isVisibleAtScale(layer, mapViewScale)) {
            final ArcGISFeatureLayer.EditCapabilities editCapabilities = layer.getEditCapabilities(null);
            canCreate = editCapabilities != null ? editCapabilities.isCreate() : layer.isEditable();
        }
        return canCreate;
    }

    /**
     * @param layer        to manage
     * @param mapViewScale the scale of the map view
     * @return true if the layer belongs to a geodatabase and the user is allowed to edit features, false otherwise.
     */
    public static boolean canCreateTable(final FeatureLayer layer, final double mapViewScale) {
        boolean canCreate = false;
        // Same rules as canUpdateTable, checking the create capability instead.
        if (null != layer && layer.isVisible() && isVisibleAtScale(layer, mapViewScale)) {
            final GeodatabaseFeatureTable table = getGeodatabaseTable(layer);
            if (null != table) {
                final LayerServiceCapabilities capabilities = getCapabilities(layer);

                canCreate = capabilities != null ? capabilities.isCreateSupported() : table.isEditable();
            }
        }
        return canCreate;
    }

    /**
     * @param layer to manage
     * @return true iff the layer is editable and the user can delete features, false otherwise.
     */
    public static boolean canDelete(Layer layer) {
        // Unlike update and create, deletion ignores visibility and map scale.
        boolean canDelete = false;
        if (layer instanceof FeatureLayer) {
            canDelete = canDeleteTable((FeatureLayer) layer);
        } else if (layer instanceof ArcGISFeatureLayer) {
            canDelete = canDeleteService((ArcGISFeatureLayer) layer);
        }
        return canDelete;
    }

    /**
     * @param layer to check the updateability of
     * @return true if the layer is editable and the user can delete features
     */
    public static boolean canDeleteService(final ArcGISFeatureLayer layer) {
        final ArcGISFeatureLayer.EditCapabilities editCapabilities = layer.getEditCapabilities(null);
        return editCapabilities != null ? editCapabilities.isDelete() : layer.isEditable();
    }

    /**
     * @param layer to check the updateability of
     * @return true unless the layer's capabilities disallow deleting features.
     */
    public static boolean canDeleteTable(final FeatureLayer layer) {
        final LayerServiceCapabilities capabilities = getCapabilities(layer);

        // With no capabilities known, deletion is allowed.
        return capabilities != null ? capabilities.isDeleteSupported() : true;
    }

    public static LayerServiceCapabilities getCapabilities(final FeatureLayer layer) {
        // Precedence: offline override, then web map capabilities, then the table's capabilities
        // string. A null layer, no table or an empty string yields null.
        LayerServiceCapabilities capabilities = null;
        if (null != layer) {
            if (layer instanceof OfflineRelatedTableLayer) {
                capabilities = ((OfflineRelatedTableLayer) layer).getCapabilitiesOverride();
            } else if (layer instanceof WebMapFeatureLayer) {
                capabilities = ((WebMapFeatureLayer) layer).getCapabilities();
            }

            if (null == capabilities) {
                final GeodatabaseFeatureTable table = getGeodatabaseTable(layer);

                if (null != table) {
                    final String capabilitiesString = table.getCapabilities();
                    if (StringUtils.isNotEmpty(capabilitiesString)) {
                        capabilities = new LayerServiceCapabilities(capabilitiesString);
                    }
                }
            }
        }
        return capabilities;
    }

    public static boolean hasZ(final Layer layer) {
        boolean hasZ = false;
        if (layer instanceof ArcGISFeatureLayer) {
            hasZ = hasZFromService((ArcGISFeatureLayer) layer);
        } else if (layer instanceof FeatureLayer) {
            hasZ = hasZFromTable((FeatureLayer) layer);
        }
        return hasZ;
    }

    private static boolean hasZFromTable(final FeatureLayer layer) {
        boolean hasZ;
        final FeatureTable table = layer.getFeatureTable();
        if (table instanceof GeodatabaseFeatureTable) {
            final GeodatabaseFeatureTable geodatabaseTable = (GeodatabaseFeatureTable) table;
            final LayerServiceInfo layerServiceInfo = geodatabaseTable.getLayerServiceInfo();
            // A missing service info counts as no Z.
            hasZ = null != layerServiceInfo ? hasNonDefaultZ(layerServiceInfo) : false;
        } else {
            hasZ = false;
        }
        return hasZ;
    }

    private static boolean hasZFromService(final ArcGISFeatureLayer layer) {
        boolean hasZ;
        final LayerServiceInfo layerServiceInfo = layer.getLayerServiceInfo();
        hasZ = null != layerServiceInfo ? hasNonDefaultZ(layerServiceInfo) : false;
        return hasZ;
    }

    /**
     * Z counts only when the layer has Z and no default Z is enabled.
     */
    private static boolean hasNonDefaultZ(final LayerServiceInfo layerServiceInfo) {
        return layerServiceInfo.hasZ() && !layerServiceInfo.isDefaultZEnabled();
    }

    // Utility functions for working with feature layers.
    public static final String TAG = ClassUtils.getSimpleName(LayerUtils.class);
    private static Pattern serviceUrlPattern;

    /**
     * Determines whether a given scale within the maximum and minimum visible range of a
     * Layer.
     *
     * @param scale The map scale.
     * @return True if the scale is within the range of the Layer.
     */
    public static final boolean isVisibleAtScale(Layer layer, double scale) {
        // A limit of 0 or NaN means no limit on that side. For example, with min 100000 and max 1000,
        // scale 5000 is visible and 500 is not.
        return (layer.getMaxScale() == 0.0 || scale >= layer.getMaxScale() || Double
                .isNaN(layer.getMaxScale()))
                && (layer.getMinScale() == 0.0 || scale <= layer.getMinScale() || Double
                        .isNaN(layer.getMinScale()));
    }

    public static MapGeometry getFullExtentGeometry(Layer layer) {
        Preconditions.checkNotNull(layer, "Layer cannot be null.");
        Envelope env = layer.getFullExtent();
        SpatialReference sr = layer.getDefaultSpatialReference();
        // Returns null unless both the extent and the spatial reference are known.
        return env != null && sr != null ? new MapGeometry(env, sr) : null;
    }

    /**
     * Strips the URL of a Feature Layer path, if present, to get the URL of the service itself.
     *
     * @param url the URL string to edit.
     * @return the Feature Layer URL if it had a valid layer path, null if the input is empty,
     *         otherwise returns the input URL unedited.
     */
    public static String stripLayerId(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = getServiceUrlPattern().matcher(url);
        // Matches URLs that end in a slash followed by digits.
        if (matcher.find()) {
            // Cuts at the last slash, so ".../FeatureServer/3" becomes ".../FeatureServer".
            url = url.substring(0, url.lastIndexOf('/'));
        }
        return url;
    }

    /**
     * Returns true if a layer would need to perform a Query task.
     * @param layer the Layer to query against.
     * @return true if layer is a queryable feature layer.
     */
    public static boolean isQueryableFeatureLayer(Layer layer) {
        // Non-feature layers are never queryable. Feature layers are queryable unless they have a
        // destination relationship.
        return !(layer instanceof ArcGISFeatureLayer || layer instanceof FeatureLayer) ? false : !LayerUtils
                .hasDestinationRelationship(layer);
    }

    /**
     * Returns a pattern to match ArcGIS map service URLs.
     * @return a Pattern that can match ArcGIS map service URLs.
     */
    public static Pattern getServiceUrlPattern() {
        // Compiled once on first use, then reused.
        if (serviceUrlPattern == null) {
            serviceUrlPattern = Pattern.compile(".*/[0-9]+$", Pattern.CASE_INSENSITIVE);
        }
        return serviceUrlPattern;
    }
}
