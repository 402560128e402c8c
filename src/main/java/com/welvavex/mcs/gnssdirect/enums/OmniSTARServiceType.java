package com.welvavex.mcs.gnssdirect.enums;

/**
 * OmniSTAR Service Type
 * 
 * 
 */
public enum OmniSTARServiceType
{
	/**
	 * Off
	 */
	OFF(0),
	/**
	 * Auto Track
	 */
	AUTO_TRACK(1),
	/**
	 * VBS
	 */
	VBS(2),
	/**
	 * XP Service
	 */
	XP(3),
	/**
	 * HP Service
	 */
	HP(4),
	/**
	 * HP/XP Service
	 */
	HPXP(5),
	/**
	 * G2 Service
	 */
	G2(6),
	/**
	 * CP(HP/G2)
	 */
	HPG2(7),
	/**
	 * RTX Service
	 */
	RTX(8);

	private OmniSTARServiceType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Ids run 0 to 8 in declaration order, matching ordinal(). The lookup still compares ids, so
	 * reordering constants does not change them.
	 */
	public static OmniSTARServiceType fromOmniSTARServiceTypeId(int typeId)
	{
		for (OmniSTARServiceType type : OmniSTARServiceType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int omniSTARSeriviceTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;

}
