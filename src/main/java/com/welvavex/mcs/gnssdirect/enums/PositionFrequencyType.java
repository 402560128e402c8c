/*
 * Lists position rates with ordinal ids rather than rates, so FiveHz has id 3 and TenHz id 4; the
 * getter and lookup convert between ids and constants.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * Position Frequency
 * 
 * 
 */
public enum PositionFrequencyType
{
	None(0), 
	/**
	 * 1 Hz
	 */
	OneHz(1), 
	/**
	 * 2 Hz
	 */
	TwoHz(2), 
	/**
	 * 5 Hz
	 */
	FiveHz(3), 
	/**
	 * 10 Hz
	 */
	TenHz(4);

	private PositionFrequencyType(int typeId)
	{
		this.mTypeId = typeId;
	}

	/**
	 * Returns null for an unmatched id; passing a rate such as 5 finds nothing.
	 */
	public static PositionFrequencyType fromPositionFrequencyTypeId(int typeId)
	{
		for (PositionFrequencyType type : PositionFrequencyType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	public int positionFrequencyTypeId()
	{
		return mTypeId;
	}

	private final int mTypeId;
}
