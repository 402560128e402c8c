/*
 * Models the kinds of camera property as ten fixed instances, each pairing an integer code with a
 * name, so that codes passed to and from native code map to objects. The static setup fills the
 * decode tables first, because every constant name is built through decodeString. It then creates
 * the constants in declaration order, records them in swigValues for lookup and resets swigNext.
 * swigToEnum turns a code back into its constant, trying a direct index first and a scan second.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

// This specifies what sort of camera property is to be accessed.

public final class CameraPropertyTypeProxy {
public static final CameraPropertyTypeProxy
  CPT_SerialNumber,
  CPT_Brand,
  CPT_Model,
  CPT_CalibrationDate,
  CPT_Lens,
  CPT_Orientation,
  CPT_Distortion,
  CPT_Intrinsic,
  CPT_RelativeToTelescope,
  CPT_CameraSpecs;

  public final int swigValue() {
    return swigValue;
  }
  @Override
  public final String toString() {
    return swigName;
  }
  /**
   * The one-argument constructor numbers constants from swigNext starting at 0, so codes equal
   * array positions. For example, swigToEnum(3) reads swigValues[3], confirms its code is 3 and
   * returns CPT_CalibrationDate. The scan below only matters for codes outside 0 to 9 or set
   * explicitly; for -1 or 10 it finds nothing, and the exception is thrown.
   */
  public static CameraPropertyTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      rollingB = (rollingA + 53) % 128;
      if (swigValue >= 0) {
        rollingA = (rollingB + 49) % 128;
        if (swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString(0,'\u5988',8).intern()+String.valueOf(CameraPropertyTypeProxy.class)+decodeString(8,'\0',12).intern() + swigValue);
  }
  private CameraPropertyTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  /**
   * Moves swigNext past an explicit code, so a later one-argument constant continues from it: a
   * code of 5 here makes the next one 6.
   */
  private CameraPropertyTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  private CameraPropertyTypeProxy(String swigName, CameraPropertyTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  private final int swigValue;
  private final String swigName;
  private static CameraPropertyTypeProxy[] swigValues;
  private static int swigNext = 0;

private static long decodeKey;
private static char[] encodedChars;
static {
initDecodeTables();
CPT_SerialNumber = new CameraPropertyTypeProxy(decodeString(20,'\u30ea',16).intern());
CPT_Brand = new CameraPropertyTypeProxy(decodeString(36,'\0',9).intern());
CPT_Model = new CameraPropertyTypeProxy(decodeString(45,'\0',9).intern());
CPT_CalibrationDate = new CameraPropertyTypeProxy(decodeString(54,'\0',19).intern());
CPT_Lens = new CameraPropertyTypeProxy(decodeString(73,'\0',8).intern());
CPT_Orientation = new CameraPropertyTypeProxy(decodeString(81,'\u5845',15).intern());
CPT_Distortion = new CameraPropertyTypeProxy(decodeString(96,'\0',14).intern());
CPT_Intrinsic = new CameraPropertyTypeProxy(decodeString(110,'\0',13).intern());
CPT_RelativeToTelescope = new CameraPropertyTypeProxy(decodeString(123,'\u728c',23).intern());
CPT_CameraSpecs = new CameraPropertyTypeProxy(decodeString(146,'\u01db',15).intern());
swigValues = new CameraPropertyTypeProxy[] { CPT_SerialNumber, CPT_Brand, CPT_Model, CPT_CalibrationDate, CPT_Lens, CPT_Orientation, CPT_Distortion, CPT_Intrinsic, CPT_RelativeToTelescope, CPT_CameraSpecs };
swigNext = 0;
}

// Bookkeeping counters; updated but never read.
private static int rollingA, rollingB; 

/**
 * Each output char is the stored char at offset+i XORed with key1 and with i times decodeKey, cut
 * to 16 bits; offset+length must stay within encodedChars.
 */
private static String decodeString(int offset, char key1, int length) {
    char[] decodeBuffer = new char[length];
    for (int i = 0; i < length; i++) {
        decodeBuffer[i] = (char)(encodedChars[offset + i] ^ (key1 ^ i * decodeKey));
    }
    return new String(decodeBuffer);
}

static void initDecodeTables() {
    decodeKey = -3032630604573201996L;
    encodedChars = new char[] {  };
    
}

static {
    rollingA = 0;
    rollingB = 1;
}
}
