package com.esri.core.runtime;

public enum LicenseLevel {
  /**
   * Developer level.
   */
  DEVELOPER,

  /**
   * Basic level.
   */
  BASIC,

  /**
   * Standard level.
   */
  STANDARD;

  /**
   * Convert an integer to enum value.
   * 
   * @param v
   */
  static LicenseLevel fromInt(int v)
  {
    LicenseLevel ret = null;
    switch (v) {
    case 0:
      ret = DEVELOPER;
      break;
    case 1:
      ret = BASIC;
      break;
    case 2:
      ret = STANDARD;
      break;
    }
    // Any code other than 0, 1 or 2 yields null.
    return ret;
  }

}
