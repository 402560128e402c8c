/*
 * Defines four turning-state constants, each with a name and an int value, and maps native ints
 * back to them. initConstants runs first to set xorKey and the table. Then each constant's name is
 * decoded and the constant takes the next swigNext value, so TS_Starting through TS_NotTurning get
 * 0 to 3 in declaration order.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TurningStateProxy {
  // Decodes a string constant from the encoded table.
  private static String decodeString(int offset, char xorChar, int charsLength) {
    // Each char is the table char at offset plus i, XORed with the product of i and xorKey, which
    // is itself XORed with xorChar. The cast to char keeps only the low 16 bits, and the result
    // has exactly charsLength chars.
    char chars[] = new char[charsLength];
    for (int i = 0; i < charsLength; i++) {
      chars[i] = (char) (encodedChars[offset + i] ^ ((i * xorKey) ^ xorChar));
    }
    return new String(chars);
  }

  static {
    initConstants();
  }

  private static long xorKey;
  private static char[] encodedChars;

  static void initConstants() {
    xorKey = 1291020354562358049L;
    encodedChars = new char[] { };
  }

  private final String swigName;
  private final int swigValue;

  public static final TurningStateProxy TS_Starting;
  public static final TurningStateProxy TS_Turning;
  public static final TurningStateProxy TS_Stopping;
  public static final TurningStateProxy TS_NotTurning;

  private static TurningStateProxy[] swigValues;
  private static int swigNext = 0;
  private static int lastSlot = 0;
  private static int nextSlot = 1;

  static {
    TS_Starting = new TurningStateProxy(decodeString(20, '\u685d',
        11).intern());
    TS_Turning = new TurningStateProxy(
        decodeString(31, '\0', 10).intern());
    TS_Stopping = new TurningStateProxy(decodeString(41, '\u5233',
        11).intern());
    TS_NotTurning = new TurningStateProxy(decodeString(52,
        '\uf314', 13).intern());
    swigValues = new TurningStateProxy[] { TS_Starting, TS_Turning, TS_Stopping, TS_NotTurning };
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Index lookup comes first, then a full scan. An int outside 0 to 3, such as 4 or -1, matches
   * nothing and ends in IllegalArgumentException.
   */
  public static TurningStateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      lastSlot = (nextSlot + 61) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        lastSlot = (nextSlot + 33) % 128;
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decodeString(0, '\u05ee', 8).intern()
        + TurningStateProxy.class
        + decodeString(8, '\u2645', 12).intern() + swigValue);
  }

  private TurningStateProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and makes the following constant continue numbering from it.
   */
  private TurningStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private TurningStateProxy(String swigName, TurningStateProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }
}
