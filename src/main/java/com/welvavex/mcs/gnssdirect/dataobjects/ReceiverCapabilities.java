/*
 * Records six yes/no capabilities of a receiver: power level control, internal and external
 * antenna, multi-Hz output, RTX, and RTX by satellite. They are set once by the constructor and
 * read through matching query methods. No method changes them afterwards, so an instance is a
 * fixed snapshot.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

public final class ReceiverCapabilities
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private boolean mPowerLevelCapable;
	private boolean mHasInternalAntenna;
	private boolean mHasExternalAntenna;
	private boolean mMultiHzCapable;
	private boolean mRTXCapable;
	private boolean mRTXSatelliteCapable;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public ReceiverCapabilities(boolean powerLevelCapable, boolean internalAntenna, boolean externalAntenna, boolean multiHzCapable,
	                                     boolean RTXCapable, boolean RTXSatelliteCapable)
	{
		// All six parameters are booleans, so the compiler cannot catch arguments passed in the
		// wrong order; each one is stored exactly in its given position.
		mPowerLevelCapable     = powerLevelCapable;
		mHasInternalAntenna    = internalAntenna;
		mHasExternalAntenna    = externalAntenna;
		mMultiHzCapable        = multiHzCapable;
		mRTXCapable            = RTXCapable;
		mRTXSatelliteCapable   = RTXSatelliteCapable;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public boolean isPowerLevelCapable()
	{
		return mPowerLevelCapable;
	}

	public boolean hasInternalAntenna()
	{
		return mHasInternalAntenna;
	}

	public boolean hasExternalAntenna()
	{
		return mHasExternalAntenna;
	}

	public boolean isMultiHzCapable()
	{
		return mMultiHzCapable;
	}

	public boolean isRTXCapable()
	{
		return mRTXCapable;
	}

	public boolean isRTXSatelliteCapable()
	{
		return mRTXSatelliteCapable;
	}

	// </editor-fold>
}
