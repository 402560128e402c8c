package com.esri.core.map;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * Class representing a mosaic rule.
 * <p>
 * Functional Area: Mapping
 * <p>
 */


public class MosaicRule implements Serializable {

  private static final long serialVersionUID = 1L;

  private static final String JSON_PROP_ASCENDING = "ascending";
  private static final String JSON_PROP_FIDS = "fids";
  private static final String JSON_PROP_ITEM_RENDERING_RULE = "itemRenderingRule";
  private static final String JSON_PROP_LOCK_RASTER_IDS = "lockRasterIds";
  private static final String JSON_PROP_MOSAIC_METHOD = "mosaicMethod";
  private static final String JSON_PROP_MOSAIC_OPERATION = "mosaicOperation";
  private static final String JSON_PROP_SORT_FIELD = "sortField";
  private static final String JSON_PROP_SORT_VALUE = "sortValue";
  private static final String JSON_PROP_VIEW_POINT = "viewpoint";
  private static final String JSON_PROP_WHERE = "where";
  
  private static final String JSON_VALUE_ESRI_MOSAIC_ATTRIBUTE = "esriMosaicAttribute";
  private static final String JSON_VALUE_ESRI_MOSAIC_CENTER = "esriMosaicCenter";
  private static final String JSON_VALUE_ESRI_MOSAIC_LOCK_RASTER = "esriMosaicLockRaster";
  private static final String JSON_VALUE_ESRI_MOSAIC_NADIR = "esriMosaicNadir";
  private static final String JSON_VALUE_ESRI_MOSAIC_NONE = "esriMosaicNone";
  private static final String JSON_VALUE_ESRI_MOSAIC_NORTH_WEST = "esriMosaicNorthwest";
  private static final String JSON_VALUE_ESRI_MOSAIC_SEAMLINE = "esriMosaicSeamline";
  private static final String JSON_VALUE_ESRI_MOSAIC_VIEW_POINT = "esriMosaicViewpoint";

  private static final String JSON_VALUE_MT_BLEND = "MT_BLEND";
  private static final String JSON_VALUE_MT_FIRST = "MT_FIRST";
  private static final String JSON_VALUE_MT_LAST = "MT_LAST";
  private static final String JSON_VALUE_MT_MAX = "MT_MAX";
  private static final String JSON_VALUE_MT_MEAN = "MT_MEAN";
  private static final String JSON_VALUE_MT_MIN = "MT_MIN";
  private static final String JSON_VALUE_MT_SUM = "MT_SUM";

  /**
   * MosaicRule method constant: use None method.
   */
  public static final int METHOD_NONE = 0;

  /**
   * MosaicRule method constant: use Attribute method.
   */
  public static final int METHOD_ATTRIBUTE = 1;

  /**
   * MosaicRule method constant: use Center method.
   */
  public static final int METHOD_CENTER = 2;

  /**
   * MosaicRule method constant: use LockRaster method.
   */
  public static final int METHOD_LOCKRASTER = 3;

  /**
   * MosaicRule method constant: use Nadir method.
   */
  public static final int METHOD_NADIR = 4;

  /**
   * MosaicRule method constant: use NorthWest method.
   */
  public static final int METHOD_NORTHWEST = 5;

  /**
   * MosaicRule method constant: use SeamLine method.
   */
  public static final int METHOD_SEAMLINE = 6;

  /**
   * MosaicRule method constant: use ViewPoint method.
   */
  public static final int METHOD_VIEWPOINT = 7;

  /**
   * MosaicRule operation constant: use Blend operation.
   */
  public static final int OPERATION_BLEND = 1;

  /**
   * MosaicRule operation constant: use First operation.
   */
  public static final int OPERATION_FIRST = 2;

  /**
   * MosaicRule operation constant: use Last operation.
   */
  public static final int OPERATION_LAST = 3;

  /**
   * MosaicRule operation constant: use Max operation.
   */
  public static final int OPERATION_MAX = 4;

  /**
   * MosaicRule operation constant: use Mean operation.
   */
  public static final int OPERATION_MEAN = 5;

