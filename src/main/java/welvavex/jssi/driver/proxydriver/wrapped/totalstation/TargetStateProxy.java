/*
 * Defines two target-state constants, TS_Locked with code 0 and TS_Unlocked with code 1, in an
 * enum-like pattern. The static block runs initStatics before any decryptString call, so the key,
 * bases and byte table are set before names are built and numbered from swigNext in declaration
 * order. swigToEnum maps an int code back to its constant. When no constant matches, it throws
 * IllegalArgumentException with a message joining two decoded strings, the class and the code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TargetStateProxy {
  private static int charBase;
  private static int indexBase;
  private static byte[] byteTable;
  private static short[] shortTable;
  private static int keyOffset;
  // state counters that are updated along the way but never change a result
  private static int stateA;
  private static int stateB;

  public final static TargetStateProxy TS_Locked;
  public final static TargetStateProxy TS_Unlocked;

  private static TargetStateProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static {
    initStatics();
    stateA = 0;
    stateB = 1;
    TS_Locked = new TargetStateProxy(decryptString((byte)-67,-917486504,(short)0,-1464986140,-55).intern());
    TS_Unlocked = new TargetStateProxy(decryptString((byte)19,-917486496,(short)0,-1464986140,-53).intern());
    swigValues = new TargetStateProxy[]{TS_Locked, TS_Unlocked};
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static TargetStateProxy swigToEnum(int swigValue) {
    // The range check is split. A code at or above the array length skips the fast path, while a
    // negative code passes this test but fails the >= 0 check below. Both fall to the scan, find
    // no match among codes 0 and 1, and throw.
    if (swigValue < swigValues.length) {
      int counter = stateA + 55;
      stateB = counter % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        counter = stateB + 3;
        stateA = counter % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        int counter = stateA + 77;
        stateB = counter % 128;
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decryptString((byte)73,-917486522,(short)0,-1464986146,-56).intern()
        + String.valueOf(TargetStateProxy.class)
        + decryptString((byte)-80,-917486515,(short)0,-1464986192,-52).intern() + swigValue);
  }

  private TargetStateProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private TargetStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TargetStateProxy(String swigName, TargetStateProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }

  // Decodes an encoded literal from the table, walking it backwards.
  private static String decryptString(byte xorKey, int tableOffset, short delta, int charOffset, int lengthOffset) {
    StringBuilder builder = new StringBuilder();
    // Every call here passes delta 0, so table entries are only byte-wrapped and XORed, never
    // shifted. A count of 0 or less returns an empty string; for example, lengthOffset -70 with
    // keyOffset 64 gives -6.
    int count = lengthOffset + keyOffset;
    int adjust = count == -1 ? 1 : 0;
    if (adjust != 0) {
      int counter = stateB + 5;
      stateA = counter % 128;
      if (byteTable != null)
        count = (byte) (byteTable[indexBase + tableOffset] + keyOffset);
      else
        count = (short) (shortTable[indexBase + tableOffset] + keyOffset);
    }
    if (count > 0) {
      int base = indexBase + (tableOffset + count - 2);
      int extra;
      if (adjust != 0) {
        int counter = stateB + 83;
        stateA = counter % 128;
        extra = 1;
      } else {
        extra = 0;
      }
      int index = extra + base;
      // The first char is charBase + charOffset cast to char, and the loop then appends count - 1
      // more, so a count of 5 yields a five-char string.
      char current = (char) (charBase + charOffset);
      builder.append(current);
      for (int worker = 1; worker < count; worker++) {
        int counter = stateB + 123;
        stateA = counter % 128;
        if (byteTable != null)
          current = (char) (((byte) (byteTable[index] + delta) ^ xorKey) + current);
        else
          current = (char) (((short) (shortTable[index] + delta) ^ xorKey) + current);
        index--;
        builder.append(current);
      }
    }
    return builder.toString();
  }

  static void initStatics() {
    // This must run before any decryptString call. shortTable is not set here, so decoding reads
    // byteTable.
    keyOffset = 64;
    charBase = 1464986224;
    indexBase = 917486522;
    byteTable = new byte[]{};
  }

}
