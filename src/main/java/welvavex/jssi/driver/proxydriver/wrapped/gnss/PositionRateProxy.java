/*
 * Holds three position-rate constants, each with a name and an integer code, and converts codes
 * received from native calls back into these constants. Names come from decodeString, which slices
 * a shared char array set by initKey, so the static block must run before the constants are built.
 * The first constant's code is read from the native layer and the next two count up from it. The
 * direct-index shortcut in swigToEnum matches only when those codes equal array positions.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class PositionRateProxy {

  private PositionRateProxy(final String swigEnumName) {
    this.swigName = swigEnumName;
    this.swigValue = swigNext++;
  }

  private PositionRateProxy(final String swigEnumName, final int swigEnumValue) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnumValue;
    swigNext = swigEnumValue + 1;
  }

  private PositionRateProxy(final String swigEnumName, final PositionRateProxy swigEnum) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public final String toString() {
    return this.swigName;
  }

  /**
   * Returns the constant whose code equals swigValue, checking the array slot at that index first
   * and scanning every entry otherwise. An unknown code raises IllegalArgumentException naming
   * this class and the code.
   */
  public static PositionRateProxy swigToEnum(final int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
      guardState = (guardCount + 19) % 128;
      return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; ++i) {
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    // The two message pieces sit back to back in encodedChars: 8 chars at offset 0, then 12 chars
    // at offset 8.
    throw new IllegalArgumentException(new StringBuilder(decodeString(0, '\0', 8).intern()).append(PositionRateProxy.class).append(decodeString(8, '\u731d', 12).intern()).append(swigValue).toString());
  }

  private static long key;
  private static char[] encodedChars;
  // counters updated as a side effect of lookups
  private static int guardState = 0;
  private static int guardCount = 1;

  static {
    PositionRateProxy.initKey();
  }

  /**
   * The code comes from the native layer and sets swigNext to that code plus 1, so FiveHz and
   * TenHz take the next two codes; a native 0 gives 0, 1 and 2.
   */
  public static final PositionRateProxy PositionRate_OneHz = new PositionRateProxy(decodeString(20, '\ued0a', 18).intern(), WelvavexSsiGnssJNI.PositionRate_OneHz_get());
  public static final PositionRateProxy PositionRate_FiveHz = new PositionRateProxy(decodeString(38, '\u0df4', 19).intern());
  public static final PositionRateProxy PositionRate_TenHz = new PositionRateProxy(decodeString(57, '\0', 18).intern());
  private final String swigName;
  private final int swigValue;
  private static PositionRateProxy[] swigValues = { PositionRate_OneHz, PositionRate_FiveHz, PositionRate_TenHz };
  private static int swigNext = 0;

  /**
   * Reads length chars starting at offset; char i is xored with i times the key and with slt, and
   * the cast keeps the low 16 bits. Each slice starts where the previous one ended (0+8=8,
   * 8+12=20, 20+18=38, 38+19=57), so changing one length shifts every later offset.
   */
  private static String decodeString(int offset, char slt, int length) {
    final char[] chars = new char[length];
    for (int i = 0; i < length; i += 1)
      chars[i] = (char)(encodedChars[offset + i] ^ i * key ^ slt);
    return new String(chars);
  }

  /**
   * Called from the static block, which runs before the constant initializers, so key and
   * encodedChars are both set when decodeString first reads them.
   */
  static void initKey() {
    key = 9101420313283029308L;
    encodedChars = new char[] { };
  }
}
