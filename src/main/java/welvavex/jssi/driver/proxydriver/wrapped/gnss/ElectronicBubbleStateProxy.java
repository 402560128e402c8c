/*
 * Holds a fixed set of three electronic bubble state constants as a class with private
 * constructors, each pairing a name with an int value. The static block builds the names through
 * decodeString and numbers the constants 0, 1 and 2 in creation order. It then stores them in
 * swigValues at the index equal to that number, so swigToEnum can map a native int back to its
 * constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class ElectronicBubbleStateProxy
{
  private static int nextSlot;
  private static byte[] byteTable;
  private static int decodeShift;
  private static short[] shortTable;
  private static int lastSlot;
  public static final ElectronicBubbleStateProxy EBS_NeedsCalibration;
  public static final ElectronicBubbleStateProxy EBS_Ok;
  public static final ElectronicBubbleStateProxy EBS_CalibrationExpired;
  private final String swigName;
  private final int swigValue;
  private static int swigNext;
  private static int decodeBase;
  private static int decodeOffset;
  private static ElectronicBubbleStateProxy[] swigValues;

  public final int swigValue()
  {
    return this.swigValue;
  }

  public final String toString()
  {
    return this.swigName;
  }

  /**
   * Tries the slot at the index equal to the value first, because values match positions; if the
   * value is out of range or that slot differs, it scans every constant. Example: 1 returns
   * EBS_NeedsCalibration directly, while 5 or -1 matches nothing and throws
   * IllegalArgumentException naming the class and the value.
   */
  public static ElectronicBubbleStateProxy swigToEnum(int swigValue)
  {
    if (swigValue < swigValues.length) {
      if (swigValue >= 0) {
        nextSlot = (lastSlot + 13) % 128;
        if (swigValues[swigValue].swigValue == swigValue) {
          return swigValues[swigValue];
        }
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        nextSlot = (lastSlot + 85) % 128;
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decodeString((byte)0, -1163995298, (short)0, -1619895545, -71).intern() + ElectronicBubbleStateProxy.class + decodeString((byte)0, -1163995290, (short)0, -1619895591, -71).intern() + swigValue);
  }

  /**
   * Takes the current swigNext and advances it, so the three calls in the static block yield 0, 1
   * and 2.
   */
  private ElectronicBubbleStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }

  /**
   * An explicit value makes later auto-numbering continue just after it.
   */
  private ElectronicBubbleStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private ElectronicBubbleStateProxy(String swigName, ElectronicBubbleStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  static void initDecodeTables() {
    decodeOffset = 1163995298;
    decodeBase = 1619895623;
    decodeShift = 70;
    byteTable = new byte[]{};
  }

  // Decodes an obfuscated string from the lookup tables.
  private static String decodeString(byte xorKey, int index, short shift, int firstChar, int lengthSeed) {
    StringBuilder str = new StringBuilder();
    // The length is lengthSeed plus decodeShift, and only when that sum is -1 is it read from the
    // table instead; a length of zero or less returns an empty string.
    int len = lengthSeed + decodeShift;
    boolean comp = true;
    if (len == -1) {
      nextSlot = (lastSlot + 71) % 128;
      comp = true;
    }
    else {
      comp = false;
    }

    if (comp) {
      lastSlot = (nextSlot + 99) % 128;
      if (byteTable != null) {
        lastSlot = (nextSlot + 115) % 128;
        len = (byte)(byteTable[(decodeOffset + index)] + decodeShift);
      } else {
        len = (short)(shortTable[(decodeOffset + index)] + decodeShift);
      }
    }

    if (len > 0) {
      nextSlot = (lastSlot + 93) % 128;
      index = index + len - 2;
      if (comp) {
        nextSlot = (lastSlot + 53) % 128;
      }
      index += decodeOffset + (comp ? 1 : 0);
      // Each later char adds a table entry, adjusted by shift and xorKey, to the previous char
      // while the index walks downward.
      char ch = (char)(decodeBase + firstChar);
      str.append(ch);

      for (int i = 1; i < len; i++) {
        if (byteTable != null)
          ch = (char)(ch + ((byte)(byteTable[index] + shift) ^ xorKey));
        else {
          ch = (char)(ch + ((short)(shortTable[index] + shift) ^ xorKey));
        }
        str.append(ch);
        index--;
      }
    }

    return str.toString();
  }

  static
  {
    // Must run before any decodeString call, because it sets the offsets and tables the constant
    // names are read from.
    initDecodeTables();

    lastSlot = 0;
    nextSlot = 1;

    EBS_Ok = new ElectronicBubbleStateProxy(decodeString((byte)0, -1163995278, (short)0, -1619895554, -71).intern());
    EBS_NeedsCalibration = new ElectronicBubbleStateProxy(decodeString((byte)0, -1163995272, (short)0, -1619895554, -71).intern());
    EBS_CalibrationExpired = new ElectronicBubbleStateProxy(decodeString((byte)0, -1163995252, (short)0, -1619895554, -71).intern());
    swigValues = new ElectronicBubbleStateProxy[] { EBS_Ok, EBS_NeedsCalibration, EBS_CalibrationExpired };
    swigNext = 0;
  }
}
