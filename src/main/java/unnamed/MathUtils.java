package unnamed;

/**
 * This class provides common math operations beyond what you get in java.lang.Math.
 * 
 * 
 */
public final class MathUtils {

  /**
   * Determines if two floating point values are very close in magnitude.
   * 
   * @param a The first value.
   * @param b The second value,
   * @return True if the values are either within a small floating point "epsilon" distance such
   *         that they would be equal if we were using real numbers instead of floating point numbers
   *         or within 1 ULP of each other in expectation.
   */
  public static boolean almostEquals(float a, float b) {
    // Also accept values whose absolute difference is within a tiny tolerance.
    return almostEquals(a, b, 1) || Math.abs(a - b) <= 1.1102230246251565e-16;
  }

  /**
   * Determines if two floating point values are very close in magnitude.
   * 
   * @param a The first value.
   * @param b The second value,
   * @param maxUlps The maximum number of ULPs to allow.
   * @return True if the values are within the given value of each other in ULPs
   */
  public static boolean almostEquals(float a, float b, int maxUlps) {
    // ulps are "units of least precision".
    int aInt = Float.floatToIntBits(a);
    // Make aInt lexicographically ordered as a two's-complement int.
    if (aInt < 0) {
      // Maps negative floats so that integer order follows float order. Both -0.0f and +0.0f map
      // to 0.
      aInt = Integer.MIN_VALUE - aInt;
    }
    int bInt = Float.floatToIntBits(b);
    if (bInt < 0) {
      bInt = Integer.MIN_VALUE - bInt;
    }
    // Widened so that the difference of far-apart values cannot overflow.
    long intDiff = Math.abs((long) aInt - bInt);
    // NaN never counts as equal, not even to itself.
    return !Float.isNaN(a) && !Float.isNaN(b) && intDiff <= maxUlps;
  }

  /** Returns the mean of values within an array. */
  public static double mean(double values[]) {
    double sum = 0.0;
    for (double a : values) {
      sum += a;
    }
    // An empty array gives 0.0 / 0, which is NaN.
    return sum / values.length;
  }

  /** Returns the standard devation of values within an array. */
  public static double stdDev(double values[]) {
    double mean = mean(values);
    double[] temp = new double[values.length];
    for (int i = 0; i < values.length; i++) {
      temp[i] = Math.pow(values[i] - mean, 2.0);
    }
    double sum = 0;
    for (double a : temp) {
      sum += a;
    }
    double std = 0;
    // A single value has no spread, and dividing by n - 1 would give 0 / 0.
    if (values.length == 1) {
      std = 0;
    } else {
      // Sample deviation divides by n - 1. For [2, 4], the mean is 3, the squared sum is 2 and the
      // result is sqrt(2), about 1.414.
      std = Math.sqrt(sum / (values.length - 1));
    }
    return std;
  }

  /**
   * Find distance using equirectangular distance approximation.
   * @param lat1 Latitude of coordinate 1.
   * @param lon1 Longitude of coordinate 1.
   * @param lat2 Latitude of coordinate 2.
   * @param lon2 Longitude of coordinate 2.
   * @return Distance in meters.
   */
  public static double equirectangularDistance(double lat1, double lon1, double lat2,
      double lon2) {
    // Earth radius in meters.
    double R = 6371.1 * 1000;
    // The longitude difference shrinks by the cosine of the mean latitude. At the equator, one
    // degree is about 111196 m.
    double x = R * ((Math.PI / 180) * lon2 - (Math.PI / 180) * lon1)
        * Math.cos(((Math.PI / 180) * lat2 + (Math.PI / 180) * lat1) / 2);
    double y = ((Math.PI / 180) * lat2 - (Math.PI / 180) * lat1);
    // y is still in radians, so it is scaled by R only here.
    return Math.sqrt(Math.pow(x, 2) + Math.pow(y * R, 2));
  }
}
