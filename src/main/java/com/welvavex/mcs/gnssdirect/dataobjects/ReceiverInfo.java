/*
 * Describes a connected receiver: its device and serial identifiers, its product firmware version,
 * and whether the firmware is an alpha/beta build, together with that build's version. All values
 * come from the constructor unchecked, and no method changes them afterwards.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

public final class ReceiverInfo
{
	// <editor-fold defaultstate="expanded" desc="Private parameters">
	                                                // --------------------------

	private String mDeviceID;
	private String mSerialID;
	private VersionInfo mProductVersion;
	private boolean mIsAlphaBetaFirmware;
	private VersionInfo mAlphaBetaVersion;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public ReceiverInfo(String deviceID, String serialID, VersionInfo productVersion, boolean isAlphaBetaFirmware, VersionInfo alphaBetaVersion)
	{
		mDeviceID = deviceID;
		mSerialID = serialID;
		mProductVersion = productVersion;
		// The flag and alphaBetaVersion are stored independently. Nothing here ties a null version
		// to a false flag, so readers must test each one.
		mIsAlphaBetaFirmware = isAlphaBetaFirmware;
		mAlphaBetaVersion = alphaBetaVersion;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public String deviceID()
	{
		return mDeviceID;
	}

	public String serialID()
	{
		return mSerialID;
	}

	public VersionInfo productVersion()
	{
		return mProductVersion;
	}

	public boolean isAlphaBetaFirmware()
	{
		return mIsAlphaBetaFirmware;
	}

	public VersionInfo alphaBetaVersion()
	{
		return mAlphaBetaVersion;
	}

	// </editor-fold>
}
