/*
 * Exposes one table of a Geopackage as a FeatureTable, routing reads, writes and queries through
 * native methods keyed by the package handle and the table index that the constructor resolves
 * once. Writes turn features into JSON text through toJson and graphicToJson, while geometry
 * updates pass Esri shape bytes. Reads rebuild GeopackageFeature objects from native shape bytes
 * plus attribute JSON. Queries run on TaskExecutor.pool; id-based results are wrapped in
 * GpkgFeatureTableResult, whose iterator filters ids with nativeCheckIDs and loads each feature
 * lazily through getFeature. Most methods first test for a zero handle and return a sentinel such
 * as -1, null or an empty list instead of calling native code.
 */
package com.esri.core.geodatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.query.QueryResultParser;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.LocalGDBUtil;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * getSpatialReference always reports the WGS84 reference built here, and both toJson and the
 * reprojection in getFeature use it as the source reference.
 */
public final class GeopackageFeatureTable extends FeatureTable {
  private static final String ERR_MSG_NO_SUPPORT = "Not supported yet."; //$NON-NLS-1$

  /**
   * Holds a value other than -1 once construction succeeds; it is package-visible so
   * GpkgFeatureTableIterator can pass table.mTableIndex to native calls.
   */
  int mTableIndex = -1;
  /**
   * Lazy cache filled by getFields; it stays null when the native layer returns null, so the
   * native call is retried on the next getFields call.
   */
  private List fields = null;
  private final SpatialReference mSR = SpatialReference
          .create(SpatialReference.WKID_WGS84);
  private final String mTableName;
  private final Geopackage mGeopackage;

  /**
   * Internal constructor.
   */
  GeopackageFeatureTable(String tableName, Geopackage geopackage) {
    // A zero handle is treated as invalid across this class; here it is rejected up front, and the
    // zero-handle case also surfaces as NullPointerException.
    if (geopackage == null
        || geopackage.getHandle() == 0) {
      throw new NullPointerException("Input geopackage is not valid."); //$NON-NLS-1$
    }

    // The name is resolved only once; every later native call passes this index, and the name is
    // kept only for getTableName and toString.
    mTableIndex = nativeGetTableIndex(geopackage.getHandle(), tableName);
    if (mTableIndex == -1) {
      throw new IllegalArgumentException("Input table name is not valid."); //$NON-NLS-1$
    }

    mTableName = tableName;
    mGeopackage = geopackage;
  }

  /**
   * No native call is made here; the feature becomes a row only when passed to addFeature or
   * addFeatures.
   */
  public GeopackageFeature createNewFeature() throws TableException {

    return new GeopackageFeature(null, null, this);
  }

  public GeopackageFeature createNewFeature(Map attributes, Geometry geometry) throws TableException{
    return new GeopackageFeature(attributes, geometry, this);
  }

  protected int getTableIndex() {
    return mTableIndex;
  }

  protected long getHandle() {
    return mGeopackage.getHandle();
  }

  @Override
  public long addFeature(Feature feature) {
    // A zero handle or a null feature yields -1 rather than an exception.
    if (0 == getHandle() || feature == null) {
      return -1;
    }

    String featureInJson = null;
    try {
      // Geometry is included and the array is wrapped in a features object, the same payload shape
      // that addFeatures sends for a whole list.
      featureInJson = toJson(new Feature[] { feature }, true, true);
    } catch (Exception e1) {
      throw new RuntimeException(e1);
    }

    // The native layer returns the new ids as an array; since a single feature was sent, only the
    // first entry is used, and a null array maps to -1.
    long[] fids = nativeAddFeature(getHandle(), mTableIndex, featureInJson);
    if (null != fids) {
      return fids[0];
    }
    return -1;
  }

  /**
   * Returns null on a zero handle, otherwise the native id array as returned. A null list fails at
   * toArray, and the NullPointerException is rethrown wrapped in RuntimeException; null entries in
   * the list are left out of the JSON.
   */
  @Override
  public long[] addFeatures(List features) {
    if (0 == getHandle()) {
      return null;
    }

    String featuresInJson = null;
    try {
      // An element that is not a Feature makes toArray throw ArrayStoreException, which the catch
      // below also wraps in RuntimeException.
      Feature[] arrFeatures = (Feature[]) features.toArray(new Feature[0]);
      featuresInJson = toJson(arrFeatures, true, true);
    } catch (Exception e1) {
      throw new RuntimeException(e1);
    }

    return nativeAddFeature(getHandle(), mTableIndex, featuresInJson);
  }

