package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public final class MeasurementParameterTypeProxy {

  private static short[] shortData;
  private static int decodeKey;
  private static byte[] byteData;
  private static int dataOffset;
  private static int charBase;
  private static int lastIndex;
  private static int rollCounter;

  public static final MeasurementParameterTypeProxy MPT_DistancePrecision;

  public static final MeasurementParameterTypeProxy MPT_Mode;

  private static MeasurementParameterTypeProxy[] swigValues;

  private static int swigNext;

  private final int swigValue;

  private final String swigName;

  static {
    initTables();
    lastIndex = 0;
    rollCounter = 1;
    MPT_DistancePrecision = new MeasurementParameterTypeProxy(decodeString((byte) -57, 611625443, (short) -13, -386560462, -79).intern());
    MPT_Mode = new MeasurementParameterTypeProxy(decodeString((byte) 73, 611625463, (short) 113, -386560462, -92).intern());
    swigValues = new MeasurementParameterTypeProxy[]{MPT_DistancePrecision, MPT_Mode};
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  public static MeasurementParameterTypeProxy swigToEnum(int swigValue) {
    {
      // values are normally stored at the index equal to their value
      if (swigValue < swigValues.length && swigValue >= 0) {
        int roll = rollCounter + 125;
        lastIndex = roll % 128;
        if (swigValues[swigValue].swigValue == swigValue) {
          return swigValues[swigValue];
        }
      }
      for (int i = 0; i < swigValues.length; i++) {
        int roll = lastIndex + 59;
        rollCounter = roll % 128;
        if (swigValues[i].swigValue == swigValue) {
          return swigValues[i];
        }
      }
      throw new IllegalArgumentException(decodeString((byte) -66, 611625425, (short) 96, -386560461, 
          -92).intern()
              + MeasurementParameterTypeProxy.class + decodeString((byte) -94, 611625432, 
                  (short) 26, -386560507, -88).intern() + swigValue);
    }
  }

  private MeasurementParameterTypeProxy(String swigName) {
    {
      this.swigName = swigName;
      swigValue = swigNext++;
    }
  }

  private MeasurementParameterTypeProxy(String swigName, int swigValue) {
    {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
    }
  }

  private MeasurementParameterTypeProxy(String swigName, MeasurementParameterTypeProxy swigEnum) {
    {
      this.swigName = swigName;
      swigValue = swigEnum.swigValue;
      swigNext = swigValue + 1;
    }
  }

  /**
   * decodes a String from the data tables. If byteData is not null, byteData is used as source.
   * If byteData is null, shortData is used.
   * @param xorConstant	the xor constant
   * @param offset		the offset where decoding should start
   * @param base			the value added to each data element
   * @param xorBase		the value added to charBase to form the first character
   * @param length		the length (before adding decodeKey) to use for string creation
   * 
   */
  private static String decodeString(byte xorConstant, int offset, short base, int xorBase, int length)
  {
    StringBuilder sb = new StringBuilder();
    length = length + decodeKey;
    boolean condition = false;
    if (length == -1) {
      condition = true;
    }
    // the length is read from the table itself
    if (condition) {
      if (byteData != null) {
        length = (byte) (byteData[dataOffset + offset] + decodeKey);
      } else {
        length = (short) (shortData[dataOffset + offset] + decodeKey);
      }
    }

    if (length > 0) {
      int positionPointer = dataOffset + (offset + length - 2) + (condition ? 1 : 0);
      char c = (char) (charBase + xorBase);
      sb.append(c);
      for (int i = 1; i < length; i++) {
        int roll = rollCounter + 11;
        lastIndex = roll % 128;
        if (byteData != null) {
          c = (char) (((byte) (byteData[positionPointer] + base) ^ xorConstant) + c);
        } else {
          c = (char) (((short) (shortData[positionPointer] + base) ^ xorConstant) + c);
        }
        positionPointer--;
        sb.append(c);
      }
      return sb.toString();
    }
    return sb.toString();
  }

  /**
   * initializes the decoding tables and constants.
   */
  static void initTables() {
    decodeKey = 100;
    charBase = 386560539;
    dataOffset = -611625425;
    byteData = new byte[]{};
  }
}
