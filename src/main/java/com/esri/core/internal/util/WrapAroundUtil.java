/*
 * Helpers for maps that wrap around horizontally: isCrossesDateLine tests whether an x range
 * leaves the pannable extent, and normalize shifts an envelope back inside the given bounds
 * without changing its size. getWrapAroundBounds only decides whether normalize acts.
 */
package com.esri.core.internal.util;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public class WrapAroundUtil {

  public static SpatialReference WGS84_SR = SpatialReference
      .create(SpatialReference.WKID_WGS84);
  public static double WGS84_HALF_BOUNDS = 180;
  public static double WGS84WM_HALF_BOUNDS = 20037508.34;

  public static boolean isCrossesDateLine(double startX, double endX,
      SpatialReference sr) {
    boolean crossesDateLine = false;
    // A null spatial reference, or one without a pannable extent, counts as not crossing.
    if (sr != null) {
      Envelope pannable = sr.getPannableExtent();
      if (pannable != null
          && (startX < pannable.getXMin() || endX > pannable.getXMax()))
        crossesDateLine = true;
    }
    return crossesDateLine;
  }

  public static void normalize(Envelope env, double bleft, double bright,
      SpatialReference sr) {
    double bounds = getWrapAroundBounds(sr);
    // A zero width means the reference has no wrap-around extent, and the envelope is left
    // untouched.
    if (bounds != 0) {
      // Shifts are whole multiples of twice bright: with bright 180 and center 200, ceil(20 / 360)
      // is 1, giving center -160.
      double b = bright * 2;
      double newCenterX = env.getCenterX();
      double newCenterY = env.getCenterY();
      if (newCenterX > bright) {
        newCenterX = newCenterX
            - (b * Math.ceil(Math.abs(newCenterX - bright) / b));
      } else if (newCenterX < bleft) {
        newCenterX = newCenterX
            + (b * Math.ceil(Math.abs(newCenterX - bleft) / b));
      }
      double w = env.getWidth() / 2;
      double h = env.getHeight() / 2;
      env.setCoords(newCenterX - w, newCenterY - h, newCenterX + w, newCenterY
          + h);
    }
  }

  /*
   * Full wrap-around width: fixed bounds for Web Mercator and WGS84,
   * otherwise the width of the pannable extent, or 0 if there is none.
   */
  static double getWrapAroundBounds(SpatialReference sr) {
    if (sr.isAnyWebMercator()) {
      return WGS84WM_HALF_BOUNDS * 2;
    }
    if (sr.isWGS84()) {
      return WGS84_HALF_BOUNDS * 2;
    }

    double result = 0;
    Envelope env = sr.getPannableExtent();
    if (env != null)
      result = env.getWidth();

    return result;
  }

}
