package com.welvavex.mcs.gnssdirect.dataobjects;

/** Presents the settings on a particular frequency band of a particualr SVID/Satellite (SNR, is tracking and is tracking by the base?) */
public final class SVBandDetails
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private final double mSNR;
	private final boolean mIsTracking;
	private final boolean mIsTrackingAtBase;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public SVBandDetails(double snr, boolean isTracking, boolean isTrackingAtBase)
	{
		// Per-band values are fixed at construction. The SNR is stored without a range check, and
		// the two tracking flags are independent of each other.
		mSNR = snr;
		mIsTracking = isTracking;
		mIsTrackingAtBase = isTrackingAtBase;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public double snr()
	{
		return mSNR;
	}

	public boolean isTracking()
	{
		return mIsTracking;
	}

	public boolean isTrackingAtBase()
	{
		return mIsTrackingAtBase;
	}

	// </editor-fold>
}
