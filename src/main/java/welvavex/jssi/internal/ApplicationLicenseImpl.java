/*
 * Builds the license view for one serial number from a LicenseStore and answers feature and driver
 * questions from it. The constructor does every store lookup once: it fails when the serial has no
 * license or the license has expired, then records demo mode and whether each of the two feature
 * keys is present. Later calls only read the stored license and these flags.
 */
package welvavex.jssi.internal;

import java.util.Date;

import welvavex.jssi.interfaces.IApplicationLicense;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.LicenseException;

/**
 * An implementation of an application's license, looked up in the license store.
 */
public final class ApplicationLicenseImpl implements IApplicationLicense {
  /**
   * Must stay declared above the key fields: static initializers run in textual order, so
   * decodeString would otherwise see 0 here.
   */
  private static int decodeOffset = 62;
  private static int instanceCount = 0;
  private static String gnssFeatureKey =
      decodeString(22, "", 36, true, 131).intern();
  private static String totalStationFeatureKey =
      decodeString(7, "", 36, false, 130).intern();
  private static String demoSerialNumber =
      decodeString(34, "", 36, false, 127).intern();
  private final License license;
  private final LicenseStore licenseStore;
  private final boolean demoMode;
  private final boolean gnssAdvanced;
  private final boolean totalStationAdvanced;
  private final String hostSerialNumber;

  public ApplicationLicenseImpl(LicenseStore licStore, String serialNumber,
      String hostSerialNumber) throws LicenseException {
    licenseStore = licStore;
    this.hostSerialNumber = hostSerialNumber;
    license = licenseStore.getLicense(serialNumber);
    if (license == null) {
      throw new LicenseException(
          decodeString(22, "", 45, true, 157).intern());
    }
    java.util.Date now = new java.util.Date();
    // An expiry equal to now is not before it, so such a license is still accepted.
    if (license.getExpiryDate().before(now)) {
      throw new LicenseException(
          decodeString(3, "", 22, true, 157).intern());
    }
    // This compares references with the interned constant, not string contents.
    demoMode = serialNumber == demoSerialNumber;
    // A feature counts as granted when the store holds any license under its key.
    gnssAdvanced = licenseStore.getLicense(gnssFeatureKey) != null;
    totalStationAdvanced = licenseStore.getLicense(totalStationFeatureKey) != null;
  }

  @Override
public final String getApplicationId() {
    return license.getApplicationId();
  }

  @Override
public final String getHostSerialNumber() {
    return hostSerialNumber;
  }

  @Override
public final boolean isSensorDriverAllowed(String deviceName) {
    // An empty name throws InvalidParameterException; a null name fails on isEmpty with a
    // NullPointerException.
    switch (deviceName.isEmpty() ? 0 : 1) {
    case 1:
      DriverSet set = license.getDriverSet();
      // An empty driver set sets no limit, so every device name is allowed.
      switch (set.size() == 0 ? 1 : 0) {
      case 0:
        return set.contains(deviceName);
      default:
        return true;
      }
    }
    throw new InvalidParameterException(
        decodeString(36, "", 42, false, 156).intern(), -1);
  }

  // Decodes an obfuscated string constant: shift, rotate, optionally reverse.
  private static String decodeString(int rotateAmount,
      String sb, int len, boolean reverse, int delta) {
    char[] dest1 = ((char[]) sb.toCharArray());
    char[] dest2 = new char[len];
    for (int i = 0; i < len; i++) {
      // Each char is shifted by delta minus decodeOffset, in char arithmetic that wraps at 16
      // bits.
      dest2[i] = (char) (dest1[i] + delta);
      dest2[i] -= decodeOffset;
    }
    switch (rotateAmount > 0 ? 87 : 77) {
    case 87:
      char[] temp = new char[len];
      System.arraycopy(dest2, 0, temp, 0, len);
      // This rotates left by rotateAmount: with len 5 and rotateAmount 2, "abcde" becomes "cdeab".
      // A rotateAmount above len gives a negative arraycopy length and an exception.
      System.arraycopy(temp, 0, dest2, len - rotateAmount, rotateAmount);
      System.arraycopy(temp, rotateAmount, dest2, 0, len - rotateAmount);
      break;
    }
    switch (reverse ? 1 : 0) {
    case 1:
      char[] ret = new char[len];
      for (int i = 0; i < len; i++) {
        ret[i] = dest2[len - i - 1];
      }
      return new String(ret);
    default:
      return new String(dest2);
    }
  }

  @Override
public final boolean IsGNSSAdvancedAllowed() {
    // Demo mode grants both advanced features whatever the store holds.
    return demoMode || gnssAdvanced;
  }

  @Override
public final boolean IsTotalStationAdvancedAllowed() {
    return demoMode || totalStationAdvanced;
  }
}
