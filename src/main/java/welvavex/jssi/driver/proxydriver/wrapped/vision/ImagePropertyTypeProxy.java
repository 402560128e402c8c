/*
 * Defines a fixed set of image property kinds as an enum-like class. Each constant pairs a name,
 * returned by toString, with an int code that is passed to native code. The static block first
 * loads the decode tables. It then builds all 18 constants in order, numbering them 0 to 17 from
 * the shared swigNext counter, stores them in swigValues and resets the counter. swigToEnum maps a
 * native code back to its constant, and decode supplies every constant name and the error text.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class ImagePropertyTypeProxy {
  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  public static ImagePropertyTypeProxy swigToEnum(
      int swigValue) {
    // Fast path: codes are handed out from 0 in array order, so a code normally equals its index.
    // For example, 7 finds IPT_IsoSensitivity at swigValues[7]. The bounds checks keep negative or
    // too-large codes away from the array lookup.
    if (swigValue < swigValues.length && swigValue >= 0
        && swigValues[swigValue].swigValue == swigValue) {
      return swigValues[swigValue];
    }
    // Linear scan for tables where codes and indices differ. An unknown code such as 18 or -1
    // falls through to the exception.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    throw new IllegalArgumentException(
        decode(0, '\uf0d0', 0x8).intern() + ImagePropertyTypeProxy.class + decode(0x8, '\u64c9', 0xc).intern() + swigValue);
  }

  private ImagePropertyTypeProxy(
      String swigName) {
    this.swigName = swigName;
    // Auto-numbering takes the shared counter and advances it, so constants built one after
    // another get consecutive codes.
    this.swigValue = swigNext++;
  }

  private ImagePropertyTypeProxy(
      String swigName,
      int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // An explicit code restarts auto-numbering after it; for example, code 5 makes the next
    // auto-numbered constant 6.
    swigNext = swigValue + 1;
  }

  private ImagePropertyTypeProxy(
      String swigName,
      ImagePropertyTypeProxy swigEnum) {
    this.swigName = swigName;
    // An alias shares the code of the given constant, and numbering resumes just after that code.
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }
  private static String decode(final int offset, final char xorWith, final int length) {
    final char chars[] = new char[length];
    for (int i = 0; i < length; i++) {
      // counter update does not affect the decoded text
      int step = scratchIndex + 0x5f;
      scratchCounter = step % 0x80;
      // Multiplication binds tighter than XOR, so this computes encoded ^ (i * xorKey) ^ xorWith
      // in long arithmetic, and the cast keeps the low 16 bits. At i = 0 the key term is zero and
      // only xorWith applies. offset + length must stay within encodedChars.
      chars[i] = (char)(encodedChars[offset+i] ^ i * xorKey ^ xorWith);
    }
    return new String(chars);
  }
  static void initTables() {
    // Must run before any decode call, since decode reads both xorKey and encodedChars.
    xorKey = 5137951561330415710L;
    encodedChars = new char[] {};
  }
  private static char encodedChars[];

  private static long xorKey;
  private static int scratchCounter=1;
  private static int scratchIndex=0;
  private final String swigName;
  private final int swigValue;
  /**
   * Next code for the one-argument constructor. It starts at the int default of 0 and is updated
   * by every constructor.
   */
  private static int swigNext;
  private static ImagePropertyTypeProxy[] swigValues;

  public static final ImagePropertyTypeProxy
    IPT_SerialNumber,
    IPT_Brand,
    IPT_Model,
    IPT_Orientation,
    IPT_CalibrationDate,
    IPT_Lens,
    IPT_JpegSettings,
    IPT_IsoSensitivity,
    IPT_Aperture,
    IPT_Exposure,
    IPT_WhiteBalance,
    IPT_ExposureCompensation,
    IPT_Intrinsic,
    IPT_Distortion,
    IPT_IntrinsicImage,
    IPT_CameraSpecs,
    IPT_CameraRelativeToTelescope,
    IPT_TelescopeRelativeToInstrument;

  static {
    // Tables are loaded first because every constant name below comes from decode.
    initTables();
    IPT_SerialNumber = new ImagePropertyTypeProxy(decode(0x14, '\u7af6', 0x10).intern());
    IPT_Brand = new ImagePropertyTypeProxy(decode(0x24, '\u74c3', 0x9).intern());
    IPT_Model = new ImagePropertyTypeProxy(decode(0x2d, '\u0541', 0x9).intern());
    IPT_Orientation = new ImagePropertyTypeProxy(decode(0x36, '\0', 0xf).intern());
    IPT_CalibrationDate = new ImagePropertyTypeProxy(decode(0x45, '\0', 0x13).intern());
    IPT_Lens = new ImagePropertyTypeProxy(decode(0x58, '\0', 0x8).intern());
    IPT_JpegSettings = new ImagePropertyTypeProxy(decode(0x60, '\u6b87', 0x10).intern());
    IPT_IsoSensitivity = new ImagePropertyTypeProxy(decode(0x70, '\ud8b2', 0x12).intern());
    IPT_Aperture = new ImagePropertyTypeProxy(decode(0x82, '\u0094', 0xc).intern());
    IPT_Exposure = new ImagePropertyTypeProxy(decode(0x8e, '\0', 0xc).intern());
    IPT_WhiteBalance = new ImagePropertyTypeProxy(decode(0x9a, '\udc3a', 0x10).intern());
    IPT_ExposureCompensation = new ImagePropertyTypeProxy(decode(0xaa, '\u6cf6', 0x18).intern());
    IPT_Intrinsic = new ImagePropertyTypeProxy(decode(0xc2, '\0', 0xd).intern());
    IPT_Distortion = new ImagePropertyTypeProxy(decode(0xcf, '\0', 0xe).intern());
    IPT_IntrinsicImage = new ImagePropertyTypeProxy(decode(0xdd, '\0', 0x12).intern());
    IPT_CameraSpecs = new ImagePropertyTypeProxy(decode(0xef, '\0', 0xf).intern());
    IPT_CameraRelativeToTelescope = new ImagePropertyTypeProxy(decode(0xfe, '\u5ddc', 0x1d).intern());
    IPT_TelescopeRelativeToInstrument = new ImagePropertyTypeProxy(decode(0x11b, '\0', 0x21).intern());
    // Array order matches the codes 0 to 17 assigned above, which the swigToEnum fast path relies
    // on.
    swigValues = new ImagePropertyTypeProxy[] { IPT_SerialNumber, IPT_Brand, IPT_Model, IPT_Orientation, IPT_CalibrationDate, IPT_Lens, IPT_JpegSettings, IPT_IsoSensitivity, IPT_Aperture, IPT_Exposure, IPT_WhiteBalance, IPT_ExposureCompensation, IPT_Intrinsic, IPT_Distortion, IPT_IntrinsicImage, IPT_CameraSpecs, IPT_CameraRelativeToTelescope, IPT_TelescopeRelativeToInstrument };
    swigNext = 0;
  }

}
