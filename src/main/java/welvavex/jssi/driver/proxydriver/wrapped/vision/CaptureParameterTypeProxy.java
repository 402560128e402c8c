/*
 * Represents the kinds of capture parameter as twelve fixed instances, each holding an integer
 * code and a name, so that codes passed to and from native code map to objects. Static setup runs
 * initDecodeTables first, because every constant name is built through decodeString. It then
 * creates the constants, fills swigValues in the same order and resets swigNext to 0 once
 * numbering is done. CaptureParameterTypeVector stores these codes and uses swigToEnum to turn
 * them back into constants.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

// This specifies what sort of capture parameter is to be accessed.
 public final class CaptureParameterTypeProxy {
public static final CaptureParameterTypeProxy
  CPT_Focus,
  CPT_WhiteBalance,
  CPT_Brightness,
  CPT_Sharpness,
  CPT_VideoDigitalZoom,
  CPT_OpticalZoom,
  CPT_ImageFormat,
  CPT_Frame,
  CPT_ImageResolution,
  CPT_VideoResolution,
  CPT_FrameRateMaximum,
  CPT_VideoStreamMode;

  public final int swigValue() {
    return swigValue;
  }
  @Override
  public final String toString() {
    return swigName;
  }
  /**
   * Constants are numbered 0 to 11 in declaration order, so codes equal array positions. For
   * example, swigToEnum(11) passes both bounds checks, finds that swigValues[11] has code 11 and
   * returns CPT_VideoStreamMode. Codes outside that range, or whose slot holds a different code,
   * fall through to the linear scan.
   */
  public static CaptureParameterTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      rollingA = (rollingB + 81) % 128;
      if (swigValue >= 0) {
        rollingB = (rollingA + 103) % 128;
        if (swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        rollingB = (rollingA + 41) % 128;
        return swigValues[i];
      }
    // Reached only when no constant carries the code, for example -1 or 12; the message joins two
    // fixed texts around the class and the code.
    throw new IllegalArgumentException(decodeString(0,'\u58cd',8).intern()+String.valueOf(CaptureParameterTypeProxy.class)+decodeString(8,'\ue3b6',12).intern() + swigValue);
  }
  /**
   * Takes the next sequential code. swigNext starts at 0 from its field initializer, which runs
   * before the static block that creates the constants.
   */
  private CaptureParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  private CaptureParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  /**
   * Makes a constant that reuses another's code, and continues numbering after it.
   */
  private CaptureParameterTypeProxy(String swigName, CaptureParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  private final int swigValue;
  private final String swigName;
  private static CaptureParameterTypeProxy[] swigValues;
  private static int swigNext = 0;

private static long decodeKey;
private static char[] encodedChars;
static {
initDecodeTables();
CPT_Focus = new CaptureParameterTypeProxy(decodeString(20,'\u1822',9).intern());
CPT_WhiteBalance = new CaptureParameterTypeProxy(decodeString(29,'\ub0f1',16).intern());
CPT_Brightness = new CaptureParameterTypeProxy(decodeString(45,'\u914c',14).intern());
CPT_Sharpness = new CaptureParameterTypeProxy(decodeString(59,'\u5950',13).intern());
CPT_VideoDigitalZoom = new CaptureParameterTypeProxy(decodeString(72,'\0',20).intern());
CPT_OpticalZoom = new CaptureParameterTypeProxy(decodeString(92,'\u19a1',15).intern());
CPT_ImageFormat = new CaptureParameterTypeProxy(decodeString(107,'\0',15).intern());
CPT_Frame = new CaptureParameterTypeProxy(decodeString(122,'\u0a1d',9).intern());
CPT_ImageResolution = new CaptureParameterTypeProxy(decodeString(131,'\uc4e9',19).intern());
CPT_VideoResolution = new CaptureParameterTypeProxy(decodeString(150,'\0',19).intern());
CPT_FrameRateMaximum = new CaptureParameterTypeProxy(decodeString(169,'\u84e1',20).intern());
CPT_VideoStreamMode = new CaptureParameterTypeProxy(decodeString(189,'\0',19).intern());
swigValues = new CaptureParameterTypeProxy[] { CPT_Focus, CPT_WhiteBalance, CPT_Brightness, CPT_Sharpness, CPT_VideoDigitalZoom, CPT_OpticalZoom, CPT_ImageFormat, CPT_Frame, CPT_ImageResolution, CPT_VideoResolution, CPT_FrameRateMaximum, CPT_VideoStreamMode };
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
    decodeKey = 2378160266617312037L;
    encodedChars = new char[] {  };
    
}
static {
    rollingA = 0;
    rollingB = 1;
}
}
