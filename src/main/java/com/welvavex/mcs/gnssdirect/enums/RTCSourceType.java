/*
 * Lists correction sources with ids 0 to 5, where OMNISTAR_AND_INTERNET (5) stands for both
 * sources at once; sourceTypeId gives the id.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * RTC source
 * 
 * 
 */
public enum RTCSourceType
{
	/**
	 * None
	 */
	NONE(0), 
	/**
	 * Unknown
	 */
	UNKNOWN(1), 
	/**
	 * Internet
	 */
	INTERNET(2), 
	/**
	 * OmniSTAR
	 */
	OMNISTAR(3), 
	/**
	 * SBAS
	 */
	SBAS(4), 
	/**
	 * OmniSTAR And Inernet
	 */
	OMNISTAR_AND_INTERNET(5);

	private RTCSourceType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Linear search over values(); an unmatched id such as 6 gives null.
	 */
	public static RTCSourceType fromRTCSourceTypeId(int typeId)
	{
		for (RTCSourceType type : RTCSourceType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int sourceTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
