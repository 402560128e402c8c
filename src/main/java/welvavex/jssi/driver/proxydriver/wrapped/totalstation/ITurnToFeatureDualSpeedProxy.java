/*
 * Wraps the native dual-speed turn-to feature, a kind of ITurnToFeatureProxy. It reads a maximum
 * speed and reads and writes separate horizontal and vertical angle speeds through
 * WelvavexSsiTotalStationJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToFeatureDualSpeedProxy extends ITurnToFeatureProxy {
  private long swigCPtr;

  public ITurnToFeatureDualSpeedProxy(long cPtr, boolean cMemoryOwn) {
    // The base feature wrapper gets the upcast address, so getType works on the same native
    // object, and this class keeps the original address.
    super(WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITurnToFeatureDualSpeedProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears ownership before the derived native delete; super.delete then only zeroes the base
   * address, so the object is freed once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITurnToFeatureDualSpeedProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITurnToFeatureDualSpeedProxy) && ((ITurnToFeatureDualSpeedProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getMaximumSpeed() {
    return WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_getMaximumSpeed(swigCPtr, this);
  }

  public double getHorizontalAngleSpeed() {
    return WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_getHorizontalAngleSpeed(swigCPtr, this);
  }

  public double getVerticalAngleSpeed() {
    return WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_getVerticalAngleSpeed(swigCPtr, this);
  }

  /**
   * The speed goes straight to native code; nothing on the Java side compares it with
   * getMaximumSpeed or checks its range.
   */
  public void setHorizontalAngleSpeed(double speed) {
    WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_setHorizontalAngleSpeed(swigCPtr, this, speed);
  }

  /**
   * Like the horizontal setter, this passes the value through unchecked.
   */
  public void setVerticalAngleSpeed(double speed) {
    WelvavexSsiTotalStationJNI.ITurnToFeatureDualSpeedProxy_setVerticalAngleSpeed(swigCPtr, this, speed);
  }
}
