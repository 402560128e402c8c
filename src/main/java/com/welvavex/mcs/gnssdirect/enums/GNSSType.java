/*
 * Names each constellation with a display name and a one-character prefix; INVALID uses a single
 * space, so every constant still has a one-character prefix.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * Enumeration for constellations
 * 
 * 
 */
public enum GNSSType
{
	INVALID("Invalid", " "),
	GPS("GPS", "G"), 
	SBAS("SBAS", "S"), 
	GLONASS("GLONASS", "R"), 
	GALILEO("Galileo", "E"), 
	QZSS("QZSS", "J"), 
	BEIDOU("BeiDou", "C"), 
	OMNISTAR("OmniSTAR", "O");
	
	
	GNSSType(String name, String prefix)
	{
		mName = name;
		mPrefix = prefix;
	}
	
	public String systemName()
	{
		return mName;
	}
	
	public String prefix()
	{
		return mPrefix;
	}
	
	
	private final String mName;
	private final String mPrefix;
}
