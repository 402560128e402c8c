/*
 * Lists OmniSTAR status values with ids 0 to 3; omniSTARStatusTypeId gives the id and
 * fromOmniSTARStatusTypeId converts an id back.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * OmniSTAR service status
 * 
 * 
 */
public enum OmniSTARStatusType
{
	/**
	 * None
	 */
	NONE(0), 
	/**
	 * Off
	 */
	OFF(1), 
	/**
	 * Searching
	 */
	SEARCHING(2), 
	/**
	 * Acquired
	 */
	ACQUIRED(3);

	private OmniSTARStatusType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Scans values() in order and returns null for any id outside 0 to 3, such as 4.
	 */
	public static OmniSTARStatusType fromOmniSTARStatusTypeId(int typeId)
	{
		for (OmniSTARStatusType type : OmniSTARStatusType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int omniSTARStatusTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
