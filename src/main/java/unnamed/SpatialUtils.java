package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;

/**
 * <p>Title: SpatialUtils</p>
 *
 * <p>Description: Methods that deal with coordinate systems (Feet vs Meters) for example</p>
 *
 */
public class SpatialUtils {
  private static SpatialReference WGS84 = SpatialReference.create(SpatialReference.WKID_WGS84);
  private static float FEET_PER_METER = 3.28084f;
  private static double INCHES_PER_METER = 39.37;

  public static final SpatialReference getWgs84() {

    return WGS84;
  }

  /**
   * Given a unit of measure, convert a value provided in meters to that unit
   * @return
   */
  public static final double fromMeters(SpatialReference wkt, double x) {
    if (wkt != null) {
      Unit unit = wkt.getUnit();
      if (unit != null) {
        Unit meters = Unit.create(LinearUnit.Code.METER);
        if (unit.getUnitType() == Unit.UnitType.LINEAR) {
          x = Unit.convertUnits(x, meters, unit);
        }
        else if (unit.getUnitType() == Unit.UnitType.ANGULAR) {
          //Calc assuming that we are on the equator.  2 * Pi * 6378137 divided by 360 degrees of a circle
          x = x / 111319.5;
        }
      }
    }
    return x;
  }

  /**
   * Returns true if the spatial references are the same
   * @param sr1
   * @param sr2
   * @return
   */
  public static final boolean isSameReference(SpatialReference sr1, SpatialReference sr2) {
    boolean result = false;
    // True for the same instance, including both null.
    if (sr1 == sr2) {
      result = true;
    }
    else if (sr1 != null && sr2 != null) {
      int srid1 = sr1.getLatestID();
      int srid2 = sr2.getLatestID();
      // An ID of zero or less is unknown, so the check falls through to the Web Mercator and WKT
      // comparisons.
      if ( ( (srid1 > 0) && (srid2 > 0) && (srid1 == srid2))) {
        //- OK Both are non zero srids, and they match
        result = true;
      }
      else if (sr1.isAnyWebMercator() && sr2.isAnyWebMercator()) {

        //- Any two Web Mercator references count as the same
        result = true;
      }
      else {
        String sr1WKT = sr1.getText();
        String sr2WKT = sr2.getText();
        if ( (sr1WKT != null) && (sr2WKT != null)
            && (sr1WKT.equals(sr2WKT)
            )) {
          result = true;
        }
        else {
          result = sr1.equals(sr2);
        }
      }
    }
    return result;
  }

  public static double getResolution(SpatialReference sr, double pixelsWide, double metersPerPixel) {
    double sizeInActualUnitOfMeasure = SpatialUtils.fromMeters(sr, metersPerPixel);
    // For example, 1000 m on a metre-based reference over 500 pixels gives 2. A pixelsWide of zero
    // yields infinity or NaN.
    double resolution = sizeInActualUnitOfMeasure / pixelsWide;
    return resolution;
  }

  /**
   *
   * @param original Envelope
   * @param viewWidth float
   * @param viewHeight float
   * @return Envelope
   */
  public static Envelope fitToAspect(Envelope original, float viewWidth, float viewHeight) {
    Envelope fitEnv = null;
    // Ratio is height over width. For a 1000×500 view (0.5) and a 100×100 extent (1.0), the else
    // branch keeps height 100 and widens to 200. The result always contains the original and keeps
    // its center.
    double viewAspect = viewHeight / viewWidth;
    double extentAspect = original.getHeight() / original.getWidth();
    if (viewAspect > extentAspect) {
      // use width to calculate new expanded height
      double x = original.getWidth();
      double y = x * viewAspect;
      // now create the expanded extent
      Point center = original.getCenter();
      double centerX = center.getX();
      double centerY = center.getY();
      double xMin = centerX - (x / 2);
      double xMax = centerX + (x / 2);
      double yMin = centerY - (y / 2);
      double yMax = centerY + (y / 2);
      fitEnv = new Envelope(xMin, yMin, xMax, yMax);
    }
    else {
      // use height to calculate new expanded width
      double y = original.getHeight();
      double x = y / viewAspect;
      // now create the expanded extent
      Point center = original.getCenter();
      double centerX = center.getX();
      double centerY = center.getY();
      double xMin = centerX - (x / 2);
      double xMax = centerX + (x / 2);
      double yMin = centerY - (y / 2);
      double yMax = centerY + (y / 2);
      fitEnv = new Envelope(xMin, yMin, xMax, yMax);
    }
    return fitEnv;
  }

  /**
   * If you have an extent and you want to use it for a screen that doesn't match it's aspect ratio then you can get
   * this value to calculate your resolution by applying it to your desired screen width.
   */
  public static double getFitWidth(Envelope original, float viewWidth, float viewHeight){
    Envelope fitEnvelope = fitToAspect(original, viewWidth, viewHeight);
    double fitWidth = fitEnvelope.getWidth();
    // This is map units per screen pixel across the fitted width.
    double mapFitResolution = fitWidth / viewWidth;
    return mapFitResolution;
  }

  /**
   *
   * @param mapUnits double
   */
  public static double metersToPixels(double mapUnits) {
	  // The value is treated as metres. For example, 0.01 m at 160 dpi gives about 63 px.
	  return getScreenDpi() * mapUnits * INCHES_PER_METER;
  }
  
  /**
   * @return the geometric mean of the horizontal and vertical screen dpi
   */
  public static int getScreenDpi() {
	  final WindowManager wm = (WindowManager)ArcGISApp.getInstance().getSystemService(Activity.WINDOW_SERVICE);
	  final DisplayMetrics metrics = new DisplayMetrics();
	  wm.getDefaultDisplay().getMetrics(metrics);
	  // For xdpi 160 and ydpi 250, sqrt(40000) gives 200. Fractions are truncated.
	  return (int) Math.sqrt(metrics.xdpi * metrics.ydpi);
  }
}
