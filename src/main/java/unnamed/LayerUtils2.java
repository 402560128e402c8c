package unnamed;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility functions for working with feature layers.
 * 
 */
public class LayerUtils2 {

  public static final String TAG = ClassUtils.getSimpleName(LayerUtils2.class);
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
