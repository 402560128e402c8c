package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class LinkParameterTypeProxy {
  private static long keyMultiplier;
  private static char[] cipherChars;
  private static int seedOffset;
  private static int lastSlot;
  public static final LinkParameterTypeProxy LinkParameterType_InternalInternet;
  public static final LinkParameterTypeProxy LinkParameterType_ControllerInternet;
  public static final LinkParameterTypeProxy LinkParameterType_InternalModem;
  public static final LinkParameterTypeProxy LinkParameterType_ControllerModem;
  public static final LinkParameterTypeProxy LinkParameterType_BluetoothModem;
  public static final LinkParameterTypeProxy LinkParameterType_InternalRadio;
  public static final LinkParameterTypeProxy LinkParameterType_ExternalRadio;
  public static final LinkParameterTypeProxy LinkParameterType_InternalBluetooth;
  public static final LinkParameterTypeProxy LinkParameterType_RTXSatellite;
  public static final LinkParameterTypeProxy LinkParameterType_SBASSatellite;
  private static LinkParameterTypeProxy[] swigValues;
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    initStaticTables();
    seedOffset = 0;
    lastSlot = 1;
    LinkParameterType_InternalInternet = new LinkParameterTypeProxy(decodeString(20, '\u0000', 34).intern());
    LinkParameterType_ControllerInternet = new LinkParameterTypeProxy(decodeString(54, '\u0000', 36).intern());
    LinkParameterType_InternalModem = new LinkParameterTypeProxy(decodeString(90, '\uA906', 31).intern());
    LinkParameterType_ControllerModem = new LinkParameterTypeProxy(decodeString(121, '\u971E', 33).intern());
    LinkParameterType_BluetoothModem = new LinkParameterTypeProxy(decodeString(154, '\u0000', 32).intern());
    LinkParameterType_InternalRadio = new LinkParameterTypeProxy(decodeString(186, '\u81E6', 31).intern());
    LinkParameterType_ExternalRadio = new LinkParameterTypeProxy(decodeString(217, '\u0000', 31).intern());
    LinkParameterType_InternalBluetooth = new LinkParameterTypeProxy(decodeString(248, '\u756A', 35).intern());
    LinkParameterType_RTXSatellite = new LinkParameterTypeProxy(decodeString(283, '\uDB5F', 30).intern());
    LinkParameterType_SBASSatellite = new LinkParameterTypeProxy(decodeString(313, '\u0000', 31).intern());
    swigValues = new LinkParameterTypeProxy[]{
      LinkParameterType_InternalInternet, 
      LinkParameterType_ControllerInternet, 
      LinkParameterType_InternalModem, 
      LinkParameterType_ControllerModem, 
      LinkParameterType_BluetoothModem, 
      LinkParameterType_InternalRadio, 
      LinkParameterType_ExternalRadio, 
      LinkParameterType_InternalBluetooth, 
      LinkParameterType_RTXSatellite, 
      LinkParameterType_SBASSatellite
    };
    swigNext = 0;
  }

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  public static LinkParameterTypeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      lastSlot = (seedOffset + 77) % 128;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        lastSlot = (seedOffset + 41) % 128;
        return swigValues[swigValue];
      }
    }
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue) {
        lastSlot = (seedOffset + 87) % 128;
        return swigValues[i];
      }
    throw new IllegalArgumentException(decodeString(0, '\0', 8).intern() + LinkParameterTypeProxy.class + decodeString(8, '\u59e7', 12).intern() + swigValue);
  }

  private LinkParameterTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LinkParameterTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private LinkParameterTypeProxy(String swigName, LinkParameterTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Decodes an XOR-ciphered slice of cipherChars.
  private static String decodeString(int index, char key, int length) {
    char[] retVal = new char[length];
    for (int i = 0; i < length; i++)
    {
      lastSlot = (seedOffset + 123) % 128;
      retVal[i] = (char) (cipherChars[index+i] ^ (i * keyMultiplier) ^ key);
    }
    return new String(retVal);
  }

  static void initStaticTables() {
    keyMultiplier = 2316962437257426635L;
    cipherChars = new char[]{};
  }
}