  /**
   * MosaicRule operation constant: use Min operation.
   */
  public static final int OPERATION_MIN = 6;

  /**
   * MosaicRule operation constant: use Sum operation.
   */
  public static final int OPERATION_SUM = 7;

  // -1 indicates an unset method or operation.
  int mMethod = -1;
  int mOperation = -1;

  // Fields below use null to represent unset/undefined state.
  String mSortField;
  String mSortValue;
  String mWhere;
  Point mViewpoint;
  SpatialReference mViewpointSpatialReference;
  RasterFunction mItemRenderingRule;
  boolean mAscending;
  int[] mLockRasterIds;
  int[] mObjectIds;

  /**
   * Constructor. Default values: objectIds == null, lockRasterIds == null,
   * where == null,
   * ascending == false,
   * operation == -1, method == -1 (both unset).
   */
  public MosaicRule() {
  }

  /**
   * Copy constructor. Copies the id arrays and the viewpoint.
   * 
   * @param rule An instance of the MosaicRule to copy.
   */
  public MosaicRule(MosaicRule rule) {
    if (rule != null) {
      mAscending = rule.mAscending;

      // The id arrays are copied so that later changes to the source's arrays do not show up in
      // this copy, and the reverse.
      if (rule.mLockRasterIds != null) {
        mLockRasterIds = new int[rule.mLockRasterIds.length];
        System.arraycopy(rule.mLockRasterIds, 0, mLockRasterIds, 0,
            mLockRasterIds.length);
      } else
        mLockRasterIds = null;

      mMethod = rule.mMethod;
      if (rule.mObjectIds != null) {
        mObjectIds = new int[rule.mObjectIds.length];
        System.arraycopy(rule.mObjectIds, 0, mObjectIds, 0, mObjectIds.length);
      } else
        mObjectIds = null;

      mOperation = rule.mOperation;
      // Strings are immutable, so sharing them with the source is enough.
      mSortField = rule.mSortField ;
      mSortValue = rule.mSortValue ;
      // An empty point is copied as null. A source holding an empty viewpoint therefore yields a
      // copy that differs from it under equals, though both serialize the same way.
      if (rule.mViewpoint != null && !rule.mViewpoint.isEmpty())
        mViewpoint = (Point) rule.mViewpoint.copy();
      else
        mViewpoint = null;

      mWhere = rule.mWhere;
      // The spatial reference is shared with the source, not copied.
      mViewpointSpatialReference = rule.mViewpointSpatialReference;
      // Left null when the source has no rendering rule.
      if (rule.mItemRenderingRule != null)
        mItemRenderingRule = new RasterFunction(rule.mItemRenderingRule);
    }
  }// end copy-ctor

  /**
   * Indicate ascending mode.
   * 
   * @return True if the ascending mode meant to be used with sorting.
   * @see com.esri.core.map.MosaicRule#setAscending(boolean)
   */
  public boolean isAscending() {
    return mAscending;
  }

  /**
   * Sets the sorting mode.
   * 
   * @param ascending - the sorting mode. true = ascending, false = descending.
   * @see com.esri.core.map.MosaicRule#isAscending()
   * 
   */
  public void setAscending(boolean ascending) {
    this.mAscending = ascending;
  }

  /**
   * Gets the LockRaster Ids. The LockRaster allows you to choose a set of rasters to mosaic by providing their IDs.
   * 
   * @return Ids of the rasters
   * @see com.esri.core.map.MosaicRule#setLockRasterIds(int[])
   */
  public int[] getLockRasterIds() {
    // Returns the stored array itself, so changes made through it alter this rule.
    return mLockRasterIds;
  }

  /**
   * Sets the lock raster Ids.
   * <p>
   * Default value: null.
   * 
   * @param lockRasterIds the ids of the raster images used by LockRaster method.
   * @see com.esri.core.map.MosaicRule#getLockRasterIds()
   */
  public void setLockRasterIds(int[] lockRasterIds) {
    // The array is kept as given, not copied. Later changes by the caller affect equals, hashCode
    // and toJson.
    mLockRasterIds = lockRasterIds;
  }

