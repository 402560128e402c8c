package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * <h1>Settings SBAS</h1>
 * <p/>
 * SBAS RTC Settings.
 */
public final class RTCSettingsSBAS implements Cloneable {
  /** Instance variable(s). */
  private final boolean mAllowTestMode;
  
  /**
   * Constructor.
   *
   * @param allowTestMode indicates whether to allow usage of the test mode SBAS satellites in SBAS mode
   */
  public RTCSettingsSBAS(final boolean allowTestMode) {
    mAllowTestMode = allowTestMode;
  }
  
  /**
   * Returns whether to allow usage of the test mode SBAS satellites in SBAS mode.
   *
   * @return {@code true} if the test mode is allowed, otherwise {@code false}.
   */
  public boolean allowTestMode() {
    return mAllowTestMode;
  }
  
  @Override
  protected Object clone() {
    // The object holds a single boolean, so a new instance with the same flag is a full copy.
    return new RTCSettingsSBAS(mAllowTestMode);
  }
  
  @Override
  public boolean equals(final Object object) {
  
    if (object == null) {
      return false;
    }
  
    if (!getClass().equals(object.getClass())) {
      return false;
    }
  
    if (object == this) {
      return true;
    }
  
    final RTCSettingsSBAS sbas = (RTCSettingsSBAS) object;
    return allowTestMode() == sbas.allowTestMode();
  }
  
  @Override
  public int hashCode() {
    // Returns 1 for true and 0 for false. Equal objects always share a hash, and only two distinct
    // hashes exist.
    return mAllowTestMode ? 1 : 0;
  }
}
