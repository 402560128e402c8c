/*
 * Enumeration of power-source types, exchanged with native code as ints. swigValue gives each
 * constant's number, and swigToEnum turns a native int back into the shared constant, so constants
 * can be compared with ==.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class PowerSourceTypeProxy {
  /**
   * Constants are numbered 0, 1 and 2 in declaration order as each constructor call increments
   * swigNext; inserting a constant in the middle shifts the numbers of the ones after it.
   */
  public final static PowerSourceTypeProxy PST_InternalBattery = new PowerSourceTypeProxy("PST_InternalBattery");
  public final static PowerSourceTypeProxy PST_RadioBattery = new PowerSourceTypeProxy("PST_RadioBattery");
  public final static PowerSourceTypeProxy PST_ExternalPower = new PowerSourceTypeProxy("PST_ExternalPower");

  private static PowerSourceTypeProxy[] swigValues = { PST_InternalBattery, PST_RadioBattery, PST_ExternalPower };
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static PowerSourceTypeProxy swigToEnum(int swigValue) {
    // swigToEnum(2) passes the bounds check and returns PST_ExternalPower directly; swigToEnum(5)
    // fails the bounds check, the scan finds no match, and it throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + PowerSourceTypeProxy.class + " with value " + swigValue);
  }

  private PowerSourceTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
}
