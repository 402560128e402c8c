/*
 * Builds a Popup for a feature. Without a layer, it makes a plain Popup from the activity and
 * feature. For a FeatureLayer, it first tries the map view's popup info wrapped with the
 * geodatabase table, with the layer's renderer and scale range copied in. Next it tries the
 * layer's own popup info, and last a generated one without attachments. An ArcGISFeatureLayer
 * lacking popup info gets generated info. Every other case falls back to the layer's createPopup
 * with the layer index.
 */
package unnamed;

import android.app.Activity;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.FeatureTablePopupInfo;
import com.esri.android.map.popup.Popup;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.map.Feature;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.renderer.Renderer;

public final class PopupFactory
{
  public static Popup createPopup(Workspace workspace, FeatureItem featureItem)
  {
    Feature feature = featureItem.getFeature();
    Layer layer = featureItem.getLayer();
    Activity activity = workspace.getActivity();
    if (layer != null) {
      return createLayerPopup(workspace, layer, featureItem.getLayerIndex(), feature);
    }
    return new Popup(activity, feature);
  }
  
  private static Popup createLayerPopup(Workspace workspace, Layer layer, int layerIndex, Feature feature)
  {
    ArcGISPopupInfo popupInfo = null;
    Popup popup = null;
    if (layer == null) {
      return null;
    }
    if ((layer instanceof FeatureLayer))
    {
      FeatureLayer featureLayer = (FeatureLayer)layer;
      GeodatabaseFeatureTable table = LayerUtils.getGeodatabaseTable(featureLayer);
      // With no geodatabase table, the service layer id defaults to 0.
      int layerId = table == null ? 0 : table.getFeatureServiceLayerId();
      AppMapView mapView = workspace.getMapView();
      if (mapView != null)
      {
        PopupInfo mapPopupInfo = mapView.getPopupInfo(featureLayer, layerId);
        // Both the map popup info and the table are needed, since FeatureTablePopupInfo wraps the
        // two together.
        if ((mapPopupInfo != null) && (table != null))
        {
          popupInfo = new FeatureTablePopupInfo(mapPopupInfo, table);
          LayerServiceInfo layerServiceInfo = table.getLayerServiceInfo();
          Renderer renderer = featureLayer.getRenderer();
          // A null renderer leaves the service info's own renderer untouched, while the min and
          // max scale are always copied from the layer.
          if (renderer != null)
          {
            layerServiceInfo.getDrawingInfo().setRenderer(renderer);
            layerServiceInfo.setRenderer(renderer);
          }
          layerServiceInfo.setMinScale(featureLayer.getMinScale());
          layerServiceInfo.setMaxScale(featureLayer.getMaxScale());
          popupInfo.setLayer(layerServiceInfo);
        }
      }
      if (popupInfo == null)
      {
        popupInfo = featureLayer.getPopupInfo(layerId);
        if (popupInfo == null)
        {
          popupInfo = featureLayer.createPopupInfo();
          popupInfo.setShowAttachments(false);
        }
      }
      popup = new Popup(workspace.getActivity(), popupInfo, feature);
    }
    else if (((layer instanceof ArcGISFeatureLayer)) && (((ArcGISFeatureLayer)layer).getPopupInfo() == null))
    {
      ArcGISPopupInfo createdPopupInfo = ((ArcGISFeatureLayer)layer).createPopupInfo();
      createdPopupInfo.setShowAttachments(false);
      return new Popup(workspace.getActivity(), createdPopupInfo, feature);
    }
    // The popup is still null here only when the layer went through neither popup-building branch.
    if (popup == null) {
      popup = layer.createPopup(workspace.getActivity(), layerIndex, feature);
    }
    return popup;
  }
}
