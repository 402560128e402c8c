/*
 * Lists OmniSTAR satellite selection modes with ids 0 and 1; omniSTARSatelliteTypeId gives the id
 * and fromOmniSTARSatelliteTypeId maps it back.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * OmniSTAR Satellite Type
 * 
 * 
 */
public enum OmniSTARSatelliteType
{
	/**
	 * Auto
	 */
	AUTO(0), 
	/**
	 * Custom
	 */
	CUSTOM(1);

	private OmniSTARSatelliteType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Scans values() for the matching id and returns null for any id other than 0 or 1.
	 */
	public static OmniSTARSatelliteType fromOmniSTARSatelliteTypeId(int typeId)
	{
		for (OmniSTARSatelliteType type : OmniSTARSatelliteType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int omniSTARSatelliteTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