  /**
   * Gets the mosaic method.
   * 
   * @return method set by setMethod(int) or -1 if not set.
   * @see com.esri.core.map.MosaicRule#setMethod(int)
   */
  public int getMethod() {
    return mMethod;
  }

  /**
   * Sets the mosaic method. See Constant Field Values of the MosaicRule.METHOD constants.
   * <p>
   * Default value: -1 -- the method field is not set. This value leads to the 'Field
   * is omitted' in JSON.
   * Specific value METHOD_ATTRIBUTE maps to "esriMosaicAttribute".
   * METHOD_CENTER -- "esriMosaicCenter",
   * METHOD_LOCKRASTER -- "esriMosaicLockRaster",
   * METHOD_NADIR -- "esriMosaicNadir",
   * METHOD_NONE -- "esriMosaicNone",
   * METHOD_NORTHWEST -- "esriMosaicNorthwest",
   * METHOD_SEAMLINE -- "esriMosaicSeamline",
   * METHOD_VIEWPOINT -- "esriMosaicViewpoint".
   * <p>
   * It is the caller responsibility that required parameters are there for the selected method.
   * 
   * @param method - the method constant.
   * @see com.esri.core.map.MosaicRule#getMethod()
   */
  public void setMethod(int method) {
    this.mMethod = method;
  }

  /**
   * Gets the object ids used by the MosaicRule
   * <p>
   * The objectIds parameter is used to choose a set of rasters by providing their OIDs.
   * 
   * @return Object Ids ids of the object.
   * @see com.esri.core.map.MosaicRule#setObjectIds(int[])
   */
  public int[] getObjectIds() {
    // Returns the stored array itself, so changes made through it alter this rule.
    return mObjectIds;
  }

  /**
   * Sets the object ids used by the MosaicRule.
   * <p>
   * The objectIds parameter is used to choose a set of rasters by providing their OIDs.
   * 
   * @param objectIds - the ids of the objects.
   * @see com.esri.core.map.MosaicRule#getObjectIds()
   */
  public void setObjectIds(int[] objectIds) {
    // The array is kept as given, not copied. Later changes by the caller affect equals, hashCode
    // and toJson.
    mObjectIds = objectIds;
  }

  /**
   * Gets the mosaic operation. The mosaic operation defines how to work with overlapping rasters.
   * 
   * @return the Operation set by {@link #setOperation(int)} or -1 if not set.
   * @see com.esri.core.map.MosaicRule#setOperation(int)
   */
  public int getOperation() {
    return mOperation;
  }

  /**
   * Sets the mosaic operation.
   * <p>
   * Mosaic operation values: {@link #OPERATION_FIRST} -- the JSON 'MT_FIRST', {@link #OPERATION_LAST} --
   * "MT_LAST", {@link #OPERATION_MAX} -- "MT_MAX", {@link #OPERATION_MEAN} -- "MT_MEAN", {@link #OPERATION_MIN} --
   * "MT_MIN", {@link #OPERATION_BLEND} -- "MT_BLEND", {@link #OPERATION_SUM} -- "MT_SUM".
   * <p>
   * If the operation is not set or unknown -- the 'Field is omitted'.
   * 
   * @param operation -- the operation constant.
   * @see com.esri.core.map.MosaicRule#getOperation()
   */
  public void setOperation(int operation) {
    this.mOperation = operation;
  }

  /**
   * Gets the field name used by sort related methods (METHOD_ATTRIBUTE)
   * 
   * @return sort field
   * @see com.esri.core.map.MosaicRule#setMethod(int)
   */
  public String getSortField() {
    return mSortField;
  }

  /**
   * Sets the field name used by sort related methods (METHOD_ATTRIBUTE).
   * <p>
   * Default: null, which leads to 'Field omitted'.
   * 
   * @param sortField the field name
   * @see com.esri.core.map.MosaicRule#getSortValue()
   */
  public void setSortField(String sortField) {
    this.mSortField = sortField;
  }

  /**
   * Gets the value representing sort value.
   * 
   * @return the value representing sort value.
   * @see com.esri.core.map.MosaicRule#setSortValue(String)
   */
  public String getSortValue() {
    return mSortValue;
  }

