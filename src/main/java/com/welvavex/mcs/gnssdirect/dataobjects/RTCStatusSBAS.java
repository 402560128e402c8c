package com.welvavex.mcs.gnssdirect.dataobjects;

import java.util.List;

/**
 * <h1>RTCStatusSBAS</h1>
 * <p/>
 * SBAS RTC Status.
 */
public final class RTCStatusSBAS {
  
  /** Instance variable(s). */
  private final List mSatellites;
  
  /**
   * Constructor.
   *
   * @param satellites the list of SBAS satellites; null if no satellites are received.
   */
  public RTCStatusSBAS(final List satellites) {
    // The list is kept by reference, not copied. Null means no satellites were received, so
    // callers must tell null apart from an empty list.
    mSatellites = satellites;
  }
  
  /**
   * Returns the list of SBAS satellites. null if no satellites are received.
   *
   * @return list of SBAS satellites
   * {@code List<RTCStatusSBASSatellite>}
   */
  public List satellites() {
    return mSatellites;
  }
}
