/*
 * Int-backed enumeration class for subscription types. Each instance gets its number from swigNext
 * when constructed, and swigToEnum resolves an int through an index check, then a scan, then an
 * exception.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class SubscriptionTypeProxy {
  private static SubscriptionTypeProxy[] swigValues = {  };
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SubscriptionTypeProxy swigToEnum(int swigValue) {
    // Any value that neither index nor scan matches ends in IllegalArgumentException, which
    // propagates out of SubscriptionTypeVector.get as well.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SubscriptionTypeProxy.class + " with value " + swigValue);
  }

  private SubscriptionTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
}