  /**
   * Sets the value representing sort value.
   * <p>
   * Default is null. So if not set -- that would be 'Field is omitted'.
   * 
   * @param sortValue the value representing sort value.
   * @see com.esri.core.map.MosaicRule#getSortValue()
   * @see com.esri.core.map.MosaicRule#getSortField()
   */
  public void setSortValue(String sortValue) {
    this.mSortValue = sortValue;
  }

  /**
   * Gets the viewpoint point.
   * 
   * @return viewpoint that passed to server as json parameter.
   * @see com.esri.core.map.MosaicRule#setViewpoint(Point)
   */
  public Point getViewpoint() {
    return mViewpoint;
  }

  /**
   * Sets the viewpoint point.
   * <p>
   * The parameter applicable with viewpoint-related methods.
   * If null -- the field is omitted.
   * 
   * @param point -- the function argument. Empty point will be treated as null.
   * @see com.esri.core.map.MosaicRule#getViewpoint()
   * @see com.esri.core.map.MosaicRule#getViewpointSpatialReference()
   */
  public void setViewpoint(Point point) {
    // Stored as given. An empty point is kept here and is only skipped when toJson runs.
    this.mViewpoint = point;
  }

  /**
   * Gets the filter used by the mosaic rule.
   * 
   * @return the filter.
   * @see com.esri.core.map.MosaicRule#setWhere(String)
   */
  public String getWhere() {
    return mWhere;
  }

  /**
   * Returns the spatial reference of the viewpoint geometry.
   * <p>
   * The spatial reference is set by {@link #setViewpointSpatialReference(SpatialReference)}.
   * 
   * @return the spatial reference of the viewpoint.
   * @see com.esri.core.map.MosaicRule#setViewpointSpatialReference(SpatialReference)
   */
  public SpatialReference getViewpointSpatialReference() {
    return mViewpointSpatialReference;
  }

  /**
   * Sets the spatial reference.
   * <p>
   * Used when the viewpoint geometry is serialized to json.
   * Default value is null.
   * 
   * @param spatialReference -- for ArcGIS specific JSON geometry section to be created. See {@link com.esri.core.geometry.Geometry}.
   * @see com.esri.core.map.MosaicRule#getViewpointSpatialReference()
   */
  public void setViewpointSpatialReference(
      SpatialReference spatialReference) {
    this.mViewpointSpatialReference = spatialReference;
  }

  /**
   * Sets the filter used by the mosaic rule.
   * <p>
   * Default value: null. If null or empty -- the 'Field is omitted'.
   * @param where - the filter.
   * @see com.esri.core.map.MosaicRule#getWhere()
   */
  public void setWhere(String where) {
    this.mWhere = where;
  }

  /**
   * Gets the item rendering {@link RasterFunction}.
   * 
   * @return the item rendering raster function.
   * @see com.esri.core.map.MosaicRule#setItemRenderingRule(RasterFunction)
   */
  public RasterFunction getItemRenderingRule() {
    return mItemRenderingRule;
  }

  /**
   * Sets the item rendering {@link RasterFunction}.
   * <p>
   * Default: null. If null -- 'Field is omitted' in resulting JSON.
   * 
   * @param itemRenderingRule the item rendering raster function.
   * @see com.esri.core.map.MosaicRule#getItemRenderingRule()
   */
  public void setItemRenderingRule(RasterFunction itemRenderingRule) {
    this.mItemRenderingRule = itemRenderingRule;
  }

