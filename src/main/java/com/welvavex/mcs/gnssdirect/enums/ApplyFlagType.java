/*
 * Integer flag constants; All is 65535, which has all sixteen low bits set.
 */
package com.welvavex.mcs.gnssdirect.enums;

public class ApplyFlagType
{
	  public static final int NONE = 0;
	  public static final int RTX = 1;
	  
	  public static final int All=65535;
}
