/*
 * Snapshot of one satellite's state: its SVID, per-band details, sky position, and flags for
 * tracked, disabled, unhealthy and used. All values are fixed at construction and returned as
 * given.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import java.util.Map;

/** Describes information regarding a particular satellite. */
public final class SatelliteDetails
{
	// <editor-fold defaultstate="expanded" desc="Private properties">
	                                                // --------------------------

	private final SVID mId;
	/**
	 * The bands map is a raw Map stored and returned by reference without a copy. Changes made by
	 * whoever else holds it show through bands(), and callers must cast its entries.
	 */
	private final Map mBands;
	private final double mElevation;
	private final double mAzimuth;
	private final boolean mIsTracked;
	private final boolean mIsDisabled;
	private final boolean mIsUnhealthy;
	private final boolean mIsUsed;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public SatelliteDetails(SVID id, Map bands, double elevation, double azimuth, boolean isTracked, boolean isDisabled,
	                                 boolean isUnhealthy, boolean isUsed)
	{
		// No argument is checked, so id and bands may be null.
		mId = id;
		mBands = bands;
		mElevation = elevation;
		mAzimuth = azimuth;
		mIsTracked = isTracked;
		mIsDisabled = isDisabled;
		mIsUnhealthy = isUnhealthy;
		mIsUsed = isUsed;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public SVID id()
	{
		return mId;
	}

	public Map bands()
	{
		return mBands;
	}

	public double elevation()
	{
		return mElevation;
	}

	public double azimuth()
	{
		return mAzimuth;
	}

	public boolean isTracked()
	{
		return mIsTracked;
	}

	public boolean isDisabled()
	{
		return mIsDisabled;
	}

	public boolean isUnhealthy()
	{
		return mIsUnhealthy;
	}

	public boolean isUsed()
	{
		return mIsUsed;
	}

	// </editor-fold>
}
