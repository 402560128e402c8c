package com.esri.core.runtime;

public enum LicenseResult {
  /**
   * Invalid license. This is the result when you provide a license that is invalid or cannot be verified.
   */
  INVALID,

  /**
   * Expired license. This is the result when you provide an expired license.
   */
  EXPIRED,

  /**
   * Login required license.
   */
  LOGIN_REQUIRED,

  /**
   * Valid license. This is the result when you provide a license that was successfully validated.
   */
  VALID;

  /*
   * Convert integer to enum value
   */
  static LicenseResult fromInt(int v)
  {
    LicenseResult ret = null;
    switch (v) {
    case 0:
    case 1:
      // Codes 0 and 1 both map to INVALID.
      ret = INVALID;
      break;
    case 2:
      ret = EXPIRED;
      break;
    case 3:
      ret = LOGIN_REQUIRED;
      break;
    case 4:
      ret = VALID;
      break;
    }

    // Codes outside 0 to 4 yield null rather than INVALID.
    return ret;
  }
}
