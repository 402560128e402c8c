/*
 * Carries no explicit ids; constants are told apart only by name or ordinal, with INVALID at 0.
 */
package com.welvavex.mcs.gnssdirect.enums;

/**
 * SBAS type
 * 
 * 
 */
public enum SBASType
{
	INVALID,
	WAAS,
	EGNOS,
	MSAS,
	QZSS,
	GAGAN,
	SDCM
}
