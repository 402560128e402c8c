/*
 * Integer constants for frame flags; the values run 0, 1 and 2, then jump to 4 for UNKNOWN.
 */
package com.welvavex.mcs.gnssdirect.enums;

public class FrameFlagType
{
  public static final int          LOCAL_SITE               = 0;
  public static final int          ITRF_CURRENT_EPOCH       = 1;
  public static final int          ITRF_FIXED_EPOCH         = 2;
  public static final int          UNKNOWN                  = 4;

}
