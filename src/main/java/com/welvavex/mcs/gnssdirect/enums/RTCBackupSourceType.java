/*
 * Lists backup correction sources with ids 0 to 2; backupSourceTypeId gives the id and
 * fromRTCSourceTypeId maps it back.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * RTC Backup Source Type
 * 
 * 
 */
public enum RTCBackupSourceType
{
	NONE(0),
	UNKNOWN(1), 
	SBAS(2);

	private RTCBackupSourceType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Returns this enum's constant for a matching id, or null for any other id.
	 */
	public static RTCBackupSourceType fromRTCSourceTypeId(int typeId)
	{
		for (RTCBackupSourceType type : RTCBackupSourceType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int backupSourceTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
