package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * <h1>RTCStatus</h1>
 * <p/>
 * Reference source status.
 */
public final class RTCStatus {
  
  /** Instance variable(s). */
  private int mRTCAge = -1;
  
  /**
   * Constructor.
   *
   * @param rtcAge the age of differential corrections (seconds) or -1 if no valid corrections available
   */
  public RTCStatus(final int rtcAge) {
    // This always overwrites the -1 initializer. Any int is stored unchecked, so -1 means "no
    // corrections" only when the caller passes it.
    mRTCAge = rtcAge;
  }
  
  /**
   * Returns the age of differential corrections (seconds) or -1 if no valid corrections available.
   *
   * @return the age of differential corrections (seconds) or -1 if no valid corrections available.
   */
  public int rtcAge() {
    return mRTCAge;
  }
}