  /**
   * Returns null unless the parser is on START_OBJECT. On a normal return the parser sits on that
   * object's END_OBJECT. Properties that are absent keep their constructor defaults.
   */
  public static MosaicRule fromJson(JsonParser jsonParser) throws IOException {
    /** the parser is expected to be at the START_OBJECT state */
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
      return null;

    MosaicRule mr = new MosaicRule();

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String propName = jsonParser.getCurrentName();
      // Each branch below must consume its whole value, including nested arrays or objects.
      // Otherwise the next nextToken would not land on a field name.
      jsonParser.nextToken(); // single advance to land on the value

      if (JSON_PROP_MOSAIC_METHOD.equals(propName)) {
        // An unrecognized method string gives -1, the unset value.
        mr.mMethod = methodFromString(jsonParser.getText());
      } else if (JSON_PROP_WHERE.equals(propName)) {
        mr.mWhere = jsonParser.getText();
      } else if (JSON_PROP_SORT_FIELD.equals(propName)) {
        mr.mSortField = jsonParser.getText();
      } else if (JSON_PROP_SORT_VALUE.equals(propName)) {
        mr.mSortValue = jsonParser.getText();
      } else if (JSON_PROP_ASCENDING.equals(propName)) {
        mr.mAscending = jsonParser.getBooleanValue();
      } else if (JSON_PROP_LOCK_RASTER_IDS.equals(propName)) {
        // Reads ints until END_ARRAY. For example, [3,5] gives {3,5}, and [] gives an empty array,
        // not null.
        List<Integer> ids = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ids.add(jsonParser.getIntValue());
        }
        int[] idss = ArrayUtil.toIntArray(ids);
        mr.mLockRasterIds = idss;
      } else if (JSON_PROP_VIEW_POINT.equals(propName)) {
        // Any geometry other than a point is ignored. The spatial reference parsed with it is not
        // stored, so mViewpointSpatialReference stays unset.
        MapGeometry gwid = GeometryEngine.jsonToGeometry(jsonParser);
        if (gwid != null && gwid.getGeometry() instanceof Point)
          mr.mViewpoint = (Point) gwid.getGeometry();
      } else if (JSON_PROP_FIDS.equals(propName)) {
        // Reads ints until END_ARRAY. For example, [95,84,0] gives {95,84,0}.
        List<Integer> ids = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ids.add(jsonParser.getIntValue());
        }
        int[] idss = ArrayUtil.toIntArray(ids);
        mr.mObjectIds = idss;
      } else if (JSON_PROP_MOSAIC_OPERATION.equals(propName)) {
        // An unrecognized operation string gives -1, the unset value.
        mr.mOperation = operationFromString(jsonParser.getText());
      } else if (JSON_PROP_ITEM_RENDERING_RULE.equals(propName)) {
        mr.mItemRenderingRule = RasterFunction.fromJson(jsonParser);
      } else {
        jsonParser.skipChildren();
      }
    }

    return mr;
  }

  /**
   * Builds the JSON object in a fixed field order. Unset fields are left out, except "ascending",
   * which is always written.
   */
  public String toJson() throws IOException {
    MappingJsonFactory jsonFactory = new MappingJsonFactory();

    StringWriter writer = new StringWriter();
    JsonGenerator jsonGen = jsonFactory.createJsonGenerator(writer);

    jsonGen.writeStartObject();

    // Only the eight METHOD constants produce output. Negative values and any other number write
    // no "mosaicMethod" field.
    if (mMethod >= 0)
      switch (mMethod) {
        case METHOD_NONE:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_NONE);
          break;
        // attribute
        case METHOD_ATTRIBUTE:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_ATTRIBUTE);
          break;
        // center
        case METHOD_CENTER:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_CENTER);
          break;
        // lockraster
        case METHOD_LOCKRASTER:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_LOCK_RASTER);
          break;
        // nadir
        case METHOD_NADIR:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_NADIR);
          break;
        // north-west
        case METHOD_NORTHWEST:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_NORTH_WEST);
          break;
        // seamline
        case METHOD_SEAMLINE:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_SEAMLINE);
          break;
        // viewpoint
        case METHOD_VIEWPOINT:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_METHOD, JSON_VALUE_ESRI_MOSAIC_VIEW_POINT);
          break;
      }
    // "where" and "sortField" are omitted when empty as well as when null. "sortValue" is written
    // whenever it is non-null, even if it is an empty string.
    if (StringUtil.isNotEmpty(mWhere))
      jsonGen.writeStringField(JSON_PROP_WHERE, mWhere);
    if (StringUtil.isNotEmpty(mSortField))
      jsonGen.writeStringField(JSON_PROP_SORT_FIELD, mSortField);
    if (mSortValue != null)
      jsonGen.writeStringField(JSON_PROP_SORT_VALUE, mSortValue);
    // This is written even when no sorting method is chosen, so false always appears in the
    // output.
    jsonGen.writeBooleanField(JSON_PROP_ASCENDING, mAscending);
    // int[] ids
    if (mLockRasterIds != null && mLockRasterIds.length > 0) {
      jsonGen.writeObjectField(JSON_PROP_LOCK_RASTER_IDS, mLockRasterIds);
    }

    if (mObjectIds != null) {
      // "fids" is written as an array such as [95,84,0], which fromJson reads back
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      sb.append('[');

      // A comma goes before every id except the first. For example, {95,84,0} gives [95,84,0]
      // and an empty array gives [].
      for (int i : mObjectIds) {
        if (first)
          first = false;
        else
          sb.append(',');
        sb.append(i);
      }
      sb.append(']');
      jsonGen.writeFieldName(JSON_PROP_FIDS);
      jsonGen.writeRawValue(sb.toString());
    }// eo objIds != null

    // An empty point is treated like null and writes no "viewpoint".
    if (mViewpoint != null && !mViewpoint.isEmpty()) {
      jsonGen.writeFieldName(JSON_PROP_VIEW_POINT);
      // The geometry JSON text is inserted verbatim as the value. The spatial reference may be
      // null.
      jsonGen.writeRawValue(GeometryEngine.geometryToJson(mViewpointSpatialReference, mViewpoint));
    }

    // The OPERATION constants start at 1, so 0, like -1 or any unknown number, writes no
    // "mosaicOperation".
    if (mOperation >= 0) {
      switch (mOperation) {
        case OPERATION_FIRST:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_FIRST);
          break;
        case OPERATION_LAST:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_LAST);
          break;
        case OPERATION_MAX:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_MAX);
          break;
        case OPERATION_MEAN:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_MEAN);
          break;
        case OPERATION_MIN:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_MIN);
          break;
        case OPERATION_BLEND:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_BLEND);
          break;
        case OPERATION_SUM:
          jsonGen.writeStringField(JSON_PROP_MOSAIC_OPERATION, JSON_VALUE_MT_SUM);
          break;
      }
    }
    if (mItemRenderingRule != null) {
      jsonGen.writeFieldName(JSON_PROP_ITEM_RENDERING_RULE);
      // The rendering rule's JSON text is inserted verbatim as the value.
      jsonGen.writeRawValue(mItemRenderingRule.toJson());
    }

    jsonGen.writeEndObject();

    // Closing flushes the generator into the writer, so the buffer must be read only after this
    // call.
    jsonGen.close();
    return writer.getBuffer().toString();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Every field that equals compares is included, and arrays are hashed by content. All of them
    // are mutable, so a rule changed after it was put into a hash-based collection can no longer
    // be found there.
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (mAscending ? 1231 : 1237);
    result = prime * result + Arrays.hashCode(mLockRasterIds);
    result = prime * result + mMethod;
    result = prime * result + Arrays.hashCode(mObjectIds);
    result = prime * result + mOperation;
    result = prime * result + ((mSortField == null) ? 0 : mSortField.hashCode());
    result = prime * result + ((mSortValue == null) ? 0 : mSortValue.hashCode());
    result = prime * result + ((mViewpoint == null) ? 0 : mViewpoint.hashCode());
    result = prime * result + ((mViewpointSpatialReference == null) ? 0 : mViewpointSpatialReference.hashCode());
    result = prime * result + ((mWhere == null) ? 0 : mWhere.hashCode());
    result = prime * result + ((mItemRenderingRule != null) ? mItemRenderingRule.hashCode() : 0);
    return result;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing exact classes means an instance of a subclass never equals a plain MosaicRule.
    if (getClass() != obj.getClass())
      return false;
    MosaicRule other = (MosaicRule) obj;
    if (mAscending != other.mAscending)
      return false;
    // Arrays are compared by content, and two null arrays are equal.
    if (!Arrays.equals(mLockRasterIds, other.mLockRasterIds))
      return false;
    if (mMethod != other.mMethod)
      return false;
    if (!Arrays.equals(mObjectIds, other.mObjectIds))
      return false;
    if (mOperation != other.mOperation)
      return false;
    if (mSortField == null) {
      if (other.mSortField != null)
        return false;
    } else if (!mSortField.equals(other.mSortField))
      return false;
    if (mSortValue == null) {
      if (other.mSortValue != null)
        return false;
    } else if (!mSortValue.equals(other.mSortValue))
      return false;
    if (mViewpoint == null) {
      if (other.mViewpoint != null)
        return false;
    } else if (!mViewpoint.equals(other.mViewpoint))
      return false;
    if (mViewpointSpatialReference == null) {
      if (other.mViewpointSpatialReference != null)
        return false;
    } else if (!mViewpointSpatialReference.equals(other.mViewpointSpatialReference))
      return false;
    if (mWhere == null) {
      if (other.mWhere != null)
        return false;
    } else if (!mWhere.equals(other.mWhere))
      return false;
    if (mItemRenderingRule == null) {
      if (other.mItemRenderingRule != null)
        return false;
    } else if (!mItemRenderingRule.equals(other.mItemRenderingRule))
      return false;
    return true;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Shows at most the first three ids of each array; for example, {1,2,3,4,5} prints as [1, 2,
    // 3]. The item rendering rule is not included.
    return "MosaicRule [" +
    "ascending=" + mAscending +
    ", lockRasterIds=" + (mLockRasterIds != null ? Arrays.toString(Arrays.copyOf(mLockRasterIds, Math.min(mLockRasterIds.length, 3))) : null) +
    ", method=" + mMethod +
    ", objectIds=" + (mObjectIds != null ? Arrays.toString(Arrays.copyOf(mObjectIds, Math.min(mObjectIds.length, 3))) : null) +
    ", operation=" + mOperation +
    ", sortField=" + mSortField +
    ", sortValue=" + mSortValue +
    ", viewpoint=" + mViewpoint +
    ", where=" + mWhere +
    ", viewpointSpatialReference=" + mViewpointSpatialReference +
    "]";
  }

  /**
   * Maps a JSON method string to its METHOD constant. Empty or unrecognized text gives -1, the
   * unset value, and matching is case-sensitive.
   */
  private static int methodFromString(String methodStr) {
    int method = -1;
    if (StringUtil.isNotEmpty(methodStr))
      if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_ATTRIBUTE))
        method = METHOD_ATTRIBUTE;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_CENTER))
        method = METHOD_CENTER;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_NONE))
        method = METHOD_NONE;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_LOCK_RASTER))
        method = METHOD_LOCKRASTER;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_NADIR))
        method = METHOD_NADIR;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_NORTH_WEST))
        method = METHOD_NORTHWEST;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_SEAMLINE))
        method = METHOD_SEAMLINE;
      else if (methodStr.equals(JSON_VALUE_ESRI_MOSAIC_VIEW_POINT))
        method = METHOD_VIEWPOINT;
    return method;
  }

  /**
   * Maps a JSON operation string to its OPERATION constant. Empty or unrecognized text gives -1,
   * the unset value, and matching is case-sensitive.
   */
  private static int operationFromString(String operationStr) {
    int operation = -1;
    if (StringUtil.isNotEmpty(operationStr))
      if (operationStr.equals(JSON_VALUE_MT_FIRST))
        operation = OPERATION_FIRST;
      else if (operationStr.equals(JSON_VALUE_MT_LAST))
        operation = OPERATION_LAST;
      else if (operationStr.equals(JSON_VALUE_MT_BLEND))
        operation = OPERATION_BLEND;
      else if (operationStr.equals(JSON_VALUE_MT_MAX))
        operation = OPERATION_MAX;
      else if (operationStr.equals(JSON_VALUE_MT_MEAN))
        operation = OPERATION_MEAN;
      else if (operationStr.equals(JSON_VALUE_MT_MIN))
        operation = OPERATION_MIN;
      else if (operationStr.equals(JSON_VALUE_MT_SUM))
        operation = OPERATION_SUM;
    return operation;
  }
}
