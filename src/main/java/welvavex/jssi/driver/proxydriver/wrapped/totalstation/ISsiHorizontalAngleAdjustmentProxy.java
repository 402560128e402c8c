/*
 * Wraps a native horizontal-angle adjustment interface, letting Java read and set a horizontal
 * angle offset through WelvavexSsiTotalStationJNI with the derived native address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiHorizontalAngleAdjustmentProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiHorizontalAngleAdjustmentProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiHorizontalAngleAdjustmentProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiHorizontalAngleAdjustmentProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the derived native object first, and only when owned. The flag is cleared beforehand, so
   * the ISsiInterfaceProxy.delete that follows, like any later ownership check, sees false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiHorizontalAngleAdjustmentProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiHorizontalAngleAdjustmentProxy) && ((ISsiHorizontalAngleAdjustmentProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngleOffset() {
    return WelvavexSsiTotalStationJNI.ISsiHorizontalAngleAdjustmentProxy_getHorizontalAngleOffset(swigCPtr, this);
  }

  public void setHorizontalAngleOffset(double offset) {
    // The offset is passed on as given; nothing on the Java side limits its range.
    WelvavexSsiTotalStationJNI.ISsiHorizontalAngleAdjustmentProxy_setHorizontalAngleOffset(swigCPtr, this, offset);
  }
}
