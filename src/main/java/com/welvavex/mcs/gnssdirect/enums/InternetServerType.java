package com.welvavex.mcs.gnssdirect.enums;

/**
 * Internet server type supported codes
 * 
 * 
 */
public enum InternetServerType
{
	/**
	 * None
	 */
	NONE(0),
	/**
	 * Direct internet server
	 */
	DIRECT(1), 
	/**
	 * NTRIP server
	 */
	NTRIP(2), 
	/**
	 * RTX server
	 */
	RTX(3);

	/**
	 * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
	 * field.
	 */
	private InternetServerType(int mTypeId)
	{
		this.mTypeId = mTypeId;
	}

	public static InternetServerType fromInternetServerTypeId(int typeId)
	{
		for (InternetServerType type : InternetServerType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int internetServerTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
