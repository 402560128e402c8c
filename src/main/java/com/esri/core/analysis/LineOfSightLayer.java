/*
 * Shows a LineOfSight analysis on a map as a layer. The constructor stores the function and then
 * initializes: it creates a native layer, attaches the function's native handle to it, picks a
 * default spatial reference and reports a status.
 */
package com.esri.core.analysis;

import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.map.AnalysisLayerInternal;

public class LineOfSightLayer extends Layer {

  private LineOfSight mLos;

  public LineOfSightLayer(LineOfSight los) {
    super();
    mLos = los;

    // mLos must already be set, because initLayer reads its id.
    initLayer();
  }

  @Override
  protected long create() {
    return AnalysisLayerInternal.createLayer();
  }

  @Override
  protected void initLayer() {
    if (nativeHandle == 0)
      nativeHandle = create();
    // Initialization fails when the native layer could not be created or the line of sight
    // function has been disposed, since either handle is then 0.
    if (nativeHandle == 0 || mLos.getId() == 0)
      changeStatus(OnStatusChangedListener.STATUS.fromInt(OnStatusChangedListener.EsriStatusException.INIT_FAILED));
    else
      try {
        // attach the line of sight function to the layer
        AnalysisLayerInternal.setAnalysisFunction(nativeHandle, mLos.getId());

        // default to WGS84 only when the layer accepts it
        boolean check = AnalysisLayerInternal.checkSpatialReference(nativeHandle, SpatialReference.WKID_WGS84);

        // When the layer rejects WGS84, the default spatial reference is set to null.
        setDefaultSpatialReference(check ? SpatialReference.create(SpatialReference.WKID_WGS84) : null);

        setFullExtent(getFullExtent());

        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
      } catch (Exception e) {
        Log.e("ArcGIS", "url = " + getUrl(), e);
        changeStatus(OnStatusChangedListener.STATUS.fromInt(OnStatusChangedListener.EsriStatusException.INIT_FAILED));
      }
  }
}
