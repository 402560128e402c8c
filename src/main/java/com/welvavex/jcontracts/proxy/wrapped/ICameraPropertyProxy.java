/*
 * Wraps a native pointer to a camera property together with a flag saying whether this object owns
 * it. delete, called directly or from finalize, passes an owned pointer to
 * WelvavexSsiVisionJNI.delete_ICameraPropertyProxy at most once, then zeroes it; equality and hash
 * follow the pointer value.
 */
package com.welvavex.jcontracts.proxy.wrapped;

import welvavex.jssi.driver.proxydriver.wrapped.vision.WelvavexSsiVisionJNI;

public class ICameraPropertyProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ICameraPropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraPropertyProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICameraPropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICameraPropertyProxy) && ((ICameraPropertyProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
