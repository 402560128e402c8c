/*
 * Defines three target-mode constants as an enum-like class, whose names are rebuilt at class load
 * by decryptString and whose int codes map back to constants through swigToEnum. The static block
 * must call initStatics first, because decryptString reads the key, bases and table that it sets.
 * The constants then come from the one-argument constructor, which numbers them 0, 1 and 2 in
 * declaration order from swigNext.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class TargetModeProxy {
  private static short[] shortTable;
  private static int charBase;
  private static int keyOffset;
  private static byte[] byteTable;
  private static int indexBase;
  // state counters that are updated along the way but never change a result
  private static int stateA;
  private static int stateB;

  public final static TargetModeProxy TM_Prism;
  public final static TargetModeProxy TM_Cateye;
  public final static TargetModeProxy TM_Foil;

  private static TargetModeProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static {
    initStatics();
    stateA = 0;
    stateB = 1;
    TM_Prism = new TargetModeProxy(decryptString((byte)-96,1614096831,(short)42,1968682822,-98).intern());
    TM_Cateye = new TargetModeProxy(decryptString((byte)54,1614096838,(short)-126,1968682822,-97).intern());
    TM_Foil = new TargetModeProxy(decryptString((byte)84,1614096846,(short)-54,1968682822,-99).intern());
    swigValues = new TargetModeProxy[]{TM_Prism, TM_Cateye, TM_Foil};
    // Resets the numbering, so any later one-argument construction would start again from 0.
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static TargetModeProxy swigToEnum(int swigValue) {
    // When the array position equals the code, as for 0 to 2 here, the constant is returned
    // without a scan. A negative or too-large code goes straight to the loop and then to the
    // exception.
    if (swigValue < swigValues.length && swigValue >= 0) {
      int counter = stateA + 91;
      stateB = counter % 128;
      if (swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        int counter = stateA + 1;
        stateB = counter % 128;
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decryptString((byte)115,1614096813,(short)-67,1968682816,-98).intern()
        + String.valueOf(TargetModeProxy.class)
        + decryptString((byte)95,1614096820,(short)44,1968682770,-94).intern() + swigValue);
  }

  private TargetModeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private TargetModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TargetModeProxy(String swigName, TargetModeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }

  // Decodes an encoded literal from the table, walking it backwards.
  private static String decryptString(byte xorKey, int tableOffset, short delta, int charOffset, int lengthOffset) {
    StringBuilder builder = new StringBuilder();
    // The length is lengthOffset plus keyOffset. Only a sum of exactly -1 switches to reading the
    // length from the table entry at indexBase + tableOffset; in that case extra becomes 1 and the
    // walk starts one slot later.
    int count = lengthOffset + keyOffset;
    int adjust = count == -1 ? 1 : 0;
    if (adjust != 0) {
      int counter = stateB + 89;
      stateA = counter % 128;
      if (byteTable != null) {
        counter = stateA + 59;
        stateB = counter % 128;
        count = (byte) (byteTable[indexBase + tableOffset] + keyOffset);
      } else {
        count = (short) (shortTable[indexBase + tableOffset] + keyOffset);
      }
    }
    if (count > 0) {
      int base = indexBase + (tableOffset + count - 2);
      int extra;
      if (adjust != 0) {
        int counter = stateB + 11;
        stateA = counter % 128;
        extra = 1;
      } else {
        extra = 0;
      }
      int index = extra + base;
      char current = (char) (charBase + charOffset);
      builder.append(current);
      // Each step adds (table entry + delta), cut to a byte and XORed with xorKey, to the previous
      // char while index moves downward. For example, entry 100 with delta 40 gives 140, which the
      // byte cast wraps to -116 before the XOR. shortTable is read only when byteTable is null.
      for (int worker = 1; worker < count; worker++) {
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
    keyOffset = 106;
    charBase = -1968682738;
    indexBase = -1614096813;
    byteTable = new byte[]{};
  }

}
