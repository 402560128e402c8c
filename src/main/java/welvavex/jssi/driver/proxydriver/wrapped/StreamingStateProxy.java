/*
 * Enumeration of streaming states, exchanged with native code as ints. The two constants are
 * numbered in declaration order, and swigToEnum maps an int back to the shared constant, so
 * constants can be compared with ==.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public final class StreamingStateProxy {
  /**
   * SS_NotStreaming is built first and gets 0, SS_Streaming gets 1; swapping the lines would swap
   * the numbers.
   */
  public final static StreamingStateProxy SS_NotStreaming = new StreamingStateProxy("SS_NotStreaming");
  public final static StreamingStateProxy SS_Streaming = new StreamingStateProxy("SS_Streaming");

  private static StreamingStateProxy[] swigValues = { SS_NotStreaming, SS_Streaming };
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static StreamingStateProxy swigToEnum(int swigValue) {
    // swigToEnum(1) returns SS_Streaming by index; swigToEnum(-1) fails the bounds check, the scan
    // finds nothing, and it throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + StreamingStateProxy.class + " with value " + swigValue);
  }

  private StreamingStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
}
