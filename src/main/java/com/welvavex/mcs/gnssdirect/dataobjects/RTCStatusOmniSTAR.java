package com.welvavex.mcs.gnssdirect.dataobjects;

import com.welvavex.mcs.gnssdirect.enums.OmniSTARServiceType;
import com.welvavex.mcs.gnssdirect.enums.OmniSTARStatusType;

/**
 * <h1>RTCStatusOmniSTAR</h1>
 * <p/>
 * OmniSTAR RTC status.
 */
public final class RTCStatusOmniSTAR {
  /** Instance variable(s). */
  private OmniSTARServiceType mService;
  private OmniSTARStatusType mStatus;
  /**
   * svid is a signed Java byte, so an ID above 127 reads back negative; for example, 200 becomes
   * -56. Use svid() & 0xFF to get the 0 to 255 value.
   */
  private byte mSVID;
  private long mFrequencyHz;
  private int mDataRate;
  private double mSNR;
  
  
  /**
   * Returns the requested service used.
   *
   * @return the resquested service used
   */
  public OmniSTARServiceType service() {
    return mService;
  }
  
  /**
   * Returns the current service status.
   *
   * @return the current service status
   */
  public OmniSTARStatusType status() {
    return mStatus;
  }
  
  /**
   * Returns the ID of satellite to which the receiver is locked.
   *
   * @return the ID of satellite to which the receiver is locked
   */
  public byte svid() {
    return mSVID;
  }
  
  /**
   * Returns the frequency of the RTC data being received.
   *
   * @return the frequency of the RTC data being received
   */
  public long frequencyHz() {
    return mFrequencyHz;
  }
  
  /**
   * Returns the data rate of the correction data being received.
   *
   * @return the data rate of the correction data being received
   */
  public int dataRate() {
    return mDataRate;
  }
  
  /**
   * Returns the SNR of the Satellite used.
   *
   * @return the SNR of the Satellite used
   */
  public double snr() {
    return mSNR;
  }
  
  /**
   * Constructor.
   */
  public RTCStatusOmniSTAR() {
    // The defaults are service OFF, status NONE and every number zero.
    mService = OmniSTARServiceType.OFF;
    mStatus = OmniSTARStatusType.NONE;
    mSVID = 0;
    mFrequencyHz = 0;
    mDataRate = 0;
    mSNR = 0;
  }
  
  /**
   * Constructor.
   *
   * @param service type of omnistar service used
   * @param status indicates current service status
   * @param svid vehicle id of satellite used by the subscription
   * @param frequencyHz the frequency (Hz) the RTC data is arriving on
   * @param dataRate the number of bytes per second being received
   * @param snr the signal to noise ratio
   */
  public RTCStatusOmniSTAR(final OmniSTARServiceType service, final OmniSTARStatusType status, final byte svid, final long frequencyHz, final int dataRate, final double snr) {
    // Unlike RTCSettingsOmniSTAR, nothing is checked here, so null enums and negative values are
    // stored as given.
    mService = service;
    mStatus = status;
    mSVID = svid;
    mFrequencyHz = frequencyHz;
    mDataRate = dataRate;
    mSNR = snr;
  }
}
