package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.popup.FeatureTablePopupInfo;
import com.esri.android.map.popup.PopupLayer;
import com.esri.core.geodatabase.GeodatabaseFeatureServiceTable;
import com.esri.core.geodatabase.GeodatabaseFeatureServiceTable.FeatureRequestMode;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.GeopackageFeatureTable;
import com.esri.core.geodatabase.ShapefileFeatureTable;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;
import com.esri.core.map.GraphicsUtil;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.renderer.Renderer;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParser;

/**
 * Represents a graphic layer used to render a feature dataset accessed from a
 * feature service, a local shape file, a geopackage or a geodatabase.
 */
public class FeatureLayer extends Layer implements PopupLayer {

  /**
   * Specifies the "selection mode" of the FeatureLayer.
   * ADD - Adds the selection resulting from the query to the previous selection.
   * NEW - Creates a new selection, clearing the previous selection.
   * SUBTRACT - Removes the selection resulting from the query from the previous selection.
   */
  public enum SelectionMode {
      ADD, NEW, SUBTRACT
  }

  /**
   * Log tag and error messages.
   */
  private static final String TAG = FeatureLayer.class.getSimpleName();

  private static final String EXCEPTION_MSG_FEATURE_TABLE_NULL = "The argument featureTable cannot be null.";

  private static final String EXCEPTION_MSG_GDB_NOT_INITIALIZED = "The associated geodatabase is not initialized yet.";

  private static final String EXCEPTION_MSG_LAYER_NOT_INITIALIZED = "The layer is not initialized or initialization failed.";

  private static final String EXCEPTION_MSG_OID_GREATER_EQUAL_ZERO = "The argument oid has to be greater or equal zero.";

  private static final String EXCEPTION_MSG_FEATURE_TABLE_IS_INVALID = "FeatureTable is invalid";

  private static final String EXCEPTION_MSG_OIDS_NULL = "The argument oids cannot be null.";

  /**
   * Whether labeling of the features in the layer is enabled.
   */
  private boolean mShowLabels;

  /**
   * A private instance of the renderer used to display features in the layer.
   */
  private Renderer mRenderer;

  private Future mFeatureServiceTableFeatureRequest;

  private final FeatureTable mFeatureTable;

  private final boolean mIsGDBFeatureTable;

  /**
   * A private instance of the definition expression for this layer.
   */
  private String mDefinitionExpression;

  /**
   * Constructs a FeatureLayer instance with data from the given feature table.
   * @param featureTable
   *          The FeatureTable from which the layer gets resources.
   * @throws IllegalArgumentException if featureTable is null.
   */
  public FeatureLayer(FeatureTable featureTable) {
    super(false);
    
    mShowLabels = false;
    mFeatureServiceTableFeatureRequest = null;
    
    if (featureTable != null) {
      mFeatureTable = featureTable;
      // mIsGDBFeatureTable and mFeatureTable must both be assigned before any init call, because
      // initLayer branches on them. Setting the flag after initLayer would take the wrong branch.
      if (mFeatureTable instanceof GeodatabaseFeatureTable) {
        mIsGDBFeatureTable = true;
        initGDBFeatureLayer((GeodatabaseFeatureTable) mFeatureTable);
      } else {
        mIsGDBFeatureTable = false;
        initLayer();
      }
    } else {
      throw new IllegalArgumentException(EXCEPTION_MSG_FEATURE_TABLE_NULL);
    }
    // The popup is built only after initialization. The isPopup* checks look it up under key 0.
    Map<Integer, PopupInfo> popupInfoMap = new HashMap<Integer, PopupInfo>();
    popupInfoMap.put(0, createPopupInfo());
    setPopupInfos(popupInfoMap);
  }
  