  /**
   * Nothing happens on a zero handle, and no success flag is returned either way.
   */
  @Override
  public void deleteFeature(long objectId) {
    if (0 != getHandle()) {
      nativeDeleteRows(getHandle(), mTableIndex, new long[] { objectId });
    }
  }

  @Override
  public void deleteFeatures(long[] objectIds) {
    if (0 != getHandle()) {
      nativeDeleteRows(getHandle(), mTableIndex, objectIds);
    }
  }

  /**
   * These overloads wrap the partial data in a GeopackageFeature and delegate; a null geometry
   * there means the stored shape is not rewritten.
   */
  public void updateFeature(long objectId, Map attributes) throws TableException {
    updateFeature(objectId, new GeopackageFeature(attributes, null, this));
  }

  public void updateFeature(long objectId, Geometry geometry) throws TableException  {
    updateFeature(objectId, new GeopackageFeature(null, geometry, this));
  }

  public void updateFeature(long objectId, Map attributes, Geometry geometry) throws TableException {
    updateFeature(objectId, new GeopackageFeature(attributes, geometry, this));
  }

  /**
   * Geometry and attributes are written in two separate native calls. A null geometry leaves the
   * stored shape untouched, but attributes are always sent; a feature with an empty attribute map
   * serializes as { "features": [{}]}.
   */
  @Override
  public void updateFeature(long objectId, Feature feature) {
    if (0 == getHandle()) {
      return;
    }

    // update geometry
    Geometry geom = feature.getGeometry();
    if (geom != null) {
      nativeUpdateGeometry(getHandle(), mTableIndex, objectId,
          GeometryEngine.geometryToEsriShape(feature.getGeometry()));
    }

    // update attributes
    String attribtuesInJson = null;
    try {
      // Geometry is excluded (false), so only the attributes part of graphicToJson reaches
      // nativeUpdateAttributes.
      attribtuesInJson = toJson(new Feature[] { feature }, false, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    nativeUpdateAttributes(getHandle(), mTableIndex, objectId, attribtuesInJson);
  }

  @Override
  public void updateFeatures(long[] objectIds, List features) {
    if (0 == getHandle()) {
      return;
    }

    // Both arrays are read at the same index, so features needs at least objectIds.length entries
    // or get throws. Rows are written one at a time, so a failure partway leaves earlier rows
    // already updated; an empty id array does nothing.
    for (int ii = 0; ii != objectIds.length; ii++) {

      // setGeometry
      Geometry geom = ((Feature) features.get(ii)).getGeometry();
      if (geom != null) {
        nativeUpdateGeometry(getHandle(), mTableIndex, objectIds[ii],
            GeometryEngine.geometryToEsriShape(geom));
      }

      // setAttribute.
      String attriInStr = null;
      try {
        attriInStr = toJson(new Feature[] { (Feature) features.get(ii) }, false, true);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      nativeUpdateAttributes(getHandle(), mTableIndex, objectIds[ii], attriInStr);
    }
  }

  @Override
  public Feature getFeature(long rowId) {
    return getFeature(rowId, null);
  }

  /**
   * Shape bytes and attribute JSON are fetched separately and merged into one feature. A non-null
   * reproject converts the geometry from WGS84 (getSpatialReference) into that reference; a null
   * reproject keeps it in WGS84.
   */
  public Feature getFeature(long rowId, final SpatialReference reproject) {
    if (0 == getHandle()) {
      return null;
    }

    Geometry geometry = null;
    byte[] esriShape = nativeGetGeometry(getHandle(), mTableIndex, rowId);
    if (esriShape != null) {
      geometry = GeometryEngine.geometryFromEsriShape(esriShape, Type.UNKNOWN);
      if (reproject != null) {
        geometry = GeometryEngine.project(geometry, getSpatialReference(), reproject);
      }
    }

    Map attributes = null;
    String jniAttributes = nativeGetAttributes(getHandle(), mTableIndex, rowId);
    attributes = JsonUtil.jniJsonToMap(jniAttributes);

    // A row with attributes but no geometry still yields a feature; only when both are absent does
    // the method return null, which is how a missing row shows up.
    if (!attributes.isEmpty() || geometry != null) {
      return new GeopackageFeature(rowId, attributes, geometry, this);
    }
    return null;
  }

  /**
   * Goes through the result iterator, which runs nativeCheckIDs on the single id; the answer is
   * true when that id survives the check.
   */
  public boolean checkFeatureExists(long rowId) {
    return getFeatures(new long[] { rowId }).iterator().hasNext();
  }

  @Override
  public FeatureResult getFeatures(long[] rowIds) {
    if (0 == getHandle()) {
      return null;
    }

    return new GpkgFeatureTableResult(this, this, rowIds, null, getDisplayField(),
        getObjectIdField(), getFields());
  }

  @Override
  public String getCopyright() {
    return null;
  }

  /**
   * The native geometry-type string is mapped through JsonUtil; a zero handle gives UNKNOWN.
   */
  public Geometry.Type getGeometryType() {
    if (0 == getHandle()) {
      return Type.UNKNOWN;
    }

    return JsonUtil.toGeometryType(nativeGetGeometryType(getHandle(), mTableIndex));
  }

  @Override
  public long getNumberOfFeatures() {
    if (0 == getHandle()) {
      return -1;
    }

    return nativeGetRowCount(getHandle(), mTableIndex);
  }

  /**
   * The object id field name comes from native code and is also passed into every query result
   * built here.
   */
  public String getObjectIdField() {
    if (0 == getHandle()) {
      return null;
    }

    return nativeGetRowId(getHandle(), mTableIndex);
  }

  @Override
  public SpatialReference getSpatialReference() {
    return mSR;
  }

  /**
   * A zero handle makes getGeometryType return UNKNOWN, so such a table reports itself as not
   * editable.
   */
  @Override
  public boolean isEditable() {
    Geometry.Type rtGeometryType = getGeometryType();
    return rtGeometryType != null && rtGeometryType != Type.UNKNOWN;
  }

  @Override
  public String getTableName() {
    return mTableName;
  }

  /**
   * Serializes the given features to the JSON form expected by the native layer.
   *
   * @param graphics features to serialize; null entries are skipped
   * @param bWriteGeometry whether geometries are written
   * @param transferOwerShip whether the array is wrapped in a "features" object
   * @return the JSON text
   */
  protected String toJson(Feature[] graphics,boolean bWriteGeometry, boolean transferOwerShip) {
    // Example: for [f1, null, f3] with transferOwerShip true the text is { "features":
    // [<f1>,<f3>]}; an empty array yields { "features": []}. Every caller in this class passes
    // true.
    StringBuilder geometryInJson = new StringBuilder();

    if (transferOwerShip) {
      geometryInJson.append("{ \"features\": ");
    }

    geometryInJson.append('[');

    // Makes sure a comma is written only before the second and later serialized features, so
    // skipped nulls never leave a leading or doubled comma.
    boolean isAppendedJsonObject = false;
    for (Feature graphic : graphics) {
      if (graphic == null) {
        continue;
      }

      if (!isAppendedJsonObject) {
        String singleJsonGeometry = graphicToJson(graphic, getSpatialReference(), bWriteGeometry);
        if (singleJsonGeometry != null) {
          geometryInJson.append(singleJsonGeometry);
          isAppendedJsonObject = true;
        }
      } else {
        String singleJsonGeometry = graphicToJson(graphic,getSpatialReference(),bWriteGeometry);
        if (singleJsonGeometry != null) {
          geometryInJson.append(',');
          geometryInJson.append(singleJsonGeometry);
        }
      }
    }

    geometryInJson.append(']');

    if (transferOwerShip) {
      geometryInJson.append("}");
    }

    return geometryInJson.toString();
  }

  /**
   * Writes one JSON object per feature: an "attributes" key only when the map is non-empty, and a
   * "geometry" key only when writeGeom is true and a geometry exists. A feature with neither
   * serializes as {}.
   */
  private static String graphicToJson(Feature feature, SpatialReference reference, boolean writeGeom) {

    StringWriter out = new StringWriter();
    MappingJsonFactory jsonFactory = new MappingJsonFactory();
    JsonGenerator jsonGenerator;
    try {
      jsonGenerator = jsonFactory.createJsonGenerator(out);
      jsonGenerator.writeStartObject();

      // write attributes
      if (!feature.getAttributes().isEmpty()) {
        Map attributes = feature.getAttributes();
        jsonGenerator.writeFieldName("attributes");
        // writeRawValue inserts the text unchanged, so mapToJniJson must already produce valid
        // JSON; the same holds for geometryToJson below.
        jsonGenerator.writeRawValue(JsonUtil.mapToJniJson(attributes));
      }

      // write geometry
      if (feature.getGeometry() != null && writeGeom) {
        jsonGenerator.writeFieldName("geometry");
        jsonGenerator.writeRawValue(GeometryEngine
            .geometryToJson(reference, feature.getGeometry()));
      }

      jsonGenerator.writeEndObject();
      // Closing flushes the generator's buffered output into the StringWriter, so reading the
      // buffer before this point could miss content.
      jsonGenerator.close();
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    return out.getBuffer().toString();
  }

  /**
   * Matching is case-insensitive and linear, and the first field whose name matches wins.
   */
  @Override
  public Field getField(String fieldName) {
    if (0 == getHandle()) {
      return null;
    }

    List fieldList = getFields();
    if (fieldList == null) {
      return null;
    }
    Iterator<Field> iter = fieldList.iterator();
    while (iter.hasNext()) {
      Field field = iter.next();
      if (field.getName().equalsIgnoreCase(fieldName)) {
        return field;
      }

    }
    return null;
  }

  /**
   * On a zero handle an empty list is returned and nothing is cached, so a later call with a valid
   * handle still queries native code. Parse failures are rethrown wrapped in RuntimeException.
   */
  @Override
  public List getFields() {
    if (0 == getHandle()) {
      return Collections.emptyList();
    }

    if (fields != null) {
      return fields;
    }

    try {
      String jsonStr = nativeGetFields(getHandle(), mTableIndex);
      if (jsonStr != null) {
        fields = Field.fromJson(jsonStr);
      }
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }

    return fields;
  }

  /**
   * The native methods below are bound by JNI to this class. Each takes the package handle as its
   * first argument and, where named tableHandle, receives mTableIndex from callers here.
   */
  @SuppressWarnings("unused")
  native String nativeGetFields(long gdbHandle, int tableHandle);

  /***************************** JNI and Native function begin ****************************/
  @SuppressWarnings("unused")
  native int nativeGetTableIndex(long gdbHandle, String tableName);

  @SuppressWarnings("unused")
  native String nativeGetRowId(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native String nativeGetGlobalId(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native String nativeGetGeometryType(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native int nativeGetSpatialReference(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native String nativeGetAttributes(long gdbHandle, int tableHandle, long fid);

  @SuppressWarnings("unused")
  native byte[] nativeGetGeometry(long gdbHandle, int tableHandle, long fid);

  @SuppressWarnings("unused")
  native boolean nativeIsTable(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native void nativeUpdateGeometry(long gdbHandle, int tableHandle, long fid,
      byte[] esriShape);

  @SuppressWarnings("unused")
  native void nativeUpdateAttributes(long gdbHandle, int tableHandle, long fid, String attributesInJson);

  @SuppressWarnings("unused")
  native long[] nativeAddFeature(long gdbHandle, int tableHandle, String featuresInJson);

  @SuppressWarnings("unused")
  native void nativeDeleteRows(long gdbHandle, int tableHandle, long[] objectIds);

  @SuppressWarnings("unused")
  native String nativeGetSchema(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native long nativeGetRowCount(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native double[] nativeGetExtent(long gdbHandle, int tableHandle);

  /**
   * Called by GpkgFeatureTableIterator before iteration; the length of the returned array sets how
   * many features the iterator visits.
   */
  @SuppressWarnings("unused")
  native long[] nativeCheckIDs(long gdbHandle, int tableHandle, long[] inIds);

  @SuppressWarnings("unused")
  native long nativeGetAddCount(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native long nativeGetUpdateCount(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native long nativeGetDeleteCount(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native String nativeGetInsertedRows(long gdbHandle, int tableHandle,
      boolean isReturnAttachment, long lSinceVersion);

  @SuppressWarnings("unused")
  native String nativeGetDeletedRows(long gdbHandle, int tableHandle, boolean isReturnAttachment,
      long lSinceVersion);

  @SuppressWarnings("unused")
  native String nativeGetChangedRows(long gdbHandle, int tableHandle,
      boolean isReturnAttachment, long lSinceVersion);

  @SuppressWarnings("unused")
  native boolean nativeAttachmentsEnabled(long gdbHandle, int tableHandle);

  @SuppressWarnings("unused")
  native String nativeQueryAttachmentInfos(long gdbHandle, int tableHandle, long featureId);

  @SuppressWarnings("unused")
  native byte[] nativeRetrieveAttachment(long gdbHandle, int tableHandle, long featureId,
      long attachmentId);

  @SuppressWarnings("unused")
  native long nativeAddAttachment(long gdbHandle, int tableHandle, long featureId, String attachmentName,
      String attachmentContentType, String base64String);

  @SuppressWarnings("unused")
  native void nativeUpdateAttachment(long gdbHandle, int tableHandle, long featureId,
      long attachmentId, String attachmentName, String attachmentContentType, String base64String);

  @SuppressWarnings("unused")
  native void nativeDeleteAttachment(long gdbHandle, int tableHandle, long featureId,
      long attachmentId);
  /***************************** JNI and Native function end ****************************/

  @Override
  public boolean hasGeometry() {
    // Reports true for every table, including ones whose getGeometryType is UNKNOWN.
    return true;
  }

  public Geopackage getGeopackage() {
    return mGeopackage;
  }

  /**
   * Underlying table displayField
   *
   */
  String getDisplayField() {
    // The empty name is what getFeatures puts into its result as the display field.
    return "";
  }

  /**
   * Get up to date extent of the data shown in the table.
   */
  @Override
  public Envelope getExtent() {
    // Four values are passed to Envelope in the order returned; a null array, a length other than
    // 4 or a zero handle all give null.
    if (getHandle() != 0) {
      double[] esriEnv = nativeGetExtent(getHandle(), mTableIndex);
      if (esriEnv != null && esriEnv.length == 4) {
        return new Envelope(esriEnv[0], esriEnv[1], esriEnv[2], esriEnv[3]);
      }
    }

    return null;
  }

  @Override
  public Future queryFeatures(final QueryParameters parameters, final CallbackListener<FeatureResult> listener) {
    // When the parameters carry output statistics the aggregate path runs; otherwise the id path
    // builds a lazy result. The Future resolves to the same FeatureResult that the listener
    // receives.
    return TaskExecutor.pool.submit(new Callable<FeatureResult>() {

      @Override
      public FeatureResult call() {
        if (parameters.getOutStatistics() != null && parameters.getOutStatistics().length > 0) {
          return queryAggregateInternal(parameters, listener);
        } else {
          return queryIdsInternal(parameters, listener);
        }
      }
    });
  }

  /**
   * With a listener, a failure calls onError and the finally block then calls onCallback with
   * null, so the listener sees both; without one, the exception is rethrown wrapped and surfaces
   * through Future.get. On success, onCallback runs before the value is returned.
   */
  final FeatureResult queryAggregateInternal(QueryParameters parameters, CallbackListener<FeatureResult> listener) {
    FeatureResult result = null;
    try {
      // only get values
      String responseInJson = LocalGDBUtil.nativeQueryAggregateTableIdx(getHandle(), mTableIndex, parameters.toJSON());
      result = QueryResultParser.parseAggregateResult(responseInJson);
      return result;
    } catch (Exception e) {
      if (listener != null) {
        listener.onError(e);
      } else {
        throw new RuntimeException(e);
      }
    } finally {
      if (listener != null) {
        listener.onCallback(result);
      }
    }
    return result;
  }

  /**
   * Same error and callback pattern as queryAggregateInternal, but the Future and listener get the
   * raw id array instead of features.
   */
  @Override
  public Future queryIds(final QueryParameters parameters, final CallbackListener<long[]> listener) {
    return TaskExecutor.pool.submit(new Callable<long[]>() {
      @Override
      public long[] call() {
        long[] results = null;
        try {
          results = LocalGDBUtil.nativeQueryIdsTableIdx(getHandle(), mTableIndex, parameters.toJSON());
        } catch (Exception e) {
          if (listener != null) {
            listener.onError(e);
          } else {
            throw new RuntimeException(e);
          }
        } finally {
          if (listener != null) {
            listener.onCallback(results);
          }
        }
        return results;
      }
    });
  }

  /**
   * The result keeps the output spatial reference from the parameters, so its iterator reprojects
   * each geometry; fields are passed as null and the display field as empty. A null id array
   * becomes an empty result in the GpkgFeatureTableResult constructor.
   */
  final FeatureResult queryIdsInternal(QueryParameters parameters, CallbackListener<FeatureResult> listener) {
    FeatureResult result = null;
    try {
      // only get values
      long[] resultIds = LocalGDBUtil.nativeQueryIdsTableIdx(getHandle(), mTableIndex, parameters.toJSON());
      result = new GpkgFeatureTableResult(this, this, resultIds, parameters
              .getOutSpatialReference(), "", getObjectIdField(), null);
    } catch (Exception e) {
      if (listener != null) {
        listener.onError(e);
      } else {
        throw new RuntimeException(e);
      }
    } finally {
      if (listener != null) {
        listener.onCallback(result);
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return "GeopackageFeatureTable [Name=" + getTableName() + ", geopackage=" + mGeopackage + "]";
  }

  /**
   * Hashing uses the package and table index, matching equals; the table name is not part of
   * either.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((mGeopackage == null) ? 0 : mGeopackage.hashCode());
    result = prime * result + mTableIndex;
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
    GeopackageFeatureTable other = (GeopackageFeatureTable) obj;
    if (mGeopackage == null) {
      if (other.mGeopackage != null)
        return false;
    } else if (!mGeopackage.equals(other.mGeopackage))
      return false;
    if (mTableIndex != other.mTableIndex)
      return false;
    return true;
  }

  /**
   * The constructor runs nativeCheckIDs once, and only the ids it returns are visited. The handle
   * comes from the outer table while the index comes from table, and both arguments are the same
   * instance at every construction site here.
   */
  static class GpkgFeatureTableIterator implements Iterator {
    final GeopackageFeatureTable table;
    AtomicInteger mIndex;
    GeopackageFeatureTable mTable;
    SpatialReference mOutSR;
    private long[] mIds;

    public GpkgFeatureTableIterator(final GeopackageFeatureTable outerTable, GeopackageFeatureTable table, long[] tableRowIds,
        SpatialReference outSR) {
      this.table = outerTable;
      mIndex = new AtomicInteger(0);
      if (table == null) {
        throw new RuntimeException("table cannot be null");
      } else if (tableRowIds == null) {
        throw new RuntimeException("oids cannot be null");
      }

      // Filtering happens eagerly at construction, so size reflects the checked ids, not the
      // requested ones.
      mIds = outerTable.nativeCheckIDs(outerTable.getHandle(), table.mTableIndex, tableRowIds);
      mTable = table;
      mOutSR = outSR;
    }

    public int size() {
      return mIds.length;
    }

    @Override
    public boolean hasNext() {
      return mIndex.get() < size();
    }

    @Override
    public Feature next() {
      try {
        // The index advances only after getFeature returns, so an exception there leaves the
        // position unchanged. Past the end, the array access throws and is turned into
        // NoSuchElementException. A row with neither attributes nor geometry comes back as null.
        Feature feature = mTable.getFeature(mIds[mIndex.get()], mOutSR);
        mIndex.incrementAndGet();
        return feature;
      } catch (ArrayIndexOutOfBoundsException e) {
        throw new NoSuchElementException();
      }
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * featureCount reports the number of requested ids, which can differ from what the iterator
   * yields after nativeCheckIDs. Each iterator() call builds a new iterator and runs the native
   * check again.
   */
  static class GpkgFeatureTableResult extends FeatureResult {
    final GeopackageFeatureTable table;
    long[] mOids = null;
    SpatialReference mOutSR = null;
    GeopackageFeatureTable mTable = null;

    GpkgFeatureTableResult(final GeopackageFeatureTable outerTable, GeopackageFeatureTable table, final long[] array, SpatialReference outSr, String displayField, String objectIdField, List fields) {
      this.table = outerTable;
      // Replacing null with an empty array gives a count of 0 and keeps the iterator constructor
      // from rejecting null ids.
      mOids = array == null ? new long[0] : array;
      mOutSR = outSr;
      mTable = table;

      setDisplayFieldName(displayField);
      setObjectIdFieldName(objectIdField);
      setFields(fields);
    }

    @Override
    public Iterator iterator() {
      return new GpkgFeatureTableIterator(this.table, mTable, mOids, mOutSR);
    }

    @Override
    public long featureCount() {
      return mOids.length;
    }
  }
}
