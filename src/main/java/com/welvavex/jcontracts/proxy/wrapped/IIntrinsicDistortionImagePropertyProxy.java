/*
 * Wraps a native pointer to a distortion property with an ownership flag; delete, direct or from
 * finalize, hands an owned pointer to the JNI delete call once and zeroes it, and equality follows
 * the pointer.
 */
package com.welvavex.jcontracts.proxy.wrapped;

import welvavex.jssi.driver.proxydriver.wrapped.vision.WelvavexSsiVisionJNI;

public class IIntrinsicDistortionImagePropertyProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IIntrinsicDistortionImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IIntrinsicDistortionImagePropertyProxy obj) {
    // Returns 0 for null, the same value a deleted proxy holds.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IIntrinsicDistortionImagePropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IIntrinsicDistortionImagePropertyProxy) && ((IIntrinsicDistortionImagePropertyProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
