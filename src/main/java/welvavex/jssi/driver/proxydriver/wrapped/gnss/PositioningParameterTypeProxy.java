/*
 * Defines two positioning-parameter kinds, motion state and position rate, as constants with names
 * and sequential integer codes, and turns codes back into constants. The static block sets key
 * before the constants are created, because their names come from decodeString, which depends on
 * it. PositioningParameterTypeVector stores these codes and calls swigToEnum when an element is
 * read back.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.internal.CharPermuter;

public final class PositioningParameterTypeProxy {

  /**
   * Codes come from swigNext in declaration order, so MotionState gets 0 and PositionRate gets 1.
   */
  private PositioningParameterTypeProxy(final String swigEnumName) {
    this.swigName = swigEnumName;
    this.swigValue = swigNext++;
  }

  private PositioningParameterTypeProxy(final String swigEnumName, final int swigEnumValue) {
    this.swigName = swigEnumName;
    this.swigValue = swigEnumValue;
    swigNext = swigEnumValue + 1;
  }

  private PositioningParameterTypeProxy(final String swigEnumName, final PositioningParameterTypeProxy swigEnum) {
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
   * A code equal to its array index is returned directly; otherwise every entry is scanned, and a
   * code with no match raises IllegalArgumentException carrying the class and the code. The
   * counter updates inside the loop do not affect the result.
   */
  public static PositioningParameterTypeProxy swigToEnum(final int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; ++i) {
      guardCount = (guardState + 37) % 128;
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    throw new IllegalArgumentException(new StringBuilder(decodeString("").intern()).append(PositioningParameterTypeProxy.class).append(decodeString("").intern()).append(swigValue).toString());
  }

  private static long key;
  // counters updated as a side effect of lookups and decoding
  private static int guardState = 0;
  private static int guardCount = 1;

  static {
    PositioningParameterTypeProxy.initKey();
  }

  public static final PositioningParameterTypeProxy PPT_MotionState = new PositioningParameterTypeProxy(decodeString("").intern());
  public static final PositioningParameterTypeProxy PPT_PositionRate = new PositioningParameterTypeProxy(decodeString("").intern());
  private final String swigName;
  private final int swigValue;
  private static PositioningParameterTypeProxy[] swigValues = { PPT_MotionState, PPT_PositionRate };
  private static int swigNext = 0;

  // the first four decoded chars are the xor pattern, the rest is the text
  private static String decodeString(String str) {
    char[] inputChars = null;
    if (str != null)
      inputChars = str.toCharArray();
    // CharPermuter.permute transforms the input using the key; the first four chars of its result
    // then serve as a repeating xor pattern for the rest.
    final char[] decodedChars = CharPermuter.permute(key, inputChars);
    for (int i = 4; i < decodedChars.length; ++i) {
      guardCount = (guardState + 11) % 128;
      // Chars 0 to 3 are never rewritten, so the pattern stays fixed; for example, char 6 is xored
      // with char 2 and with 2 times the key, and the cast keeps the low 16 bits.
      decodedChars[i] = (char)(decodedChars[i] ^ decodedChars[i % 4] ^ (i - 4) * key);
    }
    // Skips the four pattern chars, so the returned name is four chars shorter than the permuted
    // array.
    return new String(decodedChars, 4, decodedChars.length - 4);
  }

  static void initKey() {
    key = -4174767635591594721L;
  }
}
