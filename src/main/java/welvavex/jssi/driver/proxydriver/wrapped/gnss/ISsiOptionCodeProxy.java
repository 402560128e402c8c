/*
 * Wraps a native interface whose one operation, installOptionCode, passes a Java string straight
 * to native code. Release frees the derived object when owned and then delegates to the base
 * ISsiInterfaceProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiOptionCodeProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiOptionCodeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiOptionCodeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    // The base holds the upcast address, and this field keeps the derived one used by
    // installOptionCode and delete.
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiOptionCodeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiOptionCodeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiOptionCodeProxy) && ((ISsiOptionCodeProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void installOptionCode(String optionCode) {
    WelvavexSsiGnssJNI.ISsiOptionCodeProxy_installOptionCode(swigCPtr, this, optionCode);
  }
}
