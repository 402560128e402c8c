package com.esri.android.map;

import android.os.AsyncTask;
import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Creates the layers of a WebMap in the background and adds them to the MapView.
 * 
 */

class WebMapTask extends AsyncTask<WebMap, Object, List<Layer>> {
  private final OnWebMapLoadListener mOnWebMapLoadListener;
  private final MapView mMapView;
  private final BasemapData mBasemapData;

  public WebMapTask(MapView mapView, BasemapData data, OnWebMapLoadListener l) {
    mOnWebMapLoadListener = l;
    mMapView = mapView;
    mBasemapData = data;
  }

  /*
   * Split up base layers, operational layers, base reference layers and tables. Save tables in MapView.
   * The layers are added to the MapView when onPostExecute is called, base reference layers last.
   */
  @Override
  protected List<Layer> doInBackground(WebMap... params) {
    List<Layer> mapViewLayers = new ArrayList<Layer>();
    try {

      // A null array or a null first map gives an empty list, so no layers are added.
      WebMap webMap = params == null ? null : params[0];
      if (webMap == null) {
        return mapViewLayers;
      }

      PortalItem portalItem = webMap.getInfo();
      Portal portal = portalItem != null ? portalItem.getPortal() : null;
      WebMapHelper helper = new WebMapHelper(webMap, mMapView, portal, true, mOnWebMapLoadListener);

      // Base map layers
      List<WebMapLayer> baseMapReferenceLayers = new ArrayList<WebMapLayer>();
      // When layers are given directly, the web map's own basemap is not read at all.
      if ((mBasemapData != null) && mBasemapData.isCollectionOfLayers()) {
        // The basemap was given as a collection of layers; add them as they are.
        mapViewLayers.addAll(mBasemapData.getBaseLayers());
        // Null entries are kept in the list but skipped here. onPostExecute skips them as well.
        for (Layer baseLayer : (List<Layer>) mBasemapData.getBaseLayers()) {
          if (baseLayer != null) {
            baseLayer.setWebMapBaselayer(true);
          }
        }
      } else {
        // Explore old basemap stack.
        BaseMap baseMap = mBasemapData != null ? mBasemapData.getBaseMap() : null;
        // A BaseMap given in BasemapData wins over the web map's own basemap.
        if (baseMap == null) {
          baseMap = webMap.getBaseMap();
        }

        if ((baseMap != null) && (baseMap.getBaseMapLayers() != null) && !baseMap.getBaseMapLayers().isEmpty()) {
          List<WebMapLayer> baseMapLayers = new ArrayList<WebMapLayer>();
          for (WebMapLayer layer : baseMap.getBaseMapLayers()) {
            // Reference layers are held back and added after the operational layers, so they come
            // last in the result.
            if (layer.isReference()) {
              // Collect baseMap reference layers. We'll add them at the end of the collection.
              baseMapReferenceLayers.add(layer);
            } else {
              // Collect base layers
              baseMapLayers.add(layer);
            }
          }

          List<Layer> baseLayers = helper.createAndInitializeMapViewLayers(baseMapLayers);
          mapViewLayers.addAll(baseLayers);
          for (Layer baseLayer : baseLayers) {
            baseLayer.setWebMapBaselayer(true);
          }
        }
      }
      // WebMapLayers for operational layers
      mapViewLayers.addAll(helper.createAndInitializeMapViewLayers(webMap.getOperationalLayers()));
      // Table layers are kept in the MapView.
      mMapView.mTableLayers = helper.createAndInitializeTableLayers(webMap.getTables());

      // BaseMap reference layers
      if ((mBasemapData != null) && mBasemapData.isCollectionOfLayers()) {
        mapViewLayers.addAll(mBasemapData.getReferenceLayers());
        for (Layer baseLayer : (List<Layer>) mBasemapData.getReferenceLayers()) {
          if (baseLayer != null) {
            baseLayer.setWebMapBaselayer(true);
          }
        }
      } else {
        List<Layer> referenceLayers = helper.createAndInitializeMapViewLayers(baseMapReferenceLayers);
        mapViewLayers.addAll(referenceLayers);
        for (Layer layer : referenceLayers) {
          layer.setWebMapBaselayer(true);
        }
      }

    } catch (UnsupportedOperationException ex) {
        // Layers collected before the exception are still returned and added.
        mMapView.changeStatus(STATUS.fromInt(-3001));
        Log.e("ArcGIS", "Unsupported WebMap content.", ex);
    } catch (Throwable ex) {
    	mMapView.handleWebMapException(ex);
    }
    return mapViewLayers;
  }

  @Override
  protected void onPostExecute(List<Layer> layerList) {
    super.onPostExecute(layerList);
    if (mMapView != null) {
      // List order is add order: base layers, then operational layers, then reference layers. This
      // runs on the UI thread.
      for (Layer layer : layerList) {
        if (layer != null) {
          mMapView.addLayer(layer);
        }
      }
    }
  }

  /**
   * Holds the basemap information for a WebMapTask.
   */
  static class BasemapData {
    
    private final BaseMap mBaseMap;
    private final List mBaseLayers;
    private final List mReferenceLayers;
    
    /** Use this constructor when the basemap is given as a BaseMap.
     * 
     * @param map  can be {@code null}
     */
    public BasemapData(BaseMap map) {
        
        mBaseMap = map;
        mBaseLayers = Collections.<Layer>emptyList();
        mReferenceLayers = Collections.<Layer>emptyList();
    }
    
    /** Use this constructor when the basemap is given as base and reference layers.
     * 
     */
    public BasemapData(List baseLayers, List referenceLayers) {
        
        mBaseMap = null;
        // Null lists become empty. With both empty, isCollectionOfLayers() is false and mBaseMap
        // is null, so the task falls back to the web map's own basemap.
        mBaseLayers = baseLayers == null ? Collections.<Layer>emptyList() : baseLayers;
        mReferenceLayers = referenceLayers == null ? Collections.<Layer>emptyList() : referenceLayers;
    }
    
    /** Always {@code null} when isCollectionOfLayers() returns {@code true}.
     */
    public BaseMap getBaseMap() { return mBaseMap; }
    
    /** List of {@link Layer}. Use only if isCollectionOfLayers() returns {@code true}.
     * The default returned value is the empty list.
     */
    public List getBaseLayers() { return mBaseLayers; }
    
    /** List of {@link Layer}. Use only if isCollectionOfLayers() returns {@code true}.
     * The default returned value is the empty list.
     */
    public List getReferenceLayers() { return mReferenceLayers; }
    
    /**
     * @return {@code true} if base or reference layers were given
     */
    public boolean isCollectionOfLayers() { return !mBaseLayers.isEmpty() || !mReferenceLayers.isEmpty(); }

  }
}
