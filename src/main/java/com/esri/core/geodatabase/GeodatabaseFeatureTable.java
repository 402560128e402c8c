/*
 * Presents one layer of a local geodatabase as a feature table, reached through the geodatabase's
 * native handle and a layer id, so that reads, edits, queries and attachment work all end in
 * native calls. The schema JSON read once in the constructor fills layerInfo, editFieldsInfo and
 * relationships, and these then answer capability, field, type and template questions without
 * further native calls. Features go to native code as JSON text (attributes, and optionally
 * geometry) or as Esri shape bytes for geometry. They come back as attribute JSON plus shape
 * bytes, which getFeature assembles into GeodatabaseFeature objects. Queries return
 * GdbFeatureTableResult objects that hold only object ids, and their iterators fetch each feature
 * when it is asked for. The asynchronous variants run on TaskExecutor.pool and report both through
 * the returned Future and through an optional CallbackListener.
 */
package com.esri.core.geodatabase;

import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.query.QueryResultParser;
import com.esri.core.internal.util.DateUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.LocalGDBUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.EditInfo;
import com.esri.core.map.EditInfo.ACTION_TYPE;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.OwnershipBasedAccessControlForFeatures;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * Represents a feature class that resides in a local geodatabase.
 */
public class GeodatabaseFeatureTable extends FeatureTable {

  /**
   * Message of the TableException thrown by testAllowGeometryUpdates when the schema forbids
   * geometry edits.
   */
  private static final String GEOMETRY_UPDATE_NOT_ALLOWED = "Table does not allow geometry updates.";

  /**
   * Stays -1 when the table is built with the no-argument constructor. Nearly every native-backed
   * method checks for -1 and then returns a neutral value (-1, null, false) or does nothing.
   */
  int layerId = -1;
  /**
   * Source of the native handle: getHandle dereferences this field, so it must be set before any
   * handle-dependent call.
   */
  Geodatabase geodatabase = null;
  /**
   * Parsed layer schema. When it is null, the schema getters return null, false, -1 or
   * Type.UNKNOWN instead of failing.
   */
  LayerServiceInfo layerInfo;
  /**
   * Cached once from layerInfo at construction. getEditInfo reads this copy, not the live value
   * from layerInfo.
   */
  EditFieldsInfo editFieldsInfo;
  /**
   * Relationships parsed from the same schema JSON. getRelationship scans this list to resolve
   * related queries.
   */
  List<Relationship> relationships;

  GeodatabaseFeatureTable() {
  }

