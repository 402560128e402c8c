/*
 * Lists signal bands with ids 0 to 14 in declaration order; fromSVBandTypeId scans for a match and
 * returns null otherwise, and no getter exposes the id.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * SV Band Types
 * 
 * 
 */
public enum SVBandType
{
	NONE(0), 
	L1(1), 
	L2(2), 
	L5(3), 
	G1(4), 
	G2(5), 
	G3(6), 
	E1(7), 
	E5A(8), 
	E5B(9), 
	E5AB(10), 
	E6(11), 
	B1(12), 
	B2(13), 
	B3(14);

	private SVBandType(int mTypeId)
	{
		this.mTypeId = mTypeId;
	}

	public static SVBandType fromSVBandTypeId(int typeId)
	{
		for (SVBandType type : SVBandType.values())
		{
			if (type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}

	private final int mTypeId;
}
