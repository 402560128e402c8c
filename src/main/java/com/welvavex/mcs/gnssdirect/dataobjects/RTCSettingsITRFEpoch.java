package com.welvavex.mcs.gnssdirect.dataobjects;

/**
 * RTCSettingsITRFEpoch - Defines the settings for the ITRF Epoch.
 */
public final class RTCSettingsITRFEpoch implements Cloneable {
	
	/** Instance variable(s). */
	private final int mFrameFlag;
	private final int mEpoch;
	private final int mTectonicPlate;
	private final int mApplyFlag;
	
	/**
	 * Constructor.
	 */
	public RTCSettingsITRFEpoch() {
		// The defaults are frame flag 2, epoch 0, tectonic plate 0 and apply flag 65535.
		this(2, 0, 0, 65535);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param frameFlag The frame flag setting.
	 * @param epoch The epoch setting.
	 * @param tectonic The tectonic plate setting.
	 * @param applyFlag The apply flag setting.
	 */
	public RTCSettingsITRFEpoch(final int frameFlag, final int epoch, final int tectonic, final int applyFlag) {
		// There are no range checks, so any int is accepted for every field.
		mFrameFlag = frameFlag;
		mEpoch = epoch;
		mTectonicPlate = tectonic;
		mApplyFlag = applyFlag;
	}
	
	/**
	 * Returns the frame flag setting.
	 * 
	 * @return The frame flag setting.
	 */
	public int frameFlag() {
		return mFrameFlag;
	}
	
	/**
	 * Epoch - Returns the epoch setting.
	 * 
	 * @return The epoch setting.
	 */
	public int epoch() {
		return mEpoch;
	}
	
	/**
	 * Returns the tectonic plate setting.
	 * 
	 * @return The tectonic plate setting.
	 */
	public int tectonicPlate() {
		return mTectonicPlate;
	}
	
	/**
	 * Returns the apply flag setting.
	 * 
	 * @return The apply flag setting.
	 */
	public int applyFlag() {
		return mApplyFlag;
	}
	
	/**
	 * Clones the RTCSettingsITRFEpoch object.
	 * 
	 * @return Cloned object.
	 */
	@Override
	protected Object clone() {
		return new RTCSettingsITRFEpoch(mFrameFlag, mEpoch, mTectonicPlate, mApplyFlag);
	}
	
	/**
	 * Checks if the RTCSettingsITRFEpoch is equal to the specified RTCSettingsITRFEpoch.<br />
	 * {@code true} = Equals<br />
	 * {@code false} = Not equals
	 * 
	 * @param object object to check
	 * @return {@code true} if the object is equal, otherwise {@code false}.
	 */
	@Override
	public boolean equals(final Object object) {
		boolean isEqual = false;
		if (object != null) {
			if (this == object) {
				isEqual = true;
			} else {
				// An exact class match is required. Because the class is final, this behaves the
				// same as an instanceof test.
				if (getClass().equals(object.getClass())) {
					final RTCSettingsITRFEpoch rtcSettingsITRFEpoch = (RTCSettingsITRFEpoch)object;
					
					isEqual = (mFrameFlag == rtcSettingsITRFEpoch.mFrameFlag && mEpoch == rtcSettingsITRFEpoch.mEpoch && mTectonicPlate == rtcSettingsITRFEpoch.mTectonicPlate && mApplyFlag == rtcSettingsITRFEpoch.mApplyFlag);
				}
			}
		}
		return isEqual;
	}
	
	/**
	 * Gets the hash code of the this specific object.
	 * 
	 * @return The hash code of the this specific object.
	 */
	@Override
	public int hashCode() {
		int hash = 17;
		// Worked example for the defaults (2, 0, 0, 65535): 17*31+2 = 529, 529*31 = 16399,
		// 16399*31 = 508369, 508369*31+65535 = 15824974. Larger values wrap silently in int
		// arithmetic.
		hash = hash * 31 + frameFlag();
		hash = hash * 31 + epoch();
		hash = hash * 31 + tectonicPlate();
		hash = hash * 31 + applyFlag();
		return hash;
	}
}