  /**
   * Binds the table to a layer and fills all schema-derived state right away. Any parse failure
   * becomes a RuntimeException, so a table never half-initializes silently.
   */
  GeodatabaseFeatureTable(int layerId, Geodatabase localGeodatabase) {
    this.layerId = layerId;
    this.geodatabase = localGeodatabase;

    // Reads the native schema through getHandle, so localGeodatabase must already be assigned on
    // the line above.
    String jsonSchema = nativeGetSchema(getHandle(), this.layerId);

    JsonFactory jsonFactory = new JsonFactory();
    try {
      JsonParser parser = jsonFactory.createJsonParser(jsonSchema);
      layerInfo = LayerServiceInfo.fromJson(parser);
      parser.close();
      editFieldsInfo = layerInfo.getEditFieldsInfo();

      // A second parser is needed because LayerServiceInfo.fromJson has already consumed the first
      // one's tokens. Relationships are read from a fresh pass over the same JSON.
      JsonParser parser2 = jsonFactory.createJsonParser(jsonSchema);
      relationships = Relationship.listFromJson(parser2, localGeodatabase);
      parser2.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  @Override
  public long addFeature(Feature feature) {
    if (feature == null || getHandle() == 0 || layerId == -1)
      return -1;

    String json;
    try {
      // The second argument true puts the geometry into the JSON and the third wraps it as {
      // "features": [...] }, because an add sends attributes and geometry together.
      json = toJson(new Feature[] { feature }, true, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    long[] results = this.nativeAddFeature(getHandle(), layerId, json);
    if (results != null)
      return results[0];
    else
      return -1;
  }

  @Override
  public long[] addFeatures(List features) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    String json;
    try {
      json = toJson((Feature[]) features.toArray(new Feature[0]), true, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return this.nativeAddFeature(getHandle(), layerId, json);
  }

  @Override
  public void deleteFeature(long objectID) {
    // A single delete goes through the same native batch call as deleteFeatures, using a
    // one-element array.
    if (getHandle() == 0 || layerId == -1)
      return;

    this.nativeDeleteRows(getHandle(), layerId, new long[] { objectID });
  }

  @Override
  public void deleteFeatures(long[] objectIds) {
    if (getHandle() == 0 || layerId == -1)
      return;

    this.nativeDeleteRows(getHandle(), layerId, objectIds);
  }

  public void updateFeature(long objectID, Map attributes)
      throws TableException {
    // These overloads wrap the given parts in a new GeodatabaseFeature bound to this table, with
    // null for any part not given, and pass it to the general updateFeature.
    updateFeature(objectID, new GeodatabaseFeature(attributes, null, this));
  }

  public void updateFeature(long objectID, Geometry geometry)
      throws TableException {
    updateFeature(objectID, new GeodatabaseFeature(null, geometry, this));
  }

  public void updateFeature(long objectID, Map attributes, Geometry geometry)
      throws TableException {
    updateFeature(objectID, new GeodatabaseFeature(attributes, geometry, this));
  }

  @Override
  public void updateFeature(long objectID, Feature feature)
      throws TableException {
    if (getHandle() == 0 || layerId == -1)
      return;

    if (feature.getGeometry() != null) {
      testAllowGeometryUpdates();

      // Reads the stored row so the new geometry can be compared with the old one. A missing row
      // or a row without geometry counts as changed.
      Feature preFeat = this.getFeature(objectID);
      boolean isGeomChanged = false;
      Geometry preGeom = (preFeat == null) ? null : preFeat.getGeometry();
      if (preGeom == null) {
        isGeomChanged = true;
      } else {
        // The comparison is done in the table's own spatial reference. Geometries equal under
        // GeometryEngine.equals count as unchanged even if their vertices are stored differently.
        if (!GeometryEngine.equals(preGeom, feature.getGeometry(), getSpatialReference())) {
          isGeomChanged = true;
        }
      }
      boolean hasZ = getLayerServiceInfo().hasZ();
      boolean hasM = getLayerServiceInfo().hasM();
      // Z/M geometries are only rewritten when they actually changed
      if (hasZ || hasM) {
        // When the row had no earlier geometry, isGeomChanged is true, so the new geometry is
        // written. Layers without Z or M always have the new geometry written,
        // even if it is unchanged.
        if (isGeomChanged) {
          nativeUpdateGeometry(getHandle(), layerId, objectID,
              GeometryEngine.geometryToEsriShape(feature.getGeometry()));
        }
      } else {
        nativeUpdateGeometry(getHandle(), layerId, objectID,
            GeometryEngine.geometryToEsriShape(feature.getGeometry()));
      }
    }

    String jjson;
    try {
      // The second argument false leaves the geometry out of the attribute JSON, because the
      // geometry has already been written as shape bytes above.
      jjson = toJson(new Feature[] { feature }, false, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    nativeUpdateAttributes(getHandle(), layerId, objectID, jjson);
  }

  @Override
  public void updateFeatures(long[] objectIds, List features)
      throws TableException {
    if (getHandle() == 0 || layerId == -1)
      return;

    for (int i = 0; i != objectIds.length; i++) {
      Feature f = (Feature) features.get(i);

      if (f.getGeometry() != null) {
        testAllowGeometryUpdates();
        nativeUpdateGeometry(getHandle(), layerId, objectIds[i],
            GeometryEngine.geometryToEsriShape(f.getGeometry()));
      }

      String jjson;
      try {
        jjson = toJson(new Feature[] { (Feature) features.get(i) }, false,
            true);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      nativeUpdateAttributes(getHandle(), layerId, objectIds[i], jjson);
    }
  }

  @Override
  public Feature getFeature(long oid) throws TableException {
    return getFeature(oid, null);
  }

  public Feature getFeature(long objectID, SpatialReference outSR) throws TableException {
    return getFeature(objectID, outSR, null);
  }

  /**
   * Builds a feature from two native reads: shape bytes for the geometry and a JSON attribute map.
   * When outFields names fields, only those attributes are requested. Returns null for an unbound
   * table, or when the row yields neither attributes nor geometry.
   */
  final Feature getFeature(long objectID, SpatialReference outSR,
      java.util.List outFields) throws TableException {
    if (getHandle() == 0 || layerId == -1)
      return null;

    byte[] esriShape = nativeGetGeometry(getHandle(), layerId, objectID);
    Geometry geometry = null;
    if (esriShape != null) {
      // Type.UNKNOWN lets the geometry type be taken from the shape bytes themselves.
      geometry = GeometryEngine.geometryFromEsriShape(esriShape, Type.UNKNOWN);

      if (outSR != null) {
        // Reprojection happens only when outSR is given. The source is always the table's spatial
        // reference as reported by native code.
        geometry = GeometryEngine.project(geometry, getSpatialReference(), outSR);
      }
    }

    ArrayList<String> outFieldsList = new ArrayList<String>();
    if (outFields != null) {
      for (Field fld : (List<Field>) outFields) {
        outFieldsList.add(fld.getName());
      }
    }

    // An empty or null outFields list is sent as null rather than as an empty array.
    String[] outFieldNames = outFieldsList.isEmpty() ? null : outFieldsList
        .toArray(new String[outFieldsList.size()]);
    String attributes = this.nativeGetAttributes(getHandle(), layerId, objectID,
        outFieldNames);
    Map properties = JsonUtil.jniJsonToMap(attributes);
    // An empty attribute map together with no geometry is treated as "no such row", so callers see
    // null instead of an empty feature.
    if (!properties.isEmpty() || geometry != null)
      return new GeodatabaseFeature(objectID, properties, geometry, this);
    else
      return null;
  }

  // not efficient
  public boolean checkFeatureExists(long objectID) {
    // The iterator constructor filters the id through nativeCheckIDs, and hasNext only compares an
    // index with the filtered length. So the answer comes from that existence check, without
    // reading the row.
    Iterator itor = getFeatures(new long[] { objectID }).iterator();
    return itor.hasNext();
  }

  @Override
  public FeatureResult getFeatures(long[] objectIds) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    return new GdbFeatureTableResult(this, objectIds, null, getDisplayField(),
        getObjectIdField(), getFields());
  }

  /**
   * Add a new attachment to a feature
   * 
   * @param objectID
   *          Each attachment will be associated with the feature the objectID
   *          represents.
   * @param file
   *          File to attach. Make sure the file resides on the file system or
   *          an exception will be thrown.
   * @param contentType
   *          Content type (MIME) of the file, such as "image/png".
   * @param name
   *          Attachment name (optional).
   * @return The object ID of the new attachment or -1 if failed.
   * @throws FileNotFoundException
   *           if the file cannot be found on the system.
   */
  public long addAttachment(long objectID, final File file,
      final String contentType, final String name) throws FileNotFoundException {
    // The checks run in this order: unbound table returns -1, then a blank content type, a null
    // file and a missing file each throw before any native call.
    if (getHandle() == 0 || layerId == -1)
      return -1;

    if (contentType == null || contentType.trim().isEmpty())
      throw new IllegalArgumentException(
          "Content type cannot be null or empty.");

    if (file == null)
      throw new IllegalArgumentException("File cannot be null.");

    if (!file.exists())
      throw new FileNotFoundException("File cannot be found.");

    long attachmentID = -1;
    try {
      // When name is null, the file's own name is used. For example, file /data/a.png with a null
      // name is stored as "a.png". Native failures are wrapped in RuntimeException.
      attachmentID = nativeAddAttachment(getGeodatabase().getHandle(), layerId,
          objectID, file.getAbsolutePath(), contentType,
          name != null ? name : file.getName());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return attachmentID;
  }

  /**
   * Runs the same validation as the synchronous version on the caller's thread, so a
   * FileNotFoundException or IllegalArgumentException reaches the caller directly instead of
   * through the Future. Returns null for an unbound table.
   */
  public Future addAttachment(final long objectID, final File file,
      final String contentType, final String name,
      final CallbackListener listener) throws FileNotFoundException {
    if (getHandle() == 0 || layerId == -1)
      return null;

    if (contentType == null || contentType.trim().isEmpty())
      throw new IllegalArgumentException(
          "Content type cannot be null or empty.");

    if (file == null)
      throw new IllegalArgumentException("File cannot be null.");

    if (!file.exists())
      throw new FileNotFoundException("File cannot be found.");

    Future<Long> task = TaskExecutor.pool.submit(new Callable() {
      @Override
      public Long call() {
        long attachmentID = -1;
        try {
          attachmentID = nativeAddAttachment(getGeodatabase().getHandle(),
              layerId, objectID, file.getAbsolutePath(), contentType,
              name != null ? name : file.getName());
        } catch (Exception e) {
          // Failures are not rethrown. The listener gets onError, and then onCallback with -1, the
          // value attachmentID still holds. The Future also completes with -1.
          if (listener != null)
            listener.onError(e);
        }

        Long rv = attachmentID;
        if (listener != null)
          listener.onCallback(rv);
        return rv;
      }
    });
    return task;
  }

  /**
   * Update an existing attachment
   * 
   * @param featureID
   *          Each attachment is associated with a feature. featureID
   *          represents the associated feature.
   * @param attachmentID
   *          Attachment ID of the attachment to be updated. This attachment ID
   *          is NOT the object ID of the feature.
   * @param file
   *          If not null, replace current attachment using the content of the
   *          given file. Make sure the file resides on the file system or an
   *          exception will be thrown.
   * @param contentType
   *          If not null, replace current attachment's content type.
   * @param name
   *          If not null, replace current attachment's name.
   * @throws FileNotFoundException
   *           if the file cannot be found on the system.
   */
  public void updateAttachment(long featureID, long attachmentID, File file,
      String contentType, String name) throws FileNotFoundException {
    if (getHandle() == 0 || layerId == -1)
      return;

    // A null contentType, name or file means "leave that part unchanged", but an empty or blank
    // string is rejected. A file that is given must exist.
    if (contentType != null && contentType.trim().isEmpty())
      throw new IllegalArgumentException("Content type cannot be empty.");

    if (name != null && name.trim().isEmpty())
      throw new IllegalArgumentException("File name cannot be empty.");

    if (file != null && !file.exists())
      throw new FileNotFoundException("File cannot be found.");

    nativeUpdateAttachment(getGeodatabase().getHandle(), layerId, featureID,
        attachmentID, file == null ? null : file.getAbsolutePath(),
        contentType, name);
  }

  /**
   * Validates on the caller's thread exactly as the synchronous update does, then performs the
   * native update on the pool.
   */
  public Future updateAttachment(final long featureID,
      final long attachmentID, final File file, final String contentType,
      final String name, final CallbackListener listener)
      throws FileNotFoundException {
    if (getHandle() == 0 || layerId == -1)
      return null;

    if (contentType != null && contentType.trim().isEmpty())
      throw new IllegalArgumentException("Content type cannot be empty.");

    if (name != null && name.trim().isEmpty())
      throw new IllegalArgumentException("File name cannot be empty.");

    if (file != null && !file.exists())
      throw new FileNotFoundException("File cannot be found.");

    Future<Void> task = TaskExecutor.pool.submit(new Callable() {
      @Override
      public Void call() {
        try {
          nativeUpdateAttachment(getGeodatabase().getHandle(), layerId,
              featureID, attachmentID, file == null ? null
                  : file.getAbsolutePath(), contentType, name);
        } catch (Exception e) {
          // After a failure the listener gets onError followed by onCallback(null), and the Future
          // completes normally with null.
          if (listener != null)
            listener.onError(e);
        }
        if (listener != null)
          listener.onCallback(null);
        return null;
      }
    });
    return task;
  }

  /**
   * Delete an existing attachment
   * 
   * @param featureID
   *          Each attachment is associated with a feature. featureID
   *          represents the associated feature.
   * @param attachmentID
   *          Attachment ID of the attachment to be deleted. This attachment ID
   *          is NOT the object ID of the feature.
   */
  public void deleteAttachment(long featureID, long attachmentID) {
    if (getHandle() == 0 || layerId == -1)
      return;

    nativeDeleteAttachment(getGeodatabase().getHandle(), layerId, featureID,
        attachmentID);
  }

  /**
   * Delete an existing attachment
   * 
   * @param featureID
   *          Each attachment is associated with a feature. featureID
   *          represents the associated feature.
   * @param attachmentID
   *          Attachment ID of the attachment to be deleted. This attachment ID
   *          is NOT the object ID of the feature.
   * @param listener
   *          Listens for result.
   * @return Future
   */
  public Future deleteAttachment(final long featureID, final long attachmentID,
      final CallbackListener listener) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    Future<Void> task = TaskExecutor.pool.submit(new Callable() {
      @Override
      public Void call() {
        try {
          // Errors reach only the listener. Without a listener, a failed delete is
          // indistinguishable from a successful one through the Future.
          nativeDeleteAttachment(getGeodatabase().getHandle(), layerId,
              featureID, attachmentID);
        } catch (Exception e) {
          if (listener != null)
            listener.onError(e);
        }
        if (listener != null)
          listener.onCallback(null);
        return null;
      }
    });
    return task;
  }

  /**
   * Delete a list of attachments on a feature. Each attachment is associated
   * with a feature. featureID represents the feature.
   * 
   * @param listener
   *          Listens for result.
   * @return Future of the task that deletes the attachments with the given
   *         attachment IDs.
   */
  public Future deleteAttachments(final long featureID,
      final long[] attachmentIDs, final CallbackListener listener) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    Future<Void> task = TaskExecutor.pool.submit(new Callable() {
      @Override
      public Void call() {
        try {
          // All deletions share one try block, so the first failure stops the remaining deletions.
          // The listener is still sent onCallback(null) afterwards.
          for (long attachmentID : attachmentIDs) {
            // Checked before each deletion, so cancelling the Future with interruption stops the
            // remaining deletions. Attachments already deleted stay deleted.
            if (Thread.currentThread().isInterrupted())
              break;

            nativeDeleteAttachment(getGeodatabase().getHandle(), layerId,
                featureID, attachmentID);
          }
        } catch (Exception e) {
          if (listener != null)
            listener.onError(e);
        }

        if (listener != null)
          listener.onCallback(null);
        return null;
      }
    });
    return task;

  }

  /**
   * Retrieve a feature's attachment with the given attachment ID. Each
   * attachment is associated with a feature. featureID represents the feature.
   * 
   * @param listener
   *          Listens for result.
   * @return Future which is used to retrieve
   *         the attachment.
   */
  public Future retrieveAttachment(final long featureID,
      final long attachmentID, final CallbackListener listener) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    Future<InputStream> task = TaskExecutor.pool
        .submit(new Callable<InputStream>() {
          @Override
          public InputStream call() {
            ByteArrayInputStream rv = null;
            try {
              rv = retrieveAttachment(featureID, attachmentID);
              if (listener != null)
                listener.onCallback(rv);
            } catch (Exception e) {
              // With a listener, errors go to onError and the Future yields null. Without one, the
              // exception is rethrown and surfaces from Future.get as an ExecutionException.
              if (listener != null) {
                listener.onError(e);
                rv = null;
              } else
                throw e;
            }
            return rv;
          }
        });

    return task;
  }

  /**
   * Reads the whole attachment into memory as one byte array. Returns null when native code
   * returns no bytes.
   */
  protected ByteArrayInputStream retrieveAttachment(long featureID,
      long attachmentID) {
    ByteArrayInputStream rv;
    byte[] attr = nativeRetrieveAttachment(getGeodatabase().getHandle(),
        layerId, featureID, attachmentID);

    if (attr != null) {
      rv = new ByteArrayInputStream(attr);
    } else
      rv = null;

    return rv;
  }

  /**
   * Creates and returns a new {@link Feature} object based on a
   * {@link FeatureTemplate} and a geometry.
   * 
   * @param template
   *          The feature template whose prototype attributes will be assigned
   *          to the new feature.
   * @param geometry
   *          The geometry of the new feature.
   * @throws TableException
   * @return The new {@link Feature} object.
   * 
   */
  public GeodatabaseFeature createFeatureWithTemplate(
      FeatureTemplate template, Geometry geometry) throws TableException {

    // Returns null, rather than throwing, when the template or its prototype attributes are
    // missing. The geometry may be null.
    if (template == null || template.getPrototype() == null)
      return null;

    return new GeodatabaseFeature(template.getPrototype(), geometry, this);
  }

  /**
   * Creates and returns a new {@link Feature} object based on a
   * {@link FeatureType} and a geometry.
   * 
   * @param featureType
   *          The feature type whose first template attributes will be used as
   *          the attributes during construction of the new feature.
   * @param geometry
   *          The geometry of the new feature.
   * @throws TableException
   * @return The new {@link Feature} object.
   * 
   */
  public GeodatabaseFeature createFeatureWithType(FeatureType featureType,
      Geometry geometry) throws TableException {

    // Only the first template of the type is used. featureType itself must not be null, and a type
    // without templates yields null.
    if (featureType.getTemplates().length > 0) {
      return new GeodatabaseFeature(featureType.getTemplates()[0]
          .getPrototype(), geometry, this);
    } else
      return null;
  }

  /**
   * Creates a new feature and returns it. Make certain to populate the
   * attributes of the feature correctly according to the feature table's schema
   * and set the geometry if this is a spatial feature table.
   * 
   * @return The new feature.
   */
  public GeodatabaseFeature createNewFeature() throws TableException {
    // Produces an unsaved feature with no attributes and no geometry. Nothing is written until it
    // is passed to addFeature.
    return new GeodatabaseFeature(null, null, this);
  }

  /**
   * Creates a new feature with the given attributes and geometry, if any. Make
   * certain to populate the attributes of the feature correctly according to
   * the feature table's schema and set the geometry if it is a spatial feature
   * table.
   * 
   * @return The new feature.
   */
  public GeodatabaseFeature createNewFeature(Map attrs, Geometry geometry)
      throws TableException {
    return new GeodatabaseFeature(attrs, geometry, this);
  }

  public String getCapabilities() {
    // Returns the capabilities object's string form. isEditable searches the same string.
    return layerInfo == null ? null : layerInfo.getCapabilities().toString();
  }

  public String getDefaultDefinitionExpression() {
    return layerInfo == null ? null : layerInfo.getDefinitionExpression();
  }

  public String getDisplayField() {
    return layerInfo == null ? null : layerInfo.getDisplayField();
  }

  /**
   * Returns null when there is no schema. Otherwise it returns a new list, possibly empty, of the
   * fields marked editable, in schema order.
   */
  public List getEditableAttributeFields() {
    List l = null;
    if (layerInfo != null) {
      l = new ArrayList();

      for (Field field : layerInfo.getFields()) {
        if (field.isEditable()) {
          l.add(field);
        }
      }
    }
    return l;
  }

  @Override
  public String getCopyright() {
    return layerInfo == null ? null : layerInfo.getCopyrightText();
  }

  public String getDescription() {
    return layerInfo == null ? null : layerInfo.getDescription();
  }

  public EditFieldsInfo getEditFieldsInfo() {
    return layerInfo == null ? null : layerInfo.getEditFieldsInfo();
  }

  /**
   * An EDIT action reads the editor and edit-date fields, and any other action reads the creator
   * and creation-date fields. The user attribute is cast to String. Returns null unless a
   * non-empty user or a date was found.
   */
  public EditInfo getEditInfo(GeodatabaseFeature feature, ACTION_TYPE action) {
    if (layerInfo == null || editFieldsInfo == null)
      return null;

    String user = null;
    // Long.MIN_VALUE marks "no date field" so that a real date value can be told apart from an
    // absent one.
    long date = Long.MIN_VALUE;

    switch (action) {
    case EDIT: {
      if (editFieldsInfo.getEditorField() != null) {
        user = (String) feature.getAttributeValue(editFieldsInfo
            .getEditorField());
      }
      if (editFieldsInfo.getEditDateField() != null) {
        Object val = feature.getAttributeValue(editFieldsInfo
            .getEditDateField());
        date = DateUtil.getDateInMillis(val);
      }
      break;
    }
    default: {
      if (editFieldsInfo.getCreatorField() != null) {
        user = (String) feature.getAttributeValue(editFieldsInfo
            .getCreatorField());
      }
      if (editFieldsInfo.getCreationDateField() != null) {
        Object val = feature.getAttributeValue(editFieldsInfo
            .getCreationDateField());
        date = DateUtil.getDateInMillis(val);
      }
      break;
    }
    }

    // For example, an EDIT on a feature whose editor value is "" and whose schema has no edit-date
    // field gives user "" and date Long.MIN_VALUE, so the result is null.
    if ((user != null && user.length() != 0) || date != Long.MIN_VALUE) {
      return new EditInfo(user, date, action);
    } else {
      return null;
    }
  }

  public String getGlobalIdField() {
    return getHandle() != 0 && layerId != -1 ? nativeGetGlobalId(getGeodatabase().getHandle(), layerId)
        : null;
  }

  public int getFeatureServiceLayerId() {
    return layerInfo == null ? -1 : layerInfo.getId();
  }

  public String getFeatureServiceLayerName() {
    return layerInfo == null ? null : layerInfo.getName();
  }

  public Type getGeometryType() {
    return layerInfo == null ? Type.UNKNOWN : layerInfo.getGeometryType();
  }

  @Override
  public long getNumberOfFeatures() {
    // Returns -1 for an unbound table. Otherwise it returns the native row count of the layer.
    return getHandle() != 0 && layerId != -1 ? nativeGetRowCount(getGeodatabase().getHandle(), layerId)
        : -1;
  }

  public String getObjectIdField() {
    return getHandle() != 0 && layerId != -1 ? nativeGetRowId(getGeodatabase().getHandle(), layerId)
        : null;
  }

  public OwnershipBasedAccessControlForFeatures getOwnershipBasedAccessControlForFeatures() {
    return layerInfo == null ? null : layerInfo
        .getOwnershipBasedAccessControlForFeatures();
  }

  @Override
  public SpatialReference getSpatialReference() {
    // Queried from native code on every call, not cached. Native code reports an integer id, and
    // any value of zero or below yields null.
    SpatialReference spatialReference = null;
    if (getHandle() != 0) {
      int wid = nativeGetSpatialReference(getHandle(), layerId);
      if (wid > 0) {
        spatialReference = SpatialReference.create(wid);
      }
    }
    return spatialReference;
  }

  public List getRelationships() {
    return this.relationships;
  }

  public List<FeatureTemplate> getFeatureTemplates() {
    return layerInfo != null ? layerInfo.getTemplates() : null;
  }

  public FeatureType getFeatureType(String typeName) {
    return layerInfo == null ? null : layerInfo.getSubType(typeName);
  }

  public String getTypeIdField() {
    return layerInfo == null ? null : layerInfo.getTypeIdField();
  }

  public List getFeatureTypes() {
    // Wraps the schema's subtype array in a fixed-size list backed by that array.
    return layerInfo == null ? null : Arrays.asList(layerInfo.getSubTypes());
  }

  public boolean hasAttachments() {
    return getHandle() != 0 && layerId != -1 ? nativeAttachmentsEnabled(getHandle(), layerId)
        : false;
  }

  public boolean isAllowGeometryUpdates() {
    return canUpdateGeometry();
  }

  @Override
  public boolean isEditable() {
    // Editability is a case-insensitive substring test on the capabilities text. For example, text
    // containing "Create,Editing" passes.
    return layerInfo == null ? false : layerInfo.getCapabilities().toString()
        .toLowerCase().contains("editing");
  }
  

  public boolean canCreate() {
    return layerInfo == null ? false : layerInfo.getCapabilities()
        .isCreateSupported();
  }

  public boolean canUpdate(long objectID) {
    // The layer-wide update capability is checked first. Only when it allows updates is the
    // per-row native check asked, so a layer without update capability always yields false.
    return getHandle() != 0 && layerId != -1 && canUpdate() ? nativeCanUpdate(
        getHandle(), layerId, objectID) : false;
  }

  public boolean canUpdate() {
    return layerInfo == null ? false : layerInfo.getCapabilities()
        .isUpdateSupported();
  }

  public boolean canDelete(long objectID) {
    // Follows the same two-stage rule as canUpdate(objectID): first the layer-wide delete
    // capability, then the native per-row answer.
    return getHandle() != 0 && layerId != -1 && canDelete() ? nativeCanDelete(
        getHandle(), layerId, objectID) : false;
  }

  public boolean canDelete() {
    return layerInfo == null ? false : layerInfo.getCapabilities()
        .isDeleteSupported();
  }

  public boolean canUpdateGeometry() {
    return layerInfo == null ? false : layerInfo
        .isAllowGeometryUpdates();
  }

  /**
   * Returns null for an unbound table. The Future's list is never null: a null native answer
   * becomes an empty list.
   */
  public Future queryAttachmentInfos(final long objectID,
      final CallbackListener listener) {
    if (getHandle() == 0 || layerId == -1)
      return null;

    Future<List<AttachmentInfo>> task = TaskExecutor.pool
        .submit(new Callable<List<AttachmentInfo>>() {
          @Override
          public List<AttachmentInfo> call() throws JsonParseException {
            List<AttachmentInfo> result = new ArrayList<AttachmentInfo>();
            try {
              List<AttachmentInfo> ais = queryAttachmentInfos(objectID);
              if (ais != null)
                result = ais;
              if (listener != null)
                listener.onCallback(result);
            } catch (Exception e) {
              // With a listener, an error produces onError and then onCallback with the empty
              // list, and the Future also returns that empty list. Without a listener, the error
              // is rethrown into the Future.
              if (listener != null) {
                listener.onError(e);
                listener.onCallback(result);
              } else
                throw e;
            }
            return result;
          }
        });

    return task;
  }

  /**
   * Expects a JSON array of attachment info objects. Returns null when native code returns no
   * text, or when the text does not start with an array.
   */
  protected List<AttachmentInfo> queryAttachmentInfos(long objectID)
      throws JsonParseException {
      try {
    String s = nativeQueryAttachmentInfos(getGeodatabase().getHandle(),
        layerId, objectID);
    List<AttachmentInfo> list = null;

    if (s != null) {
      JsonParser parser = JsonUtil.getJsonParser(s);

      // Advances to the first token when the parser has not been positioned yet, so the array test
      // below sees the real start token.
      JsonToken currentToken = parser.getCurrentToken();
      if (currentToken == null) {
        currentToken = parser.nextToken();
      }

      if (currentToken == JsonToken.START_ARRAY) {
        list = new ArrayList<AttachmentInfo>();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
          list.add(AttachmentInfo.fromJson(parser));
        }
      }
    }
    return list;
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public String getTableName() {    
    return layerInfo!=null? layerInfo.getName():null;    
  }

  /**
   * Builds a JSON array of the non-null features, optionally wrapped in an object. For example,
   * two features with encode set give { "features": [{...},{...}]}. The format flag is passed on
   * as graphicToJson's updateGeometry, so it decides whether geometry is written.
   */
  private String toJson(Feature[] features, boolean format, boolean encode) {
    StringBuilder sb = new StringBuilder();

    if (encode)
      sb.append("{ \"features\": ");
    sb.append('[');

    // Tracks whether an element has been written yet, so commas go only between emitted elements
    // and a skipped null never leaves a stray comma.
    boolean bfirst = true;
    for (Feature feat : features) {
      if (feat == null)
        continue;
      String json;
      if (bfirst) {
        // getSpatialReference is called once per feature, and each call is a native lookup.
        if ((json = graphicToJson(feat, getSpatialReference(), format)) != null) {
          sb.append(json);
          bfirst = false;
        }
      } else {
        if ((json = graphicToJson(feat, getSpatialReference(), format)) != null)
          sb.append(',').append(json);
      }
    }

    sb.append(']');
    if (encode)
      sb.append("}");

    return sb.toString();
  }

  /**
   * Writes one feature object. The "attributes" member comes from JsonUtil.mapToJniJson and the
   * "geometry" member from GeometryEngine in the given spatial reference. Both are inserted as raw
   * JSON text.
   */
  private static String graphicToJson(Feature g, SpatialReference sr, boolean updateGeometry) {
      try {
    StringWriter str = new StringWriter();
    JsonGenerator json = new MappingJsonFactory().createJsonGenerator(str);
    json.writeStartObject();

    // An empty attribute map leaves the "attributes" member out entirely instead of writing an
    // empty object.
    if (!g.getAttributes().isEmpty()) {
      Map attrs = g.getAttributes();
      json.writeFieldName("attributes");
      json.writeRawValue(JsonUtil.mapToJniJson(attrs));
    }

    if (g.getGeometry() != null && updateGeometry) {
      json.writeFieldName("geometry");
      json.writeRawValue(GeometryEngine.geometryToJson(sr, g.getGeometry()));
    }

    json.writeEndObject();
    json.close();
    return str.getBuffer().toString();
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  /**
   * Every native call takes this handle. It dereferences geodatabase, so it fails on a table whose
   * geodatabase was never set.
   */
  protected long getHandle() {
    return geodatabase.getHandle();
  }

  public void clearEdits() {
    // Reverts this layer's pending native changes. Nothing happens on an unbound table.
    if (getHandle() != 0 && layerId != -1)
      nativeRevertChanges(getGeodatabase().getHandle(), layerId);
  }

  public List getAddedFeatures() {
    // Asks native code for inserted rows with details and base -1 from getLastUpdateTime, then
    // turns the returned JSON into features. Returns null for an unbound table, missing JSON, or
    // JSON that is not an object.
    if (getHandle() != 0 && layerId != -1) {
      String json = nativeGetInsertedRows(getHandle(), layerId, true,
          getLastUpdateTime());
      if (json != null)
        return parsingChangeFeatures(json);
    }
    return null;
  }

  public List getDeletedFeatures() {
    if (getHandle() != 0 && layerId != -1) {
      String json = nativeGetDeletedRows(getHandle(), layerId, true,
          getLastUpdateTime());
      if (json != null)
        return parsingChangeFeatures(json);
    }
    return null;
  }

  public List getUpdatedFeatures() {
    if (getHandle() != 0 && layerId != -1) {
      String json = nativeGetChangedRows(getHandle(), layerId, true,
          getLastUpdateTime());
      if (json != null)
        return parsingChangeFeatures(json);
    }
    return null;
  }

  public long getAddedFeaturesCount() {
    // Unlike the list getters above, these counts call native code without the unbound-table
    // guard.
    return nativeGetAddCount(getHandle(), layerId);
  }

  public long getUpdatedFeaturesCount() {
    return nativeGetUpdateCount(getHandle(), layerId);
  }

  public long getDeletedFeaturesCount() {
    return nativeGetDeleteCount(getHandle(), layerId);
  }

  private long getLastUpdateTime() {
    // A constant: every change query built in this class passes -1 as its base.
    return -1;
  }

  @Override
  public Field getField(String fieldName) {
    // The name is lowercased before the lookup. For example, getField("NAME") looks up "name". A
    // null fieldName throws NullPointerException even before the schema is checked.
    return layerInfo==null? null : layerInfo.getField(fieldName.toLowerCase());
  }

  @Override
  public List getFields() {
    return layerInfo==null? null: Arrays.asList(layerInfo.getFields());
  }

  @Override
  public boolean hasGeometry() {    
    return !nativeIsTable(getHandle(), layerId);
  }

  public Geodatabase getGeodatabase() {
    return this.geodatabase;
  }
  
  @Override
  public Envelope getExtent() {
    Envelope extent = null;
    // An extent is built only when native code returns exactly four values. They are passed in
    // order to Envelope's four-double constructor, and anything else yields null.
    if (getHandle() != 0 && layerId != -1) {
      double[] extentCoors = nativeGetExtent(getHandle(), layerId);
      if (extentCoors != null && extentCoors.length == 4) {
        extent = new Envelope(extentCoors[0], extentCoors[1], extentCoors[2],
            extentCoors[3]);
      }
    }
    return extent;
  }

  @Override
  public Future queryFeatures(final QueryParameters p,
      final CallbackListener callback) {
    checkOutFields(p);
    
    return TaskExecutor.pool.submit(new Callable<FeatureResult>() {
      @Override
      public FeatureResult call() throws InterruptedException {
        FeatureResult result=null;
        try {
          if (Thread.currentThread().isInterrupted())
            throw new InterruptedException();
          result = queryFeaturesInner(p);          
        } catch (Exception e) {
          if (callback != null) {
            callback.onError(e);
          }
          // The callback gets onError, and because of the finally block it also gets
          // onCallback(null). The exception is then rethrown, so Future.get fails as well.
          throw e;
        } finally {
          if (callback != null) {
            callback.onCallback(result);
          }
        }
        return result;
      }
    });
  }

  /**
   * A query with output statistics goes to the native aggregate query. Any other query becomes a
   * lazy id-based result.
   */
  protected FeatureResult queryFeaturesInner(QueryParameters p) {
    FeatureResult result;
    if (!isAggregateQuery(p)) {
      result = queryIdsInternal(p);
    } else {
      result = queryAggregateInternal(p);
    }
    return result;
  }
  
  protected boolean isAggregateQuery(QueryParameters query) {
    // A query counts as aggregate only when it has a non-null, non-empty statistics array. A null
    // query is not aggregate.
    return query != null && query.getOutStatistics()!= null && query.getOutStatistics().length > 0;
  }
  
  private FeatureResult queryAggregateInternal(QueryParameters p) {
    String json  = LocalGDBUtil.nativeQueryAggregate(getHandle(), layerId, p.toJSON());
    return QueryResultParser.parseAggregateResult(json);    
  }
  
  /**
   * Only the matching ids are fetched now. Attributes and geometry are read per feature later,
   * during iteration, limited to the filtered fields and projected to the query's out spatial
   * reference.
   */
  private FeatureResult queryIdsInternal(QueryParameters p) {
    long[] oids = LocalGDBUtil.nativeQueryIds(getHandle(), layerId, p.toJSON());    
    List fields = filterFields(p.getOutFields());
    return new GdbFeatureTableResult(this, oids, p.getOutSpatialReference(), getDisplayField(),
        getObjectIdField(), fields);
  }

  /**
   * Keeps table fields whose names appear exactly (case-sensitively) among outFields, in table
   * order rather than request order. A null or empty outFields, or a "*" entry, keeps all fields.
   * For example, fields [OBJECTID, NAME, POP] with request {"POP","NAME"} give [NAME, POP].
   */
  private List filterFields(String[] outFields) {
    List fields = getFields();
    if (fields!=null && !fields.isEmpty() && outFields!=null && outFields.length>0) {
      List requested = Arrays.asList(outFields);
      if (! requested.contains("*")) {
        List subset = new ArrayList();
        for (Object obj : fields) {
          Field fld = (Field)obj;
          if (requested.contains(fld.getName()))
            subset.add(fld);          
        }
        fields = subset;
      }
    }
    return fields;
  }

  /**
   * Mutates p in place. Null or empty out fields become {"*"}. Otherwise each name is trimmed, and
   * the object id field is appended unless it is already listed or "*" is present. For example, {"
   * NAME ", "POP"} with object id field OBJECTID becomes {"NAME", "POP", "OBJECTID"}.
   */
  protected void checkOutFields(QueryParameters p) {
    if (p!=null) {
      String[] outFields = p.getOutFields();
      if (outFields == null || outFields.length == 0) {
        p.setOutFields(new String[] {"*"});
      } else {
        // ensure object ID field is included
        List<String> fields = new ArrayList<String>();
        for (String f : outFields) {
          fields.add(f.trim());
        }
        String objectIDField = getObjectIdField();
        // The containment tests are case-sensitive, so "objectid" does not stop "OBJECTID" from
        // being appended.
        if (StringUtil.isNotEmpty(objectIDField) && 
            !fields.contains(objectIDField) &&
            !fields.contains("*")) {
          fields.add(objectIDField);
        }
        p.setOutFields(fields.toArray(new String[0]));
      }
    }
  }
  
  @Override
  public Future queryIds(final QueryParameters p,
      final CallbackListener callback) {    
    return TaskExecutor.pool.submit(new Callable<long[]>() {
      @Override
      public long[] call() throws InterruptedException {
        long[] oids = null;
        try {
          if (Thread.currentThread().isInterrupted())
            throw new InterruptedException();
          oids = LocalGDBUtil.nativeQueryIds(getHandle(), layerId, p.toJSON());
        } catch (Exception e) {
          if (callback != null) {
            callback.onError(e);
          }
          throw e;
        } finally {
          if (callback != null) {
            callback.onCallback(oids);
          }
        }
        return oids;
      }
    });
  }

  /**
   * The object ids of the rows that match the query, looked up at once in the local table.
   */
  long[] queryIds(QueryParameters p) {
    return LocalGDBUtil.nativeQueryIds(getHandle(), layerId, p.toJSON());
  }

  /**
   * Queries the local table at once. With checkOutFields the query's out fields are completed
   * first, as the asynchronous query does.
   */
  FeatureResult queryFeatures(QueryParameters p, boolean checkOutFields) {
    if (checkOutFields)
      checkOutFields(p);
    return queryFeaturesInner(p);
  }

  /**
   * Lists the ids of a result's added, updated and deleted features as this table holds them now:
   * ids of adds and updates that name no row of the table are left out unless keepMissing is set.
   */
  EditingResult applyEdits(GdbFeatureTableResult edits, boolean keepMissing) {
    EditingResult result = new EditingResult();
    // The two arrays line up index by index: adds fill added ids, updates fill updated ids, and
    // deletes fill deleted ids.
    List[] from = { edits.adds, edits.updates, edits.deletes };
    List[] to = { result.getAddedIds(), result.getUpdatedIds(), result.getDeletedIds() };
    for (int i = 0; i < from.length; i++) {
      long[] ids = toIds(from[i]);
      // Only adds and updates (indices 0 and 1) are filtered through nativeCheckIDs, because
      // deleted rows are expected to be gone. For example, adds [1, 2] where row 2 no longer
      // exists give added ids [1]. With no handle, nothing is filtered.
      if (i < 2 && !keepMissing && getHandle() != 0)
        ids = nativeCheckIDs(getHandle(), layerId, ids);
      for (long id : ids)
        to[i].add(id);
    }
    return result;
  }

  /**
   * A null list gives an empty array. The elements may be any Number, such as Integer or Long, and
   * are widened to long.
   */
  private static long[] toIds(List ids) {
    long[] out = new long[ids == null ? 0 : ids.size()];
    for (int i = 0; i < out.length; i++)
      out[i] = ((Number) ids.get(i)).longValue();
    return out;
  }

  /**
   * Runs queryRelatedLocal on the pool. The result maps each source object id to a lazy result
   * over its related rows.
   */
  public Future queryRelated(final RelatedQueryParameters p,
      final CallbackListener callback) {
    return TaskExecutor.pool.submit(new Callable() {
      @Override
      public Map call() {
        Map result=null;
        try {
          result = queryRelatedLocal(p);
        } catch (Exception e) {
          // On failure the callback gets onError and then onCallback with an empty map, while the
          // exception still propagates into the Future.
          result = Collections.EMPTY_MAP;
          if (callback != null) {
            callback.onError(e);
          }
          throw e;
        } finally {
          if (callback != null) {
            callback.onCallback(result);
          }
        }
        return result;
      }
    });
  }

  /**
   * A linear scan that returns the first relationship with a matching id, or null when there is
   * none or no list was parsed.
   */
  protected Relationship getRelationship(int id) {
    if (getRelationships() != null) {
      for (Iterator itor = getRelationships().iterator(); itor.hasNext();) {
        Relationship r = (Relationship) itor.next();
        if (r.getId() == id)
          return r;
      }
    }
    return null;
  }

  /**
   * An unknown relationship id throws RuntimeException before any native query. A response that is
   * not a JSON object gives an empty map.
   */
  protected Map queryRelatedLocal(RelatedQueryParameters p) {
    final Map<Long, FeatureResult> result;

    Relationship r = getRelationship(p.getRelationshipId());
    if (r != null) {

      String json = LocalGDBUtil.nativeRelatedQueryIds(getHandle(), layerId, p.toJSON());

      result = parseRelatedIds(json, r.getRelatedTable(),
          p.getOutSpatialReference());

      if (result == null)
        return Collections.emptyMap();

    } else
      throw new RuntimeException("Relationship ID does not exist.");
    return result;
  }

  @Override
  public String toString() {
    // The text contains the schema name, the schema's layer id and the geodatabase's own string
    // form.
    return "GeodatabaseFeatureTable [Name="+getTableName()+", ID="+getFeatureServiceLayerId()+", geodatabase=" + geodatabase + "]";
  }
  
  

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((geodatabase == null) ? 0 : geodatabase.hashCode());
    result = prime * result + layerId;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    GeodatabaseFeatureTable other = (GeodatabaseFeatureTable) obj;
    if (geodatabase == null) {
      if (other.geodatabase != null)
        return false;
    } else if (!geodatabase.equals(other.geodatabase))
      return false;
    if (layerId != other.layerId)
      return false;
    return true;
  }

  /**
   * A feature result that holds only object ids. Each iterator call creates a fresh iterator that
   * re-checks the ids and reads features one at a time.
   */
  protected class GdbFeatureTableResult extends FeatureResult {
    /**
     * Never null after construction, because the main constructor turns null into an empty array.
     */
    long[] oids = null;
    SpatialReference outSR = null;
    GeodatabaseFeatureTable table = null;
    /**
     * These three lists are set only by the edit-result constructor and are null otherwise.
     * applyEdits reads them and treats null as empty.
     */
    List adds;
    List updates;
    List deletes;

    /**
     * A result over edited features: the added and then the updated ones (deleted rows are gone),
     * keeping the three id lists.
     */
    GdbFeatureTableResult(GeodatabaseFeatureTable table, List adds, List updates, List deletes,
        SpatialReference outSR) {
      // Added ids come first, then updated ids. Both lists must be non-null, because concat adds
      // them both without checks.
      this(table, concat(adds, updates), outSR, table.getDisplayField(), table.getObjectIdField(),
          table.getFields());
      this.adds = adds;
      this.updates = updates;
      this.deletes = deletes;
    }

    GdbFeatureTableResult(GeodatabaseFeatureTable table, List ids, SpatialReference outSR) {
      this(table, toIds(ids), outSR, table.getDisplayField(), table.getObjectIdField(), table.getFields());
    }

    GdbFeatureTableResult(GeodatabaseFeatureTable table, long[] oids,
        SpatialReference outSR, String displayFieldName,
        String objectIDFieldName, List fields) {
      // A null id array is replaced with an empty one, so featureCount and iteration work on an
      // empty result.
      if (oids == null)
        oids = new long[0];
      this.oids = oids;
      this.outSR = outSR;
      this.table = table;
      this.setDisplayFieldName(displayFieldName);
      this.setObjectIdFieldName(objectIDFieldName);
      this.setFields(fields);
    }

    @Override
    public Iterator iterator() {
      // Each call creates a new iterator starting at index 0, with its own native existence check,
      // so a result can be iterated more than once.
      return new GdbFeatureTableIterator(table, oids, outSR, getFields());
    }

    @Override
    public long featureCount() {
      return oids.length;
    }
  }

  /**
   * Concatenates first and then second into one id array. For example, [3, 4] and [7] give {3, 4,
   * 7}.
   */
  private static long[] concat(List first, List second) {
    List all = new ArrayList();
    all.addAll(first);
    all.addAll(second);
    return toIds(all);
  }

  /**
   * Walks the existing ids in order, reading each feature with the stored fields and out spatial
   * reference only when next is called.
   */
  protected class GdbFeatureTableIterator implements Iterator {

    /**
     * Position of the next id to read. It advances only after a successful read.
     */
    private final AtomicInteger index = new AtomicInteger(0);
    private final long[] ids;
    private final GeodatabaseFeatureTable table;
    private final SpatialReference outSR;
    private final java.util.List fields;

    /**
     * Iterates over the features of the given table whose object IDs exist.
     */
    public GdbFeatureTableIterator(GeodatabaseFeatureTable tab, long[] oids,
        SpatialReference sr, java.util.List fields) {
      if (tab == null)
        throw new RuntimeException("table cannot be null");

      if (oids == null)
        throw new RuntimeException("oids cannot be null");

      // Filters the ids once, at construction, through nativeCheckIDs with tab's layer id. hasNext
      // and size work on this filtered array only.
      this.ids = nativeCheckIDs(getHandle(), tab.layerId, oids);
      this.table = tab;
      this.outSR = sr;
      this.fields = fields;
    }

    public int size() {

      return ids.length;
    }

    @Override
    public boolean hasNext() {

      return index.get() < size();

    }

    @Override
    public Feature next() {

      try {
        // A failed read leaves the index where it was. getFeature may return null for a row with
        // neither attributes nor geometry, so next can yield null.
        Feature f = table.getFeature(ids[index.get()], outSR, fields);
        index.incrementAndGet();
        return f;
      } catch (TableException e) {
        throw new RuntimeException(e);
      } catch (ArrayIndexOutOfBoundsException e) {
        // Reading past the end shows up as an array index error, which is turned into the
        // NoSuchElementException that the Iterator contract calls for.
        throw new NoSuchElementException();
      }
    }

    @Override
    public void remove() {

      // Removal is not supported; rows are deleted through the table's delete methods instead.
      throw new UnsupportedOperationException();

    }
  }

  public LayerServiceInfo getLayerServiceInfo() {
    return layerInfo;
  }

  /**
   * Asks the renderer in the schema's drawing info for the feature's symbol. Returns null when
   * there is no drawing info or no renderer. layerInfo must be non-null here.
   */
  Symbol getSymbol(Feature feature) {
    Symbol symbol = null;
    DrawingInfo drawingInfo = layerInfo.getDrawingInfo();
    if (drawingInfo != null) {
      Renderer renderer = drawingInfo.getRenderer();
      if (renderer != null)
        symbol = renderer.getSymbol(feature);
    }
    return symbol;
  }

  /**
   * Reads an object whose "features" member is an array of feature objects and returns the
   * features that have attributes. Returns null when the text does not start with an object. Parse
   * errors become RuntimeException.
   */
  private List parsingChangeFeatures(String json) {
    List result = new ArrayList();
    Feature f;

    try {
      JsonParser parser = JsonUtil.getJsonParser(json);
      if (!JsonUtil.isObjectStart(parser))
        return null;

      while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
        String name = parser.getCurrentName();
        parser.nextToken();

        if ("features" == name
            && parser.getCurrentToken() == JsonToken.START_ARRAY) {

          while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Each array element is handed to JsonToFeature while the parser sits on its start
            // token. Elements without attributes are dropped.
            f = JsonToFeature(parser);
            if (f != null)
              result.add(f);
          }
        }
      }
    } catch (Exception err) {
      throw new RuntimeException(err);
    }

    return result;
  }

  /**
   * Takes "geometry" and "attributes" from one feature object and skips any other member with its
   * children. The parser must sit on the object's start token, or null is returned.
   */
  private Feature JsonToFeature(JsonParser parser) {
    GeodatabaseFeature feature = null;
    if (parser.getCurrentToken() != JsonToken.START_OBJECT)
      return null;

    Map attributes = null;
    Geometry geom = null;

    try {
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String name = parser.getCurrentName();
        parser.nextToken();

        if ("geometry".equals(name))
          geom = JsonUtil.parseGeometry(parser);
        else if ("attributes".equals(name))
          attributes = JsonUtil.jniJsonToMap(parser);
        else
          parser.skipChildren();
      }
      // A feature is built only when attributes were present. Its object id is read from the
      // table's object id field, and only Integer or Long values are used. For example,
      // {"attributes":{"OBJECTID":5}} gives id 5, while a missing or non-integral value leaves -1.
      if (attributes != null) {
        long oid = -1;
        Object oo = attributes.get(getObjectIdField());
        if (oo != null) {
          if (oo instanceof Integer)
            oid = (Integer) oo;
          else if (oo instanceof Long)
            oid = (Long) oo;
        }
        feature = new GeodatabaseFeature(oid, attributes, geom, this);
      }
    } catch (Exception err) {
      throw new RuntimeException(err);
    }

    return feature;
  }

  /**
   * Expects {"relatedRecordGroups":[{"objectId":10,"relatedRecords":[4,9]}]} and maps 10 to a lazy
   * result over rows 4 and 9 of relatedTable. Other members and non-array groups are skipped.
   * Returns null when the text does not start with an object.
   */
  private Map parseRelatedIds(String json, GeodatabaseFeatureTable relatedTable,
      SpatialReference outSR) {
    Map rt = new HashMap();

    try {
      JsonParser parser = JsonUtil.getJsonParser(json);
      if (!JsonUtil.isObjectStart(parser))
        return null;

      long oid;
      ArrayList rids;
      while (parser.nextToken() != JsonToken.END_OBJECT) {
        String name = parser.getCurrentName();
        parser.nextToken();

        if ("relatedRecordGroups".equals(name))
          if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (parser.nextToken() != JsonToken.END_ARRAY) {
              oid = -1;
              rids = new ArrayList();
              while (parser.nextToken() != JsonToken.END_OBJECT) {
                name = parser.getCurrentName();
                parser.nextToken();
                if ("objectId".equals(name))
                  oid = parser.getLongValue();
                else if ("relatedRecords".equals(name))
                  if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                      rids.add(parser.getLongValue());
                    }
                  } else
                    parser.skipChildren();
              }
              // A group without an "objectId" member keeps oid at -1 and is left out of the map. A
              // group with an empty record list still gets an empty result.
              if (oid != -1) {
                long[] rr = new long[rids.size()];
                int i = 0;
                for (Iterator itor = rids.iterator(); itor.hasNext(); i++) {
                  rr[i] = (Long) itor.next();
                }
                rt.put(Long.valueOf(oid), new GdbFeatureTableResult(relatedTable,
                    rr, outSR, relatedTable.getDisplayField(),
                    relatedTable.getObjectIdField(), relatedTable
                        .getFields()));
              }
            }
          } else {
            parser.skipChildren();
          }
      }
    } catch (Exception err) {
      throw new RuntimeException(err);
    }

    return rt;
  }

  /**
   * Throws when the schema disallows geometry updates, including when there is no schema at all.
   * Both update paths call it before writing any geometry.
   */
  protected void testAllowGeometryUpdates() throws TableException {
    if (!isAllowGeometryUpdates())
      throw new TableException(GEOMETRY_UPDATE_NOT_ALLOWED);
  }

  /**
   * @return the schema of the layer as JSON
   */
  native String nativeGetSchema(long handle, int id);

  native String nativeGetGlobalId(long handle, int id);

  native boolean nativeIsTable(long handle, int id);

  native boolean nativeAttachmentsEnabled(long handle, int id);

  native String nativeGetRowId(long handle, int id);

  native boolean nativeCanUpdate(long handle, int id, long oid);

  native boolean nativeCanDelete(long handle, int id, long oid);

  /**
   * Returns the subset of the given row ids that native code reports for this layer. The iterator
   * and applyEdits use it to drop ids with no row.
   */
  native long[] nativeCheckIDs(long handle, int id, long[] rows);

  /**
   * Returns the integer spatial reference id that getSpatialReference turns into a
   * SpatialReference when it is positive.
   */
  native int nativeGetSpatialReference(long handle, int id);

  /**
   * Adds features given as JSON to the table.
   * 
   * @return an array of objectIDs
   */
  native long[] nativeAddFeature(long handle, int id, String json);

  /**
   * Get the number of add operations
   */
  native long nativeGetAddCount(long handle, int id);

  /**
   * Get the number of delete operations
   */
  native long nativeGetDeleteCount(long handle, int id);

  /**
   * Get the number of update operations
   */
  native long nativeGetUpdateCount(long handle, int id);

  /**
   * Get the number of rows in the layer
   */
  native long nativeGetRowCount(long handle, int id);

  /**
   * A null fieldNames array is passed when getFeature has no out fields to restrict to.
   */
  native String nativeGetAttributes(long handle, int id, long objectID,
      String[] fieldNames);

  native void nativeDeleteRows(long handle, int id, long[] rows);

  native void nativeUpdateGeometry(long handle, int id, long objectID,
      byte[] esriShape);

  native byte[] nativeGetGeometry(long handle, int id, long objectID);

  native void nativeUpdateAttributes(long handle, int id, long objectID,
      String attributes);

  native String nativeQueryAttachmentInfos(long handle, int id, long feature_id);

  native long nativeAddAttachment(long handle, int id, long feature_id,
      String path, String type, String name);

  native void nativeUpdateAttachment(long handle, int id, long feature_id,
      long attach_id, String path, String type, String name);

  native byte[] nativeRetrieveAttachment(long handle, int id,
      long feature_id, long attach_id);

  native void nativeDeleteAttachment(long handle, int id, long feature_id,
      long attach_id);

  native void nativeRevertChanges(long handle, int id);

  native double[] nativeGetExtent(long handle, int id);

  native String nativeGetInsertedRows(long handle, int id,
      boolean withDetails, long base);

  native String nativeGetDeletedRows(long handle, int id,
      boolean withDetails, long base);

  native String nativeGetChangedRows(long handle, int id,
      boolean withDetails, long base);
  
}
