/*
 * Public methods forward to private native calls and turn the int codes those calls return into
 * LicenseLevel or LicenseResult values through fromInt. A LicenseInfo is serialized to JSON before
 * it is checked. The outcome of the client id check is kept in a field.
 */
package com.esri.core.runtime;

import com.esri.core.portal.LicenseInfo;

import java.util.Date;

public final class LicenseImpl {
  public LicenseLevel getLicenseLevel() {
    // Codes 0, 1 and 2 map to DEVELOPER, BASIC and STANDARD; any other code gives null.
    return LicenseLevel.fromInt(nativeGetLicenseLevel());
  }

  public String generateLicenseInfo(boolean f, long days) {
    return nativeGenerateLicenseInfo(f, days);
  }

  public LicenseResult setLicense(LicenseInfo licenseInfo) {
    LicenseResult res = LicenseResult.INVALID;
    // A null LicenseInfo skips the native check and keeps INVALID.
    if (licenseInfo != null) {
      // Codes 0 and 1 both map to INVALID; a code outside 0 to 4 makes fromInt return null.
      res = LicenseResult.fromInt(nativeIsLicenseInfoValid(licenseInfo.toJson()));
    }
    return res;
  }

  public LicenseResult setLicense(String licenseString) {
    LicenseResult res = LicenseResult.INVALID;
    res = LicenseResult.fromInt(nativeIsLicenseStringValid(licenseString));
    return res;
  }

  public LicenseResult setExtensionLicense(String[] licenseStrings) {
    LicenseResult res = LicenseResult.INVALID;
    res = LicenseResult.fromInt(nativeIsExtensionLicenseStringValid(licenseStrings));
    return res;
  }

  /**
   * Validates and sets the client id.
   * @return {@code LicenseResult.VALID} if the client id is valid, {@code LicenseResult.INVALID} otherwise.
   * @param appId
   */
  public LicenseResult validateAndSetClientID(String appId) {
    // The check's outcome is stored in _appIdValid as well as returned.
    _appIdValid = nativeIsClientIdValid(appId);
    return _appIdValid ? LicenseResult.VALID : LicenseResult.INVALID;
  }

  public Date getExpiry() {
    long t = nativeGetExpiry();
    // Date takes the native value as milliseconds since the epoch.
    return new Date(t);
  }

  public void resetToBasic() {
    nativeUnlicense();
  }

  private native void nativeUnlicense();

  private native String nativeGenerateLicenseInfo(boolean hideBranding, long days);

  private native int nativeIsLicenseInfoValid(String licenseInfo);

  private native int nativeIsLicenseStringValid(String licenseStrings);

  private native int nativeIsExtensionLicenseStringValid(String[] licenseStrings);

  private native int nativeGetLicenseLevel();

  private native long nativeGetExpiry();

  private native boolean nativeIsClientIdValid(String appId);

  private boolean _appIdValid = false;
}
