/*
 * Wraps the native servo-focus turn-to feature, a kind of ITurnToFeatureProxy, and reads and
 * writes its slope distance as a double.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToFeatureServoFocusProxy extends ITurnToFeatureProxy {
  private long swigCPtr;

  public ITurnToFeatureServoFocusProxy(long cPtr, boolean cMemoryOwn) {
    // The base feature wrapper receives the upcast address, and this class keeps the original
    // address for its getter and setter.
    super(WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITurnToFeatureServoFocusProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees once through the derived delete, after which super.delete finds ownership cleared and
   * only zeroes its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITurnToFeatureServoFocusProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITurnToFeatureServoFocusProxy) && ((ITurnToFeatureServoFocusProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getSlopeDistance() {
    return WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_getSlopeDistance(swigCPtr, this);
  }

  /**
   * The distance goes straight to native code with no check on the Java side.
   */
  public void setSlopeDistance(double distance) {
    WelvavexSsiTotalStationJNI.ITurnToFeatureServoFocusProxy_setSlopeDistance(swigCPtr, this, distance);
  }
}
