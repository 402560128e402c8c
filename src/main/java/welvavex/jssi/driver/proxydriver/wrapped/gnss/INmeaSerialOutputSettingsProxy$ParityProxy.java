package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public final class INmeaSerialOutputSettingsProxy$ParityProxy {
  private static long decodeKey;

  // the key must be set before the constants below decode their names
  static
  {
    initDecodeKey();
  }

  public static final INmeaSerialOutputSettingsProxy$ParityProxy None = new INmeaSerialOutputSettingsProxy$ParityProxy(decodeString("").intern());
  public static final INmeaSerialOutputSettingsProxy$ParityProxy Even = new INmeaSerialOutputSettingsProxy$ParityProxy(decodeString("").intern());
  public static final INmeaSerialOutputSettingsProxy$ParityProxy Odd = new INmeaSerialOutputSettingsProxy$ParityProxy(decodeString("").intern());

  public final int swigValue()
  {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  public static INmeaSerialOutputSettingsProxy$ParityProxy swigToEnum(int value) {
    if ((value < swigValues.length) && (value >= 0) && (swigValues[value].swigValue == value))
      return swigValues[value];
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == value) {
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException(decodeString("").intern() + INmeaSerialOutputSettingsProxy$ParityProxy.class + decodeString("").intern() +
      value);
  }

  private INmeaSerialOutputSettingsProxy$ParityProxy(String swigName) {
    this.swigName = swigName;
    swigValue = (swigNext++);
  }

  private INmeaSerialOutputSettingsProxy$ParityProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = (swigValue + 1);
  }

  private INmeaSerialOutputSettingsProxy$ParityProxy(String swigName, INmeaSerialOutputSettingsProxy$ParityProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = (swigValue + 1);
  }

  private static INmeaSerialOutputSettingsProxy$ParityProxy[] swigValues = { None, Even, Odd };

  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;

  // first char is the seed, the rest is XOR-encoded with seed * index and the key
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    char c = chars[0];
    char[] decoded = new char[chars.length - 1];
    for (int i = 1; i < chars.length; i++) decoded[(i - 1)] = (char)(chars[i] ^ c * i ^ decodeKey);
    return new String(decoded);
  }

  static void initDecodeKey() {
    decodeKey = -68108558225819214L;
  }
}
