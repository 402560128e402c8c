/*
 * Int-backed enumeration class for radio modes. Instances carry a name and a number assigned in
 * construction order, and swigToEnum resolves an int by index or by scan.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class RadioModeProxy {
  private static RadioModeProxy[] swigValues = {  };
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static RadioModeProxy swigToEnum(int swigValue) {
    // Indexing is tried first and trusted only if the stored value matches; a scan follows, and
    // IllegalArgumentException is thrown when both fail.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RadioModeProxy.class + " with value " + swigValue);
  }

  private RadioModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
}
