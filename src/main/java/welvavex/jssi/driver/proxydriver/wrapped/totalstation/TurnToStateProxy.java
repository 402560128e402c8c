/*
 * Defines the two turn-to-state constants as a fixed set of instances, each holding a name and an
 * int value, and maps ints coming from native code back to them. Static setup runs in order:
 * initConstants fills the decoding parameters, then each constant's name is built by decodeString
 * and takes the next value from swigNext, so TTS_Turning gets 0 and TTS_NotTurning gets 1.
 * swigToEnum is the way back from an int to a constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TurnToStateProxy {
  // Decodes a string constant from the encoded tables.
  private static String decodeString(byte xorChar, int offset, short delta,
      int xorEncoding, int charsLength) {
    java.lang.StringBuilder charArray = new java.lang.StringBuilder();
    // The caller's length is offset by decodeKey; a result of -1 means the real length is read
    // from the table at decodeOffset plus offset.
    charsLength += decodeKey;
    boolean noKey = charsLength == -1;
    if (noKey) {
      nextSlot = (lastSlot + 77) % 128;
      if (encodedBytes != null) {
        charsLength = (byte) (encodedBytes[decodeOffset + offset] + decodeKey);
      } else {
        charsLength = (short) (encodedShorts[decodeOffset + offset] + decodeKey);
      }
    }
    if (charsLength > 0) {
      offset += decodeOffset + (charsLength - 2);
      if (noKey) {
        ++offset;
      }
      // The first char comes from xorEncoding plus charBase; each later char is the previous one
      // plus a table entry, read backwards from offset, shifted by delta and XORed with xorChar.
      char encodedChar = (char) (xorEncoding + charBase);
      charArray.append(encodedChar);
      for (int i = 1; i < charsLength; i++) {
        nextSlot = (lastSlot + 113) % 128;
        if (encodedBytes != null) {
          byte b = (byte) (encodedBytes[offset--] + delta);
          b ^= xorChar;
          encodedChar += b;
        } else {
          short s = (short) (encodedShorts[offset--] + delta);
          s ^= xorChar;
          encodedChar += s;
        }
        charArray.append(encodedChar);
      }
    }
    return charArray.toString();
  }

  static {
    // Must run before the block that builds the constants, because decodeString reads decodeKey,
    // charBase, decodeOffset and the table.
    initConstants();
  }

  private static byte[] encodedBytes;
  private static short[] encodedShorts;

  static void initConstants() {
    decodeKey = 71;
    charBase = 1370773074;
    decodeOffset = 485130466;
    encodedBytes = new byte[] { };
  }

  private static int decodeOffset;
  private static int charBase;
  private static int decodeKey;

  private final String swigName;
  private final int swigValue;

  public static final TurnToStateProxy TTS_Turning;
  public static final TurnToStateProxy TTS_NotTurning;

  private static TurnToStateProxy[] swigValues;
  private static int swigNext = 0;
  private static int lastSlot = 0;
  private static int nextSlot = 1;

  static {
    TTS_Turning = new TurnToStateProxy(
        decodeString((byte) 0, -485130446, (short) 0, -1370772990, -72)
            .intern());
    TTS_NotTurning = new TurnToStateProxy(
        decodeString((byte) 0, -485130435, (short) 0, -1370772990, -72)
            .intern());
    swigValues = new TurnToStateProxy[] { TTS_Turning, TTS_NotTurning };
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Tries the constant at index swigValue first, which matches whenever values equal array
   * positions, as they do here. Otherwise it scans every constant and throws
   * IllegalArgumentException naming the class and the value when none matches. For example, 1
   * returns TTS_NotTurning.
   */
  public static TurnToStateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      lastSlot = (nextSlot + 21) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        nextSlot = (lastSlot + 85) % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      lastSlot = (nextSlot + 71) % 128;
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(
        decodeString((byte) 0, -485130466, (short) 0, -1370772996, -72).intern()
            + TurnToStateProxy.class
            + decodeString((byte) 0, -485130458, (short) 0, -1370773042, -72).intern()
            + swigValue);
  }

  private TurnToStateProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private TurnToStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private TurnToStateProxy(String swigName, TurnToStateProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }
}
