package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class XFillRTXStateProxy {
  private static char[] decodeTable;
  private static long decodeKey;
  private final String swigName;
  private final int swigValue;
  private static int flowStateA;
  private static int flowStateD;
  private static XFillRTXStateProxy[] swigValues;
  private static int swigNext;

  public static final XFillRTXStateProxy XFillRTXState_NotReady;
  public static final XFillRTXStateProxy XFillRTXState_Ready;
  public static final XFillRTXStateProxy XFillRTXState_Running;

  public final int swigValue() {
    return this.swigValue;
  }

  public final String toString() {
    return this.swigName;
  }

  public static XFillRTXStateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length)
    {
      int counter = flowStateA + 3;
      flowStateD = counter % 128;

      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      {
        return swigValues[swigValue];
      }
    }

    for(int i = 0; i < swigValues.length; ++i)
    {
      int counter = flowStateD + 73;
      flowStateA = counter % 128;

      if (swigValues[i].swigValue == swigValue)
      {
        return swigValues[i];
      }
    }

    throw new IllegalArgumentException(decodeString(0, '\u4877', 8).intern()+String.valueOf(XFillRTXStateProxy.class)+ decodeString(8, '\u5040', 12).intern()+swigValue);
  }

  private XFillRTXStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private XFillRTXStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private XFillRTXStateProxy(String swigName, XFillRTXStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Decodes an obfuscated string constant from the table
  private static String decodeString(int offset, char key, int length) {
      char[] chars=new char[length];

    for(int index = 0; index < length; index++) {
      chars[index] = (char)(decodeTable[offset + index] ^ key ^ index * decodeKey);
    }

    return new String(chars);
  }

  static {
    initTables();
    flowStateA = 0;
    flowStateD = 1;
    XFillRTXState_NotReady = new XFillRTXStateProxy(decodeString(20, '\u0000', 22).intern());

    XFillRTXState_Ready = new XFillRTXStateProxy(decodeString(42, '\ua45f', 19).intern());

    XFillRTXState_Running = new XFillRTXStateProxy(decodeString(61, '\u5661', 21).intern());

    swigValues = new XFillRTXStateProxy[]{XFillRTXState_NotReady, XFillRTXState_Ready, XFillRTXState_Running};
    swigNext = 0;
  }


  static void initTables() {
    decodeKey= 8696593373970084793L;
    decodeTable=new char[]{};
  }
}
