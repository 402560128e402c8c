/*
 * Lists base source kinds with ids 0 to 2; sourceBaseId gives the id and fromSourceBaseTypeId maps
 * it back.
 */
package com.welvavex.mcs.gnssdirect.enums;

public enum SourceBaseType
{
	AUTO(0),
	SINGLE_BASE(1),
	VRS(2),
	;
	
	
	private SourceBaseType(int typeId)
	{
		this.mTypeId = typeId;
	}
	
	/**
	 * Returns null for any id other than 0, 1 or 2.
	 */
	public static SourceBaseType fromSourceBaseTypeId(int typeId)
	{
		for(SourceBaseType type : SourceBaseType.values())
		{
			if(type.mTypeId == typeId)
			{
				return type;
			}
		}
		return null;
	}
	
	public int sourceBaseId()
	{
		return mTypeId;				
	}
	
	private final int mTypeId;
}