  public FeatureTablePopupInfo createPopupInfo(){
    PopupInfo popupDefinition = new PopupInfo();
      popupDefinition.setMaxScale(getMaxScale());
      popupDefinition.setMinScale(getMinScale());

      // LinkedHashMap keeps the order of getFields(). A repeated field name overwrites the earlier
      // entry but keeps its original position.
      Map<String, PopupFieldInfo> fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();
      for (Field fs : mFeatureTable.getFields()) {
        PopupFieldInfo fieldInfo = new PopupFieldInfo();
        fieldInfo.setFieldName(fs.getName());
        fieldInfo.setLabel(fs.getAlias());
        // global id and object id fields are neither editable nor shown
        if (fs.getFieldType() != Field.esriFieldTypeGlobalID && fs.getFieldType() != Field.esriFieldTypeOID)
          fieldInfo.setEditable(fs.isEditable());
        else {
          // Hidden fields are forced read-only as well, whatever isEditable reports.
          fieldInfo.setEditable(false);
          fieldInfo.setVisible(false);
        }

        fieldInfos.put(fs.getName(), fieldInfo);
      }
      popupDefinition.setFieldInfos(fieldInfos);
      popupDefinition.setTitle(mFeatureTable.getTableName());
      // Only geodatabase tables set attachments and service layer info. Other tables keep the
      // PopupInfo defaults.
      if (mFeatureTable instanceof GeodatabaseFeatureTable) {
          popupDefinition.setShowAttachments(((GeodatabaseFeatureTable) mFeatureTable).hasAttachments());
      }

      FeatureTablePopupInfo popupInfo = new FeatureTablePopupInfo(popupDefinition, getFeatureTable());
      if (mFeatureTable instanceof GeodatabaseFeatureTable) {
          popupInfo.setLayer(((GeodatabaseFeatureTable) mFeatureTable).getLayerServiceInfo());
      }
      return popupInfo;
  }

  /**
   * Initializes the FeatureLayer instance with data from a
   * GeodatabaseFeatureTable instance.
   *
   * @param featureTable
   *          The GeodatabaseFeatureTable from which the layer gets resources.
   */
  private void initGDBFeatureLayer(GeodatabaseFeatureTable featureTable) {
    // A handle of 0 is treated as an unopened geodatabase. The resulting IllegalStateException
    // escapes the constructor.
    if (featureTable.getGeodatabase() != null
        && featureTable.getGeodatabase().getHandle() != 0) {

      // Service tables use the service URL. Local geodatabases use the file path. getUrl appears
      // in the initLayer log messages.
      if (featureTable instanceof GeodatabaseFeatureServiceTable) {
        setUrl(((GeodatabaseFeatureServiceTable) featureTable).getServiceUrl());
      } else {
        setUrl(featureTable.getGeodatabase().getPath());
      }

      initLayer();
    } else {
      throw new IllegalStateException(EXCEPTION_MSG_GDB_NOT_INITIALIZED);
    }

  }

