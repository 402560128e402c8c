package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import com.welvavex.mcs.gnssdirect.enums.OmniSTARSatelliteType;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARServiceType;

/**
 * <h1>RTCSettingsOmniSTAR</h1>
 * <p/>
 * OmniSTAR RTC Settings.
 */
public final class RTCSettingsOmniSTAR implements Cloneable {
  
  /** Instance variable(s). */
  @NonNull
  private final OmniSTARServiceType mServiceType;
  @NonNull
  private final OmniSTARSatelliteType mSatelliteType;
  private final long mFrequencyHz;
  private final int mDataRate;
  
  /**
   * Constructor.
   *
   * @param serviceType service type of the OmniSTAR Service
   * @param satelliteType satellite type of the OmniSTAR Service
   * @param frequencyHz frequency of the OmniSTAR Service
   * @param dataRate data rate of the OmniSTAR Service
   */
  public RTCSettingsOmniSTAR(@NonNull final OmniSTARServiceType serviceType, @NonNull final OmniSTARSatelliteType satelliteType, final long frequencyHz, final int dataRate) {
    // @NonNull is not enforced at run time, so the enums are checked here. equals and hashCode
    // dereference them without null checks.
    if (serviceType == null) {
      throw new IllegalArgumentException("ServiceType cannot be null");
    }
    
    if (satelliteType == null) {
      throw new IllegalArgumentException("SatelliteType cannot be null");
    }
    
    // Only negative values are rejected, so zero passes both this check and the data rate check.
    if (frequencyHz < 0) {
      throw new IllegalArgumentException("Frequency must be a positive number");
    }
    
    if (dataRate < 0) {
      throw new IllegalArgumentException("DataRate must be a positive number");
    }
    
    mServiceType = serviceType;
    mSatelliteType = satelliteType;
    mFrequencyHz = frequencyHz;
    mDataRate = dataRate;
  }
  
  /**
   * Returns the service type of the OmniSTAR Service.
   *
   * @return the service type
   */
  public final OmniSTARServiceType serviceType() {
    return mServiceType;
  }
  
  /**
   * Returns the satellite type of the OmniSTAR Service.
   *
   * @return the satellite type
   */
  public final OmniSTARSatelliteType satelliteType() {
    return mSatelliteType;
  }
  
  /**
   * Returns the frequency of the OmniSTAR Service.
   *
   * @return the frequency in Hz
   */
  public final long frequencyHz() {
    return mFrequencyHz;
  }
  
  /**
   * Returns the data rate of the OmniSTAR Service.
   * @return the data rate
   */
  public final int dataRate() {
    return mDataRate;
  }
  
  @Override
  protected Object clone() {
    return new RTCSettingsOmniSTAR(mServiceType, mSatelliteType, mFrequencyHz, mDataRate);
  }
  
  @Override
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
    
    // The class check comes before the identity check; either order gives the same result.
    if (!getClass().equals(object.getClass())) {
      return false;
    }
    
    if (object == this) {
      return true;
    }
    
    final RTCSettingsOmniSTAR omniSTAR = (RTCSettingsOmniSTAR) object;
    return serviceType().equals(omniSTAR.serviceType()) && satelliteType().equals(omniSTAR.satelliteType())
        && frequencyHz() == omniSTAR.mFrequencyHz && dataRate() == omniSTAR.dataRate();
  }
  
  @Override
  public int hashCode() {
    int hash = 17;
    hash = hash * 31 + mServiceType.ordinal();
    hash = hash * 31 + mSatelliteType.ordinal();
    // The 64-bit frequency is folded into 32 bits by XORing its high and low halves, the same as
    // Long.hashCode. For example, 4294967297 (high 1, low 1) folds to 0.
    hash = hash * 31 + (int)(mFrequencyHz ^ (mFrequencyHz >>> 32));
    hash = hash * 31 + mDataRate;
    return hash;
  }
}
