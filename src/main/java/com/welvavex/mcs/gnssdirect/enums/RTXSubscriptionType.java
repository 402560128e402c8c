/*
 * Lists RTX subscription levels with ids 0 to 5; typeId and fromRTXSubscriptionTypeId convert
 * between ids and constants, and toString supplies display labels.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * RTX subscription type
 * 
 * 
 */
public enum RTXSubscriptionType
{
	/**
	 * No subscription
	 */
	NONE(0),
	/**
	 * Fast initialisation subscription
	 */
	CENTERPOINT_FAST_INIT(1),
	/**
	 * Centerpoint subscription
	 */
	CENTERPOINT(2), 
	/**
	 * Rangepoint subscription
	 */
	RANGEPOINT(3), 
	/**
	 * Fieldpoint subscription
	 */
	FIELDPOINT(4), 
	/**
	 * Viewpoint subscription
	 */
	VIEWPOINT(5);

	private RTXSubscriptionType(int mTypeId)
	{
		this.mTypeId = mTypeId;
	}

	/**
	 * Returns null for any id outside 0 to 5.
	 */
	public static RTXSubscriptionType fromRTXSubscriptionTypeId(int typeId)
	{
		for (RTXSubscriptionType type : RTXSubscriptionType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	/**
	 * Gives a display label in place of the constant name, for example CENTERPOINT_FAST_INIT
	 * prints as "CenterPoint Fast Initialization" and NONE as lower-case "none".
	 */
	@Override
	public String toString()
	{
		switch (this)
		{
		case NONE:
			return "none";
		case CENTERPOINT_FAST_INIT:
			return "CenterPoint Fast Initialization";
		case CENTERPOINT:
			return "CenterPoint";
		case RANGEPOINT:
			return "RangePoint";
		case FIELDPOINT:
			return "FieldPoint";
		case VIEWPOINT:
			return "ViewPoint";
		// Reached only if a constant is added without a matching case above; toString then throws.
		default:
			throw new IllegalArgumentException();
		}
	}

	public int typeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