  /* (non-Javadoc)
   * @see com.esri.android.map.Layer#initLayer()
   */
  @Override
  protected void initLayer() {
    // only create if native handle is 0
    if (nativeHandle == 0) {
      nativeHandle = create();
    }
    // raise error if still 0
    if (nativeHandle == 0) {
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
    }

    // Initialize features
    try {
      boolean bInit = false;

      // A table that is none of the three handled types leaves bInit false and takes the failure
      // branch. It is logged as an invalid path.
      if (mIsGDBFeatureTable) {
        bInit = initNativeGdbFetaureTable((GeodatabaseFeatureTable) mFeatureTable);
      } else if (mFeatureTable instanceof GeopackageFeatureTable) {
        bInit = initNativeGpkgFeatureTable((GeopackageFeatureTable) mFeatureTable);
      } else if (mFeatureTable instanceof ShapefileFeatureTable) {
        bInit = initNativeShapefileFeatureTable((ShapefileFeatureTable) mFeatureTable);
      }

      if (bInit) {
        Envelope fullEnv = new Envelope();
        Geometry geom = mFeatureTable.getExtent();
        // A null extent leaves the full extent unset. The spatial reference and name are still
        // applied.
        if (geom != null) {
          geom.queryEnvelope(fullEnv);
          setFullExtent(fullEnv);
        }
        setDefaultSpatialReference(mFeatureTable.getSpatialReference());
        setName(mFeatureTable.getTableName());

        // This runs after the extent, spatial reference and name are set, and before the status
        // changes to INITIALIZED.
        initializeFromFeatureServiceTable();

        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
      } else {
        Log.e("ArcGIS", "url =" + getUrl() + " is invalid path.");
        changeStatus(OnStatusChangedListener.STATUS.fromInt(-1004));
      }
    } catch (Exception e) {
      Log.e("ArcGIS", "url =" + getUrl(), e);
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1004));
    }
  }

  private boolean initNativeGdbFetaureTable(GeodatabaseFeatureTable featureTable) {
    long gdbHandle = featureTable.getGeodatabase().getHandle();
    int gdbLayerId = featureTable.getFeatureServiceLayerId();
    return this.nativeInitializeFromGDB(nativeHandle, gdbHandle, gdbLayerId);
  }

  private boolean initNativeGpkgFeatureTable(GeopackageFeatureTable featureTable) {
    if (featureTable.getGeopackage() == null || featureTable.getGeopackage().getHandle() == 0) {
      throw new IllegalStateException(EXCEPTION_MSG_FEATURE_TABLE_IS_INVALID);
    }
    return this.nativeInitializeFromGpkg(nativeHandle, featureTable.getGeopackage().getHandle(),
        featureTable.getTableName());
  }

  private boolean initNativeShapefileFeatureTable(ShapefileFeatureTable featureTable) {
    if (featureTable.getHandle() == 0) {
      throw new IllegalStateException(EXCEPTION_MSG_FEATURE_TABLE_IS_INVALID);
    }
    // Shapefiles share the geodatabase initializer. The table's own handle goes in place of a
    // geodatabase handle, with a layer id of -1.
    return this.nativeInitializeFromGDB(nativeHandle, featureTable.getHandle(), -1);
  }

  private void initializeFromFeatureServiceTable() {
    if (mFeatureTable instanceof GeodatabaseFeatureServiceTable) {
      GeodatabaseFeatureServiceTable featureServiceTable = (GeodatabaseFeatureServiceTable) mFeatureTable;
      // In MANUAL_CACHE mode the native callback stays disabled. Every other mode enables it,
      // before the layer reports INITIALIZED.
      if (featureServiceTable.getFeatureRequestMode() != FeatureRequestMode.MANUAL_CACHE) {
        nativeEnableCallback(nativeHandle, true);
      }
    }
  }

  /**
   * Creates the native Layer pointer.
   */
  @Override
  protected long create() {
    return nativeCreateLayer();
  }

  /**
   * Returns the Feature with the given Object ID from the feature table.
   *
   * @param objectId Object ID of the desired Feature.
   * @return The Feature associated with the given Object ID.
   */
  public Feature getFeature(long objectId) {    
    // TableException is rethrown unchecked, so callers such as getSelectedFeatures need no checked
    // handling.
    try {
        return mFeatureTable.getFeature(objectId);
    } catch (TableException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Retrieves the Object IDs for the Features in the <code>FeatureLayer</code>
   * instance which intersect the Envelope that is specified by the
   * arguments of this method.
   *
   * @param mapx
   *            The x coordinate of the map
   * @param mapy
   *            The y coordinate of the map
   * @param screenTol
   *            The Envelope's tolerance range.
   * @return An array of data feature Object IDs.
   */
  public long[] getFeatureIDs(float mapx, float mapy, int screenTol) {

    return getFeatureIDs(mapx, mapy, screenTol, -1);
  }

  /**
   * Retrieves up to the maximum number of Object IDs for the Features in the
   * <code>FeatureLayer</code> instance which intersect the Envelope that is
   * specified by the arguments of this method.
   *
   * @param mapx
   *            The x coordinate of the map
   * @param mapy
   *            The y coordinate of the map
   * @param screenTol
   *            The Envelope's tolerance range.
   * @param limit
   *            The maximum number of features to return
   * @return An array of data feature Object IDs.
   */
  public long[] getFeatureIDs(float mapx, float mapy, int screenTol, int limit) {
    if (nativeHandle == 0) {
      throw new IllegalStateException(EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    }
    // The native query gets the tolerance plus one, so a screenTol of 5 is passed as 6. The
    // query-parameter handle is 0.
    return nativeGetFeaturesAt(nativeHandle, 0, mapx, mapy, screenTol + 1, limit);
  }

  /**
   * Enables or disables the labeling of the FeatureLayer features.
   *
   * @param showLabels true to display; false to hide.
   * @see #isEnabledLabels()
   */
  public void setEnableLabels(boolean showLabels) {
    if (nativeHandle == 0)
      throw new IllegalStateException(EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    // The flag changes only after the handle check passes. isEnabledLabels therefore reflects the
    // last call that reached native.
    mShowLabels = showLabels;
    nativeEnableLabels(nativeHandle, mShowLabels);
  }

  /**
   * Returns the installed state of the labels.
   *
   * @return true if labeling is enabled; false otherwise.
   * @see #setEnableLabels(boolean)
   */
  public boolean isEnabledLabels() {
    return mShowLabels;
  }

  /**
   * Returns a Geometry.Type that indicates the type of the features in the
   * Layer. If the Layer is not initialized, an IllegalStateException is
   * thrown.
   *
   * @return Geometry.Type which is one of the following: MULTIPOINT, POINT,
   *         POLYLINE, POLYGON, ENVELOPE or UNKNOWN if the geometry type cannot
   *         be determined.
   */
  public Geometry.Type getGeometryType() {
    // This needs both a handle and INITIALIZED status. A layer whose initialization failed still
    // throws even if it has a handle.
    if (nativeHandle == 0 || !isInitialized()) {
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    }

    Geometry.Type type = Geometry.Type.UNKNOWN;
    final int geometryType = nativeGetGeometryType(nativeHandle);
    // Codes not listed here map to UNKNOWN.
    switch (geometryType) {
    case 3077:
      type = Geometry.Type.ENVELOPE;
      break;
    case 27656:
      type = Geometry.Type.POLYGON;
      break;
    case 25607:
      type = Geometry.Type.POLYLINE;
      break;
    case 8710:
      type = Geometry.Type.MULTIPOINT;
      break;
    case 513:
      type = Geometry.Type.POINT;
      break;
    default:
      type = Geometry.Type.UNKNOWN;
    }

    return type;
  }

  /**
   * Controls the visibility of a feature based on the Feature's Object ID.
   *
   * @param oid The Object ID of the Feature whose visibility is to be set.
   * @param visible true to show the feature; false to hide it.
   * @throws IllegalStateException is thrown if the layer is not initialized
   */
  public void setFeatureVisible(long oid, boolean visible) {
    if (nativeHandle == 0)
      throw new IllegalStateException(EXCEPTION_MSG_LAYER_NOT_INITIALIZED);

    // 0 is accepted; only negative ids are rejected.
    if (oid < 0) {
      throw new IllegalArgumentException(
          EXCEPTION_MSG_OID_GREATER_EQUAL_ZERO);
    }

    this.nativeSetFeaturesVisible(nativeHandle, new long[] { oid }, visible);
  }

  /**
   * Set the selected status of of a collection of features in a layer based on
   * their Object IDs.
   * 
   * @param oids
   *            Array of Feature Object IDs.
   * @param selected
   *            true if selected; false otherwise.
   * @throws IllegalStateException
   *             if the layer is not initialized.
   * @throws IllegalArgumentException
   *             if the Object ID array is null.
   */
  public void selectFeatures(long[] oids, boolean selected) {
    if (nativeHandle == 0) {
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    }

    if (oids == null) {
      throw new IllegalArgumentException(
          EXCEPTION_MSG_OIDS_NULL);
    }

    // An empty array is passed through unchanged. Unlike setFeatureVisible, negative ids are not
    // rejected here.
    nativeSetSelectionIDs(nativeHandle, oids, selected);
  }

  /**
   * Set the selected status of a feature in a layer based on its Object ID.
   *
   * @param oid
   *            Feature Object ID.
   * @throws IllegalStateException
   *             if the layer is not initialized.
   */
  public void selectFeature(long oid) {
    if (nativeHandle == 0)
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    // Always selects. Unselecting goes through unselectFeature or selectFeatures with false.
    selectFeatures(new long[] { oid }, true);
  }

  /**
   * Clears the selection of a collection of features in a layer.
   *
   * @param oids The features to unselect.
   */
  public void unselectFeatures(FeatureResult oids) {
    // A null FeatureResult throws NullPointerException when iterToArray iterates it.
    unselectFeatures(iterToArray(oids));
  }

  /**
   * Removes the selection of a collection of features in a layer based on
   * their Object IDs.
   *
   * @param oids
   *            An array of Feature Object IDs.
   * @throws IllegalStateException
   *             if the layer is not initialized.
   */

  public void unselectFeatures(long[] oids) {
    if (nativeHandle == 0)
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    nativeUnselectFeatures(nativeHandle, oids);
  }

  /**
   * Ids come out in iteration order. Any element that is not a Feature throws ClassCastException.
   */
  private static long[] iterToArray(FeatureResult fs) {
    final List<Long> list = new ArrayList<Long>();
    for (Object element : fs) {
      Feature feature = (Feature) element;
      list.add(feature.getId());
    }
    final long[] rslt = new long[list.size()];
    int i = 0;
    for (Long n : list) {
      rslt[i++] = n;
    }
    return rslt;
  }

  /**
   * Clears the selection of a feature in a layer based on its Object ID.
   *
   * @param oid Feature Object ID.
   * @throws IllegalStateException if the layer is not initialized.
   */
  public void unselectFeature(long oid) {
    if (nativeHandle == 0)
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    nativeUnselectFeature(nativeHandle, oid);
  }

  /**
   * Clears the selection of all features in a FeatureLayer instance
   */
  public void clearSelection() {
    if (nativeHandle == 0)
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);
    nativeRemoveAllSelection(nativeHandle);
  }

  /**
   * Returns the renderer associated with the FeatureLayer instance.
   *
   * @return The renderer set on the feature layer, or the one read from the
   *         native layer if none has been set. Returns null if the feature
   *         layer is not initialized and no renderer has been set.
   */
  public Renderer getRenderer() {
    Renderer renderer = null;
    JsonParser jp = null;
    try {
      // The native renderer is parsed only while no renderer has been set on this object. After a
      // non-null setRenderer, the stored instance is returned. Passing null to setRenderer makes
      // this read from native again. With no handle and no stored renderer, this returns null.
      if (nativeHandle != 0 && mRenderer == null) {

        // get the bytes representing the renderer
        byte[] rendererBytes = nativeGetRenderer(nativeHandle);

        // A null parser leaves the result null instead of failing.
        jp = JsonUtil.getJsonParser(rendererBytes);
        if (jp != null)
          renderer = JsonUtil.parseFeatureRenderer(jp);
      } else {
        renderer = mRenderer;
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      // The parser is always closed. A close failure is also rethrown unchecked, and it replaces
      // any exception already propagating from the try block.
      if (jp != null) {
        try {
          jp.close();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
    return renderer;
  }

  /**
   * Sets the Renderer-derived Object associated with the FeatureLayer
   * instance.
   * @param renderer The renderer for the feature layer
   */
  public void setRenderer(Renderer renderer) {
    try {
      // set renderer object
      mRenderer = renderer;
      // set native renderer, but check if feature layer initialized first
      if (nativeHandle != 0) {
        String renderString = (renderer != null) ? renderer.toJson() : null;
        nativeSetRenderer(nativeHandle, renderString);
      }
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Returns a list of the features of this FeatureLayer that are currently
   * selected.
   *
   * @return A List object that contains the selections in the FeatureLayer.
   */
  public List getSelectedFeatures() {
    // Features follow the ascending id order from getSelectionIDs. The list is empty when the
    // layer has no handle or native returns null. A failing lookup aborts the whole list.
    final List list = new ArrayList<>();
    long[] selectionIDs = getSelectionIDs();
    if (selectionIDs != null) {
      for (long id : selectionIDs) {
        list.add(getFeature(id));
      }
    }
    return list;
  }

  /**
   * Returns an array of the Object IDs of the features that are currently
   * selected.
   *
   * @return OIDs, sorted; null if the layer is not initialized.
   */
  public long[] getSelectionIDs() {
    long[] ids = null;
    if (nativeHandle != 0) {
      ids = nativeGetSelectionIDs(nativeHandle);
      if (ids != null) {
        // The array returned by native is sorted in place, ascending.
        Arrays.sort(ids);
      }
    }
    return ids;
  }

  /**
   * Returns the FeatureTable associated with the FeatureLayer.
   * @return The FeatureTable associated with the FeatureLayer
   */
  public FeatureTable getFeatureTable() {
    return mFeatureTable;
  }

  /**
   * Returns true if the feature specified by the passed Object ID is selected;
   * false otherwise.
   *
   * @param oid Object ID of the feature to be tested.
   * @return True if the feature is selected.
   */
  public boolean isFeatureSelected(long oid) {
    // This returns false before initialization instead of throwing.
    return nativeHandle != 0 ? nativeIsFeatureSelected(nativeHandle, oid) : false;
  }

  /**
   * This convenience method combines FeatureTable#queryFeatures(QueryParameters,
   * CallbackListener) and select commands to allow caller to execute
   * selection explicitly.
   *
   * @param query
   *            SQL query and geometry
   * @param mode
   *            selection behavior
   * @param listener
   *            call back handler that is invoked after the query finishes
   *            successfully or with an error
   * @return Future handle of the query.
   */
  public Future selectFeatures(final QueryParameters query, final SelectionMode mode, final CallbackListener listener) {
      // Selection is changed before listener.onCallback runs, so the listener sees the updated
      // selection. A null result skips the selection step but is still forwarded. Errors are
      // passed on without touching the selection. A null listener fails only when the query
      // completes.
      return mFeatureTable.queryFeatures(query, new CallbackListener<FeatureResult>() {

      @Override
      public void onError(Throwable e) {
        listener.onError(e);
      }

      @Override
      public void onCallback(FeatureResult objects) {
        if (objects != null) {
          // A null mode throws NullPointerException here, on the callback thread, and only when
          // the result is non-null.
          switch (mode) {
            case NEW: {
              // NEW is two separate native calls, a full clear and then the select. The selection
              // is empty in between.
              clearSelection();
              selectFeatures(objects);
              break;
            }

            case ADD: {
              selectFeatures(objects);
              break;
            }

            case SUBTRACT: {
              unselectFeatures(objects);
              break;
            }

            default:
          }
        }

        listener.onCallback(objects);
      }
    });
  }

  final void selectFeatures(FeatureResult fs) {
    selectFeatures(iterToArray(fs), true);
  }

  /**
   * Gets the highlight color used to draw highlighted graphics and features.
   *
   * @return int color
   */
  public int getSelectionColor() {
    // This returns 0 before initialization. Native stores ABGR, which is converted back to a color
    // int here.
    return (nativeHandle != 0) ? GraphicsUtil.abgrToColor(nativeGetSelectionColor(nativeHandle)) : 0;
  }


  /**
   * Sets the width of the selected features.
   * @param width width of the selected feautures
   */
  public void setSelectionColorWidth(int width) {
    super.setHighlightedColorWidth(width);
  }

  /**
   * Sets the highlight color used to draw highlighted graphics and features.
   *
   * @param color
   *            Color to set.
   */
  public void setSelectionColor(int color) {
    if (nativeHandle == 0)
      throw new IllegalStateException(
          EXCEPTION_MSG_LAYER_NOT_INITIALIZED);

    // Native expects ABGR, so the color int is converted first.
    nativeSetSelectionColor(nativeHandle, GraphicsUtil.colorToAbgr(color));
  }

  /**
   * Cleans up any resources used by the Layer, cancelling a pending feature
   * request first.
   */
  @Override
  public void recycle() {
    // The pending request is cancelled, possibly interrupting it, before the base class releases
    // its resources.
    if (mFeatureServiceTableFeatureRequest != null) {
      mFeatureServiceTableFeatureRequest.cancel(true);
    }
    super.recycle();
  }

  native long nativeCreateLayer();

  /**
   * @InternalUse
   */
  native long[] nativeGetFeaturesAt(long handle, long queryParams, double x, double y, int tol, int limit);

  /**
   * @InternalUse
   */
  native void nativeEnableLabels(long handle, boolean enable);

  /**
   * @InternalUse
   */
  native int nativeGetGeometryType(long handle);

  /**
   * @InternalUse
   */
  native boolean nativeInitializeFromGDB(long layerHandle, long gdbHandle, int layerID);

  /**
   * @InternalUse
   */
  native boolean nativeInitializeFromGpkg(long layerId, long geopackageHandle, String tableName);

  /**
   * @InternalUse
   */
  native void nativeSetFeaturesVisible(long handle, long[] oids, boolean visible);

  /**
   * @InternalUse
   */
  native boolean nativeRemoveAllSelection(long handle);

  /**
   * @InternalUse
   */
  native boolean nativeSetSelectionIDs(long handle, long[] ids, boolean bSelect);

  /**
   * @InternalUse
   */
  native boolean nativeUnselectFeature(long handle, long oid);

  /**
   * @InternalUse
   */
  native void nativeEnableCallback(long handle, boolean register);

  /**
   * @InternalUse
   */
  native boolean nativeUnselectFeatures(long handle, long[] ids);

  /**
   * @InternalUse
   */
  native boolean nativeIsFeatureSelected(long handle, long oid);

  /**
   * @InternalUse
   */
  native long[] nativeGetSelectionIDs(long handle);

  /**
   * @InternalUse
   */
  native void nativeSetSelectionColor(long handle, int color);

  /**
   * @InternalUse
   */
  native int nativeGetSelectionColor(long handle);

  /**
   * @InternalUse
   */
  native boolean nativeSetRenderer(long handle, String renderer);

  /**
   * @InternalUse
   */
  native void nativeSetDefinitionExpression(long handle, String expression);

  /**
   * @InternalUse
   */
  native byte[] nativeGetRenderer(long handle);

  /**
   * Checks to see if a feature is editable in the popup
   * @return boolean
   */
  @Override
  public boolean isPopupEditable(Feature feature) {
      // Only geodatabase tables can be popup-editable; any other table returns false. The
      // capability tests are substring matches. For example, "Editing,Create" gives false, while
      // "Editing" alone or "Editing,Update" falls through to the per-feature check.
      boolean isEditable = false;
      if(mFeatureTable instanceof GeodatabaseFeatureTable){
          GeodatabaseFeatureTable geodatabaseFeatureTable = (GeodatabaseFeatureTable) mFeatureTable;
          String capabilities = geodatabaseFeatureTable.getCapabilities();
          // Requires a popup definition and known capabilities
          if (getPopupInfo(0) != null && capabilities != null) {
              // Check capabilities from service
              if (capabilities.contains("Editing")) {
                  // If the service can't be updated then don't allow popup editing
                  if (!capabilities.contains("Update") && (capabilities.contains("Create") || capabilities.contains("Delete")))
                      isEditable = false;
                  else {
                      // If no feature is passed in the caller assumes the check refers to the whole table
                      if (feature != null)
                          isEditable = geodatabaseFeatureTable.canUpdate(feature.getId());
                      else
                          isEditable = true;
                  }
              }
          }
      }
      return isEditable;

  }

  /**
   * Checks to see if a feature is deletable in the popup
   * @return boolean
   */
  @Override
  public boolean isPopupDeletable(Feature feature) {
      // Same rules as isPopupEditable, with Delete as the required capability. For example,
      // "Editing,Update" gives false and "Editing,Delete" gives true.
      boolean isDeletable = false;
      if(mFeatureTable instanceof GeodatabaseFeatureTable) {
          GeodatabaseFeatureTable geodatabaseFeatureTable = (GeodatabaseFeatureTable) mFeatureTable;
          String capabilities = geodatabaseFeatureTable.getCapabilities();
          // Requires a popup definition and known capabilities
          if (getPopupInfo(0) != null && capabilities != null) {
              // Check capabilities from service
              if (capabilities.contains("Editing")) {
                  // If the service can't be deleted then don't allow popup editing
                  if (!capabilities.contains("Delete") && (capabilities.contains("Create") || capabilities.contains("Update")))
                      isDeletable = false;
                  else {
                      // Check the single feature only when one is passed and ownership-based access control is set
                      if (feature != null && geodatabaseFeatureTable.getOwnershipBasedAccessControlForFeatures() != null)
                          isDeletable = geodatabaseFeatureTable.canDelete(feature.getId());
                      else
                          isDeletable = true;
                  }
              }
          }
      }
      return isDeletable;

  }

  /**
   * Checks to see if a feature is allowed geometry updates in a popup
   * @return boolean
   */
  @Override
  public boolean isPopupAllowGeometryUpdate(Feature feature) {
      boolean isEditable = false;
      if(mFeatureTable instanceof GeodatabaseFeatureTable) {
          GeodatabaseFeatureTable geodatabaseFeatureTable = (GeodatabaseFeatureTable) mFeatureTable;
          // This uses only canUpdateGeometry. It does not look at the popup definition or the
          // service capabilities.
          isEditable = geodatabaseFeatureTable.canUpdateGeometry();
      }
      return isEditable;
  }

  /**
   * Sets an SQL-92 expression used to filter features.
   *
   * @param expression
   *            SQL-92 expression
   */
  public final void setDefinitionExpression(String expression) {
    mDefinitionExpression = expression;

    // The expression is always stored, but it reaches native only once a handle exists.
    if (nativeHandle != 0) {
      nativeSetDefinitionExpression(nativeHandle, expression);
    }
  }
  
  /**
   * Provide the SQL-92 expression used as the definition expression filter.
   * @return SQL-92 expression
   */
  public String getDefinitionExpression() {
    return mDefinitionExpression;
  }
  
  protected void fetchFeatures(long[] objectIDs, double[] reqFields, double simplifyingVertTolerance) {
    if (mFeatureTable instanceof GeodatabaseFeatureServiceTable) {
      GeodatabaseFeatureServiceTable featureServiceTable = (GeodatabaseFeatureServiceTable) mFeatureTable;
      // At most one request is tracked. A new fetch cancels the previous one, and recycle cancels
      // the last one. Tables that are not service tables make this a no-op.
      if (mFeatureServiceTableFeatureRequest != null) {
        mFeatureServiceTableFeatureRequest.cancel(true);
      }
      mFeatureServiceTableFeatureRequest = featureServiceTable.fetchFeatures(objectIDs, reqFields,
          simplifyingVertTolerance);
    }
  }
}
