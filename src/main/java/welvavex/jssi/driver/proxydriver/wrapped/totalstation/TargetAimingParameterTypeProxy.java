package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.IndexMath;

public final class TargetAimingParameterTypeProxy {
  private static char[] decodeTable;
  private static char decodeKey;
  // state counters that are updated along the way but never change a result
  private static int stateA;
  private static int stateB;

  public final static TargetAimingParameterTypeProxy TAPT_LostTargetFollowTime;

  private static TargetAimingParameterTypeProxy[] swigValues;
  private static int swigNext;

  private final String swigName;
  private final int swigValue;

  static {
    initStatics();
    stateA = 0;
    stateB = 1;
    TAPT_LostTargetFollowTime = new TargetAimingParameterTypeProxy(decryptString("", 25, (byte) 116).intern());
    swigValues = new TargetAimingParameterTypeProxy[]{TAPT_LostTargetFollowTime};
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static TargetAimingParameterTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      int counter = stateA + 103;
      stateB = counter % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        counter = stateB + 59;
        stateA = counter % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        int counter = stateA + 31;
        stateB = counter % 128;
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decryptString("", 8, (byte) 15).intern()
        + String.valueOf(TargetAimingParameterTypeProxy.class)
        + decryptString("", 12, (byte) 84).intern() + swigValue);
  }

  private TargetAimingParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private TargetAimingParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TargetAimingParameterTypeProxy(String swigName, TargetAimingParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue+1;
  }

  // Decodes an encoded literal pairwise through the lookup table.
  private static String decryptString(String encoded, int length, byte offset) {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    char[] table = decodeTable;
    char key = decodeKey;
    char[] result = new char[length];
    if (length % 2 != 0) {
      length--;
      result[length] = (char) (source[length] - offset);
    }
    if (length > 1) {
      int counter = stateB + 41;
      stateA = counter % 128;
      for (int index = 0; index < length; index += 2) {
        counter = stateB + 55;
        stateA = counter % 128;
        char first = source[index];
        char second = source[index + 1];
        if (first == second) {
          result[index] = (char) (first - offset);
          result[index + 1] = (char) (second - offset);
        } else {
          int firstRow = IndexMath.row(first, key);
          int firstColumn = IndexMath.column(first, key);
          int secondRow = IndexMath.row(second, key);
          int secondColumn = IndexMath.column(second, key);
          if (firstColumn == secondColumn) {
            counter = stateA + 85;
            stateB = counter % 128;
            int shiftedFirst = IndexMath.shift(firstRow, key);
            int shiftedSecond = IndexMath.shift(secondRow, key);
            result[index] = table[IndexMath.cell(shiftedFirst, firstColumn, key)];
            result[index + 1] = table[IndexMath.cell(shiftedSecond, secondColumn, key)];
          } else if (firstRow != secondRow) {
            result[index] = table[IndexMath.cell(firstRow, secondColumn, key)];
            result[index + 1] = table[IndexMath.cell(secondRow, firstColumn, key)];
          } else {
            counter = stateA + 9;
            stateB = counter % 128;
            int shiftedFirst = IndexMath.shift(firstColumn, key);
            int shiftedSecond = IndexMath.shift(secondColumn, key);
            result[index] = table[IndexMath.cell(firstRow, shiftedFirst, key)];
            result[index + 1] = table[IndexMath.cell(secondRow, shiftedSecond, key)];
          }
        }
      }
    }
    return new String(result);
  }

  static void initStatics() {
    decodeKey = '\u0005';
    decodeTable = new char[]{};
  }

}
