/*
 * Enumerates an automatic channel setting and channels 1 to 11 as named constants with integer
 * codes, for passing channel choices to native code and reading them back. Constructors assign
 * codes from the static counter swigNext as each constant is built in declaration order.
 * swigValues collects the constants afterwards, and swigToEnum uses that array to turn a code back
 * into a constant. ChannelVector relies on this pair of conversions in its add and get.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class ChannelProxy {

  private static long xorKey = -3997555803538682341L;
  private static char[] charTable = {
  };

  public final static ChannelProxy C_Automatic = new ChannelProxy(decodeString(20, (char) 0x0000, 11).intern());
  public final static ChannelProxy C_Channel1 = new ChannelProxy(decodeString(31, (char) 0x0000, 10).intern());
  public final static ChannelProxy C_Channel2 = new ChannelProxy(decodeString(41, (char) 0x3A81, 10).intern());
  public final static ChannelProxy C_Channel3 = new ChannelProxy(decodeString(51, (char) 0x0000, 10).intern());
  public final static ChannelProxy C_Channel4 = new ChannelProxy(decodeString(61, (char) 0x8722, 10).intern());
  public final static ChannelProxy C_Channel5 = new ChannelProxy(decodeString(71, (char) 0xB2BE, 10).intern());
  public final static ChannelProxy C_Channel6 = new ChannelProxy(decodeString(81, (char) 0x4110, 10).intern());
  public final static ChannelProxy C_Channel7 = new ChannelProxy(decodeString(91, (char) 0x0000, 10).intern());
  public final static ChannelProxy C_Channel8 = new ChannelProxy(decodeString(101, (char) 0x8175, 10).intern());
  public final static ChannelProxy C_Channel9 = new ChannelProxy(decodeString(111, (char) 0x0000, 10).intern());
  public final static ChannelProxy C_Channel10 = new ChannelProxy(decodeString(121, (char) 0x0000, 11).intern());
  public final static ChannelProxy C_Channel11 = new ChannelProxy(decodeString(132, (char) 0xE766, 11).intern());

  /**
   * C_Automatic is 0 and each C_ChannelN is N, following the auto-numbering order.
   */
  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * Index lookup works whenever the array position equals the code, so 5 returns C_Channel5 at
   * once; other codes fall back to a linear scan, and an unmatched one like 12 throws an
   * IllegalArgumentException whose message includes the class and the value.
   */
  public static ChannelProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString(0, (char) 0xFC67, 8).intern() + String.valueOf(ChannelProxy.class) + decodeString(8, (char) 0xD021, 12).intern() + swigValue);
  }

  /**
   * Takes the next counter value, so construction order fixes each code.
   */
  private ChannelProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * The explicit-code form and the copy-code form below both set the counter to one past the
   * chosen code, so auto-numbering resumes from there.
   */
  private ChannelProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private ChannelProxy(String swigName, ChannelProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  private final int swigValue;
  private final String swigName;
  private static int seed = 0, cursor = 1;

  /**
   * Must stay in declaration order for the index shortcut in swigToEnum to hit.
   */
  private static ChannelProxy[] swigValues = { C_Automatic, C_Channel1, C_Channel2, C_Channel3, C_Channel4,
      C_Channel5, C_Channel6, C_Channel7, C_Channel8, C_Channel9, C_Channel10, C_Channel11 };

  /**
   * Runs after the constants exist, so resetting the counter here leaves their codes as assigned.
   */
  private static int swigNext = 0;

  // Decodes a string from the character table using the position-based XOR key and the given mask.
  private static String decodeString(int offset, char mask, int length) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      cursor = (seed + 123) % 128;
      char c = charTable[offset + i];
      // The compound XOR truncates the long product to a char, so only its low 16 bits change c.
      c ^= (long) i * xorKey;
      c ^= mask;
      chars[i] = (char) c;
    }
    return new String(chars);
  }
}
