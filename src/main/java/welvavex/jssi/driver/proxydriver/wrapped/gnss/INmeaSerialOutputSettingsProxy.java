/*
 * Extends the NMEA output settings with serial-line parameters, baud rate and parity, read and
 * written on the native object. The subclass keeps its own pointer to the derived native type
 * while the superclass holds the upcast pointer, and delete releases the native object through the
 * derived pointer before letting the superclass clear its own. A static lookup turns a generic
 * settings wrapper into this serial view, and the nested ParityProxy maps parity ints to named
 * constants.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class INmeaSerialOutputSettingsProxy extends INmeaOutputSettingsProxy {
  /**
   * Held apart from the superclass pointer because the upcast address handed to super can differ
   * from this one.
   */
  private long swigCPtr;
  
  protected INmeaSerialOutputSettingsProxy(long cPtr, boolean cMemoryOwn)
  {
    super(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INmeaSerialOutputSettingsProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * The native free runs only here, since clearing swigCMemOwn first makes the superclass delete
   * skip its own free and only zero its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_INmeaSerialOutputSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof INmeaSerialOutputSettingsProxy)) && (((INmeaSerialOutputSettingsProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public int getBaudrate() { return WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getBaudrate(swigCPtr, this); }
  
  public void setBaudrate(int value) { WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setBaudrate(swigCPtr, this, value); }
  
  public ParityProxy getParity() { return ParityProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getParity(swigCPtr, this)); }
  
  public void setParity(ParityProxy value) { WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setParity(swigCPtr, this, value.swigValue()); }
  
  /**
   * Yields null when native code returns 0; the result does not own its native object, so its
   * delete only clears the pointer.
   */
  public static INmeaSerialOutputSettingsProxy getNmeaSerialOutputSettings(INmeaOutputSettingsProxy ptr) {
    long cPtr = WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getNmeaSerialOutputSettings(INmeaOutputSettingsProxy.getCPtr(ptr), ptr);
    return cPtr == 0 ? null : new INmeaSerialOutputSettingsProxy(cPtr, false);
  }
  
  public static final class ParityProxy {
    private static long decodeKey;

    // the key must be set before the constants below decode their names
    static
    {
      initDecodeKey();
    }

    public static final ParityProxy None = new ParityProxy(decodeString("").intern());
    public static final ParityProxy Even = new ParityProxy(decodeString("").intern());
    public static final ParityProxy Odd = new ParityProxy(decodeString("").intern());

    public final int swigValue()
    {
      return swigValue;
    }

    public final String toString() {
      return swigName;
    }

    /**
     * First tries the fast path where a constant's value equals its array index, as for None 0,
     * Even 1 and Odd 2, then scans every constant; a value matching none throws
     * IllegalArgumentException.
     */
    public static ParityProxy swigToEnum(int value) {
      if ((value < swigValues.length) && (value >= 0) && (swigValues[value].swigValue == value))
        return swigValues[value];
      for (int i = 0; i < swigValues.length; i++) {
        if (swigValues[i].swigValue == value) {
          return swigValues[i];
        }
      }
      throw new IllegalArgumentException(decodeString("").intern() + ParityProxy.class + decodeString("").intern() +
        value);
    }

    /**
     * The three constants are built before swigNext's own initializer runs, so they count up from
     * Java's default 0 in declaration order, and the later assignment only resets the counter.
     */
    private ParityProxy(String swigName) {
      this.swigName = swigName;
      swigValue = (swigNext++);
    }

    /**
     * Continues numbering after an explicit value, so a following constant made with the
     * one-argument constructor gets swigValue + 1.
     */
    private ParityProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = (swigValue + 1);
    }

    private ParityProxy(String swigName, ParityProxy swigEnum) {
      this.swigName = swigName;
      swigValue = swigEnum.swigValue;
      swigNext = (swigValue + 1);
    }

    /**
     * Index order matches value order, which the fast path in swigToEnum relies on.
     */
    private static ParityProxy[] swigValues = { None, Even, Odd };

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
}
