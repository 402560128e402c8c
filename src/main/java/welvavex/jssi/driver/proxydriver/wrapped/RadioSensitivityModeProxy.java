/*
 * Int-backed enumeration class for radio sensitivity modes. Names and numbers are fixed at
 * construction, with numbers drawn from swigNext in order, and swigToEnum turns an int back into
 * an instance.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class RadioSensitivityModeProxy {
  private static RadioSensitivityModeProxy[] swigValues = {  };
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static RadioSensitivityModeProxy swigToEnum(int swigValue) {
    // The direct index works when the array order matches the numbering; a scan covers any other
    // layout, and an unknown value throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RadioSensitivityModeProxy.class + " with value " + swigValue);
  }

  private RadioSensitivityModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
}
