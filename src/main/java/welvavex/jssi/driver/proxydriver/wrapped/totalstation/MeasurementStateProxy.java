/*
 * Models a fixed set of three measurement states as a type-safe enum class whose instances carry
 * an int value and a name. The static block loads the key table and then builds each constant's
 * name with decodeString. It gives the constants the values 0, 1 and 2 in declaration order by
 * post-incrementing swigNext. swigToEnum maps ints from native code back to these instances.
 * initTables must run before any call to decodeString, because decodeString clones keyTable.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.internal.BlowfishBlock;

public final class MeasurementStateProxy {

  private static int[] keyTable;
  private static int guardCounter;
  private static int guardState;

  public static final MeasurementStateProxy MS_Measuring;

  public static final MeasurementStateProxy MS_NotMeasuring;

  public static final MeasurementStateProxy MS_Cancelling;

  private static MeasurementStateProxy[] swigValues;

  private static int swigNext;

  private final int swigValue;

  private final String swigName;

  static {
    initTables();
    guardCounter = 0;
    guardState = 1;
    MS_Measuring = new MeasurementStateProxy(decodeString(new int[]{}, 12).intern());
    MS_NotMeasuring = new MeasurementStateProxy(decodeString(new int[]{}, 15).intern());
    MS_Cancelling = new MeasurementStateProxy(decodeString(new int[]{}, 13).intern());
    // The array order matches the assigned values, so the fast path in swigToEnum finds each
    // constant at its own index.
    swigValues = new MeasurementStateProxy[]{MS_Measuring, MS_NotMeasuring, MS_Cancelling};
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static MeasurementStateProxy swigToEnum(int swigValue) {
    {
      // values are normally stored at the index equal to their value
      if (swigValue < swigValues.length) {
        int roll = guardCounter + 7;
        guardState = roll % 128;
        if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
          return swigValues[swigValue];
        }
      }
      // This linear scan covers a value that is not stored at its own index, for example one set
      // by the constructor that takes an explicit value. An unmatched int such as 5 or -1 ends in
      // an IllegalArgumentException that names the class and the value.
      for (int i = 0; i < swigValues.length; i++) {
        int roll = guardState + 101;
        guardCounter = roll % 128;
        if (swigValues[i].swigValue == swigValue) {
          return swigValues[i];
        }
      }
      throw new IllegalArgumentException(decodeString(new int[]{}, 8).intern()
              + MeasurementStateProxy.class + decodeString(new int[]{}, 12).intern() + swigValue);
    }
  }

  private MeasurementStateProxy(String swigName) {
    {
      this.swigName = swigName;
      swigValue = swigNext++;
    }
  }

  private MeasurementStateProxy(String swigName, int swigValue) {
    {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
    }
  }

  private MeasurementStateProxy(String swigName, MeasurementStateProxy swigEnum) {
    {
      this.swigName = swigName;
      swigValue = swigEnum.swigValue;
      swigNext = swigValue + 1;
    }
  }

  /**
   * decodes a int array and returns a String. 
   * @param data the int array
   * @param charCount the number of characters in the expected String
   * 
   */
  private static String decodeString(int[] data, int charCount)
  {
    char[] longBuffer = new char[4];
    // Each pair of ints yields four chars, so the buffer is twice the int count. The loop reads
    // cursorKey + 1, so it expects data to have even length.
    char[] result = new char[data.length << 1];
    // A clone is used so that any change processBlock makes to the key array stays out of the
    // shared keyTable used by later calls.
    int[] encrypter = (int[]) keyTable.clone();

    int cursorKey = 0;
    while (cursorKey < data.length)
    {
      int roll = guardCounter + 109;
      guardState = roll % 128;
      // each pair of ints holds one block of four chars
      longBuffer[0] = (char) (data[cursorKey] >>> 16);
      longBuffer[1] = (char) data[cursorKey];
      longBuffer[2] = (char) (data[cursorKey + 1] >>> 16);
      longBuffer[3] = (char) data[cursorKey + 1];
      BlowfishBlock.processBlock(longBuffer, encrypter, false);
      result[cursorKey << 1] = longBuffer[0];
      result[(cursorKey << 1) + 1] = longBuffer[1];
      result[(cursorKey << 1) + 2] = longBuffer[2];
      result[(cursorKey << 1) + 3] = longBuffer[3];
      cursorKey += 2;
    }
    // Only the first charCount chars are kept, which drops any unused trailing chars of the last
    // four-char block.
    return new String(result, 0, charCount);
  }

  /**
   * initializes the key table.
   */
  static void initTables() {
    keyTable = new int[]{};
  }
}
