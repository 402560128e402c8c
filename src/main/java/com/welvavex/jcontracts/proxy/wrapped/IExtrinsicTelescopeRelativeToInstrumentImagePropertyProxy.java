/*
 * Wraps a native pointer to a telescope-to-instrument pose with an ownership flag; delete, direct
 * or from finalize, passes an owned pointer to the JNI delete call once and zeroes it, and
 * equality follows the pointer.
 */
package com.welvavex.jcontracts.proxy.wrapped;

import welvavex.jssi.driver.proxydriver.wrapped.vision.WelvavexSsiVisionJNI;

public class IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy) && ((IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // The cast keeps the low 32 bits, so two different pointers can share a hash while equals
    // still tells them apart.
    return (int) swigCPtr;
  }
}
