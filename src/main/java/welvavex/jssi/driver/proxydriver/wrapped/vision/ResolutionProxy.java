/*
 * Defines a fixed set of image resolution settings as an enum-like class. Its constants carry an
 * int code for native calls and a name returned by toString. The static block loads the decode
 * tables and creates the nine constants with codes 0 to 8 from the shared swigNext counter. It
 * stores them in swigValues in that order and then resets the counter. swigToEnum turns a native
 * code back into its constant, and decode supplies each name and the error text.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public final class ResolutionProxy {
  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  public static ResolutionProxy swigToEnum(
      int swigValue) {
    // Codes equal array indices here, so for example 3 returns swigValues[3], R_XGA4TH, without a
    // scan. Out-of-range codes skip this lookup.
    if (swigValue < swigValues.length && swigValue >= 0
        && swigValues[swigValue].swigValue == swigValue) {
      return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    // Reached only when no constant has the code, for example 9. The message joins two decoded
    // pieces with the class and the bad code.
    throw new IllegalArgumentException(
        decode(0, '\u8f17', 0x8).intern() + ResolutionProxy.class + decode(0x8, '\0', 0xc).intern() + swigValue);
  }

  private ResolutionProxy(
      String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ResolutionProxy(
      String swigName,
      int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private ResolutionProxy(
      String swigName,
      ResolutionProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }
  private static String decode(final int offset, final char xorWith, final int length) {
    final char chars[] = new char[length];
    for (int i = 0; i < length; i++) {
      // counter update does not affect the decoded text
      int step = scratchIndex + 0x79;
      scratchCounter = step % 0x80;
      // Position 0 is XORed only with xorWith, because i * xorKey is zero there. Later positions
      // also mix in i * xorKey, and only the low 16 bits are kept.
      chars[i] = (char)(encodedChars[offset+i] ^ i * xorKey ^ xorWith);
    }
    return new String(chars);
  }
  static void initTables() {
    xorKey = -471231082520954354L;
    encodedChars = new char[] {};
  }
  private static char encodedChars[];

  private static long xorKey;
  private static int scratchIndex=0;
  private static int scratchCounter=1;
  private final String swigName;
  private final int swigValue;
  private static int swigNext;
  private static ResolutionProxy[] swigValues;

  public static final ResolutionProxy
    R_FiveMP,
    R_QXGA,
    R_XGA,
    R_XGA4TH,
    R_XGA16TH,
    R_WVGA752x480,
    R_WVGA4TH376x240,
    R_WVGA16TH184x120,
    R_VGA;

  static {
    // Must come first, because decode reads the xorKey and encodedChars set here.
    initTables();
    R_FiveMP = new ResolutionProxy(decode(0x14, '\u99a5', 0x8).intern());
    R_QXGA = new ResolutionProxy(decode(0x1c, '\ue9de', 0x6).intern());
    R_XGA = new ResolutionProxy(decode(0x22, '\ub146', 0x5).intern());
    R_XGA4TH = new ResolutionProxy(decode(0x27, '\0', 0x8).intern());
    R_XGA16TH = new ResolutionProxy(decode(0x2f, '\0', 0x9).intern());
    R_WVGA752x480 = new ResolutionProxy(decode(0x38, '\0', 0xd).intern());
    R_WVGA4TH376x240 = new ResolutionProxy(decode(0x45, '\0', 0x10).intern());
    R_WVGA16TH184x120 = new ResolutionProxy(decode(0x55, '\0', 0x11).intern());
    R_VGA = new ResolutionProxy(decode(0x66, '\udf69', 0x5).intern());
    // Order must match the codes assigned above for the swigToEnum fast path to hit.
    swigValues = new ResolutionProxy[] { R_FiveMP, R_QXGA, R_XGA, R_XGA4TH, R_XGA16TH, R_WVGA752x480, R_WVGA4TH376x240, R_WVGA16TH184x120, R_VGA };
    swigNext = 0;
  }

}
