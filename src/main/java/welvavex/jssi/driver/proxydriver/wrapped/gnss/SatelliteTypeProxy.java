/*
 * Defines a fixed set of seven satellite system constants in an enum-like class, each with a
 * display name and an int code. The static block builds the names through decodeString and assigns
 * codes 0 to 6 in declaration order through the one-argument constructor, then resets swigNext.
 * swigToEnum maps codes received from native calls back to these constants, and swigValue supplies
 * the code sent the other way.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class SatelliteTypeProxy {
  private static int charBase;
  private static int keyOffset;
  private static short[] shortTable;
  private static byte[] byteTable;
  private static int shiftBase;
  private static int stateA;
  private static int stateB;

  public static final SatelliteTypeProxy GPS;
  public static final SatelliteTypeProxy SBAS;
  public static final SatelliteTypeProxy GLONASS;
  public static final SatelliteTypeProxy OMNISTAR;
  public static final SatelliteTypeProxy GALILEO;
  public static final SatelliteTypeProxy BEIDOU;
  public static final SatelliteTypeProxy QZSS;
  private static SatelliteTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    initConstants();
    stateA = 0;
    stateB = 1;
    GPS = new SatelliteTypeProxy(decodeString((byte) -112, -30720600, (short) 1, 768553198, -101).intern());
    SBAS = new SatelliteTypeProxy(decodeString((byte) -69, -30720597, (short) -74, 768553210, -101).intern());
    GLONASS = new SatelliteTypeProxy(decodeString((byte) 3, -30720593, (short) 7, 768553198, -101).intern());
    OMNISTAR = new SatelliteTypeProxy(decodeString((byte) 73, -30720586, (short) -100, 768553206, -101).intern());
    GALILEO = new SatelliteTypeProxy(decodeString((byte) 7, -30720578, (short) 45, 768553198, -101).intern());
    BEIDOU = new SatelliteTypeProxy(decodeString((byte) -88, -30720571, (short) -67, 768553193, -101).intern());
    QZSS = new SatelliteTypeProxy(decodeString((byte) -4, -30720565, (short) 99, 768553208, -101).intern());
    // Array positions match codes here, which lets swigToEnum index directly.
    swigValues = new SatelliteTypeProxy[] { GPS, SBAS, GLONASS, OMNISTAR, GALILEO, BEIDOU, QZSS };
    swigNext = 0;
  }

  public final int swigValue() {
    return this.swigValue;
  }

  public final String toString() {
    return this.swigName;
  }

  /**
   * Tries a direct array lookup first, which works when a constant's code equals its position, and
   * falls back to a linear scan. A code matching no constant, such as 7 or -1, raises
   * IllegalArgumentException naming the class and the value.
   */
  public static SatelliteTypeProxy swigToEnum(final int swigValue) {
    if (swigValue < swigValues.length) {
      stateB = (stateA + 35) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(decodeString((byte) 124, -30720620, (short) -31, 768553205, -101).intern() + SatelliteTypeProxy.class + decodeString((byte) 110, -30720612, (short) 115, 768553159, -101).intern() + swigValue);
  }

  private SatelliteTypeProxy(final String swigName) {
    this.swigName = swigName;
    // Each call takes the next code and advances the shared counter, so GPS gets 0, SBAS gets 1
    // and QZSS gets 6.
    this.swigValue = swigNext++;
  }

  private SatelliteTypeProxy(final String swigName, final int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SatelliteTypeProxy(final String swigName, final SatelliteTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an obfuscated string; the length is either given directly or read from the key tables.
  private static String decodeString(final byte mask, final int offset, final short delta, final int start, final int length) {
    StringBuilder builder = new StringBuilder();
    // A length of -101 plus shiftBase 100 gives -1, the marker telling the method to read the
    // length from the table at keyOffset plus offset.
    int count = length + shiftBase;
    boolean fromTable = count == -1;
    if (fromTable) {
      stateA = (stateB + 109) % 128;
      if (byteTable != null) {
        count = (byte) (byteTable[keyOffset + offset] + shiftBase);
      } else {
        count = (short) (shortTable[keyOffset + offset] + shiftBase);
      }
    }
    if (count > 0) {
      // Characters are then read backwards from the end of the table slice, one position further
      // along when the length came from the table.
      int index = keyOffset + (offset + count - 2);
      int extra = 0;
      if (fromTable) {
        stateA = (stateB + 7) % 128;
        extra = 1;
      }
      index = extra + index;
      // The first character comes only from charBase plus start; each later one adds the
      // delta-shifted table entry, xored with mask, to the previous character, so the text is a
      // running sum.
      char current = (char) (charBase + start);
      builder.append(current);
      for (int n = 1; n < count; n++) {
        if (byteTable == null) {
          current = (char) (((short) (shortTable[index] + delta) ^ mask) + current);
        } else {
          stateA = (stateB + 69) % 128;
          current = (char) (((byte) (byteTable[index] + delta) ^ mask) + current);
        }
        builder.append(current);
        index--;
      }
    }
    return builder.toString();
  }

  static void initConstants() {
    shiftBase = 100;
    charBase = -768553127;
    keyOffset = 30720620;
    byteTable = new byte[]{};
  }
}
