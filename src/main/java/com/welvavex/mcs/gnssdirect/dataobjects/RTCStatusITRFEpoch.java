package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * <h1>RTCStatusITRFEpoch</h1>
 * <p/>
 * ITRF Epoch RTC Status.
 */
public final class RTCStatusITRFEpoch {
  
  /** Instance variable(s). */
  private long mFrameFlag;
  private long mEpoch;
  private long mTectonicPlate;
  private double mVelocityX;
  private double mVelocityY;
  private double mVelocityZ;
  
  /**
   * Unlike the settings classes, this status is mutable. Each getter has a one-argument setter of
   * the same name, and there is no equals or hashCode.
   */
  public long frameFlag() {
    return mFrameFlag;
  }
  
  public long epoch() {
    return mEpoch;
  }
  
  public long tectonicPlate() {
    return mTectonicPlate;
  }
  
  public double velocityX() {
    return mVelocityX;
  }
  
  public double velocityY() {
    return mVelocityY;
  }
  
  public double velocityZ() {
    return mVelocityZ;
  }
  
  public void frameFlag(final long frameFlag) {
    mFrameFlag = frameFlag;
  }
  
  public void epoch(final long epoch) {
    mEpoch = epoch;
  }
  
  public void tectonicPlate(final long tectonicPlate) {
    mTectonicPlate = tectonicPlate;
  }
  
  public void velocityX(final double velocityX) {
    mVelocityX = velocityX;
  }
  
  
  public void velocityY(final double velocityY) {
    mVelocityY = velocityY;
  }
  
  public void velocityZ(final double velocityZ) {
    mVelocityZ = velocityZ;
  }
  
  /**
   * Constructor.
   *
   */
  public RTCStatusITRFEpoch() {
    // All fields start at zero, the same values Java gives these fields by default.
    mFrameFlag = 0;
    mEpoch = 0;
    mTectonicPlate = 0;
    mVelocityX = 0;
    mVelocityY = 0;
    mVelocityZ = 0;
  }
  
  /**
   * Constructor.
   *
   * @param frameFlag the operating ITRF system
   * @param epoch the ITRF epoch
   * @param tectonicPlate the tectonic plate identifier
   * @param velocityN the velocity in the north direction, stored as the X velocity
   * @param velocityE the velocity in the east direction, stored as the Y velocity
   * @param velocityUp the velocity in the up direction, stored as the Z velocity
   */
  public RTCStatusITRFEpoch(final int frameFlag, final int epoch, final int tectonicPlate, final double velocityN, final double velocityE, final double velocityUp) {
    // The int arguments widen to the long fields. North, east and up are stored in X, Y and Z, in
    // that order.
    mFrameFlag = frameFlag;
    mEpoch = epoch;
    mTectonicPlate = tectonicPlate;
    mVelocityX = velocityN;
    mVelocityY = velocityE;
    mVelocityZ = velocityUp;
  }
}
