/*
 * Builds a popup for a feature item and replaces its default views with the collector views before
 * filling in data. createPopup gets a popup from PopupFactory, swaps in the title, attribute,
 * attachment and media views, writes geometry text into the title view and gives the feature item
 * to the attribute view. The order matters: the casts to the collector title and attribute view
 * types rely on attachCollectorViews having installed those views first.
 */
package unnamed;

import android.app.Activity;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.views.popup.CollectorAttachmentsView;
import com.esri.arcgis.app.views.popup.CollectorAttributeView;
import com.esri.arcgis.app.views.popup.CollectorEditAttributesAdapter;
import com.esri.arcgis.app.views.popup.CollectorMediaView;
import com.esri.arcgis.app.views.popup.CollectorReadOnlyAttributesAdapter;
import com.esri.arcgis.app.views.popup.CollectorTitleView;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;

/**
 * Creates popup instances with collector view classes (attributes, attachments, etc.) and
 * other requisite data.
 */
public final class PopupBuilder {

  public final static Popup createPopup(Workspace workspace, FeatureItem item) {
    // The factory result is checked for null before any popup view is touched. The feature and
    // layer are read from the item either way.
    Popup popup = PopupFactory.createPopup(workspace, item);
    Feature feature = item.getFeature();
    Layer layer = item.getLayer();

    Activity activity = workspace.getActivity();

    // Add the collector-specific popup view classes.
    attachCollectorViews(activity, popup);

    // Geometry text is set only when there is both a popup and a feature. A missing geometry, map
    // view or map spatial reference passes null to the title view.
    if (popup != null && feature != null) {
      // Set the geometry text if possible.
      ArcGISTitleView tv = (ArcGISTitleView) popup.getLayout().getTitleView();
      Geometry geometry = feature.getGeometry();
      String geometryInfo = null;
      if (geometry != null) {
        AppMapView mv = workspace.getMapView();
        if (mv != null && mv.getSpatialReference() != null) {
          SpatialReference sr = mv.getSpatialReference();
          // Layers that are not feature layers keep UNKNOWN as the geometry type passed to the
          // formatter.
          Geometry.Type layerGeomType = Geometry.Type.UNKNOWN;
          if (layer instanceof FeatureLayer) {
            layerGeomType = ((FeatureLayer) layer).getGeometryType();
          }
          geometryInfo = UiUtils.formatGeometryInfo(activity,
              geometry, layerGeomType, sr);
        }
      }

      tv.setGeometryInfo(geometryInfo);
    }

    // Give the attribute view its feature item.
    if (popup != null) {
      // The cast relies on attachCollectorViews having set a CollectorAttributeView on this
      // layout.
      CollectorAttributeView av = (CollectorAttributeView) popup
          .getLayout().getAttributesView();
      av.setFeatureItem(item);
    }

    return popup;

  }


  /**
   * Attaches the collector views to the popup.
   */
  private static void attachCollectorViews(Activity activity, Popup popup) {
    // A null popup or a popup without a layout is left unchanged.
    if (popup != null && popup.getLayout() != null) {
      // Add the title view.
      popup.getLayout().setTitleView(new CollectorTitleView(activity, popup));

      // The attribute view.
      popup.getLayout().setAttributesView(
          new CollectorAttributeView(activity, popup));
      ((ArcGISAttributeView) popup.getLayout().getAttributesView())
          .setReadOnlyAdapter(new CollectorReadOnlyAttributesAdapter(
              activity, popup));
      ((ArcGISAttributeView) popup.getLayout().getAttributesView())
          .setEditAdapter(new CollectorEditAttributesAdapter(activity,
              popup));

      // The attachments view, only if the popup shows attachments.
      if (popup.getPopupInfo() != null &&
          popup.getPopupInfo().isShowAttachments()) {
          // The attachments view is set only when the popup info exists and asks to show
          // attachments. Otherwise the layout keeps whatever attachments view it already had.
          popup.getLayout().setAttachmentsView(new CollectorAttachmentsView(activity, popup));
      }

      // Add the media view.
      popup.getLayout().setMediaView(new CollectorMediaView(activity, popup));

    }
  }

}
