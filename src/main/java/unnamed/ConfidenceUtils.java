/*
 * Scales location accuracy values to the confidence level chosen in app storage. When ninety-five
 * percent confidence is on, horizontal values are multiplied by 1.7308 and vertical values by
 * 1.96. Otherwise values pass through unchanged.
 */
package unnamed;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.nmea.NMEALocation;

/**
 * Utility functions for working with accuracy confidence data.
 * 
 */
public final class ConfidenceUtils {

  /**
   * The setting is read on each call. Example: 10 becomes 17.308 when the setting is on, or stays
   * 10 when it is off.
   */
  public static double scaleHorizontal(double accuracy) {
    return ArcGISApp.getInstance().getStorage().isUseNinetyFivePercentConfidence() ? 1.7308 * accuracy
        : accuracy;
  }

  public static double scaleVertical(double accuracy) {
    return ArcGISApp.getInstance().getStorage().isUseNinetyFivePercentConfidence() ? 1.96 * accuracy
        : accuracy;
  }
  
  public static double getScaledHorizontalAccuracy(NMEALocation mapLocation) {
    return scaleHorizontal(mapLocation.getHorizontalAccuracy());
  }
  
  public static double getScaledVerticalAccuracy(NMEALocation mapLocation) {
    return scaleVertical(mapLocation.getVerticalAccuracy());
  }
}
