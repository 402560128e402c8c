package unnamed;

import com.esri.core.nmea.NMEALocation;
import com.esri.core.util.LocationUtils;

/**
 * Helper class to determine if a given location is "new" based on timeouts for GPS fix.
 */
public final class LocationFreshness {

  /**
   * Determines if the location fix is still considered fresh.
   *
   * @param location
   * @return true if the timestamp on the location indicates that it's still fresh and the location
   *          is a valid location
   */
  public final static boolean isFresh(NMEALocation location) {
    return LocationUtils.isValid(location) &&
        (System.currentTimeMillis() - location.getDeviceTimeStamp() <= 2000L);
  }

}
